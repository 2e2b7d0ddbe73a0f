package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.ViewGoodFriendMenu;

public class ActivityGoodFriendsTest extends ChatStandInTest {
	private ActivityController<ActivityGoodFriends> controller;
	private ActivityGoodFriends activity;

	/** The phone is at 39.912, 116.400; the user has no tracker, so the map follows the phone. */
	@Before
	public void open() {
		System.setProperty("standin.latitude", "39.912");
		System.setProperty("standin.longitude", "116.400");
		UtilPreference.saveCarInfo(context, "2", "京B67890", "", "0");
		controller = Robolectric.buildActivity(ActivityGoodFriends.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
		System.clearProperty("standin.latitude");
		System.clearProperty("standin.longitude");
	}

	/** Taps the map at a place until a marker there opens the friend's panel. */
	private void tap(double lat, double lon) throws Exception {
		MapView map = (MapView) activity.findViewById(R.id.bmapView);
		View panel = activity.findViewById(R.id.ll);
		waitFor(() -> {
			Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lon));
			map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
			return panel.getVisibility() == View.VISIBLE;
		});
	}

	@Test
	public void showsTheFriendsWhoShareAndAMarkerOpensAChat() throws Exception {
		// 李四 shares his position; his marker shows once his avatar is loaded
		tap(39.910, 116.398);
		assertEquals("姓名:李四", activity.textView(R.id.carname).getText().toString());
		assertEquals("电话:13700000000", activity.textView(R.id.cartelephone).getText().toString());
		assertTrue(backend.httpsRequests.contains("/appFCLoadingFriendsLoaction.do"));
		assertEquals(39.912, (Double) backend.find("positions", "userId", "1").get("lat"), 1e-9);
		activity.findViewById(R.id.chat).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityChat.class.getName(), chat.getComponent().getClassName());
		assertEquals("13700000000", chat.getStringExtra("userId"));
	}

	@Test
	public void aFriendWhoseAvatarFailsToLoadGetsACarMarker() throws Exception {
		// 张三 (no avatar, no car logo) is a friend too and shares his position; the map is opened again
		backend.collection("friends").add(new HashMap<String, Object>(Map.of("ownerId", "1", "friendId", "2", "fchannelId", "13900000000")));
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(ActivityGoodFriends.class).setup();
		activity = controller.get();
		tap(39.925, 116.414);
		assertEquals("电话:13900000000", activity.textView(R.id.cartelephone).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFriendListedFirstWithoutAPositionAndAnUnreadableAvatarLeaveTheMapWorking() throws Exception {
		// 张三 is listed first but sends no latitude; 李四's picture is missing, so his avatar cannot be read
		backend.collection("friends").add(0, new HashMap<String, Object>(Map.of("ownerId", "1", "friendId", "2", "fchannelId", "13900000000")));
		backend.find("positions", "userId", "2").put("lat", "");
		backend.find("users", "userId", "3").put("head_path", "/appFCPic.do?picId=99");
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(ActivityGoodFriends.class).setup();
		activity = controller.get();
		tap(39.910, 116.398);
		assertEquals("姓名:李四", activity.textView(R.id.carname).getText().toString());
		assertEquals("头像下载失败DECODING_ERROR", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCarOfAUserWithATrackerIsAskedForOverHttps() throws Exception {
		controller.pause().stop().destroy();
		UtilPreference.saveCarInfo(context, "1", "京A12345", "868120000000001", "1");
		controller = Robolectric.buildActivity(ActivityGoodFriends.class).setup();
		activity = controller.get();
		waitFor(() -> backend.requests.contains("/backweb/appGPSCarInfo.do"));
		assertTrue(backend.httpsRequests.contains("/backweb/appGPSCarInfo.do"));
	}

	@Test
	public void asksToShareThePositionAndSwitchesItOff() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("位置共享开启成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", backend.find("positions", "userId", "1").get("share"));

		activity.findViewById(R.id.locationshare).performClick();
		waitFor(() -> "0".equals(backend.find("positions", "userId", "1").get("share")));
		waitFor(() -> "位置共享关闭成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("位置共享关闭成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMenuOpensFriendsNearbyThePhoneBookAndCarBrands() throws Exception {
		activity.findViewById(R.id.menu).performClick();
		Intent menu = shadowOf(activity).getNextStartedActivity();
		ViewGoodFriendMenu opened = Robolectric.buildActivity(ViewGoodFriendMenu.class, menu).setup().get();
		ListView items = (ListView) opened.findViewById(R.id.listview);
		items.performItemClick(items.getChildAt(0), 0, 0);
		assertEquals(ActivityFriendsNearby.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
		items.performItemClick(items.getChildAt(3), 3, 3);
		assertEquals(ActivityPhoneContact.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
		items.performItemClick(items.getChildAt(4), 4, 4);
		assertEquals(ActivityCarBrands.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
	}
}
