package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.model.GroupsVO;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.service.MessageService;
import cn.velnorex.mobile.chat.widget.MainConstant;

public class ActivityGroupsTest extends ChatStandInTest {

	@Test
	public void listsTheGroupsTheMessageServiceLoadedAndOpensAGroupChat() throws Exception {
		Robolectric.buildService(MessageService.class).create();
		User lisi = new User();
		lisi.setUsername("13700000000");
		lisi.setNick("李四");
		MainConstant.getInstance(context).getContactList().put("13700000000", lisi);
		// 李四 lets me into 车友群 (a notice names the group by its chat id, as NotifierListener reads getTo()): the service
		// reloads my groups and keeps the notice in that group's chat
		EMMessage message = received("admin", "{\"groupId\":\"g1\",\"groupName\":\"车友群\",\"accepter\":\"13700000000\"}");
		message.setAttribute("tipType", "agreeJoinGroup");
		EMChatManager.getInstance().deliverMessage(context, message);
		waitFor(() -> !MainConstant.getInstance(context).getGroups().isEmpty());

		ActivityGroups groups = Robolectric.buildActivity(ActivityGroups.class).setup().get();
		ListView list = (ListView) groups.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());// 新建群聊, 车友群
		list.performItemClick(null, 1, 0);
		Intent chat = shadowOf(groups).getNextStartedActivity();
		assertEquals(ActivityChat.class.getName(), chat.getComponent().getClassName());
		assertEquals(2, chat.getIntExtra("chatType", 0));
		assertEquals("g1", chat.getStringExtra("groupFlag"));
		ListView messages = (ListView) Robolectric.buildActivity(ActivityChat.class, chat).setup().get().findViewById(R.id.list);
		assertEquals(1, messages.getAdapter().getCount());// 李四同意了你的群聊申请
	}

	@Test
	public void showingTheGroupsLoadsThem() throws Exception {
		ListView list = (ListView) Robolectric.buildActivity(ActivityGroups.class).setup().get().findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("车友群", ((GroupsVO) list.getAdapter().getItem(1)).getGroupName());
	}
}
