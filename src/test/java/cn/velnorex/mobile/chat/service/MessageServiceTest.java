package cn.velnorex.mobile.chat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.headset.HeadSetHelperChat;
import cn.velnorex.mobile.chat.headset.HeadSetReceiverChat;
import cn.velnorex.mobile.chat.widget.MainConstant;

public class MessageServiceTest extends ChatStandInTest {

	@Before
	public void startService() {
		Robolectric.buildService(MessageService.class).create();
	}

	private Intent broadcast(String action) {
		for (Intent intent : shadowOf((Application) context).getBroadcastIntents())
			if (action.equals(intent.getAction()))
				return intent;
		return null;
	}

	@Test
	public void aChatMessageIsSavedAndNotified() {
		EMMessage message = received("13700000000", "你好");
		EMChatManager.getInstance().deliverMessage(context, message);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(message, EMChatManager.getInstance().getConversation("13700000000").getLastMessage());
		assertEquals(message.getMsgId(), broadcast("cn.velnorex.mazguard@chatType").getStringExtra("msgid"));
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void aFriendRequestIsKeptAndCounted() {
		EMMessage message = received("13900000000", "张三申请添加您为好友");
		message.setAttribute("tipType", "applyFriend");
		EMChatManager.getInstance().deliverMessage(context, message);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, MainConstant.getInstance(context).getContactList().get("item_new_friends").getUnreadMsgCount());
		assertEquals("applyFriend", broadcast("cn.velnorex.mazguard@contactType").getStringExtra("tipType"));
	}

	@Test
	public void groupNewsFromSomeoneNotAmongTheContactsIsKept() {
		// 张三 (13900000000) is no contact of the user: he invites him, then accepts his application
		for (String[] tip : new String[][] { { "inviteUserToGroup", "inviter" }, { "agreeJoinGroup", "accepter" } }) {
			EMMessage message = received("13900000000", "{\"groupId\":\"1\",\"groupName\":\"车友群\",\"" + tip[1] + "\":\"13900000000\"}");
			message.setAttribute("tipType", tip[0]);
			EMChatManager.getInstance().deliverMessage(context, message);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("13900000000同意了你的群聊申请",
				((TextMessageBody) EMChatManager.getInstance().getConversation("1").getLastMessage().getBody()).getMessage());
		assertEquals(2, EMChatManager.getInstance().getConversation("1").getMsgCount());
	}

	@Test
	public void theHeadsetKeyStartsThenSendsARecording() {
		final List<String> calls = new ArrayList<String>();
		HeadSetHelperChat.getInstance().setOnPressToSpeakListener(new HeadSetHelperChat.OnPressToSpeakListener() {
			public void onRecord() {
				calls.add("record");
			}

			public void onSend() {
				calls.add("send");
			}
		});
		for (int i = 0; i < 2; i++)// the system makes a receiver for each key press
			new HeadSetReceiverChat().onReceive(context, new Intent(Intent.ACTION_MEDIA_BUTTON)
					.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
		assertEquals("[record, send]", calls.toString());
		HeadSetHelperChat.getInstance().setOnPressToSpeakListener(null);
	}
}
