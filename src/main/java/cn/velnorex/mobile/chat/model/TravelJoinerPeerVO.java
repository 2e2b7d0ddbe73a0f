package cn.velnorex.mobile.chat.model;

/**
 * 报名者的同行人
 */
public class TravelJoinerPeerVO {
	private String name;
	private String phone;
	private String cid;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getCid() {
		return cid;
	}
}
