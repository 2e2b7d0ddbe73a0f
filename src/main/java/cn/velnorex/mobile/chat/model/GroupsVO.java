package cn.velnorex.mobile.chat.model;

import com.easemob.chat.EMContact;

/**
 * 群组（会话以环信群号 groupFlag 为名）
 */
public class GroupsVO extends EMContact {
	private String groupId;
	private String groupFlag;
	private String groupName;

	public String getGroupId() {
		return groupId;
	}

	public String getGroupFlag() {
		return groupFlag;
	}

	public String getGroupName() {
		return groupName;
	}

	@Override
	public String getUsername() {
		return groupFlag;
	}
}
