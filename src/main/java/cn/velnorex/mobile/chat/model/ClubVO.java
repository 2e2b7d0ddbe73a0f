package cn.velnorex.mobile.chat.model;

/**
 * 车友会
 */
public class ClubVO {
	private String clubId;
	private String clubName;
	private String pathName;
	private String desc;
	private String focus;
	private String persons;
	private String agreeTime;
	private String level;

	public String getClubId() {
		return clubId;
	}

	public String getClubName() {
		return clubName;
	}

	public String getPathName() {
		return pathName;
	}

	public String getDesc() {
		return desc;
	}

	public String getFocus() {
		return focus;
	}

	public String getPersons() {
		return persons;
	}

	public String getAgreeTime() {
		return agreeTime;
	}

	public String getLevel() {
		return level;
	}
}
