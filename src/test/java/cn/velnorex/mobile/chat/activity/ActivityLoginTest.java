package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MainConstant;
import cn.velnorex.mobile.owner.activity.ActivityForgotPwd;

public class ActivityLoginTest extends StandInTest {

	private ActivityLogin signIn(String account, String password) throws InterruptedException {
		ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		activity.editText(R.id.et_userName).setText(account);
		activity.editText(R.id.et_password).setText(password);
		activity.findViewById(R.id.login_button).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null || activity.isFinishing());
		return activity;
	}

	@Test
	public void signInKeepsTheUserAndLoadsHisFriendsAndGroups() throws Exception {
		ChatStandInTest.forgetEarlierTests(RuntimeEnvironment.getApplication());
		ActivityLogin activity = signIn("13800000000", "123456");
		assertEquals(cn.velnorex.mobile.owner.activity.ActivityHome.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(backend.httpsRequests.contains("/login.do"));
		assertEquals("1", UtilPreference.getStringValue(activity, "userId"));
		assertEquals("13800000000", UtilPreference.getStringValue(activity, "channelId"));
		assertEquals("13800000000", MainConstant.getInstance(activity).getUserName());
		waitFor(() -> MainConstant.getInstance(activity).getContactList().containsKey("13700000000")
				&& !MainConstant.getInstance(activity).getGroups().isEmpty());
		assertEquals("李四", MainConstant.getInstance(activity).getContactList().get("13700000000").getNick());
		assertEquals("车友群", MainConstant.getInstance(activity).getGroups().get(0).getGroupName());
	}

	@Test
	public void forgotPasswordOpensTheReset() {
		ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		activity.findViewById(R.id.tv_forgot_pwd).performClick();
		assertEquals(ActivityForgotPwd.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordKeepsNothing() throws Exception {
		ActivityLogin activity = signIn("13800000000", "654321");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", UtilPreference.getStringValue(activity, "userId"));
	}

	@Test
	public void emptyFieldSendsNothing() throws Exception {
		signIn("13800000000", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests.isEmpty());
	}
}
