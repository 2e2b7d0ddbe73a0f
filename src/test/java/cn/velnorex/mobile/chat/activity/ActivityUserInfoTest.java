package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;

public class ActivityUserInfoTest extends ChatStandInTest {

	@Test
	public void showsTheSignedInUserAndPicksAGender() {
		ActivityUserInfo activity = Robolectric.buildActivity(ActivityUserInfo.class).setup().get();
		assertEquals("车主", activity.textView(R.id.tv_nick_val).getText().toString());
		activity.findViewById(R.id.rl_gender).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", activity.textView(R.id.tv_gender_val).getText().toString());
		assertEquals("-1", activity.textView(R.id.tv_gender_val).getTag());
	}
}
