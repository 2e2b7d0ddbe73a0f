package cn.velnorex.mobile.owner.model;

import java.io.Serializable;

/**
 * 设备及其状态
 */
public class LongDeviceStatusVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;// 设备号
	private String memberId;
	private String deviceName;
	private String path;// 设备图标
	private String categoryId;
	private boolean hasAdc;// 有电量检测
	private int electricity;// 电量 %
	private int curDuration;// 可用天数
	private int gpsDuration;// 精准定位可用小时
	private int lbsDuration;// 模糊定位可用小时
	private String lastOnlineTime;
	private int online;// 1：在线

	public String getId() {
		return id;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getPath() {
		return path;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public boolean isHasAdc() {
		return hasAdc;
	}

	public int getElectricity() {
		return electricity;
	}

	public int getCurDuration() {
		return curDuration;
	}

	public int getGpsDuration() {
		return gpsDuration;
	}

	public int getLbsDuration() {
		return lbsDuration;
	}

	public String getLastOnlineTime() {
		return lastOnlineTime;
	}

	public String getOnlineText() {
		return online == 1 ? "在线" : "离线";
	}
}
