/* Stand-in for the Baidu map SDK's LocationClientOption: the settings are only kept. */
package com.baidu.location;

public class LocationClientOption {
	String coorType;
	String prodName;
	int scanSpan;
	boolean needAddress;
	boolean needDeviceDirect;
	boolean openGps;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
