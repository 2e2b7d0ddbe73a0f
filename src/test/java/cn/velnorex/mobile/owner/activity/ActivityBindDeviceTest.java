package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.activity.ActivityLogin;
import cn.velnorex.mobile.chat.utils.UtilPreference;

public class ActivityBindDeviceTest extends StandInTest {

	private ActivityBindDevice bind(String number) throws InterruptedException {
		UtilPreference.saveCarInfo(signIn(), "2", "京B67890", "", "0");
		ActivityBindDevice activity = Robolectric.buildActivity(ActivityBindDevice.class).setup().get();
		activity.editText(R.id.et_deviceid).setText(number);
		activity.findViewById(R.id.btn_save).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return activity;
	}

	@Test
	public void bindsTheNumberAndSignsInAgain() throws Exception {
		ActivityBindDevice activity = bind("868120000000002");
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", UtilPreference.getStringValue(activity, "isBandObd"));
		assertEquals("868120000000002", backend.find("cars", "carId", "2").get("deviceId"));
		assertEquals(ActivityLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deviceOfAnotherUserIsRefused() throws Exception {
		backend.collection("devices").add(Map.of("id", "868120000000009", "memberId", "2"));
		ActivityBindDevice activity = bind("868120000000009");
		assertEquals("绑定失败，该设备已被其他用户绑定", ShadowToast.getTextOfLatestToast());
		assertEquals("0", UtilPreference.getStringValue(activity, "isBandObd"));
	}

	@Test
	public void emptyNumberIsRefused() throws Exception {
		bind("");
		assertEquals("设备ID不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests.isEmpty());
	}

	@Test
	public void scannedCodeFillsTheNumber() throws Exception {
		signIn();
		ActivityBindDevice activity = Robolectric.buildActivity(ActivityBindDevice.class).setup().get();
		activity.findViewById(R.id.btn_scan).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivity();
		ActivityScanner scanner = Robolectric.buildActivity(ActivityScanner.class, scan).setup().get();
		scanner.editText(R.id.et_code).setText("868120000000003");
		scanner.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		assertEquals("868120000000003", activity.editText(R.id.et_deviceid).getText().toString());
		shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertEquals("868120000000003", activity.editText(R.id.et_deviceid).getText().toString());
	}
}
