package cn.velnorex.mobile.chat.model;

/**
 * 车友会详情
 */
public class ClubInfoDetailVO {
	private String clubName;
	private String pathName;
	private String contact;
	private String score;
	private String focus;
	private String persons;
	private String notice;
	private String agreeTime;
	private String tele;
	private String desc;
	private String level;

	public String getClubName() {
		return clubName;
	}

	public String getPathName() {
		return pathName;
	}

	public String getContact() {
		return contact;
	}

	public String getScore() {
		return score;
	}

	public String getFocus() {
		return focus;
	}

	public String getPersons() {
		return persons;
	}

	public String getNotice() {
		return notice;
	}

	public String getAgreeTime() {
		return agreeTime;
	}

	public String getTele() {
		return tele;
	}

	public String getDesc() {
		return desc;
	}

	public String getLevel() {
		return level;
	}
}
