package cn.velnorex.mobile.chat.model;

/**
 * 加一加：同一时间摇到的车友
 */
public class WaveDatingVO {
	private String FCHANNELID;
	private String PATHNAME;
	private String FRIENDID;
	private String NICKNAME;
	private String DISTANCE;

	public String getFCHANNELID() {
		return FCHANNELID;
	}

	public String getPATHNAME() {
		return PATHNAME;
	}

	public String getFRIENDID() {
		return FRIENDID;
	}

	public String getNICKNAME() {
		return NICKNAME;
	}

	public void setNICKNAME(String nICKNAME) {
		NICKNAME = nICKNAME;
	}

	public String getDISTANCE() {
		return DISTANCE;
	}
}
