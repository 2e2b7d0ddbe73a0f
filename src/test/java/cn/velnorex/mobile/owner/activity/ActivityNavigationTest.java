package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.owner.widget.BaiduNavigatorActivity;

public class ActivityNavigationTest extends StandInTest {

	@After
	public void noPhone() {
		for (String key : new String[] { "latitude", "longitude", "city", "address" })
			System.clearProperty("standin." + key);
	}

	/** Opens the screen and waits until the phone's position is shown as the start. */
	private ActivityNavigation located() throws Exception {
		System.setProperty("standin.latitude", "39.9042");
		System.setProperty("standin.longitude", "116.4074");
		System.setProperty("standin.city", "北京市");
		System.setProperty("standin.address", "北京市东城区");
		signIn();
		ActivityNavigation activity = Robolectric.buildActivity(ActivityNavigation.class).setup().get();
		waitFor(() -> "北京市东城区".equals(((TextView) activity.findViewById(R.id.address)).getText().toString()));
		return activity;
	}

	@Test
	public void navigatesToAPlaceNearby() throws Exception {
		ActivityNavigation activity = located();
		activity.findViewById(R.id.searchnearby).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);// 加油站
		MapView map = (MapView) activity.findViewById(R.id.bmapView);
		waitFor(() -> Math.abs(map.getMap().getMapStatus().target.latitude - 39.9042) > 1e-4);
		// the POI search's first place lies a quarter of the 5 km radius north of the phone: tap its marker
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(39.9042 + 1250 / 111320.0, 116.4074));
		map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y, 0));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().endsWith("加油站 1这里!"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent navigator = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaiduNavigatorActivity.class.getName(), navigator.getComponent().getClassName());
		assertEquals("北京市东城区", navigator.getStringExtra("start_name"));
		assertTrue(navigator.getStringExtra("end_name").endsWith("加油站 1"));
	}

	@Test
	public void typingSuggestsPlacesInThePhonesCity() throws Exception {
		ActivityNavigation activity = located();
		((TextView) activity.findViewById(R.id.searchtext)).setText("天安门");
		ListView list = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 3);
		assertEquals("北京市 天安门", list.getAdapter().getItem(0));
	}

	@Test
	public void theSearchButtonSearchesTheTypedTextLikeItsSuggestion() throws Exception {
		ActivityNavigation activity = located();
		((TextView) activity.findViewById(R.id.searchtext)).setText("天安门");
		ListView list = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
		activity.findViewById(R.id.searchbutton).performClick();
		waitFor(() -> Math.abs(map.getMapStatus().target.latitude - 39.9042) > 1e-4);
		MapStatus typed = map.getMapStatus();
		list.performItemClick(null, 0, 0);// 北京市 天安门
		waitFor(() -> map.getMapStatus() != typed);
		assertEquals(typed.target.latitude, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(typed.target.longitude, map.getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void aSuggestionWhosePlaceNamesTheCitySearchesThePlaceInTheCity() throws Exception {
		ActivityNavigation activity = located();
		BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
		((TextView) activity.findViewById(R.id.searchtext)).setText("天安门");
		activity.findViewById(R.id.searchbutton).performClick();
		waitFor(() -> Math.abs(map.getMapStatus().target.latitude - 39.9042) > 1e-4);
		MapStatus typed = map.getMapStatus();
		((TextView) activity.findViewById(R.id.searchtext)).setText("北京市天安门");
		ListView list = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 0, 0);// 北京市 北京市天安门
		waitFor(() -> map.getMapStatus() != typed);
		assertEquals(typed.target.latitude, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(typed.target.longitude, map.getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void navigatingBeforeAnyPlaceIsKnownIsRefused() throws Exception {
		signIn();
		ActivityNavigation activity = Robolectric.buildActivity(ActivityNavigation.class).setup().get();
		activity.findViewById(R.id.navigation).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("正在获取导航数据，请稍候重试，谢谢！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void typingBeforeThePhoneIsLocatedIsRefused() throws Exception {
		signIn();
		ActivityNavigation activity = Robolectric.buildActivity(ActivityNavigation.class).setup().get();
		((TextView) activity.findViewById(R.id.searchtext)).setText("天安门");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("地址解析中，请稍候，谢谢！", ShadowToast.getTextOfLatestToast());
	}
}
