package cn.velnorex.mobile.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.Constant;
import cn.velnorex.mobile.chat.model.GroupsVO;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MainConstant;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天：单聊（userId）或群聊（chatType 为 2，groupId、groupFlag）
 */
public class ActivityChat extends BaseActivity {
	private String toChatUsername;
	private boolean isGroup;
	private EMConversation conversation;
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private MessageAdapter adapter;
	private ListView listView;
	private EditText et_sendmessage;

	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_dating_chat);
		MyActivityManager.getInstance().addActivity(this);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Intent intent = getIntent();
		isGroup = intent.getIntExtra("chatType", 1) == 2;
		String title;
		if (isGroup) {
			String groupId = intent.getStringExtra("groupId");
			toChatUsername = StringUtil.isBlank(intent.getStringExtra("groupFlag")) ? groupId : intent.getStringExtra("groupFlag");
			title = "群聊";
			for (GroupsVO group : MainConstant.getInstance(mContext).getGroups()) {
				if (toChatUsername.equals(group.getGroupFlag()) || toChatUsername.equals(group.getGroupId())) {
					title = group.getGroupName();
				}
			}
		} else {
			toChatUsername = intent.getStringExtra("userId");
			User user = MainConstant.getInstance(mContext).getContactList().get(toChatUsername);
			title = user != null && !StringUtil.isBlank(user.getNick()) ? user.getNick() : toChatUsername;
			if (intent.getBooleanExtra("isCustomerChat", false)) {
				title = "客服";
			}
		}
		textView(R.id.tv_header).setText(title);

		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		listView = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		et_sendmessage = editText(R.id.et_sendmessage);
		button(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendText(et_sendmessage.getText().toString());
			}
		});
		refresh();

		IntentFilter filter = new IntentFilter(Constant.BROADCAST_TYPE_CHAT);
		filter.addAction(Constant.BROADCAST_TYPE_CUSTOMER);
		registerReceiver(msgReceiver, filter);
	}

	/** 发送文本消息，空消息不发送 */
	private void sendText(String content) {
		if (StringUtil.isBlank(content)) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (isGroup) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setAttribute("nickname", UtilPreference.getStringValue(mContext, "nickName"));
		message.setAttribute("headpath", UtilPreference.getStringValue(mContext, "head_path"));
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		try {
			EMChatManager.getInstance().sendMessage(message);
			et_sendmessage.setText("");
			refresh();
		} catch (EaseMobException e) {
			showErrorMsg(getString(R.string.send_fail));
		}
	}

	/** 重新读取会话记录，未读数清零 */
	private void refresh() {
		conversation.resetUnsetMsgCount();
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgReceiver);
	}

	/** 消息列表：发出的与收到的用不同的行 */
	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return isSent(getItem(position)) ? 0 : 1;
		}

		private boolean isSent(EMMessage message) {
			String from = message.getFrom();
			return from == null || from.equals(MainConstant.getInstance(mContext).getUserName());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						isSent(message) ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(message.getBody().getMessage());
			((TextView) convertView.findViewById(R.id.timestamp)).setText(
					StringUtil.getDate(new Date(message.getMsgTime()), "MM-dd HH:mm"));
			((TextView) convertView.findViewById(R.id.tv_userid)).setText(message.getStringAttribute("nickname", ""));
			return convertView;
		}
	}
}
