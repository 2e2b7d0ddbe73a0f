package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.velnorex.mobile.owner.activity.ActivityOneCarManagerTest.device;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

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

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theMarkerShowsTheCarsPictureOnceLoaded() throws Exception {
		picture("http://server.fleet.example/backweb/upload/device/8800001.png");
		Bundle bundle = new Bundle();
		bundle.putSerializable("List", new ArrayList<LongDeviceStatusVO>(Arrays.asList(device(backend, "8800001"))));
		Intent intent = new Intent(signIn(), ActivityAllCarManager.class).putExtra("Bundle", bundle);
		MapView map = (MapView) Robolectric.buildActivity(ActivityAllCarManager.class, intent).setup().get().findViewById(R.id.bmapView);
		waitFor(() -> red(icon(map)));
		assertTrue(red(icon(map)));
	}

	/** The car's picture (all red) is already on the phone. */
	static void picture(String url) throws Exception {
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (OutputStream out = new FileOutputStream(ImageLoader.getInstance().getDiscCache().get(url))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static boolean red(Bitmap marker) {
		return marker != null && marker.getPixel(marker.getWidth() / 2, marker.getHeight() / 2) == Color.RED;
	}

	/** The picture of the car's marker, as the map stand-in keeps it. */
	static Bitmap icon(MapView map) {
		try {
			Field overlays = BaiduMap.class.getDeclaredField("overlays"), options = Overlay.class.getDeclaredField("options");
			Field icon = MarkerOptions.class.getDeclaredField("icon"), bitmap = BitmapDescriptor.class.getDeclaredField("bitmap");
			for (AccessibleObject field : new AccessibleObject[] { overlays, options, icon, bitmap })
				field.setAccessible(true);
			for (Object marker : (List<?>) overlays.get(map.getMap()))
				if (marker instanceof Marker && ((Marker) marker).getExtraInfo() != null)
					return (Bitmap) bitmap.get(icon.get(options.get(marker)));
			return null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
