/*
 * Plain bean for one driving activity entry with six String fields and their getters and setters;
 * counts and status are kept as raw text, not parsed.
 */
package cn.velnorex.mobile.chat.model;

public class DrivingVO {
	private String DRIVERID;
	private String TITLE;
	private String FOCUS;
	private String CONTENT;
	/**
	 * JOINCOUNT is a String, so arithmetic or sorting on it needs parsing by the caller.
	 */
	private String JOINCOUNT;
	private String STATUS;
	public String getDRIVERID() {
		return DRIVERID;
	}
	public void setDRIVERID(String dRIVERID) {
		DRIVERID = dRIVERID;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}
	public String getFOCUS() {
		return FOCUS;
	}
	public void setFOCUS(String fOCUS) {
		FOCUS = fOCUS;
	}
	public String getJOINCOUNT() {
		return JOINCOUNT;
	}
	public void setJOINCOUNT(String jOINCOUNT) {
		JOINCOUNT = jOINCOUNT;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	
	
	
}
