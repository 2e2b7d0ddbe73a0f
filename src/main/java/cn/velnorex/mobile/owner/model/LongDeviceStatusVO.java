package cn.velnorex.mobile.owner.model;

import java.io.Serializable;

/**
 * 用户名下的免安装设备（设备列表 appListAll）
 */
public class LongDeviceStatusVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;// 设备ID
	private String memberId;// 用户ID
	private String deviceName;// 设备名称
	private String path;// 设备头像路径
	private String categoryId;// 设备类别
	private boolean hasAdc;// 是否带电量检测
	private int electricity;// 电量（%）
	private int curDuration;// 当前模式续航（天）
	private int gpsDuration;// 精准定位续航（小时）
	private int lbsDuration;// 模糊定位续航（小时）
	private int online;// 1：在线 0：离线
	private String lastOnlineTime;// 最后在线时间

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
