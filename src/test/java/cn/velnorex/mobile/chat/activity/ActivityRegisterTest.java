package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.activity.ActivityPreRegister;

public class ActivityRegisterTest extends StandInTest {
	private static final String PHONE = "13600000000";
	private ActivityRegister activity;

	/** The way a user gets there: sign-in form, "注册", owner ActivityPreRegister, "下一步". */
	@Before
	public void openFromSignIn() {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		login.findViewById(R.id.register).performClick();
		Intent pre = shadowOf(login).getNextStartedActivity();
		ActivityPreRegister preRegister = Robolectric.buildActivity(ActivityPreRegister.class, pre).setup().get();
		preRegister.findViewById(cn.velnorex.mazguard.R.id.btn_next).performClick();
		activity = Robolectric.buildActivity(ActivityRegister.class, shadowOf(preRegister).getNextStartedActivity())
				.setup().get();
	}

	private View byText(String text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : views)
			if (text.equals(((TextView) view).getText().toString()))
				return view;
		return null;
	}

	private List<CharSequence> items() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing() || dialog.getListView() == null)
			return new ArrayList<CharSequence>();
		return Arrays.asList(shadowOf(dialog).getItems());
	}

	/** Clicks the item once a list showing it is open. */
	private void pick(String item) throws InterruptedException {
		waitFor(() -> items().contains(item));
		assertTrue(item + " not offered", items().contains(item));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items().indexOf(item));
	}

	/** Opens a button's list (clicking again until the form's list has loaded) and picks the item. */
	private void choose(int button, String item) throws InterruptedException {
		waitFor(() -> {
			activity.button(button).performClick();
			return items().contains(item);
		});
		pick(item);
	}

	/** Fills the whole form as a user would, with the code the phone received unless another is given. */
	private void fill(String phone, String password, String confirm, String code) throws InterruptedException {
		activity.editText(R.id.telephone).setText(phone);
		byText("获取验证码").performClick();
		waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		activity.editText(R.id.verificationcode)
				.setText(code != null ? code : (String) backend.find("smsCodes", "tele", phone).get("code"));
		activity.editText(R.id.nickname).setText("新车主");
		activity.editText(R.id.customer).setText("张三");
		activity.editText(R.id.password).setText(password);
		activity.editText(R.id.confirm_password).setText(confirm);
		activity.editText(R.id.chepai).setText("12345");
		choose(R.id.tv_selectprovince, "京");
		pick("A");
		choose(R.id.carbrands, "大众");
		pick("速腾");
		pick("2015款 1.4T 自动舒适型");
		byText("注册").performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String answer() throws InterruptedException {
		waitFor(() -> items().isEmpty() && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().matches("(?s).*(帐号|验证码).*"));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void registersAndTheAccountSignsIn() throws Exception {
		TextView getCode = (TextView) byText("获取验证码");
		fill(PHONE, "abc123", "abc123", null);
		assertEquals("注册成功\n帐号:" + PHONE, answer());
		assertTrue(backend.httpsRequests.contains("/registerUser.do"));
		Map<String, Object> user = backend.find("users", "account", PHONE);
		assertEquals("京A12345", user.get("chePai"));
		assertEquals(Arrays.asList("4", "新车主", PHONE, "1", "111"), Arrays.asList(user.get("userId"),
				user.get("nickName"), user.get("channelId"), user.get("agentId"), user.get("mId")));
		assertFalse(getCode.isEnabled());
		assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));

		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		login.editText(R.id.et_userName).setText(PHONE);
		login.editText(R.id.et_password).setText("abc123");
		login.findViewById(R.id.login_button).performClick();
		waitFor(login::isFinishing);
		assertEquals("4", UtilPreference.getStringValue(login, "userId"));
		cn.velnorex.mobile.owner.activity.ActivityHome home = Robolectric
				.buildActivity(cn.velnorex.mobile.owner.activity.ActivityHome.class, shadowOf(login).getNextStartedActivity()).setup().get();
		TextView title = (TextView) home.findViewById(cn.velnorex.mazguard.R.id.tv_homepage_title);
		waitFor(() -> "京A12345".equals(title.getText().toString()));
		assertEquals("京A12345", title.getText().toString());
		assertEquals(1, ((ListView) home.findViewById(cn.velnorex.mazguard.R.id.lv_car)).getCount());
	}

	@Test
	public void theModelButtonShowsTheModelsAgain() throws Exception {
		choose(R.id.carbrands, "大众");
		pick("速腾");
		pick("2015款 1.4T 自动舒适型");
		activity.button(R.id.carModel).performClick();
		pick("2015款 1.4T 自动舒适型");
		assertEquals("111", activity.button(R.id.carModel).getContentDescription());
	}

	@Test
	public void takenAccountIsRefusedByTheServer() throws Exception {
		fill("13800000000", "abc123", "abc123", null);
		assertEquals("该帐号已注册", answer());
	}

	@Test
	public void mismatchedPasswordsAreRefused() throws Exception {
		fill(PHONE, "abc123", "abc124", null);
		assertEquals("输入的密码与确认密码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertFalse(backend.requests.contains("/registerUser.do"));
		// the next try sends only its own values: the password chosen then is the one stored
		activity.editText(R.id.password).setText("abc125");
		activity.editText(R.id.confirm_password).setText("abc125");
		byText("注册").performClick();
		assertEquals("注册成功\n帐号:" + PHONE, answer());
		assertEquals("abc125", backend.find("users", "account", PHONE).get("password"));
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		fill(PHONE, "abc123", "abc123", "x");
		assertEquals("验证码认证错误", answer());
		assertNull(backend.find("users", "account", PHONE));
	}

	@Test
	public void emptyFieldIsRefused() throws Exception {
		byText("注册").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertFalse(backend.requests.contains("/registerUser.do"));
	}
}
