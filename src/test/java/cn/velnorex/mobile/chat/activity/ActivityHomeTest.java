package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.fragment.FragmentDating;
import cn.velnorex.mobile.chat.widget.MainConstant;

public class ActivityHomeTest extends ChatStandInTest {

	private ActivityHome home() {
		return Robolectric.buildActivity(ActivityHome.class).setup().get();
	}

	private FragmentDating dating(ActivityHome home) {
		return (FragmentDating) home.getSupportFragmentManager().findFragmentByTag("dating");
	}

	@Test
	public void homeShowsDatingAndMovesTheSelectionOnAClick() {
		ActivityHome home = home();
		assertTrue(dating(home).isVisible());
		home.findViewById(R.id.rl_club).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_club).findViewWithTag("sub_menu_selected").getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.rl_dating).findViewWithTag("sub_menu_selected").getVisibility());
	}

	@Test
	public void contactsTheChatServiceReportsAreListed() throws Exception {
		ActivityHome home = home();
		FragmentDating dating = dating(home);
		dating.fragment.findViewById(R.id.rl_contact).performClick();
		EMContactManager.getInstance().contactsAdded(Arrays.asList("13700000000"));
		waitFor(() -> MainConstant.getInstance(context).getContactList().containsKey("13700000000"));
		ListView list = (ListView) dating.fragmentContact.getView().findViewById(R.id.list);
		assertEquals(4, list.getAdapter().getCount());// 新的朋友、群聊、客服、李四
		assertEquals(1, EMChatManager.getInstance().getConversation("13700000000").getMsgCount());
	}
}
