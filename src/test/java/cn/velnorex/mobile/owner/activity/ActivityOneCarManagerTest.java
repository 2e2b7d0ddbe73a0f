package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.velnorex.mobile.owner.activity.ActivityAllCarManagerTest.icon;
import static cn.velnorex.mobile.owner.activity.ActivityAllCarManagerTest.picture;
import static cn.velnorex.mobile.owner.activity.ActivityAllCarManagerTest.red;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.owner.model.LongDeviceStatusVO;
import standin.Backend;

public class ActivityOneCarManagerTest extends StandInTest {

	/** A device of the list, as the owner's device list (appListAll) gives it. */
	static LongDeviceStatusVO device(Backend backend, String id) {
		return new Gson().fromJson(new Gson().toJson(backend.find("devices", "id", id)), LongDeviceStatusVO.class);
	}

	@Before
	public void phone() {
		System.setProperty("standin.latitude", "39.9042");
		System.setProperty("standin.longitude", "116.4074");
	}

	@After
	public void noPhone() {
		System.clearProperty("standin.latitude");
		System.clearProperty("standin.longitude");
	}

	private Activity open(String id) throws Exception {
		Intent intent = new Intent(signIn(), ActivityOneCarManager.class).putExtra("LongDeviceStatusVO", device(backend, id));
		Activity activity = Robolectric.buildActivity(ActivityOneCarManager.class, intent).setup().get();
		TextView distance = (TextView) activity.findViewById(R.id.d_distance);
		waitFor(() -> distance.getText().toString().startsWith("地址："));
		return activity;
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCarsLivePositionStatusAndAddress() throws Exception {
		Activity activity = open("8800001");
		assertEquals("我的宝马  8800001", text(activity, R.id.tv_header));
		assertEquals("在线", text(activity, R.id.d_state));
		assertEquals("更新时间：2026-12-01 09:00:00", text(activity, R.id.update_time));
		assertEquals("80%", text(activity, R.id.btn_more));
		// the last point the tracker reported, named by the geocoder, with the distance to the phone
		assertTrue(text(activity, R.id.d_distance), text(activity, R.id.d_distance).startsWith("地址：Lat 39.915000, Lng 116.404000 ( 精准定位 距我:"));
	}

	@Test
	public void controlsOpenTheScreensTheyName() throws Exception {
		Activity activity = open("8800001");
		Map<Integer, String> screens = new LinkedHashMap<Integer, String>();
		screens.put(R.id.tv_ok1, "ActivityMAZTraceMap");
		screens.put(R.id.btn_more, "ActivityCellStatus");
		screens.put(R.id.tv_instruction_1, "ActivityShockMode");
		screens.put(R.id.tv_instruction_2, "ActivityPowerOnTimer");
		screens.put(R.id.tv_instruction_3, "ActivityLocationMode");
		screens.put(R.id.tv_instruction_4, "ActivityElectronicEnclosure");
		screens.put(R.id.tv_instruction_5, "ActivityRemoteListener");
		screens.put(R.id.marriage, "ActivityLawyerHome");
		for (Map.Entry<Integer, String> control : screens.entrySet()) {
			activity.findViewById(control.getKey()).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals("cn.velnorex.mobile.owner.activity." + control.getValue(), started.getComponent().getClassName());
		}
	}

	@Test
	public void listeningNeedsAnOnlineCharged() throws Exception {
		Activity activity = open("8800002");
		activity.findViewById(R.id.tv_instruction_5).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("对不起，请确认设备上线及电量充足(>30%)的状态下操作", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theMarkerShowsTheCarsPictureOnceLoaded() throws Exception {
		picture("http://api.example/backweb/upload/device/8800001.png");
		MapView map = (MapView) open("8800001").findViewById(R.id.bmapView);
		waitFor(() -> red(icon(map)));
		assertTrue(red(icon(map)));
	}
}
