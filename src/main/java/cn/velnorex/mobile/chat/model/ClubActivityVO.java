package cn.velnorex.mobile.chat.model;

/**
 * 车友会活动
 */
public class ClubActivityVO {
	private String activityId;
	private String activityName;
	private String activityTheme;
	private String busiName;
	private String createTime;
	private String path;

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityTheme() {
		return activityTheme;
	}

	public String getBusiName() {
		return busiName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPath() {
		return path;
	}
}
