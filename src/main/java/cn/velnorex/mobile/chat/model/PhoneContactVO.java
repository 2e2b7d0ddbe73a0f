package cn.velnorex.mobile.chat.model;

/**
 * 通讯录联系人：ISSTATUS 0 未注册, 1 已是好友, 2 已注册未加好友
 */
public class PhoneContactVO {
	private String PHONE;
	private String ISSTATUS;
	private String FCHANNELID;
	private String FRIENDID;
	private String contactName;

	public String getPHONE() {
		return PHONE;
	}

	public String getISSTATUS() {
		return ISSTATUS;
	}

	public String getFCHANNELID() {
		return FCHANNELID;
	}

	public String getFRIENDID() {
		return FRIENDID;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
}
