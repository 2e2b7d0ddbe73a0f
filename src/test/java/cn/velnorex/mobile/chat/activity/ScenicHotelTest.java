package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.model.SortModelVO;
import standin.Backend;

public class ScenicHotelTest extends StandInTest {

	@Before
	public void inBeijing() {
		signIn();
		System.setProperty("standin.latitude", "39.915");
		System.setProperty("standin.longitude", "116.404");
		System.setProperty("standin.city", "北京市");
	}

	@After
	public void noPosition() {
		System.clearProperty("standin.latitude");
		System.clearProperty("standin.longitude");
		System.clearProperty("standin.city");
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The list once it shows its first row: the names of its rows. */
	private String names(ListView list, int id) throws Exception {
		int first = list.getHeaderViewsCount();
		waitFor(() -> list.getChildCount() > first && list.getChildAt(first).findViewById(id) != null
				&& ((TextView) list.getChildAt(first).findViewById(id)).length() > 0);
		StringBuilder names = new StringBuilder();
		for (int i = first; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			names.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(' ');
		return names.toString().trim();
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.lv_list)).getRefreshableView();
	}

	/** Taps the city, finds 上海 in the city list by its pinyin and picks it. */
	private void pickShanghai(Activity activity) {
		activity.findViewById(R.id.tv_address).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		ActivityCityList cities = open(ActivityCityList.class, pick);
		cities.editText(R.id.search).setText("shang");// 拼音
		ListView cityList = (ListView) cities.findViewById(R.id.listview);
		assertEquals(1, cityList.getAdapter().getCount());
		cityList.performItemClick(null, 0, 0);
		shadowOf(activity).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}

	@Test
	public void listsTheSpotsOfThePhonesCityThenOfAPickedCity() throws Exception {
		ActivityScenic scenic = open(ActivityScenic.class, new Intent());
		assertEquals("故宫门票 八达岭长城门票", names(list(scenic), R.id.tv_name));
		assertEquals("北京", scenic.textView(R.id.tv_address).getText().toString());

		pickShanghai(scenic);
		assertEquals("东方明珠门票", names(list(scenic), R.id.tv_name));

		list(scenic).performItemClick(null, 1, 0);
		ActivityScenicDetail detail = open(ActivityScenicDetail.class, shadowOf(scenic).getNextStartedActivity());
		assertEquals("东方明珠", detail.textView(R.id.tv_title).getText().toString());
		assertEquals("180", detail.textView(R.id.tv_price).getText().toString());
	}

	/** Ten more spots and hotels in Beijing, so that each list has a second page. */
	private void tenMoreInBeijing() {
		for (String kind : new String[] { "scenics", "hotels" })
			for (int i = 0; i < 10; i++)
				backend.collection(kind).add(new HashMap<String, Object>(backend.collection(kind).get(0)));
	}

	private void holds(Activity activity, int count) throws Exception {
		waitFor(() -> list(activity).getAdapter().getCount() - 2 == count);// less the header and footer
		assertEquals(count, list(activity).getAdapter().getCount() - 2);
	}

	private static boolean loading(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.lv_list)).isRefreshing();
	}

	@Test
	public void theNextPageAddsToTheSpotsAndHotelsAlsoAfterAFailedTry() throws Exception {
		tenMoreInBeijing();
		ActivityScenic scenic = open(ActivityScenic.class, new Intent());
		ActivityHotel hotels = open(ActivityHotel.class, new Intent());
		holds(scenic, 10);
		holds(hotels, 10);
		backend.stop();// the network fails
		TravelTest.pullUp(scenic);
		TravelTest.pullUp(hotels);
		waitFor(() -> !loading(scenic) && !loading(hotels));
		assertFalse(loading(scenic) || loading(hotels));
		backend = Backend.start();
		tenMoreInBeijing();
		TravelTest.pullUp(scenic);
		TravelTest.pullUp(hotels);
		holds(scenic, 12);
		holds(hotels, 11);
	}

	@Test
	public void spotsAndHotelsShowTheirDistanceFromThePhone() throws Exception {
		assertEquals("598米 58918米", names(list(open(ActivityScenic.class, new Intent())), R.id.tv_distance));
		assertEquals("524米", names(list(open(ActivityHotel.class, new Intent())), R.id.tv_distance));
	}

	@Test
	public void withoutAPhonePositionAPickedCityLoadsItsSpotsAndHotels() throws Exception {
		noPosition();
		ActivityScenic scenic = open(ActivityScenic.class, new Intent());
		pickShanghai(scenic);
		assertEquals("东方明珠门票", names(list(scenic), R.id.tv_name));
		ActivityHotel hotels = open(ActivityHotel.class, new Intent());
		pickShanghai(hotels);
		assertEquals("外滩酒店", names(list(hotels), R.id.tv_name));
	}

	@Test
	public void citiesAreSortedByTheirPinyinsFirstLetter() {
		ListView cityList = (ListView) open(ActivityCityList.class, new Intent()).findViewById(R.id.listview);
		String letters = "";
		for (int i = 0; i < cityList.getAdapter().getCount(); i++)
			letters += ((SortModelVO) cityList.getAdapter().getItem(i)).getLetter();
		char[] sorted = letters.toCharArray();
		java.util.Arrays.sort(sorted);
		assertEquals(new String(sorted), letters);
		assertEquals("北京市", ((SortModelVO) cityList.getAdapter().getItem(0)).getName());
	}

	@Test
	public void opensAHotelsRoomsAndARoom() throws Exception {
		ActivityHotel hotels = open(ActivityHotel.class, new Intent());
		assertEquals("王府井大酒店", names(list(hotels), R.id.tv_name));
		list(hotels).performItemClick(null, 1, 0);
		ActivityHotelRoomList rooms = open(ActivityHotelRoomList.class, shadowOf(hotels).getNextStartedActivity());
		ListView roomList = (ListView) rooms.findViewById(R.id.lv_list);
		assertEquals("豪华大床房 标准双床房", names(roomList, R.id.tv_name));
		roomList.performItemClick(null, 2, 0);
		ActivityHotelRoomDetail room = open(ActivityHotelRoomDetail.class, shadowOf(rooms).getNextStartedActivity());
		waitFor(() -> room.textView(R.id.tv_price).length() > 0);
		assertEquals("标准双床房", room.textView(R.id.tv_title).getText().toString());
		assertEquals("428元", room.textView(R.id.tv_price).getText().toString());
	}

	@Test
	public void aHotelSearchByNameThatMatchesNothingShowsNoData() throws Exception {
		ActivityHotel hotels = open(ActivityHotel.class, new Intent());
		names(list(hotels), R.id.tv_name);
		hotels.editText(R.id.et_name).setText("不存在");
		assertEquals(0, list(hotels).getAdapter().getCount() - list(hotels).getHeaderViewsCount() - list(hotels).getFooterViewsCount());
	}
}
