package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.activity.ActivityLogin;

/** The tests start ActivityForgotPwd directly; the sign-in form's 忘记密码 opens it (ActivityLoginTest). */
public class ActivityForgotPwdTest extends StandInTest {
	private ActivityForgotPwd activity;

	/** Asks for a code for the phone, as the first step of the screen does. */
	private void askCode(String phone) throws InterruptedException {
		activity = Robolectric.buildActivity(ActivityForgotPwd.class).setup().get();
		activity.editText(R.id.et_tel).setText(phone);
		activity.findViewById(R.id.btn_phone).performClick();
		waitFor(() -> activity.findViewById(R.id.btn_code).isEnabled());
	}

	private String signInAs(String password) throws InterruptedException {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		login.editText(cn.velnorex.mazguard.chat.R.id.et_userName).setText("13800000000");
		login.editText(cn.velnorex.mazguard.chat.R.id.et_password).setText(password);
		ShadowToast.reset();
		login.findViewById(cn.velnorex.mazguard.chat.R.id.login_button).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null || login.isFinishing());
		return login.isFinishing() ? "登录成功" : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void resetsThePasswordWithTheSmsCode() throws Exception {
		askCode("13800000000");
		assertEquals("60秒后重新获取", activity.button(R.id.btn_retry).getText().toString());
		assertFalse(activity.findViewById(R.id.btn_retry).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(activity.findViewById(R.id.btn_retry).isEnabled());

		activity.editText(R.id.et_code).setText((String) backend.find("smsCodes", "tele", "13800000000").get("code"));
		activity.findViewById(R.id.btn_code).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pwd).getVisibility());
		activity.editText(R.id.et_pwd).setText("abc123");
		activity.findViewById(R.id.btn_pwd).performClick();
		waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("账号"));
		assertEquals("账号：13800000000\n密码：abc123", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(backend.httpsRequests.contains("/backweb/sysapp/appRegister/updatePwd.json"));

		assertEquals("用户名或密码错误", signInAs("123456"));
		assertEquals("登录成功", signInAs("abc123"));
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		askCode("13800000000");
		activity.findViewById(R.id.btn_code).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("验证码有误!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_pwd).getVisibility());
		// a wrong code is refused by the server
		activity.editText(R.id.et_code).setText("x");
		activity.findViewById(R.id.btn_code).performClick();
		activity.editText(R.id.et_pwd).setText("abc123");
		activity.findViewById(R.id.btn_pwd).performClick();
		waitFor(() -> "找回密码失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("找回密码失败", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", backend.find("users", "account", "13800000000").get("password"));
	}

	@Test
	public void badPhoneNumberSendsNothing() throws Exception {
		activity = Robolectric.buildActivity(ActivityForgotPwd.class).setup().get();
		activity.editText(R.id.et_tel).setText("1380000");
		activity.findViewById(R.id.btn_phone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("手机号码格式不对！", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests.isEmpty());
	}
}
