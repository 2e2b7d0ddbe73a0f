/*
 * App-wide constants: String codes for tip and message types, broadcast action names, int request
 * codes for the car selection steps, fixed list item keys and user type codes. Two static maps
 * group the friend-request and group-request tip types. Each getter fills its map on first use and
 * afterwards returns that same shared, mutable map.
 */
package cn.velnorex.mobile.chat.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量</br>
 */
public class Constant {
	// 告警信息推送类型
	public static final String AlarmTips  = "2";
	// 普通通知类型
	public static final String CommonTips = "0";
	// 档期提醒
	public static final String RemindTips = "1";
	// 互动提醒
	public static final String InteractiveTips = "3";
	// 系统维护提醒
	public static final String MAINTAINTIPS = "maintainTips";
	// appstore 版本建议
	public static final String APPWARN = "appWarn";
	// ios 提示音类型 : 长设备异常
	public static final String LongDev = "longDeviceMsg";
	// 正常提醒类型
	public static final String NORMALTIP = "normalTips";
	// 查看车辆位置 
	public static final String CARLOCATION = "carLocation";
	// 客户服务
	public static final String CUSTOMERSERVICE = "customerService";
	// 实时路况
	public static final String LIVETRAFFIC = "liveTraffic";
	// 开启录音通话
	public static final String STARTPLAYVOICE = "startPlayVoice";
	// 结束录音通话
	public static final String ENDPLAYVOICE = "endPlayVoice";
	// 邀请用户加入群组
	public static final String INVITEUSERTOGROUP  = "inviteUserToGroup";
	// 群内删除
	public static final String DELUSERFROMGROUP  = "delUserFromGroup";
	// 被删除群
	public static final String DELGROUP  = "delGroup";
	// 申请加入群组
	public static final String APPLYGROUP  = "applyGroup";
	// 同意加入群组
	public static final String AGREEJOINGROUP  = "agreeJoinGroup";
	// 好友申请
	public static final String APPLYFRIEND  = "applyFriend";
	// 接受好友请求
	public static final String AGREEFRIEND  = "agreeFriend";
	// 拒绝好友请求
	public static final String REFUSEFRIEND  = "refuseFriend";
	// 申请加入俱乐部
	public static final String APPLYCLUB  = "applyClub";
	// 广播 类型
	public static final String BROADCAST_TYPE_CLUB  = "cn.velnorex.mazguard@clubType";
	/**
	 * Every broadcast action shares one prefix and differs only after the @, so receivers must
	 * match the full string, not the prefix.
	 */
	public static final String BROADCAST_TYPE_LOCATION  = "cn.velnorex.mazguard@locationType";
	public static final String BROADCAST_TYPE_CHAT  = "cn.velnorex.mazguard@chatType";
	public static final String BROADCAST_TYPE_GROUP  = "cn.velnorex.mazguard@groupType";
	public static final String BROADCAST_TYPE_CONTACT  = "cn.velnorex.mazguard@contactType";
	public static final String BROADCAST_TYPE_CUSTOMER  = "cn.velnorex.mazguard@customerType";
	public static final String BROADCAST_TYPE_LOGIN_CHAT  = "cn.velnorex.mazguard@loginType";
	public static final String BROADCAST_TYPE_TRAFFIC  = "cn.velnorex.mazguard@trafficType";
	public static final String BROADCAST_TYPE_WARN  = "cn.velnorex.mazguard@warnType";
	
	/**
	 * These are distinct values 1 to 5, and a new request code must avoid them so results are not
	 * confused.
	 */
	public static final int SELECT_CAR_BRAND = 1;
	public static final int CAR_MODEL_RESULT = 2;
	public static final int CAR_SERIES_RESULT = 3;
	public static final int CAR_BRAND_RESULT = 4;
	public static final int SELECT_GROUPER_RESULT = 5;
	
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CUSTOMER_SERVICE = "item_customer";
	
	/**
	 * These maps start empty and are filled by the getters below. They are static and mutable, so
	 * an entry removed by one caller is gone for all, and an emptied map is refilled on the next
	 * getter call.
	 */
	private static  Map<String,String> contactTipType  = new HashMap<String, String>();
	private static  Map<String, String> groupTipType  = new HashMap<String, String>();
	/**
	 * 好友请求消息提醒
	 */
	public static  Map<String, String>  getContactTipType() {
		// size() is never negative, so this runs only while the map is empty. Each type maps to
		// itself, so containsKey(type) tells whether a message type is a friend tip.
		if(contactTipType.size() <= 0){
			contactTipType .put(APPLYFRIEND, APPLYFRIEND);
			contactTipType.put(AGREEFRIEND, AGREEFRIEND);
			contactTipType.put(REFUSEFRIEND, REFUSEFRIEND);
		}
		return contactTipType;
	}
	/**
	 * 群请求消息提醒
	 */
	public static  Map<String, String>  getGroupTipType() {
		// Same fill-once pattern, applied to the five group tip types.
		if(groupTipType.size() <= 0){
			groupTipType.put(APPLYGROUP, APPLYGROUP);
			groupTipType.put(INVITEUSERTOGROUP, INVITEUSERTOGROUP);
			groupTipType.put(AGREEJOINGROUP, AGREEJOINGROUP);
			groupTipType.put(DELUSERFROMGROUP, DELUSERFROMGROUP);
			groupTipType.put(DELGROUP, DELGROUP);
		}
		return groupTipType;
	}
	/**
	 * User type codes are kept as Strings and compared with equals against String values.
	 */
	public static final String HC_CAR_USER = "3";
	public static final String HC_4S_USER = "6";
	public static final String HC_EASEMOB_PWD = "YOUR_EASEMOB_PASSWORD";
	
}
