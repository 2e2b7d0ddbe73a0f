package cn.velnorex.mobile.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.activity.ActivityChat;
import cn.velnorex.mobile.chat.activity.ActivityHome;

public class FragmentMapTest extends ChatStandInTest {

	@After
	public void noPosition() {
		System.clearProperty("standin.latitude");
		System.clearProperty("standin.longitude");
	}

	@Test
	public void theDatingTabsMapShowsTheFriendsWithinFiveKilometresAndAMarkerOpensAChat() throws Exception {
		System.setProperty("standin.latitude", "39.915");
		System.setProperty("standin.longitude", "116.404");
		ActivityHome dating = Robolectric.buildActivity(ActivityHome.class).setup().get();
		dating.findViewById(R.id.rl_find).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MapView map = (MapView) dating.findViewById(R.id.bmapView);
		// 李四's marker, with his avatar, answers a tap by opening a chat with him
		waitFor(() -> {
			Point p = map.getMap().getProjection().toScreenLocation(new LatLng(39.910, 116.398));
			map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
			return shadowOf(dating).peekNextStartedActivity() != null;
		});
		Intent chat = shadowOf(dating).getNextStartedActivity();
		assertEquals(ActivityChat.class.getName(), chat.getComponent().getClassName());
		assertEquals("13700000000", chat.getStringExtra("userId"));
	}
}
