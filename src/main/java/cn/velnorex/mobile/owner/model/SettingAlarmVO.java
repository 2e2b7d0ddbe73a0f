/*
 * Holds one alarm setting: its id and name plus two string flags for message and phone
 * notification, stored as given with no parsing and no defaults beyond null.
 */
package cn.velnorex.mobile.owner.model;

public class SettingAlarmVO {
	
	private String warnId;
	
	private String isSetMsg;
	
	private String isSetPhone;

	private String warnName;

	public String getWarnName() {
		return warnName;
	}

	public void setWarnName(String warnName) {
		this.warnName = warnName;
	}

	public String getIsSetMsg() {
		return isSetMsg;
	}

	public void setIsSetMsg(String isSetMsg) {
		this.isSetMsg = isSetMsg;
	}

	public String getIsSetPhone() {
		return isSetPhone;
	}

	public void setIsSetPhone(String isSetPhone) {
		this.isSetPhone = isSetPhone;
	}

	public String getWarnId() {
		return warnId;
	}

	public void setWarnId(String warnId) {
		this.warnId = warnId;
	}
	
	
	

}
