package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.model.FriendApplyVO;
import cn.velnorex.mobile.chat.model.GroupApplyVO;

public class ActivityNewFriendTest extends ChatStandInTest {

	/** The list shows the seeded friend request (张三) and group request (车友群): accept the one of this type. */
	private Button accept(Class<?> type) throws InterruptedException {
		ActivityNewFriend activity = Robolectric.buildActivity(ActivityNewFriend.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		int row = type.isInstance(list.getAdapter().getItem(0)) ? 0 : 1;// the two lists load side by side
		Button button = (Button) list.getAdapter().getView(row, null, list).findViewById(R.id.btn_add);
		assertEquals("添加", button.getText().toString());
		button.performClick();
		waitFor(() -> !button.isEnabled());
		assertFalse(list.getAdapter().getView(row, null, list).findViewById(R.id.btn_add).isEnabled());// the row scrolled out and back
		return button;
	}

	@Test
	public void aGroupRequestShownInAFriendRequestsRowOpensNoProfile() throws Exception {
		ActivityNewFriend activity = Robolectric.buildActivity(ActivityNewFriend.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		int friend = list.getAdapter().getItem(0) instanceof FriendApplyVO ? 0 : 1;
		View row = list.getAdapter().getView(friend, null, list);
		list.getAdapter().getView(1 - friend, row, list).findViewById(R.id.iv_avatar).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void acceptingAFriendRequestMakesAFriend() throws Exception {
		accept(FriendApplyVO.class);
		assertEquals("已添加为好友", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.collection("friends").stream().anyMatch(f -> "1".equals(f.get("ownerId")) && "2".equals(f.get("friendId"))));
	}

	@Test
	public void groupRequestsShowWhenNoFriendRequestWaits() throws Exception {
		backend.collection("friendApplies").clear();
		ActivityNewFriend activity = Robolectric.buildActivity(ActivityNewFriend.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1 && backend.requests.contains("/appFriendApplyLists.do"));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_not_data).getVisibility());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void acceptingAGroupRequestMakesAMember() throws Exception {
		List<String> members = (List<String>) backend.find("groups", "groupId", "1").get("members");
		assertFalse(members.contains("13900000000"));
		accept(GroupApplyVO.class);
		assertEquals("已加入群", ShadowToast.getTextOfLatestToast());
		assertTrue(members.contains("13900000000"));
	}
}
