package cn.velnorex.mobile.chat.model;

/**
 * 入群申请
 */
public class GroupApplyVO extends ApplyVO {
	private String applyId;
	private String groupName;
	private String applyStatus;// 1 待处理, 2 已添加, 3 已拒绝

	public String getApplyId() {
		return applyId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}
}
