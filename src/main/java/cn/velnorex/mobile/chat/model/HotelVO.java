/*
 * Serializable bean for one hotel entry: name, coordinates, city, view id, image, lowest price,
 * distance, address and RN, all kept as Strings. Getters and setters store values unchanged, so
 * any numeric use of price, distance or position needs parsing by the caller.
 */
package cn.velnorex.mobile.chat.model;

import java.io.Serializable;

public class HotelVO implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	//酒店名称
	
	private String HOTEL_NAME;
	//经度
	private String LON;
	//纬度
	private String LAT;
	//城市名称
	private String CITYNAME;
	//视景id
	private String VIEWID;
    //视景图片
	private String IMG;
	//价格
	private String MIN_PRICE;
    //距离
	private String DISTANCE;
	//地址
	private String VIEWADDRESS;
	private String RN;
	
	
	public String getHOTEL_NAME() {
		return HOTEL_NAME;
	}
	public void setHOTEL_NAME(String hOTEL_NAME) {
		HOTEL_NAME = hOTEL_NAME;
	}
	/**
	 * Coordinates are Strings, so map or distance code must parse them, and an unset one reads
	 * back as null, not 0.
	 */
	public String getLON() {
		return LON;
	}
	public void setLON(String lON) {
		LON = lON;
	}
	public String getLAT() {
		return LAT;
	}
	public void setLAT(String lAT) {
		LAT = lAT;
	}
	public String getCITYNAME() {
		return CITYNAME;
	}
	public void setCITYNAME(String cITYNAME) {
		CITYNAME = cITYNAME;
	}
	public String getVIEWID() {
		return VIEWID;
	}
	public void setVIEWID(String vIEWID) {
		VIEWID = vIEWID;
	}
	public String getIMG() {
		return IMG;
	}
	public void setIMG(String iMG) {
		IMG = iMG;
	}
	public String getMIN_PRICE() {
		return MIN_PRICE;
	}
	public void setMIN_PRICE(String mIN_PRICE) {
		MIN_PRICE = mIN_PRICE;
	}
	public String getDISTANCE() {
		return DISTANCE;
	}
	public void setDISTANCE(String dISTANCE) {
		DISTANCE = dISTANCE;
	}
	public String getVIEWADDRESS() {
		return VIEWADDRESS;
	}
	public void setVIEWADDRESS(String vIEWADDRESS) {
		VIEWADDRESS = vIEWADDRESS;
	}
	public String getRN() {
		return RN;
	}
	public void setRN(String rN) {
		RN = rN;
	}
	
	
	
	
}
