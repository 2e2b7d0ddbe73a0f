/* Stand-in for the Baidu map SDK's BDLocation: one device fix as handed out by the stand-in LocationClient. */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String address;

	BDLocation(double latitude, double longitude, String city, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return address;
	}

	/* The stand-in has no accuracy or heading information. */
	public float getRadius() {
		return 0f;
	}

	public float getDirection() {
		return 0f;
	}
}
