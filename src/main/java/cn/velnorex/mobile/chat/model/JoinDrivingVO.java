/*
 * Plain bean for one joined activity entry holding title, join status and join time as Strings,
 * with no parsing or checks.
 */
package cn.velnorex.mobile.chat.model;

public class JoinDrivingVO {
	private String JOINSTATUS;
	private String TITLE;
	private String JOINTIME;	
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getJOINSTATUS() {
		return JOINSTATUS;
	}
	public void setJOINSTATUS(String jOINSTATUS) {
		JOINSTATUS = jOINSTATUS;
	}
	public String getJOINTIME() {
		return JOINTIME;
	}
	public void setJOINTIME(String jOINTIME) {
		JOINTIME = jOINTIME;
	}
	
	
}
