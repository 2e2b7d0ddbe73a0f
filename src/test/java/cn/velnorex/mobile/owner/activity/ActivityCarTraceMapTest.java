package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;

public class ActivityCarTraceMapTest extends StandInTest {

	private ActivityCarTraceMap play(String from, String to) {
		Context context = signIn();
		UtilPreference.saveCarInfo(context, "c1", "京A12345", "OBD0001", "1");
		Intent intent = new Intent(context, ActivityCarTraceMap.class).putExtra("time1", from).putExtra("time2", to);
		return Robolectric.buildActivity(ActivityCarTraceMap.class, intent).setup().get();
	}

	@Test
	public void playsTheCarsRouteBetweenTwoTimes() throws Exception {
		ActivityCarTraceMap activity = play("2026-12-01 08:05:00", "2026-12-01 09:00:00");
		MapView map = (MapView) activity.findViewById(R.id.trajectoryplayback_bmapView);
		waitFor(() -> map.getMap().getMapStatus().target.latitude > 1);
		// the two points in the span, shown whole
		MapStatus status = map.getMap().getMapStatus();
		assertEquals((39.91 + 39.92) / 2, status.target.latitude, 1e-6);
		assertEquals((116.39 + 116.41) / 2, status.target.longitude, 1e-6);
	}

	@Test
	public void noNetworkSaysSoOnceAndClosesTheProgress() throws Exception {
		backend.stop();
		play("2026-12-01 08:05:00", "2026-12-01 09:00:00");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("抱歉，网络连接失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void noPointsGivesTheServersMessage() throws Exception {
		play("2026-12-02 00:00:00", "2026-12-02 23:59:59");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该时间段内没有轨迹数据", ShadowToast.getTextOfLatestToast());
	}
}
