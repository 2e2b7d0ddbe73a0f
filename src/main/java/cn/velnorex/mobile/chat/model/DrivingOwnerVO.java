/*
 * Plain bean for one owner entry holding TITLE, USERNAME and TELE as Strings with getters and
 * setters that store values as given.
 */
package cn.velnorex.mobile.chat.model;

public class DrivingOwnerVO {
	private String TITLE;
	private String USERNAME;
	private String TELE;
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}
	public String getTELE() {
		return TELE;
	}
	public void setTELE(String tELE) {
		TELE = tELE;
	}
	
}
