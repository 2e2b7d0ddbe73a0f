package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;
import cn.velnorex.mobile.owner.widget.BaiduNavigatorActivity;

public class ActivityReadyNavTest extends StandInTest {

	@Before
	public void phone() {
		System.setProperty("standin.latitude", "39.9042");
		System.setProperty("standin.longitude", "116.4074");
		System.setProperty("standin.city", "北京市");
		System.setProperty("standin.address", "北京市东城区");
	}

	@After
	public void noPhone() {
		for (String key : new String[] { "latitude", "longitude", "city", "address" })
			System.clearProperty("standin." + key);
	}

	private ActivityReadyNav open(Intent intent) {
		intent.setClass(signIn(), ActivityReadyNav.class);
		return Robolectric.buildActivity(ActivityReadyNav.class, intent).setup().get();
	}

	private String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the navigation and opens the navigator screen the engine jumps to. */
	private BaiduNavigatorActivity navigate(ActivityReadyNav activity) throws Exception {
		activity.findViewById(R.id.btn_navigation).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaiduNavigatorActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(BaiduNavigatorActivity.class, started).setup().get();
	}

	@Test
	public void showsTheChosenAddressAndNavigatesThere() throws Exception {
		SuggestionSearchVO vo = new SuggestionSearchVO();
		vo.setAddress("天安门");
		vo.setCity("北京市");
		vo.setDistrict("东城区");
		vo.setLat("39.9087");
		vo.setLon("116.3975");
		ActivityReadyNav activity = open(new Intent().putExtra("addressType", 1).putExtra("suggestionSearchVO", vo));
		assertEquals("天安门", text(activity, R.id.tv_name));
		assertEquals("北京市东城区", text(activity, R.id.tv_address));
		BaiduNavigatorActivity navigator = navigate(activity);
		assertEquals("起点：北京市东城区（39.904200, 116.407400）", text(navigator, R.id.tv_start));
		assertEquals("终点：天安门（39.908700, 116.397500）", text(navigator, R.id.tv_end));
	}

	@Test
	public void findsPlacesNearbyAndNavigatesToThePickedOne() throws Exception {
		ActivityReadyNav activity = open(new Intent().putExtra("addressType", 3).putExtra("searchKey", "加油站"));
		ListView list = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).performItemClick(1);
		assertEquals("加油站 2", text(activity, R.id.tv_name));
		assertEquals("终点：加油站 2", text(navigate(activity), R.id.tv_end).replaceAll("（.*", ""));
	}

	@Test
	public void searchesTheKeywordInThePhonesCity() throws Exception {
		ActivityReadyNav activity = open(new Intent().putExtra("addressType", 2).putExtra("searchKey", "医院"));
		ListView list = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).performItemClick(0);
		assertEquals("医院 1", text(activity, R.id.tv_name));
		assertEquals("北京市", text(activity, R.id.tv_address).substring(0, 3));
	}

	@Test
	public void noDestinationYetIsRefused() throws Exception {
		ActivityReadyNav activity = open(new Intent().putExtra("addressType", 3).putExtra("searchKey", "加油站"));
		activity.findViewById(R.id.btn_navigation).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
	}
}
