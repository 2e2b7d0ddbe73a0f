/*
 * Sorts each incoming chat SDK message by its "tipType" attribute and re-announces it as an app
 * broadcast, doing side work for some types first. Messages without tipType are plain chat and go
 * out on the chatType action. Contact and group tips are recognised through Constant's maps and
 * passed to handlers. These handlers store invite records through InviteMessgeDao, insert local
 * group-chat messages into EMChatManager, raise unread counts on contacts held by MainConstant, or
 * refresh the group list over HTTP. The shared instance comes from getInstance and keeps the first
 * Context it is given.
 */
package cn.velnorex.mobile.chat.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.velnorex.mobile.chat.activity.ActivityGroups;
import cn.velnorex.mobile.chat.db.InviteMessgeDao;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.Constant;
import cn.velnorex.mobile.chat.model.CustomerVO;
import cn.velnorex.mobile.chat.model.InviteMessage;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.CommonUtils;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MainConstant;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.loopj.android.http.RequestParams;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明 消息接收监听
 */
public class MessageServiceListener {

	private static final String TAG = "MessageServiceListener";

	/**
	 * Created on the first getInstance call; later calls return it and ignore their Context
	 * argument.
	 */
	private static MessageServiceListener instance;

	private Context mContext;

	// 好友请求消息存储
	private InviteMessgeDao inviteMessgeDao;

	public static MessageServiceListener getInstance(Context context) {
		if (instance == null) {
			instance = new MessageServiceListener(context);
		}
		return instance;
	}

	/**
	 * 构建者
	 * 
	 * @param context
	 *            上下文句柄
	 */
	public MessageServiceListener(Context context) {
		// Calling this public constructor directly makes a separate instance with its own DAO,
		// apart from the shared one.
		mContext = context;

		inviteMessgeDao = new InviteMessgeDao(mContext);
	}

	public void onMessageManager(EMMessage message) {

		if (message == null) {
			// A null message is only logged and then dropped.
			Log.e(TAG, "发送来的消息为:null");
		}

		else {
			// Defaults to "" when the attribute is absent, which routes the message to the
			// plain-chat branch.
			String tipType = message.getStringAttribute("tipType", "");// 消息类型
			Log.d(TAG, "发送来消息:from:" + message.getFrom() + ",to:"+ message.getTo() + ",消息类型:" + tipType);

			if (StringUtil.isBlank(tipType)) {// 为聊天消息
				Intent intent = new Intent("cn.velnorex.mazguard@chatType");
				intent.putExtra("msgid", message.getMsgId());
				mContext.sendBroadcast(intent);
			} 
			
			else {

				// 消息内容
				TextMessageBody msg = (TextMessageBody) message.getBody();
				// The body is cast to a text body, so any other body type throws
				// ClassCastException here.
				Log.d(TAG, "web端推送来的消息内容:" + msg.getMessage());

				// Stays empty when no branch below matches, so an unknown tipType sends no
				// broadcast.
				String broadcast_type = "";

				// The contact map is checked before the group map and both before the literal
				// types, so a key in the contact map always takes the contact path.
				if (Constant.getContactTipType().containsKey(tipType))// 判断是不是联系人消息
				{
					onContactMessage(tipType, message);

					broadcast_type = "cn.velnorex.mazguard@contactType";
				}

				else if (Constant.getGroupTipType().containsKey(tipType))// 判断是群组消息
				{
					onGroupMessage(tipType, message);

					broadcast_type = "cn.velnorex.mazguard@groupType";
				}

				else if (tipType.equals("appWarn")
						|| tipType.equals("maintainTips")
						|| tipType.equals("normalTips")) {// 警告类消息

					broadcast_type = "cn.velnorex.mazguard@warnType";
				}
				else if (tipType.equals("liveTraffic")) {// 实时路况消息

					broadcast_type = "cn.velnorex.mazguard@trafficType";
				} 
				
				else if (tipType.equals("applyClub")) {// 俱乐部申请消息

					broadcast_type = "cn.velnorex.mazguard@clubType";
				} 
				
				else if (tipType.equals("carLocation")) {// 如果为实时定位信息

					broadcast_type = "cn.velnorex.mazguard@locationType";
				} 
				
				else if (tipType.equals("customerService")) {// 如果为客户服务信息
					
				
					//加载未读消息记录
					int unreadMsgCount = EMChatManager.getInstance().getConversation(message.getFrom()).getUnreadMsgCount();
					
					// Moves the SDK's unread count into CustomerVO, keyed by sender, and then
					// resets the conversation; for example, 3 unread is stored as "3" and the
					// conversation returns to 0.
					CustomerVO.getInstance().addUnreadMsgNumber(message.getFrom(), StringUtil.valueOf(unreadMsgCount));
					
					EMChatManager.getInstance().getConversation(message.getFrom()).resetUnsetMsgCount();
					
					//保存未读消息记录
					saveCustomerMsg();

					broadcast_type = "cn.velnorex.mazguard@customerType";
				}
				
				else if (tipType.equals("longDeviceMsg")) {// 如果为长连接设备信息

					// Several types share the warnType action; receivers can tell them apart by
					// the tipType extra.
					broadcast_type = "cn.velnorex.mazguard@warnType";
				} 
				
				else if (tipType.equals("0") || tipType.equals("1") || tipType.equals("2") || tipType.equals("3"))
				{ // 推送信息

					Log.e(TAG, "有一条推送信息");
					broadcast_type = "cn.velnorex.mazguard@warnType";
				} 
				
				// tipType is already non-blank here, so in practice this only filters out
				// unmatched types.
				if (!StringUtil.isBlank(broadcast_type)  && !StringUtil.isBlank(tipType)) {
					
					Intent intent = new Intent(broadcast_type);
					
					intent.putExtra("msgid", message.getMsgId());
					intent.putExtra("tipType", tipType);
					mContext.sendBroadcast(intent);
				}
				
			}
		}

	}

