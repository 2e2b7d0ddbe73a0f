package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;

public class ActivityFriendsNearbyTest extends ChatStandInTest {

	/** The screen for the user's first car, as owner ActivityHome chose it. */
	private ActivityFriendsNearby open() {
		UtilPreference.saveCarInfo(context, "1", "京A12345", "868120000000001", "1");
		return Robolectric.buildActivity(ActivityFriendsNearby.class).setup().get();
	}

	private static String row(ListView list, int i) {
		return ((TextView) list.getChildAt(i).findViewById(R.id.nickname)).getText().toString();
	}

	@Test
	public void listsThePeopleNearbyNearestFirstAndAsksOneToBeAFriend() throws Exception {
		ListView list = (ListView) open().findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("李四\n760米", row(list, 0));
		assertEquals("张三\n1.4公里", row(list, 1));
		list.getChildAt(1).findViewById(R.id.add).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
		assertEquals("2", backend.find("friendApplies", "userId", "1").get("friendId"));
	}

	@Test
	public void peopleWhoDoNotShareTheirPositionAreNotListed() throws Exception {
		for (String userId : new String[] { "2", "3" })
			backend.find("positions", "userId", userId).put("share", "0");
		ActivityFriendsNearby activity = open();
		waitFor(() -> backend.requests.contains("/appsNearPerson.do") && activity.findViewById(R.id.tv_not_data).isShown());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_not_data).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.listview).getVisibility());
	}
}
