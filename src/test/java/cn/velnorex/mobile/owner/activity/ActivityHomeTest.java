package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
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
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.activity.ActivityLogin;
import cn.velnorex.mobile.chat.utils.UtilPreference;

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
	}

	@Test
	public void tabsSwitchTheSubMenu() throws Exception {
		ActivityHome home = start();
		home.findViewById(R.id.tv_service).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_service).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.rl_homepage).getVisibility());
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
