/*
 * Bean for one sale listing that extends the empty NewVO base, so it can be held wherever a NewVO
 * is expected. It adds eleven String fields covering id, image path, title, brand, series, model,
 * price, colour, description, view count and handling time, all stored as given by their setters.
 */
package cn.velnorex.mobile.chat.model;

public class NewSaleVO extends NewVO {
	private String GID;
	// 图标地址
	private String FILEPATH;
	// 标题
	private String TITLE;
	// 品牌
	private String BRAND;
	// 车系
	private String SERIES;
	// 车型
	private String MODELNAME;
	// 价格
	private String PRICE;
	// 颜色
	private String COLOR;
	// 车辆描述
	private String CARDESC;
	// 浏览数量
	private String CLICKCOUNT;
	// 处理时间
	private String HANDLETIME;
	
	public String getGID() {
		return GID;
	}
	public void setGID(String gID) {
		GID = gID;
	}
	public String getFILEPATH() {
		return FILEPATH;
	}
	public void setFILEPATH(String fILEPATH) {
		FILEPATH = fILEPATH;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getBRAND() {
		return BRAND;
	}
	public void setBRAND(String bRAND) {
		BRAND = bRAND;
	}
	public String getSERIES() {
		return SERIES;
	}
	public void setSERIES(String sERIES) {
		SERIES = sERIES;
	}
	public String getMODELNAME() {
		return MODELNAME;
	}
	public void setMODELNAME(String mODELNAME) {
		MODELNAME = mODELNAME;
	}
	/**
	 * PRICE is text, so blanks or non-digit characters pass through untouched, and it must be
	 * parsed before comparing.
	 */
	public String getPRICE() {
		return PRICE;
	}
	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}
	public String getCOLOR() {
		return COLOR;
	}
	public void setCOLOR(String cOLOR) {
		COLOR = cOLOR;
	}
	public String getCARDESC() {
		return CARDESC;
	}
	public void setCARDESC(String cARDESC) {
		CARDESC = cARDESC;
	}
	/**
	 * CLICKCOUNT is also text, so increment or sort it only after parsing.
	 */
	public String getCLICKCOUNT() {
		return CLICKCOUNT;
	}
	public void setCLICKCOUNT(String cLICKCOUNT) {
		CLICKCOUNT = cLICKCOUNT;
	}
	public String getHANDLETIME() {
		return HANDLETIME;
	}
	public void setHANDLETIME(String hANDLETIME) {
		HANDLETIME = hANDLETIME;
	}
	
	
}
