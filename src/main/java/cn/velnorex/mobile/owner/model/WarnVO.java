package cn.velnorex.mobile.owner.model;

/**
 * 告警信息
 */
public class WarnVO {
	private String lon;
	private String lat;
	private String warnTips;
	private String warnTime;

	public String getLon() {
		return lon;
	}

	public String getLat() {
		return lat;
	}

	public String getWarnTips() {
		return warnTips;
	}

	public String getWarnTime() {
		return warnTime;
	}
}
