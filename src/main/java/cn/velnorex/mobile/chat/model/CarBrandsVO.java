/*
 * Bean for one list entry carrying a channel id, friend id, icon name, nickname and distance, all
 * Strings with plain getters and setters.
 */
package cn.velnorex.mobile.chat.model;

public class CarBrandsVO {
	private String FCHANNELID;
	private String FRIENDID;
	// 图标名称
	private String PATHNAME;
	
	private String NICKNAME;
	// 距离
	private String DISTANCE;
	
	public String getDISTANCE() {
		return DISTANCE;
	}
	public void setDISTANCE(String dISTANCE) {
		DISTANCE = dISTANCE;
	}
	public String getFCHANNELID() {
		return FCHANNELID;
	}
	public void setFCHANNELID(String fCHANNELID) {
		FCHANNELID = fCHANNELID;
	}
	public String getFRIENDID() {
		return FRIENDID;
	}
	public void setFRIENDID(String fRIENDID) {
		FRIENDID = fRIENDID;
	}
	public String getNICKNAME() {
		return NICKNAME;
	}
	public void setNICKNAME(String nICKNAME) {
		NICKNAME = nICKNAME;
	}
	public String getPATHNAME() {
		return PATHNAME;
	}
	public void setPATHNAME(String pATHNAME) {
		PATHNAME = pATHNAME;
	}
	
}
