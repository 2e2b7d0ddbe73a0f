package cn.velnorex.mobile.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.activity.ActivityClubActivityList;

public class FragmentClubTest extends StandInTest {
	private FragmentActivity home;
	private ListView list;

	/** The club tab as chat ActivityHome shows it, for the signed-in user. */
	@Before
	public void openClubTab() throws Exception {
		// nothing in the app initialises the image loader the club list uses
		signIn();
		home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentClub()).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		list = (ListView) home.findViewById(R.id.lv_list);
		waitFor(() -> list.getChildCount() == 2);
	}

	private String name(int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
	}

	/** How many of a row's five stars are lit. */
	private int stars(int row) {
		int lit = 0;
		for (int id : new int[] { R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5 })
			if (shadowOf(((ImageView) list.getChildAt(row).findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.star_yes)
				lit++;
		return lit;
	}

	/** Clicks a filter, then picks an item of each list the server sends (0: 全部), until the list shows that many clubs. */
	private void filter(int filter, int clubs, int... items) throws Exception {
		home.findViewById(filter).performClick();
		for (int item : items) {
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != shown);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		}
		waitFor(() -> list.getChildCount() == clubs);
	}

	private String join() throws Exception {
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		list.getChildAt(0).findViewById(R.id.btn_join).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != shown);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void listsClubsAndOpensOne() {
		assertEquals("帕萨特车友会", name(0));
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityClubActivityList.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("clubId"));
	}

	@Test
	public void filtersByCarModelAndBackToAll() throws Exception {
		filter(R.id.rl_model, 1, 2, 1, 1);
		assertEquals("2014款 1.6L 自动GL", ((TextView) home.findViewById(R.id.tv_model)).getText().toString());
		assertEquals("卡罗拉俱乐部", name(0));
		filter(R.id.rl_model, 2, 0);
		assertEquals("车型", ((TextView) home.findViewById(R.id.tv_model)).getText().toString());
	}

	@Test
	public void aReusedRowShowsItsOwnClubsStars() throws Exception {
		assertEquals(4, stars(0));
		filter(R.id.rl_model, 1, 2, 1, 1);// 卡罗拉俱乐部 (2 stars) takes the first row
		assertEquals(2, stars(0));
	}

	@Test
	public void filtersByArea() throws Exception {
		filter(R.id.rl_area, 1, 1, 1, 1);
		assertEquals("朝阳区", ((TextView) home.findViewById(R.id.tv_area)).getText().toString());
		assertEquals("帕萨特车友会", name(0));
	}

	@Test
	public void appliesToJoin() throws Exception {
		assertEquals("申请已提交，请等待审核", join());
		assertEquals("1", backend.find("clubApplies", "userId", "1").get("clubId"));
	}

	@Test
	public void applyingTwiceIsRefused() throws Exception {
		join();
		assertEquals("您已申请过，请等待审核", join());
		assertEquals(1, backend.collection("clubApplies").size());
	}
}
