package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChatManager;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.activity.ActivityLogin;
import cn.velnorex.mobile.chat.activity.ActivityUserInfo;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.fragment.FragmentNews;
import cn.velnorex.mobile.owner.model.LongDeviceStatusVO;

public class ActivityHomeTest extends StandInTest {

	private ActivityHome start() throws InterruptedException {
		signIn();
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		waitFor(() -> list(home).getCount() == 2);
		return home;
	}

	private ListView list(ActivityHome home) {
		return (ListView) home.findViewById(R.id.lv_car);
	}

	private View row(ActivityHome home, int position) {
		return list(home).getAdapter().getView(position, null, list(home));
	}

	private String title(ActivityHome home) {
		return ((TextView) home.findViewById(R.id.tv_homepage_title)).getText().toString();
	}

	@Test
	public void showsTheUsersCarsAndStartsServices() throws Exception {
		ActivityHome home = start();
		assertEquals("京B67890", ((TextView) row(home, 1).findViewById(R.id.item_content)).getText().toString());
		assertEquals("京A12345", title(home));
		assertTrue(backend.httpsRequests.contains("/backweb/appCarList.do"));
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size() == 2);
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size());
	}

	@Test
	public void selectingACarMakesItCurrent() throws Exception {
		ActivityHome home = start();
		row(home, 1).findViewById(R.id.item_checked).performClick();
		waitFor(() -> title(home).equals("京B67890"));
		assertEquals("京B67890", title(home));
		assertEquals("2", UtilPreference.getStringValue(home, "carId"));
		assertEquals("1", backend.find("cars", "carId", "2").get("status"));
		assertTrue(backend.httpsRequests.contains("/backweb/appChooseCar.do"));
	}

	@Test
	public void selectingACarTheServerLacksShowsItsAnswer() throws Exception {
		ActivityHome home = start();
		backend.collection("cars").remove(backend.find("cars", "carId", "2"));
		row(home, 1).findViewById(R.id.item_checked).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("车辆不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("京A12345", title(home));
	}

	@Test
	public void deletingACarAfterConfirmRemovesIt() throws Exception {
		ActivityHome home = start();
		home.findViewById(R.id.tv_edit_car).performClick();
		View delete = row(home, 1).findViewById(R.id.item_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list(home).getCount() == 1);
		assertEquals(1, list(home).getCount());
		assertEquals(1, backend.collection("cars").size());
		assertTrue(backend.httpsRequests.contains("/backweb/appDelCar.do"));
	}

	@Test
	public void tabsSwitchTheSubMenu() throws Exception {
		ActivityHome home = start();
		home.findViewById(R.id.tv_service).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_service).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.rl_homepage).getVisibility());
	}

	/** Clicks a tab and one of its entries; returns the screen the entry starts. */
	private Intent open(ActivityHome home, int tab, int entry) throws InterruptedException {
		home.findViewById(tab).performClick();
		home.findViewById(entry).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void subMenuEntriesOpenTheOwnersScreens() throws Exception {
		ActivityHome home = start();
		Intent all = open(home, R.id.tv_homepage, R.id.tv_all_car);
		assertEquals(ActivityAllCarManager.class.getName(), all.getComponent().getClassName());
		List<LongDeviceStatusVO> devices = (List<LongDeviceStatusVO>) all.getBundleExtra("Bundle").getSerializable("List");
		assertEquals(backend.collection("devices").stream().filter(d -> "1".equals(d.get("memberId"))).count(), devices.size());
		assertFalse(Robolectric.buildActivity(ActivityAllCarManager.class, all).setup().get().isFinishing());
		assertTrue(backend.httpsRequests.contains("/backweb/carapp/device/appListAll"));

		home.findViewById(R.id.ib_pre_date).performClick();
		Intent trace = open(home, R.id.tv_homepage, R.id.tv_trace);
		String yesterday = LocalDate.now().minusDays(1).toString();
		assertEquals(yesterday + " 00:00:00", trace.getStringExtra("time1"));
		assertEquals(yesterday + " 23:59:59", trace.getStringExtra("time2"));

		home.findViewById(R.id.tv_service).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("service") != null);
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("service").isVisible());
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("service") instanceof FragmentNews);

		assertEquals("868120000000001", open(home, R.id.tv_message, R.id.tv_order_record).getStringExtra("deviceId"));
		assertEquals("修改密码", open(home, R.id.tv_mine, R.id.tv_password).getStringExtra("title"));
		assertEquals("isEdit", open(home, R.id.tv_mine, R.id.tv_edit_device).getStringExtra("mark"));
		assertEquals("其他设置", open(home, R.id.tv_mine, R.id.tv_setting_other).getStringExtra("title"));
		assertEquals("帮助与反馈", open(home, R.id.tv_mine, R.id.tv_setting_help).getStringExtra("title"));

		Object[][] screens = { { R.id.tv_homepage, R.id.tv_navigation, ActivityNavigation.class },
				{ R.id.tv_homepage, R.id.tv_nav_address, ActivityNavAddress.class },
				{ R.id.tv_homepage, R.id.tv_offline_map, ActivityOfflineMap.class },
				{ R.id.tv_service, R.id.tv_chat_home, cn.velnorex.mobile.chat.activity.ActivityHome.class },
				{ R.id.tv_message, R.id.tv_msg_center, ActivityMsgCenter.class },
				{ R.id.tv_message, R.id.tv_alarms, ActivityAlarms.class },
				{ R.id.tv_mine, R.id.tv_my_device, ActivityCarList.class },
				{ R.id.tv_mine, R.id.tv_bind_device, ActivityBindDevice.class },
				{ R.id.tv_mine, R.id.tv_user_info, ActivityUserInfo.class },
				{ R.id.tv_mine, R.id.tv_setting_info, ActivitySettingInfo.class } };
		for (Object[] screen : screens)
			assertEquals(((Class<?>) screen[2]).getName(),
					open(home, (Integer) screen[0], (Integer) screen[1]).getComponent().getClassName());
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		backend.collection("appversions").add(Map.of("versionCode", 2, "versionName", "2.0", "downloadUrl", "http://download.vendor-backend.example:8787/oem/mazguard/client.apk"));
		ActivityHome home = start();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> home.isFinishing());
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("client.apk"));
		assertTrue(home.isFinishing());
	}

	@Test
	public void conflictIntentShowsTheLogoutNotice() throws Exception {
		signIn();
		ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class).setup();
		home.newIntent(new Intent(home.get(), ActivityHome.class).putExtra("conflict", true));
		assertEquals("同一帐号已在其他设备登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void conflictDisconnectLogsOut() throws Exception {
		ActivityHome home = start();
		Field field = EMChatManager.class.getDeclaredField("connectionListeners");
		field.setAccessible(true);
		List<?> listeners = (List<?>) field.get(EMChatManager.getInstance());
		((ConnectionListener) listeners.get(listeners.size() - 1)).onDisConnected("conflict");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> home.isFinishing());
		assertEquals(ActivityLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", UtilPreference.getStringValue(home, "userId"));
		assertTrue(home.isFinishing());
	}
}
