package cn.velnorex.mobile.chat;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;

import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.db.DbOpenHelper;
import cn.velnorex.mobile.chat.listener.MessageServiceListener;
import cn.velnorex.mobile.chat.listener.Notifier;
import cn.velnorex.mobile.chat.listener.NotifierListener;
import cn.velnorex.mobile.chat.widget.MainConstant;

/** The chat module keeps its state in singletons, as one app process does: each test starts from a fresh one. */
public abstract class ChatStandInTest extends StandInTest {
	protected Context context;

	@Before
	public void freshChat() throws Exception {
		context = signIn();
		forgetEarlierTests(context);
	}

	/** Drops what the chat singletons kept from an earlier test: its context, contacts and conversations. */
	public static void forgetEarlierTests(Context context) throws Exception {
		for (Class<?> c : new Class<?>[] { MessageServiceListener.class, NotifierListener.class, Notifier.class })
			set(c, null, "instance", null);
		DbOpenHelper.getInstance(context).closeDB();
		MainConstant.getInstance(context).setContactList(null);
		Field conversations = EMChatManager.class.getDeclaredField("conversations");
		conversations.setAccessible(true);
		((Map<?, ?>) conversations.get(EMChatManager.getInstance())).clear();
	}

	private static void set(Class<?> c, Object target, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** A text message from another user, as the chat service hands it over. */
	protected static EMMessage received(String from, String text) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(from);
		message.addBody(new TextMessageBody(text));
		return message;
	}
}
