package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.StandInTest;

public class ClubActivitiesTest extends StandInTest {

	/** Opens the club's activity list as the club tab does, and clicks its first activity. */
	private Intent openFirstActivity(Activity list) throws Exception {
		ListView listview = (ListView) list.findViewById(R.id.lv_list);
		waitFor(() -> listview.getChildCount() == 1);
		listview.performItemClick(null, 0, 0);
		return shadowOf(list).getNextStartedActivity();
	}

	/** Signs up for the club's first activity through the sign-up form; returns the server's answer. */
	private String signUp(String desc, String note) throws Exception {
		Intent list = new Intent().putExtra("clubId", "1");
		Intent open = openFirstActivity(Robolectric.buildActivity(ActivityClubActivityList.class, list).setup().get());
		ActivityClubActivityDetail detail = Robolectric.buildActivity(ActivityClubActivityDetail.class, open).setup().get();
		detail.findViewById(R.id.tv_join).performClick();
		Intent form = shadowOf(detail).getNextStartedActivityForResult().intent;
		ActivitySignUpClub signUp = Robolectric.buildActivity(ActivitySignUpClub.class, form).setup().get();
		signUp.editText(R.id.et_desc).setText(desc);
		signUp.editText(R.id.et_beizhu).setText(note);
		signUp.findViewById(R.id.tv_join).performClick();
		shadowOf(detail).receiveResult(form, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
		ShadowToast.reset();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void listsTheClubsActivitiesAndShowsOnesPage() throws Exception {
		signIn();
		ActivityClubActivityList list = Robolectric.buildActivity(ActivityClubActivityList.class,
				new Intent().putExtra("clubId", "1")).setup().get();
		Intent open = openFirstActivity(list);
		assertEquals("春季自驾游", ((TextView) ((ListView) list.findViewById(R.id.lv_list)).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals(ActivityClubActivityDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("activityId"));
		assertEquals("http://service.example/clubActivity/1.html", open.getStringExtra("path"));
		ActivityClubActivityDetail detail = Robolectric.buildActivity(ActivityClubActivityDetail.class, open).setup().get();
		assertTrue(page((WebView) detail.findViewById(R.id.wv_detail)).contains("<h3>春季自驾游</h3><p>京郊赏花</p>"));
		list.findViewById(R.id.tv_common).performClick();
		assertEquals("1", shadowOf(list).getNextStartedActivity().getStringExtra("clubId"));
	}

	@Test
	public void signsUpForAnActivity() throws Exception {
		signIn();
		assertEquals("报名成功", signUp("两人参加", "自带帐篷"));
		assertEquals("自带帐篷", backend.find("clubActivityJoins", "userId", "1").get("joinNote"));
		assertEquals("两人参加", backend.find("clubActivityJoins", "activityId", "1").get("joinDesc"));
	}

	@Test
	public void signingUpTwiceIsRefused() throws Exception {
		signIn();
		signUp("两人参加", "");
		assertEquals("您已报名该活动", signUp("再报一次", ""));
		assertEquals(1, backend.collection("clubActivityJoins").size());
	}
}
