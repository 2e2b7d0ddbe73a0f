package cn.velnorex.mobile.chat.model;

/**
 * 好友地图：共享位置的好友及其车辆
 */
public class GoodFriendsMap {
	private String lat;
	private String lon;
	private String azimuth;// 方位角
	private String acc;// 1：点火
	private String head_path;
	private String iconurl;// 车标
	private String nick_name;
	private String cust_name;
	private String tele;
	private String car_chepai;
	private String obdspeed;
	private String carstatus;// 0：熄火 1：行驶
	private String channel_id;

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getAzimuth() {
		return azimuth;
	}

	public String getAcc() {
		return acc;
	}

	public String getHead_path() {
		return head_path;
	}

	public String getIconurl() {
		return iconurl;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getCust_name() {
		return cust_name;
	}

	public String getTele() {
		return tele;
	}

	public String getCar_chepai() {
		return car_chepai;
	}

	public String getObdspeed() {
		return obdspeed;
	}

	public String getCarstatus() {
		return carstatus;
	}

	public String getChannel_id() {
		return channel_id;
	}
}
