package cn.velnorex.mobile.owner.model;

import java.io.Serializable;

/**
 * 地址建议（或搜索到的地点）：名称、区域、城市和经纬度
 */
public class SuggestionSearchVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;// 地址名称
	private String district;// 区域（或详细地址）
	private String city;// 城市
	private String lat;// 纬度
	private String lon;// 经度

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
