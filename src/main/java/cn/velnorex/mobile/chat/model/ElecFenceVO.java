package cn.velnorex.mobile.chat.model;

import java.io.Serializable;

/**
 * 车队成员的位置
 */
public class ElecFenceVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String mobile_phone;
	private String car_chepai;
	private String lat;
	private String lon;

	public String getName() {
		return name;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public String getCar_chepai() {
		return car_chepai;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}
}
