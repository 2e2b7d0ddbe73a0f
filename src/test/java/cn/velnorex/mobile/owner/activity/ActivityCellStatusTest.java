package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;

public class ActivityCellStatusTest extends StandInTest {

	@Test
	public void showsTheDevicesBattery() throws Exception {
		Intent intent = new Intent(signIn(), ActivityCellStatus.class).putExtra("deviceId", "8800001");
		ActivityCellStatus activity = Robolectric.buildActivity(ActivityCellStatus.class, intent).setup().get();
		waitFor(() -> activity.textView(R.id.tv_device_progress).getText().toString().equals("80%"));
		assertEquals("80%", activity.textView(R.id.tv_device_progress).getText().toString());
		assertEquals("20天", activity.textView(R.id.tv_mode).getText().toString());
		assertEquals("120小时", activity.textView(R.id.tv_muhu).getText().toString());
		assertEquals("30小时", activity.textView(R.id.tv_jingzhun).getText().toString());
	}

	@Test
	public void noDeviceIsRefused() throws Exception {
		Intent intent = new Intent(signIn(), ActivityCellStatus.class);
		ActivityCellStatus activity = Robolectric.buildActivity(ActivityCellStatus.class, intent).setup().get();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("数据有误！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
