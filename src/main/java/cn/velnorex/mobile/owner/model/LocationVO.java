package cn.velnorex.mobile.owner.model;

/**
 * 手机定位结果
 */
public class LocationVO {
	private double latitude;// 纬度
	private double lontitude;// 经度
	private String city;// 城市
	private String address;// 详细地址

	public LocationVO(double latitude, double lontitude, String city, String address) {
		this.latitude = latitude;
		this.lontitude = lontitude;
		this.city = city;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLontitude() {
		return lontitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}
}
