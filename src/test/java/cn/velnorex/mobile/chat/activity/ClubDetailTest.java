package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.StandInTest;

public class ClubDetailTest extends StandInTest {
	private final Intent club = new Intent().putExtra("clubId", "1");

	@Before
	public void signInWithImages() {
		// nothing in the app initialises the image loader the club screens use
		signIn();
	}

	@Test
	public void showsTheClub() throws Exception {
		ActivityClubDetail detail = Robolectric.buildActivity(ActivityClubDetail.class, club).setup().get();
		waitFor(() -> detail.textView(R.id.tv_name).length() > 0);
		assertEquals("帕萨特车友会", detail.textView(R.id.tv_name).getText().toString());
		assertEquals("管理员:张三", detail.textView(R.id.tv_contact).getText().toString());
		assertEquals("俱乐部成员(2人)", detail.textView(R.id.tv_focus).getText().toString());
		detail.findViewById(R.id.ll_members).performClick();
		Intent members = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActivityClubMembers.class.getName(), members.getComponent().getClassName());
		assertEquals("1", members.getStringExtra("clubId"));
	}

	@Test
	public void listsTheMembers() throws Exception {
		ActivityClubMembers members = Robolectric.buildActivity(ActivityClubMembers.class, club).setup().get();
		ListView list = (ListView) members.findViewById(R.id.lv_list);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("小李", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
	}
}
