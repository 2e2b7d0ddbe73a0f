package cn.velnorex.mobile.chat.model;

/**
 * 自驾游列表的一条
 */
public class TravelVO {
	private String DRIVING_ID;
	private String DRIVING_THEME;
	private String DRIVING_ROUTE;
	private String DRIVING_CONTENT;
	private String FILE_PATH;
	private String FOCUS;
	private String JOIN_PERSONS;
	private String ACTIVITY_STATUS;
	private String HANDLE_USER;

	public String getDRIVING_ID() {
		return DRIVING_ID;
	}

	public String getDRIVING_THEME() {
		return DRIVING_THEME;
	}

	public String getDRIVING_ROUTE() {
		return DRIVING_ROUTE;
	}

	public String getDRIVING_CONTENT() {
		return DRIVING_CONTENT;
	}

	public String getFILE_PATH() {
		return FILE_PATH;
	}

	public String getFOCUS() {
		return FOCUS;
	}

	public String getJOIN_PERSONS() {
		return JOIN_PERSONS;
	}

	public String getACTIVITY_STATUS() {
		return ACTIVITY_STATUS;
	}

	public String getHANDLE_USER() {
		return HANDLE_USER;
	}
}
