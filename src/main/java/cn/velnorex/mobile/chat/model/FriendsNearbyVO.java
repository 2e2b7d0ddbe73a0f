/*
 * Bean for one nearby entry: channel id, icon path name, friend id, nickname, distance and RN, all
 * Strings stored as given by their setters.
 */
package cn.velnorex.mobile.chat.model;

public class FriendsNearbyVO {
	private String FCHANNELID;
	private String PATHNAME;
	private String FRIENDID;
	private String NICKNAME;
	/**
	 * Distance is text, so any ordering by distance must parse it first, and an unset value reads
	 * back as null.
	 */
	private String DISTANCE;
	private String RN;
	
	public String getPATHNAME() {
		return PATHNAME;
	}
	public void setPATHNAME(String pATHNAME) {
		PATHNAME = pATHNAME;
	}
	public String getNICKNAME() {
		return NICKNAME;
	}
	public void setNICKNAME(String nICKNAME) {
		NICKNAME = nICKNAME;
	}
	public String getFRIENDID() {
		return FRIENDID;
	}
	public void setFRIENDID(String fRIENDID) {
		FRIENDID = fRIENDID;
	}
	public String getFCHANNELID() {
		return FCHANNELID;
	}
	public void setFCHANNELID(String fCHANNELID) {
		FCHANNELID = fCHANNELID;
	}
	public String getDISTANCE() {
		return DISTANCE;
	}
	public void setDISTANCE(String dISTANCE) {
		DISTANCE = dISTANCE;
	}
	public String getRN() {
		return RN;
	}
	public void setRN(String rN) {
		RN = rN;
	}
	
	

}
