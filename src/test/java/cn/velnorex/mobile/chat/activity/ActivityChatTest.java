package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.service.MessageService;

public class ActivityChatTest extends ChatStandInTest {

	private ActivityChat chat(Intent intent) {
		return Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
	}

	private void send(ActivityChat chat, String text) {
		chat.editText(R.id.et_sendmessage).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void showsTheHistoryAndSendsAText() {
		EMChatManager.getInstance().saveMessage(received("13700000000", "你好"));
		ActivityChat chat = chat(new Intent(context, ActivityChat.class).putExtra("userId", "13700000000"));
		ListView list = (ListView) chat.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		send(chat, "在吗");
		EMConversation conversation = EMChatManager.getInstance().getConversation("13700000000");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("在吗", conversation.getLastMessage().getBody().getMessage());
		assertEquals("", chat.editText(R.id.et_sendmessage).getText().toString());
	}

	@Test
	public void sendsToAGroup() {
		ActivityChat chat = chat(new Intent(context, ActivityChat.class).putExtra("chatType", 2).putExtra("groupId", "1")
				.putExtra("groupFlag", "g1"));
		send(chat, "大家好");
		EMMessage message = EMChatManager.getInstance().getConversation("g1").getLastMessage();
		assertEquals(EMMessage.ChatType.GroupChat, message.getChatType());
		assertEquals("g1", message.getTo());
	}

	@Test
	public void anEmptyMessageIsNotSent() {
		ActivityChat chat = chat(new Intent(context, ActivityChat.class).putExtra("userId", "13700000000"));
		send(chat, "  ");
		assertEquals(0, EMChatManager.getInstance().getConversation("13700000000").getMsgCount());
	}

	@Test
	public void aCustomerServiceReplyShowsInTheOpenChat() {
		Robolectric.buildService(MessageService.class).create();
		ActivityChat chat = chat(new Intent(context, ActivityChat.class).putExtra("userId", "kefu001").putExtra("isCustomerChat", true));
		EMMessage reply = received("kefu001", "您好，请问有什么可以帮您？");
		reply.setAttribute("tipType", "customerService");
		EMChatManager.getInstance().deliverMessage(context, reply);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
	}
}