	// 联系人消息提示类型
	private void onContactMessage(String tipType, EMMessage message) {
		// 消息内容
		TextMessageBody msg = (TextMessageBody) message.getBody();

		// For agreeFriend the whole text body is taken as the username of the friend who agreed.
		String content = msg.getMessage();

		if (tipType.equals("applyFriend"))// 申请加为好友
		{
			// For applyFriend the reason is the body's toString(), not its text.
			String reason = msg.toString();
			onContactInvited(message.getFrom(), reason);
		}

		else if (tipType.equals("agreeFriend")) {
			onContactAgreed(content);
		}

	}

	// 群消息提示类型
	private void onGroupMessage(String tipType, EMMessage message) {

		TextMessageBody msg = (TextMessageBody) message.getBody();

		String groupId;// 群组Id
		String groupName;// 群组名
		String applyer;// 申请者

		try {
			String content = msg.getMessage();
			// The body must be a JSON object with groupId and groupName; a missing key throws
			// JSONException, which is caught below, so nothing happens for that tip.
			JSONObject data = new JSONObject(content);

			groupId = data.getString("groupId");
			groupName = data.getString("groupName");
			
			if (tipType.equals("applyGroup"))// 申请加入群组提示
			{
				applyer = data.getString("inviter");
				String reason = "用户申请加入群";

				onApplicationReceived(groupId, groupName, applyer, reason);
			}

			else if (tipType.equals("agreeJoinGroup"))// 同意加入群组提示
			{
				// loadGroups runs asynchronously, so the group list may refresh after the
				// acceptance message below is saved.
				loadGroups();// 重新加载群组信息
				String accepter = data.getString("accepter");

				// 同意入群
				onApplicationAccept(groupId, groupName, accepter);
			}

			else if (tipType.equals("inviteUserToGroup"))// 邀请群组成员提示消息
			{
				loadGroups();// 重新加载群组信息

				applyer = data.getString("inviter");
				String reason = "";

				onInvitationReceived(groupId, groupName, applyer, reason);
			}

			else if (tipType.equals("delUserFromGroup")) {// 删除群组成员提示
				
				loadGroups();// 重新加载群组信息
				
				onUserRemoved(groupId, groupName);
			}

			else if (tipType.equals("delGroup")) {// 删除群组
				
				loadGroups();// 重新加载群组信息
				
				onGroupDestroy(groupId, groupName);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 好友邀请申请
	private void onContactInvited(String username, String reason) {
		InviteMessage msg = new InviteMessage();
		msg.setFrom(username);
		msg.setTime(System.currentTimeMillis());
		msg.setReason(reason);
		
		Log.d(TAG, username + "请求加你为好友,reason: " + reason);
		 
		// BEINVITEED marks an incoming friend request, as opposed to BEAPPLYED for group join
		// requests.
		msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);

		// 保存邀请请求消息
		saveInviteMsg(msg);
	}

	private void onContactAgreed(String username) {
		InviteMessage msg = new InviteMessage();
		msg.setFrom(username);
		msg.setTime(System.currentTimeMillis());
		Log.d(TAG, username + "同意了你的好友请求");
		msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
	}

	/**
	 * 用户请求申请入群
	 * 
	 * @param groupId
	 *            群组Id
	 * @param groupName
	 *            群组名
	 * @param applyer
	 *            申请者
	 * @param reason
	 *            申请原因
	 */
	private void onApplicationReceived(String groupId, String groupName,
			String applyer, String reason) {
		// 取得用户请求入群消息
		InviteMessage msg = new InviteMessage();
		msg.setFrom(applyer);
		msg.setTime(System.currentTimeMillis());
		msg.setGroupId(groupId);
		msg.setGroupName(groupName);
		msg.setReason(reason);

		Log.d(TAG, applyer + " 申请加入群聊：" + groupName);
		msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);

		// 保存消息到数据库
		saveInviteMsg(msg);
	}

	/**
	 * 申请入群同意信息
	 * 
	 * @param groupId
	 *            群组Id
	 * @param groupName
	 *            群组名
	 * @param accepter
	 *            接受者
	 */
	private void onApplicationAccept(String groupId, String groupName,
			String accepter) {

		// 显示用户同意入群消息
		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		// Builds a local receive-type group message so the acceptance appears in that group's
		// conversation; a random UUID keeps its id distinct from server message ids.
		msg.setChatType(EMMessage.ChatType.GroupChat);
		msg.setFrom(accepter);
		msg.setTo(groupId);
		msg.setMsgId(UUID.randomUUID().toString());

		// 设置昵称
		User user = MainConstant.getInstance(mContext).getContactList().get(accepter);
		// Falls back to the raw user id as nickname when the user is not in the contact list.
		String nick = user == null ? accepter : user.getNick();
		msg.setAttribute("nickname", nick);

		// 用户同意入群
		msg.addBody(new TextMessageBody(nick + "同意了你的群聊申请"));

		Log.d(TAG, accepter + "同意了你的群聊申请");
		// 保存接收消息
		EMChatManager.getInstance().saveMessage(msg);

		// The group screen is refreshed only when it is the top activity, by calling onResume on
		// its static instance directly.
		if (CommonUtils.getTopActivity(mContext).equals(
				ActivityGroups.class.getName())) {
			// 刷新消息列表
			ActivityGroups.instance.onResume();
		}
	}

	/**
	 * 用户被邀请入群消息
	 * 
	 * @param groupId
	 *            群组Id
	 * @param groupName
	 *            群组名
	 * @param inviter
	 *            邀请者
	 * @param reason
	 *            原因
	 */
	private void onInvitationReceived(String groupId, String groupName,String inviter, String reason) {

		// 显示邀请入群消息
		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		msg.setChatType(EMMessage.ChatType.GroupChat);
		msg.setFrom(inviter);
		msg.setTo(groupId);
		// Built the same way as the acceptance message, so the invitation shows as a message from
		// the inviter in the group's conversation.
		msg.setMsgId(UUID.randomUUID().toString());

		// 设置昵称
		User user = MainConstant.getInstance(mContext).getContactList().get(inviter);
		String nick = user == null ? inviter : user.getNick();
		msg.setAttribute("nickname", nick);

		// 邀请入群消息内容
		msg.addBody(new TextMessageBody(nick + "邀请你加入了群聊"));

		Log.d(TAG, inviter + "邀请你加入了群聊");

		// 保存接收消息
		EMChatManager.getInstance().saveMessage(msg);

		if (CommonUtils.getTopActivity(mContext).equals(ActivityGroups.class.getName())) {
			// 刷新消息列表
			ActivityGroups.instance.onResume();
		}
	}

	/**
	 * 群组被解散
	 * 
	 * @param groupId
	 *            群组id
	 * @param groupName
	 *            群组名字
	 */
	private void onGroupDestroy(String groupId, String groupName) {
		Log.d(TAG, "群组被解散");

		// Same refresh rule as the other group handlers: only acts when ActivityGroups is on top.
		if (CommonUtils.getTopActivity(mContext).equals(
				ActivityGroups.class.getName())) {
			// 刷新消息列表
			ActivityGroups.instance.onResume();
		}
	}

	/**
	 * userRemoved 用户被从群聊中移除
	 * 
	 * @param groupId
	 *            群组Id
	 * @param groupName
	 *            群组名字
	 */
	private void onUserRemoved(String groupId, String groupName) {
		Log.d(TAG, "你被群主踢出群组");

		// Same refresh rule as the other group handlers: only acts when ActivityGroups is on top.
		if (CommonUtils.getTopActivity(mContext).equals(ActivityGroups.class.getName())) {
			// 刷新消息列表
			ActivityGroups.instance.onResume();
		}
	}
	
	
	/**
	 * Persists the record, then raises the unread badge of the contact-list entry keyed
	 * "item_new_friends" by one.
	 */
	private void saveInviteMsg(InviteMessage msg) {
		// 保存消息
		inviteMessgeDao.saveMessage(msg);
		
		//获取联系人
		User user = MainConstant.getInstance(mContext).getContactList().get("item_new_friends");
		
		// 设置请求消息未读数目
		user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
		
	}
	
	/**
	 * 客服未读消息数加一
	 */
	private void saveCustomerMsg() {

		// 客服联系人
		User user = MainConstant.getInstance(mContext).getContactList().get("item_customer");

		// A missing customer-service entry is skipped, so the count is only raised when that entry
		// exists.
		if (user != null) {
			user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
		}
	}
	
	
	/**
	 * @说明 重新加载群列表信息
	 */
	public void loadGroups() {

		// No request is made when no userId is stored.
		String userId = UtilPreference.getStringValue(mContext, "userId");

		if (!StringUtil.isBlank(userId)) {

			String url = "http://api.example/appQGroupLists.do";
			RequestParams params = new RequestParams();
			params.add("userId", userId);

			HttpUtil.get(url, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String response) {

					JSONObject object;
					try {
						object = new JSONObject(response)
								.getJSONObject("body");

						// The response must wrap its data in a "body" object; when "results" is
						// absent the stored groups stay unchanged.
						if (object.has("results")) {
							String results = object.getString("results");
							// The results text is stored as-is in MainConstant and shown only if
							// the groups screen currently exists.
							MainConstant.getInstance(mContext).setGroups(results);
							if (ActivityGroups.instance != null) {
								ActivityGroups.instance.showGroups();
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failed(Throwable error) {
					// A failure is only logged; the previously stored groups stay in place.
					Log.i(TAG, "获取用户所在群列表失败:" + error.getMessage());
				}
			});
		}
	}


}
