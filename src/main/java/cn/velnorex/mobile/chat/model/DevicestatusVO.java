/*
 * Parses one device status JSON object into typed fields: heading, latitude, longitude, mileage,
 * fuel use, OBD time, speed and status. A key is read only when present and not blank, so a
 * missing or blank value leaves its field at the Java default (0 for numbers, null for Strings).
 * The setters allow later changes.
 */
package cn.velnorex.mobile.chat.model;

import android.util.Log;

import cn.velnorex.mobile.chat.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicestatusVO {
	private final String TAG = "DevicestatusVO";
	//方位角
	private int azimuth;
	//纬度
	private double lat;
	//经度 
	private double lon;
	//里程 
	private String mile;
	//油耗 
	private float obdifc;
	//obd时间 
	private String obdtime;
	//实时车速 
	private float speed;
	//状态
	private String status;
	
	/**
	 * Each key is first read as a String so isBlank can reject an empty value before getInt,
	 * getDouble or parseFloat converts it. A JSONException on any key is logged and ends parsing,
	 * which leaves that key and every later one at its default.
	 */
	public DevicestatusVO(JSONObject data) {
		try {
			if (data.has("azimuth")&&!StringUtil.isBlank(data.getString("azimuth"))) {
				this.azimuth = data.getInt("azimuth");
			}
			if (data.has("lat")&&!StringUtil.isBlank(data.getString("lat"))) {
				this.lat = data.getDouble("lat");
			}
			if (data.has("lon")&&!StringUtil.isBlank(data.getString("lon"))) {
				this.lon = data.getDouble("lon");
			}
			if (data.has("mile")&&!StringUtil.isBlank(data.getString("mile"))) {
				this.mile = data.getString("mile");
			}
			if (data.has("obdifc")&&!StringUtil.isBlank(data.getString("obdifc"))) {
				// A non-numeric value makes parseFloat throw NumberFormatException, which the
				// catch below does not handle, so it reaches the caller.
				this.obdifc = Float.parseFloat(data.getString("obdifc"));
			}
			if (data.has("obdtime")&&!StringUtil.isBlank(data.getString("obdtime"))) {
				this.obdtime = data.getString("obdtime");
			}
			if (data.has("speed")&&!StringUtil.isBlank(data.getString("speed"))) {
				this.speed = Float.parseFloat(data.getString("speed"));
			}
			if (data.has("status")&&!StringUtil.isBlank(data.getString("status"))) {
				this.status = data.getString("status");
			}
		} catch (JSONException e) {
			Log.e(TAG, "getChildView() Exception: " + e.getMessage());
		}
	}

	public int getAzimuth() {
		return azimuth;
	}

	public void setAzimuth(int azimuth) {
		this.azimuth = azimuth;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getMile() {
		return mile;
	}

	public void setMile(String mile) {
		this.mile = mile;
	}

	public float getObdifc() {
		return obdifc;
	}

	public void setObdifc(float obdifc) {
		this.obdifc = obdifc;
	}

	public String getObdtime() {
		return obdtime;
	}

	public void setObdtime(String obdtime) {
		this.obdtime = obdtime;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	
	

}
