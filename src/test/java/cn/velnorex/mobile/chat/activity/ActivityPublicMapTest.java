package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.owner.widget.BaiduNavigatorActivity;

public class ActivityPublicMapTest extends ChatStandInTest {

	@After
	public void noPosition() {
		System.clearProperty("standin.latitude");
		System.clearProperty("standin.longitude");
	}

	@Test
	public void showsTheMoodsPlaceAndNavigatesToItFromThePhone() throws Exception {
		System.setProperty("standin.latitude", "39.915");
		System.setProperty("standin.longitude", "116.404");
		ActivityFriendMoodList moods = Robolectric.buildActivity(ActivityFriendMoodList.class).setup().get();
		ListView list = ((PullToRefreshListView) moods.findViewById(R.id.list)).getRefreshableView();
		waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + 1);
		list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.address).performClick();// 李四's mood, sent from 北京站
		ActivityPublicMap activity = Robolectric.buildActivity(ActivityPublicMap.class, shadowOf(moods).getNextStartedActivity()).setup().get();
		MapView map = (MapView) activity.findViewById(R.id.bmapView);
		assertEquals(39.902, map.getMap().getMapStatus().target.latitude, 1e-9);
		assertEquals(116.421, map.getMap().getMapStatus().target.longitude, 1e-9);

		waitFor(() -> {
			Point p = map.getMap().getProjection().toScreenLocation(new LatLng(39.902, 116.421));
			map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent navigator = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaiduNavigatorActivity.class.getName(), navigator.getComponent().getClassName());
		assertEquals("北京站", navigator.getStringExtra("end_name"));
	}
}
