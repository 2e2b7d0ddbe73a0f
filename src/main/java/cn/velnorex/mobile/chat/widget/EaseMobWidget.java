/*
 * Front-end helpers for chat actions: opening a one-to-one chat, sending a text message through
 * the EaseMob chat manager, applying to add a friend over HTTP, and building the ordered contact
 * list. Each user-triggered action first vibrates. Chat and friend requests then read the current
 * user and contact map from the MainConstant singleton and refuse a target that is oneself or, for
 * friend requests, an existing friend. Sending runs off the UI thread in an AsyncTask, while
 * friend requests go through HttpUtil behind a progress dialog.
 */
package cn.velnorex.mobile.chat.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.velnorex.mobile.chat.activity.ActivityChat;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseMobWidget {

	private static final String TAG = "EaseMobWidget";
	/**
	 * Created eagerly when the class loads; it keeps no per-call state, so one instance serves
	 * every caller.
	 */
	private static EaseMobWidget instance = new EaseMobWidget();

	public static EaseMobWidget getInstance() {
		return instance;
	}

	public void chat(Context context, String channelId) {
		AZUtil.vibrator(context);
		// The target is compared with the logged-in chat user name, which must be non-null here
		// because equals is called on it.
		if (MainConstant.getInstance(context).getUserName().equals(channelId))
			ToastUtil.showS(context, "不能和自己聊天");
		else {
			// ActivityChat receives the peer's channel id under the "userId" extra.
			context.startActivity(new Intent(context, ActivityChat.class)
					.putExtra("userId", channelId));
		}
	}

	// 发送文本消息
	public void sendText(final Context context, final String content,
			final String fchannelId, final String nickname,
			final String headpath) {
		AZUtil.vibrator(context);
		// Blank content sends nothing and shows no message, though the vibration above has already
		// happened.
		if (!StringUtil.isBlank(content)) {
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... arg0) {
					// The message carries the sender's nickname and avatar path as attributes
					// alongside the text body, and is addressed to fchannelId.
					EMMessage message = EMMessage
							.createSendMessage(EMMessage.Type.TXT);
					// 设置单聊类型
					message.setChatType(EMMessage.ChatType.Chat);
					// 设置头像与昵称
					message.setAttribute("nickname", nickname);
					message.setAttribute("headpath", headpath);
					// 设置消息body
					TextMessageBody txtBody = new TextMessageBody(content);
					message.addBody(txtBody);
					// 设置接收人
					message.setReceipt(fchannelId);
					// 发送消息
					try {
						// A thrown EaseMobException returns false so that onPostExecute, which
						// runs on the UI thread, can show the failure toast; a successful send
						// shows nothing.
						EMChatManager.getInstance().sendMessage(message);
					} catch (EaseMobException e) {
						e.printStackTrace();
						return false;
					}

					return true;
				}

				@Override
				protected void onPostExecute(Boolean sent) {
					if (!sent)
						ToastUtil.showS(context, "消息发送失败");
				}
			}.execute();
		}
	}

	public void addContact(Context context, String friendId, String fchannelId) {
		AZUtil.vibrator(context);
		// The self and duplicate checks both use fchannelId, which is also the key of the cached
		// contact map; friendId is only forwarded to the server.
		if (MainConstant.getInstance(context).getUserName().equals(fchannelId))
			ToastUtil.showS(context, "不能添加自己");
		else if (MainConstant.getInstance(context).getContactList()
				.containsKey(fchannelId))
			ToastUtil.showS(context, "此用户已是你的好友");
		else {
			String url = "http://api.service.example/appApplyFriend.do";
			RequestParams params = new RequestParams();
			// The applicant's ids and nickname come from stored preferences; applyNote is the
			// nickname followed by the fixed request text.
			params.add("userId", UtilPreference.getStringValue(context,
					"userId"));
			params.add("channelId", UtilPreference.getStringValue(context,
					"channelId"));
			params.add("friendId", friendId);
			params.add("fchannelId", fchannelId);
			params.add("applyNote",
					UtilPreference.getStringValue(context, "nickName") + "申请添加您为好友");
			doRequest(context, url, params);
		}

	}

	/**
	 * Returns null when no contact map is loaded; otherwise the entries keyed "item_new_friends"
	 * and "item_groups" are left out of the sort and put back at the front. Example: keys {bob,
	 * amy, item_groups, item_new_friends} give [new friends, groups, amy, bob].
	 */
	public List<User> getContactList(Context context) {
		List<User> contactList = new ArrayList<User>();
		Map<String, User> users = MainConstant.getInstance(
				context.getApplicationContext()).getContactList();
		if (users != null) {
			Iterator<Map.Entry<String, User>> iterator = users.entrySet()
					.iterator();
			// 添加除"申请与通知"和"群聊"以外的好友
			while (iterator.hasNext()) {
				Map.Entry<String, User> entry = iterator.next();
				if (!entry.getKey().equals("item_new_friends")
						&& !entry.getKey().equals("item_groups"))
					contactList.add(entry.getValue());
			}
			// String.compareTo orders by UTF-16 code unit and is case-sensitive, so "Zed" sorts
			// before "amy".
			Collections.sort(contactList, new Comparator<User>() {
				@Override
				public int compare(User lhs, User rhs) {
					return lhs.getUsername().compareTo(rhs.getUsername());
				}
			});
			// 添加"群聊"
			contactList.add(0, users.get("item_groups"));
			// 把"申请与通知"添加到首位
			contactList.add(0, users.get("item_new_friends"));
			return contactList;
		}
		return null;
	}

	private void doRequest(final Context context, String url,
			RequestParams params) {
		// The spinner stays until the server answers; both the success and the failure callback
		// dismiss it, so neither path leaves it on screen.
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
		progress.setMessage("正在添加好友请稍候～");
		progress.show();
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				progress.dismiss();
				try {
					// Expects a JSON object whose "body" object holds a "result" string, which is
					// shown verbatim as a toast; a response of any other shape is only logged and
					// no toast appears.
					JSONObject json = new JSONObject(response)
							.getJSONObject("body");
					ToastUtil.showS(context, json.getString("result"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				progress.dismiss();
				// Network failures are only logged, so the user sees the dialog close with no
				// message.
				error.printStackTrace();
			}
		});
	}
}
