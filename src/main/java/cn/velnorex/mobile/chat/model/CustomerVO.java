/*
 * Keeps the customer service contact's name and channel id in one lazily created instance, with a
 * static table of unread counts per channel id, stored as Strings.
 */
package cn.velnorex.mobile.chat.model;

import cn.velnorex.mobile.chat.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服人员
 */
public class CustomerVO {
	// 客户名称
	private String NAME;
	// 环信id
	private String CHANNELID;

	// 未读消息数量
	private static final Map<String, String> unreadMsgNumber = new HashMap<String, String>();
	
	private static  CustomerVO instance;
	public static CustomerVO getInstance(){
		if (instance == null) {
			instance = new CustomerVO();
		}
		return instance;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getCHANNELID() {
		return CHANNELID;
	}

	public void setCHANNELID(String cHANNELID) {
		CHANNELID = cHANNELID;
	}

	public String getUnreadMsgNumber(String channelId) {
		return unreadMsgNumber.get(channelId);
	}

	/**
	 * For a known channel the count is replaced only when the new count is not blank; a new
	 * channel stores count as given, blank or null included.
	 */
	public void setUnreadMsgNumber(String channelId,String count) {
		if (unreadMsgNumber != null) {
			if (unreadMsgNumber.containsKey(channelId)) {
				if (!StringUtil.isBlank(count)) {
					unreadMsgNumber.remove(channelId);
					unreadMsgNumber.put(channelId, count);
				}
			}else {
				unreadMsgNumber.put(channelId, count);
			}
		}
	}
	// 累加未读消息数
	public void addUnreadMsgNumber(String channelId,String count) {
		if (unreadMsgNumber != null) {
			if (unreadMsgNumber.containsKey(channelId)) {
				String msgCount = unreadMsgNumber.get(channelId);
				if (!StringUtil.isBlank(count) && !StringUtil.isBlank(msgCount)) {
					int unreadMgsNum = StringUtil.getInt(msgCount)+StringUtil.getInt(count);
					unreadMsgNumber.remove(channelId);
					unreadMsgNumber.put(channelId, StringUtil.valueOf(unreadMgsNum));
				}
			}else {
				unreadMsgNumber.put(channelId, count);
			}
		}
	}
}
