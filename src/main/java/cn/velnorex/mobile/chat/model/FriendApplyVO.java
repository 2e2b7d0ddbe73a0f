package cn.velnorex.mobile.chat.model;

/**
 * 好友申请（申请人的信息）
 */
public class FriendApplyVO extends ApplyVO {
	private String applyId;
	private String friendId;
	private String fchannelId;
	private String nickName;
	private String pathName;
	private String applyStatus;// 1 待处理, 2 已添加, 3 已拒绝

	public String getApplyId() {
		return applyId;
	}

	public String getFriendId() {
		return friendId;
	}

	public String getFchannelId() {
		return fchannelId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPathName() {
		return pathName;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}
}
