package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;

public class ActivityCustomerTest extends ChatStandInTest {

	@Test
	public void listsTheStaffJoinsOneAndOpensTheChat() throws Exception {
		ActivityCustomer activity = Robolectric.buildActivity(ActivityCustomer.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityChat.class.getName(), chat.getComponent().getClassName());
		assertEquals("kefu001", chat.getStringExtra("userId"));
		assertTrue(chat.getBooleanExtra("isCustomerChat", false));
		waitFor(() -> backend.find("friends", "fchannelId", "kefu001") != null);
		assertEquals("1", backend.find("friends", "fchannelId", "kefu001").get("ownerId"));
	}
}
