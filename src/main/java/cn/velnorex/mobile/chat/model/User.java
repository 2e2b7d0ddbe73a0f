package cn.velnorex.mobile.chat.model;

import com.easemob.chat.EMContact;

/**
 * 好友（环信用户名为其 channelId）
 */
public class User extends EMContact {
	private String nick;
	private String avatar;
	private String header;
	private String friendId;
	private int unreadMsgCount;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/** 按拼音首字母排序用的分组字母 */
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
