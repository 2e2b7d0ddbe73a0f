package cn.velnorex.mobile.chat.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 自驾游的报名者（车主或同行人）
 */
public class TravelJoinerVO {
	private String name;
	private String join_tele;
	private String join_status;
	private String typeId;
	private String userId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJoin_tele() {
		return join_tele;
	}

	public void setJoin_tele(String join_tele) {
		this.join_tele = join_tele;
	}

	public String getJoin_status() {
		return join_status;
	}

	public void setJoin_status(String join_status) {
		this.join_status = join_status;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** 同行人：报名时提交的 "txr":[{name,phone,cid}...] */
	public List<TravelJoinerPeerVO> getPeers(String txr) {
		int start = txr == null ? -1 : txr.indexOf('[');
		if (start < 0)
			return new ArrayList<TravelJoinerPeerVO>();
		List<TravelJoinerPeerVO> peers = new Gson().fromJson(txr.substring(start), new TypeToken<List<TravelJoinerPeerVO>>() {}.getType());
		return peers == null ? new ArrayList<TravelJoinerPeerVO>() : peers;
	}
}
