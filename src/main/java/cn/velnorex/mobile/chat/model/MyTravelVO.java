/*
 * Bean for one trip entry: id, file path, content, theme, route, focus, joined persons, activity
 * status, typeId and SET_STATUS, all Strings. Getters and setters store values unchanged. The two
 * status fields are separate and neither is checked against allowed values, so callers interpret
 * them.
 */
package cn.velnorex.mobile.chat.model;

public class MyTravelVO {
	private String DRIVING_ID;
	private String FILE_PATH;
	private String DRIVING_CONTENT;
	private String DRIVING_THEME;
	private String DRIVING_ROUTE;
	private String FOCUS;
	/**
	 * JOIN_PERSONS is text, so any count or list use must parse it.
	 */
	private String JOIN_PERSONS;
	private String ACTIVITY_STATUS;	
	/**
	 * typeId is set and read independently of the other fields, and nothing in this class fills
	 * it.
	 */
	private String typeId;
	private String SET_STATUS;
	
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	
	public String getDRIVING_ID() {
		return DRIVING_ID;
	}
	public void setDRIVING_ID(String dRIVING_ID) {
		DRIVING_ID = dRIVING_ID;
	}
	public String getFILE_PATH() {
		return FILE_PATH;
	}
	public void setFILE_PATH(String fILE_PATH) {
		FILE_PATH = fILE_PATH;
	}
	public String getDRIVING_CONTENT() {
		return DRIVING_CONTENT;
	}
	public void setDRIVING_CONTENT(String dRIVING_CONTENT) {
		DRIVING_CONTENT = dRIVING_CONTENT;
	}
	public String getDRIVING_THEME() {
		return DRIVING_THEME;
	}
	public void setDRIVING_THEME(String dRIVING_THEME) {
		DRIVING_THEME = dRIVING_THEME;
	}
	public String getDRIVING_ROUTE() {
		return DRIVING_ROUTE;
	}
	public void setDRIVING_ROUTE(String dRIVING_ROUTE) {
		DRIVING_ROUTE = dRIVING_ROUTE;
	}
	public String getFOCUS() {
		return FOCUS;
	}
	public void setFOCUS(String fOCUS) {
		FOCUS = fOCUS;
	}
	public String getJOIN_PERSONS() {
		return JOIN_PERSONS;
	}
	public void setJOIN_PERSONS(String jOIN_PERSONS) {
		JOIN_PERSONS = jOIN_PERSONS;
	}
	public String getACTIVITY_STATUS() {
		return ACTIVITY_STATUS;
	}
	public void setACTIVITY_STATUS(String aCTIVITY_STATUS) {
		ACTIVITY_STATUS = aCTIVITY_STATUS;
	}
	/**
	 * 分享状态
	 */
	public String getSET_STATUS() {
		return SET_STATUS;
	}
	public void setSET_STATUS(String sET_STATUS) {
		SET_STATUS = sET_STATUS;
	}
	
	

}
