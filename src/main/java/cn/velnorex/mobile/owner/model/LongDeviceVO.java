package cn.velnorex.mobile.owner.model;

import java.io.Serializable;
import java.util.List;

/**
 * 免安装设备的实时状态（appQueryDeviceStatus）
 */
public class LongDeviceVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String deviceId;// 设备ID
	private String gpsStatus;// 定位模式 0：LBS 1：GPS
	private double lat;// GPS纬度
	private double lon;// GPS经度
	private double lbsLat;// 基站纬度
	private double lbsLon;// 基站经度
	private int electricity;// 电量（%）
	private boolean hasAdc;// 是否带电量检测
	private int online;// 1：在线 0：离线
	private String openTime;// 下次开机时间
	private String time;// 更新时间
	private String address;// 位置地址（反地理编码后设置）

	public String getDeviceId() {
		return deviceId;
	}

	public String getGpsStatus() {
		return gpsStatus;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public double getLbsLat() {
		return lbsLat;
	}

	public double getLbsLon() {
		return lbsLon;
	}

	public int getElectricity() {
		return electricity;
	}

	public boolean isHasAdc() {
		return hasAdc;
	}

	public int getOnline() {
		return online;
	}

	public String getOnlineText() {
		return online == 1 ? "在线" : "离线";
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** 从设备列表中取该设备的名称 */
	public String getDeviceName(List<LongDeviceStatusVO> devices, String deviceId) {
		LongDeviceStatusVO device = find(devices, deviceId);
		return device == null ? deviceId : device.getDeviceName();
	}

	/** 从设备列表中取该设备的头像路径 */
	public String getPath(List<LongDeviceStatusVO> devices, String deviceId) {
		LongDeviceStatusVO device = find(devices, deviceId);
		return device == null ? "" : device.getPath();
	}

	private static LongDeviceStatusVO find(List<LongDeviceStatusVO> devices, String deviceId) {
		if (devices != null && deviceId != null) {
			for (LongDeviceStatusVO d : devices) {
				if (deviceId.equalsIgnoreCase(d.getId())) {
					return d;
				}
			}
		}
		return null;
	}
}
