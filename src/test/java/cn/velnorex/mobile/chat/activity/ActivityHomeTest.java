package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextMenu;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.db.UserDao;
import cn.velnorex.mobile.chat.fragment.FragmentDating;
import cn.velnorex.mobile.chat.fragment.FragmentDriving;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.widget.MainConstant;

public class ActivityHomeTest extends ChatStandInTest {

	private ActivityHome home() {
		return Robolectric.buildActivity(ActivityHome.class).setup().get();
	}

	private FragmentDating dating(ActivityHome home) {
		return (FragmentDating) home.getSupportFragmentManager().findFragmentByTag("dating");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homeShowsDatingAndMovesTheSelectionOnAClick() {
		ActivityHome home = home();
		assertTrue(dating(home).isVisible());
		home.findViewById(R.id.rl_club).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("club").isVisible());
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_club).findViewWithTag("sub_menu_selected").getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.rl_dating).findViewWithTag("sub_menu_selected").getVisibility());
		home.findViewById(R.id.rl_driving).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FragmentDriving driving = (FragmentDriving) home.getSupportFragmentManager().findFragmentByTag("driving");
		assertTrue(driving.isVisible());
		assertTrue(driving.fragmentTravel.isVisible());
		driving.fragment.findViewById(R.id.tv_store).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(driving.fragmentStore.isVisible());
		assertFalse(driving.fragmentTravel.isVisible());
	}

	@Test
	public void theTravelTabOpensTheTravelsOfAKind() {
		ActivityHome home = home();
		home.findViewById(R.id.rl_driving).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FragmentDriving driving = (FragmentDriving) home.getSupportFragmentManager().findFragmentByTag("driving");
		driving.fragmentTravel.fragment.findViewById(R.id.rl_long).performClick();
		Intent travels = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityTravel.class.getName(), travels.getComponent().getClassName());
		assertEquals("2", travels.getStringExtra("travelType"));
	}

	/** The home with 李四 reported as a new contact by the chat service. */
	private FragmentDating withFriend() throws InterruptedException {
		FragmentDating dating = dating(home());
		EMContactManager.getInstance().contactsAdded(Arrays.asList("13700000000"));
		waitFor(() -> MainConstant.getInstance(context).getContactList().containsKey("13700000000"));
		return dating;
	}

	@Test
	public void aRecentConversationOpensTheChat() throws Exception {
		FragmentDating dating = withFriend();
		ListView list = (ListView) dating.fragmentChat.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent chat = shadowOf(dating.getActivity()).getNextStartedActivity();
		assertEquals(ActivityChat.class.getName(), chat.getComponent().getClassName());
		assertEquals("13700000000", chat.getStringExtra("userId"));
	}

	@Test
	public void deletingAFriendTakesThemOffTheListAndTheServer() throws Exception {
		FragmentDating dating = withFriend();
		dating.fragment.findViewById(R.id.rl_contact).performClick();
		ListView list = (ListView) dating.fragmentContact.getView().findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		final AdapterView.AdapterContextMenuInfo lisi = new AdapterView.AdapterContextMenuInfo(null, 3, 0);// after the fixed rows
		ContextMenuBuilder menu = new ContextMenuBuilder(dating.getActivity());
		dating.fragmentContact.onCreateContextMenu(menu, list, lisi);
		assertNotNull(menu.findItem(R.id.delete_contact));
		dating.fragmentContact.onContextItemSelected(new RoboMenuItem(R.id.delete_contact) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return lisi;
			}
		});
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertFalse(MainConstant.getInstance(context).getContactList().containsKey("13700000000"));
		assertTrue(backend.collection("friends").stream().noneMatch(f -> "1".equals(f.get("ownerId"))));
		assertEquals(3, list.getAdapter().getCount());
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

	@Test
	public void friendsKeptFromTheLastRunAreListedByTheirInitial() {
		for (String[] friend : new String[][] { { "13900000000", "张三" }, { "13700000000", "李四" } }) {
			User user = new User();
			user.setUsername(friend[0]);
			user.setNick(friend[1]);
			new UserDao(context).saveContact(user);
		}
		FragmentDating dating = dating(home());
		dating.fragment.findViewById(R.id.rl_contact).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) dating.fragmentContact.getView().findViewById(R.id.list);
		assertEquals("L", ((User) list.getAdapter().getItem(3)).getHeader());
		assertEquals("张三", ((User) list.getAdapter().getItem(4)).getNick());
	}
}
