package cn.velnorex.mobile.owner.model;

/**
 * 我的车辆
 */
public class CarVO {
	private String carId;
	private String userId;
	private String chepai;// 车牌
	private String deviceId;
	private String isBandObd;// 1：已绑定设备
	private String iconurl;
	private String status;// 1：当前选中的车辆
	private boolean edit;

	public String getCarId() {
		return carId;
	}

	public String getUserId() {
		return userId;
	}

	public String getChepai() {
		return chepai;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getIsBandObd() {
		return isBandObd;
	}

	public String getIconurl() {
		return iconurl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}
}
