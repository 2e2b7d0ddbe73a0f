/*
 * Carries one refuelling record between layers: when and where it happened, the fuel amounts,
 * mileage readings, average consumption and emissions. Every field is a String with a plain getter
 * and setter, so no value is parsed, checked or derived here, and callers convert numbers and
 * coordinates themselves.
 */
package cn.velnorex.mobile.owner.model;

/**
 * 
 * 	油耗信息
 *
 */
public class RefuelVO {
	private String time;
	private String address;
	/**
	 * Coordinates stay as text; nothing here checks that lon and lat are both set or numeric.
	 */
	private String lon;
	private String lat;
	private String oil;//加油量
	private String lastOil;//	前次加油量
	private String currentMile;//本次里程
	private String driverMile;//	行驶里程
	/**
	 * usedOil and emissions are stored as given, like driverMile and avgOil, and nothing keeps
	 * them consistent with the other amounts.
	 */
	private String usedOil;
	private String avgOil;///平均油耗
	private String oilType;//油类型
	private String emissions;
	private String oilId;//	油类型Id
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getOil() {
		return oil;
	}
	public void setOil(String oil) {
		this.oil = oil;
	}
	public String getLastOil() {
		return lastOil;
	}
	public void setLastOil(String lastOil) {
		this.lastOil = lastOil;
	}
	public String getCurrentMile() {
		return currentMile;
	}
	public void setCurrentMile(String currentMile) {
		this.currentMile = currentMile;
	}
	public String getDriverMile() {
		return driverMile;
	}
	public void setDriverMile(String driverMile) {
		this.driverMile = driverMile;
	}
	public String getUsedOil() {
		return usedOil;
	}
	public void setUsedOil(String usedOil) {
		this.usedOil = usedOil;
	}
	public String getAvgOil() {
		return avgOil;
	}
	public void setAvgOil(String avgOil) {
		this.avgOil = avgOil;
	}
	public String getOilType() {
		return oilType;
	}
	public void setOilType(String oilType) {
		this.oilType = oilType;
	}
	public String getEmissions() {
		return emissions;
	}
	public void setEmissions(String emissions) {
		this.emissions = emissions;
	}
	public String getOilId() {
		return oilId;
	}
	public void setOilId(String oilId) {
		this.oilId = oilId;
	}
	
}
