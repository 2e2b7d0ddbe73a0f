package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;

public class ActivityMAZTraceMapTest extends StandInTest {

	private ActivityMAZTraceMap open() {
		Intent intent = new Intent(signIn(), ActivityMAZTraceMap.class).putExtra("deviceId", "8800001");
		return Robolectric.buildActivity(ActivityMAZTraceMap.class, intent).setup().get();
	}

	@Test
	public void playsTheTrackersDay() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		// what the tracker reported today: two GPS fixes and a cell-tower one
		backend.collection("obdHistory").add(Map.of("deviceId", "8800001", "time", today + " 08:00:00", "gpsStatus", "1", "lat", 30.0, "lon", 120.0));
		backend.collection("obdHistory").add(Map.of("deviceId", "8800001", "time", today + " 09:00:00", "gpsStatus", "1", "lat", 30.2, "lon", 120.1));
		backend.collection("obdHistory").add(Map.of("deviceId", "8800001", "time", today + " 10:00:00", "gpsStatus", "0", "lbsLat", 30.4, "lbsLon", 120.3));
		ActivityMAZTraceMap activity = open();
		MapView map = (MapView) activity.findViewById(R.id.trajectoryplayback_bmapView);
		waitFor(() -> map.getMap().getMapStatus().target.latitude > 1);
		assertEquals(today, activity.textView(R.id.tv_date).getText().toString());
		MapStatus status = map.getMap().getMapStatus();
		assertEquals(30.2, status.target.latitude, 1e-6);
		assertEquals(120.15, status.target.longitude, 1e-6);
	}

	@Test
	public void noNetworkSaysSoAndClosesTheProgress() throws Exception {
		backend.stop();
		open();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("抱歉，网络连接失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void dayWithoutPointsSaysSo() throws Exception {
		open();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有轨迹数据", ShadowToast.getTextOfLatestToast());
	}
}
