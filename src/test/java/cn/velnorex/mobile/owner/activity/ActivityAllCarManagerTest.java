package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static cn.velnorex.mobile.owner.activity.ActivityOneCarManagerTest.device;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.owner.model.LongDeviceStatusVO;

public class ActivityAllCarManagerTest extends StandInTest {

	@Test
	public void showsEveryCarAndOpensOne() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putSerializable("List", new ArrayList<LongDeviceStatusVO>(Arrays.asList(device(backend, "8800001"), device(backend, "8800002"))));
		Intent intent = new Intent(signIn(), ActivityAllCarManager.class).putExtra("Bundle", bundle);
		Activity activity = Robolectric.buildActivity(ActivityAllCarManager.class, intent).setup().get();
		MapView map = (MapView) activity.findViewById(R.id.bmapView);
		waitFor(() -> map.getMap().getMapStatus().target.latitude > 1);
		// both cars in view: the GPS fix of one and the cell-tower fix of the other
		assertEquals((39.915 + 31.2304) / 2, map.getMap().getMapStatus().target.latitude, 1e-6);
		assertEquals((116.404 + 121.4737) / 2, map.getMap().getMapStatus().target.longitude, 1e-6);

		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(39.915, 116.404));
		map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y, 0));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("cn.velnorex.mobile.owner.activity.ActivityOneCarManager", started.getComponent().getClassName());
		assertEquals("8800001", ((LongDeviceStatusVO) started.getSerializableExtra("LongDeviceStatusVO")).getId());
	}

	@Test
	public void anAnswerAfterPauseWaitsForTheResume() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putSerializable("List", new ArrayList<LongDeviceStatusVO>(Arrays.asList(device(backend, "8800001"))));
		Intent intent = new Intent(signIn(), ActivityAllCarManager.class).putExtra("Bundle", bundle);
		ActivityController<ActivityAllCarManager> screen = Robolectric.buildActivity(ActivityAllCarManager.class, intent).setup();
		MapView map = (MapView) screen.get().findViewById(R.id.bmapView);
		waitFor(() -> map.getMap().getMapStatus().target.latitude > 1);
		screen.get().findViewById(R.id.refresh).performClick();
		screen.pause();// the refreshed positions land while the screen is paused
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		screen.resume();
		assertEquals(39.915, map.getMap().getMapStatus().target.latitude, 1e-6);
	}
}
