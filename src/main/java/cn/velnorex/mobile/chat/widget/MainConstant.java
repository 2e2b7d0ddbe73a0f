/*
 * Process-wide session store for the chat login: user name, password, login status, the cached
 * contact map and the group list. Getters read preferences lazily on first use and setters write
 * through, keeping each field and its stored value in step. The application context sits in a
 * static field refreshed by every getInstance call, so getInstance must run before any other
 * method. logout ends the chat session and drops the password and contact cache, but keeps the
 * user name.
 */
package cn.velnorex.mobile.chat.widget;

import android.content.Context;

import cn.velnorex.mobile.chat.db.DbOpenHelper;
import cn.velnorex.mobile.chat.db.UserDao;
import cn.velnorex.mobile.chat.model.GroupsVO;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainConstant {
	public static final String PREF_USERNAME = "chat_username";
	private static final String PREF_PWD = "chat_pwd";
	private static final String PREF_LOGIN_STATUS = "chat_login";
	private static final String PREF_GROUPS = "group_list";

	private static MainConstant instance;
	private Map<String, User> contactList;
	private String userName = null;
	private String password = null;
	private String loginStatus = null;
	private static Context applicationContext;

	public static MainConstant getInstance(Context context) {
		// Storing the application context rather than the caller's context keeps an Activity out
		// of the static field.
		applicationContext = context.getApplicationContext();
		if (instance == null) {
			instance = new MainConstant();
		}

		return instance;
	}

	/**
	 * 获取内存中好友user list
	 */
	public Map<String, User> getContactList() {
		// The local database is queried only once a user name is known and only while the cache is
		// empty; with no user name this returns null. After setContactList(null) the next call
		// reloads from the database.
		if (getUserName() != null && contactList == null) {
			UserDao dao = new UserDao(applicationContext);
			// 获取本地好友user list到内存,方便以后获取好友list
			contactList = dao.getContactList();
		}
		return contactList;
	}

	/**
	 * 设置好友user list到内存中
	 */
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 获取当前登陆用户名
	 */
	public String getUserName() {
		// The preference is read again on every call for as long as the field stays null.
		if (userName == null) {
			userName = UtilPreference.getStringValue(applicationContext,
					PREF_USERNAME);
		}
		return userName;
	}

	/**
	 * 获取密码
	 */
	public String getPassword() {
		if (password == null) {
			password = UtilPreference.getStringValue(applicationContext,
					PREF_PWD);
		}
		return password;
	}

	/**
	 * 设置用户名
	 */
	public void setUserName(String username) {
		// A null user name is ignored, leaving the stored value and the cache unchanged;
		// setPassword, by contrast, writes null through.
		if (username != null) {
			// 保存用户名
			UtilPreference.saveString(applicationContext, PREF_USERNAME,
					username);
			userName = username;
		}
	}

	/**
	 * 设置密码
	 */
	public void setPassword(String pwd) {
		// 保存密码
		UtilPreference.saveString(applicationContext, PREF_PWD, pwd);
		// Null is accepted here, and logout uses this to clear the password.
		password = pwd;
	}

	public void setLoginStatus(String status) {
		if (status != null) {
			UtilPreference.saveString(applicationContext, PREF_LOGIN_STATUS,
					status);
			loginStatus = status;
		}
	}

	public String getLoginStatus() {
		if (loginStatus == null) {
			loginStatus = UtilPreference.getStringValue(applicationContext,
					PREF_LOGIN_STATUS);
		}
		return loginStatus;
	}

	public List<GroupsVO> getGroups() {
		List<GroupsVO> groups = new ArrayList<GroupsVO>();
		Gson gson = new Gson();
		String results = UtilPreference.getStringValue(applicationContext,
				PREF_GROUPS);
		// The group list is stored as one JSON array string; a blank stored value yields an empty
		// list rather than null.
		if (!StringUtil.isBlank(results))
			groups = gson.fromJson(results, new TypeToken<List<GroupsVO>>() {
			}.getType());
		return groups;
	}
	
	public void setGroups(List<GroupsVO> groups){
		Gson gson = new Gson();
		String results = gson.toJson(groups);
		UtilPreference.saveString(applicationContext,
				PREF_GROUPS, results);
	}
	
	/**
	 * The string is stored as given, with no check; getGroups later parses it, so it must be a
	 * JSON array of GroupsVO.
	 */
	public void setGroups(String results){
		UtilPreference.saveString(applicationContext,
				PREF_GROUPS, results);
	}

	/**
	 * 退出登录,清空数据
	 */
	public void logout() {
		// 环信退出登录
		try {
			EMChatManager chatManager = EMChatManager.getInstance();
			// The chat logout is attempted only while connected, and any exception from it is
			// logged so that the local cleanup below still runs.
			if (chatManager != null && chatManager.isConnected())
				chatManager.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 关闭DB
		DbOpenHelper.getInstance(applicationContext).closeDB();
		// 取消密码保存
		setPassword(null);
		// Clearing the cache makes the next getContactList reload from the database.
		setContactList(null);
	}

}
