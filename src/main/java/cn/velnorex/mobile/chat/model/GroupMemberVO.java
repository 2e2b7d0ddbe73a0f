/*
 * Plain bean for one group member holding friend id, channel id, nickname and path name. The
 * setters store values as given with no checks or defaults, so unset fields read back as null.
 */
package cn.velnorex.mobile.chat.model;

public class GroupMemberVO {
	private String friendId;
	private String fchannelId;
	private String nickName;
	private String pathName;
	public String getFriendId() {
		return friendId;
	}
	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
	public String getFchannelId() {
		return fchannelId;
	}
	public void setFchannelId(String fchannelId) {
		this.fchannelId = fchannelId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPathName() {
		return pathName;
	}
	public void setPathName(String pathName) {
		this.pathName = pathName;
	}
}
