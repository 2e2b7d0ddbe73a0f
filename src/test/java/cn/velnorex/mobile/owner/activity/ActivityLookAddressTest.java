package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;

public class ActivityLookAddressTest extends StandInTest {

	/** As AdapterRefuel and AdapterAlarm start it: the position's texts and a title. */
	private ActivityLookAddress open(String lat, String lon) {
		Intent intent = new Intent(signIn(), ActivityLookAddress.class).putExtra("lon", lon).putExtra("lat", lat)
				.putExtra("title", "加油地址");
		return Robolectric.buildActivity(ActivityLookAddress.class, intent).setup().get();
	}

	private String text(ActivityLookAddress activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsThePositionOnTheMapWithItsAddress() throws Exception {
		ActivityLookAddress activity = open("39.915", "116.404");
		assertEquals("加油地址", text(activity, R.id.tv_header));
		waitFor(() -> text(activity, R.id.tv_address).startsWith("Lat"));
		assertEquals("Lat 39.915000, Lng 116.404000", text(activity, R.id.tv_address));
		MapStatus status = ((MapView) activity.findViewById(R.id.bmapView)).getMap().getMapStatus();
		assertEquals(39.915, status.target.latitude, 1e-9);
		assertEquals(116.404, status.target.longitude, 1e-9);
	}

	@Test
	public void noPositionShowsNoAddress() throws Exception {
		ActivityLookAddress activity = open("", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("暂无位置信息", text(activity, R.id.tv_address));
	}
}
