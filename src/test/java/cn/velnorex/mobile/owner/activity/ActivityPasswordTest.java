package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;

/** The tests start ActivityPassword directly, with the title extra that the home's 修改密码 gives it. */
public class ActivityPasswordTest extends StandInTest {

	private String change(String current, String next, String confirm) throws InterruptedException {
		Intent intent = new Intent(signIn(), ActivityPassword.class).putExtra("title", "修改密码");
		ActivityPassword activity = Robolectric.buildActivity(ActivityPassword.class, intent).setup().get();
		activity.editText(R.id.et_user_current_pwd).setText(current);
		activity.editText(R.id.et_user_new_pwd).setText(next);
		activity.editText(R.id.et_user_cfg_pwd).setText(confirm);
		activity.findViewById(R.id.btn_user_pwd).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private Object password() {
		return backend.find("users", "userId", "1").get("password");
	}

	@Test
	public void changesThePasswordOverHttps() throws Exception {
		assertEquals("保存成功！", change("123456", "654321", "654321"));
		assertEquals("654321", password());
	}

	@Test
	public void wrongCurrentPasswordIsRefused() throws Exception {
		assertEquals("当前密码不正确", change("111111", "654321", "654321"));
		assertEquals("123456", password());
	}

	@Test
	public void mismatchedConfirmationSendsNothing() throws Exception {
		assertEquals("新密码和确认密码不一样", change("123456", "654321", "654320"));
		assertTrue(backend.requests.isEmpty());
	}
}
