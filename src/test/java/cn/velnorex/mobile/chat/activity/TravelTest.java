package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import standin.Backend;

public class TravelTest extends StandInTest {

	@Before
	public void signedInWithADevice() {
		UtilPreference.saveString(signIn(), "deviceNo", "868120000000001");
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The list once it shows rows (a pull-to-refresh list counts its header). */
	private ListView rows(Activity activity, int count) throws Exception {
		View view = activity.findViewById(R.id.lv_list);
		ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
		int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
		waitFor(() -> list.getAdapter().getCount() - extra == count && list.getChildCount() >= count);
		assertEquals(count, list.getAdapter().getCount() - extra);
		return list;
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row + list.getHeaderViewsCount()).findViewById(id)).getText().toString();
	}

	private String toast() throws Exception {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static Intent started(Activity activity, Class<?> type) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void listsTheTravelsOfAKindAndOpensOne() throws Exception {
		ActivityTravel travels = open(ActivityTravel.class, new Intent().putExtra("pageTitle", "自助游").putExtra("travelType", "1"));
		ListView list = rows(travels, 1);
		assertEquals("草原自驾三日游", text(list, 0, R.id.tv_travel_name));
		list.performItemClick(null, 1, 0);
		Intent detail = started(travels, ActivityDrivingDetail.class);
		assertEquals("1", detail.getStringExtra("driverId"));
		assertEquals("2", detail.getStringExtra("createrId"));
	}

	/** What the list does when the user pulls up past its end and lets go: it shows it is loading and asks for more. */
	@SuppressWarnings("unchecked")
	static void pullUp(Activity activity) throws Exception {
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.lv_list);
		list.setRefreshing(false);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
	}

	/** Eleven self-service travels: a page of ten and one more. */
	private void elevenTravels() {
		for (int i = 3; i <= 12; i++) {
			Map<String, Object> travel = new HashMap<String, Object>(backend.find("travels", "DRIVING_ID", "1"));
			travel.put("DRIVING_ID", "" + i);
			backend.collection("travels").add(travel);
		}
	}

	/** The rows the list holds, shown or not. */
	private void holds(PullToRefreshListView list, int count) throws Exception {
		ListView rows = list.getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == count);
		assertEquals(count, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
	}

	@Test
	public void aNextPageThatFailsToLoadIsLoadedOnTheNextPull() throws Exception {
		elevenTravels();
		ActivityTravel travels = open(ActivityTravel.class, new Intent().putExtra("travelType", "1"));
		PullToRefreshListView list = (PullToRefreshListView) travels.findViewById(R.id.lv_list);
		holds(list, 10);
		backend.stop();// the network fails
		pullUp(travels);
		waitFor(() -> !list.isRefreshing());
		assertFalse(list.isRefreshing());
		backend = Backend.start();
		elevenTravels();
		pullUp(travels);
		holds(list, 11);
	}

	@Test
	public void createsATravelWithAPhotoThatThenShowsInTheList() throws Exception {
		ActivityCreateTravel create = open(ActivityCreateTravel.class, new Intent());
		File photo = new File(create.getCacheDir(), "trip.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		create.findViewById(R.id.iv_travel_logo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);// 从相册中选取
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent cropping = shadowOf(create).getNextStartedActivityForResult().intent;
		ActivityCropImage crop = open(ActivityCropImage.class, cropping);
		crop.findViewById(R.id.btn_submit).performClick();
		shadowOf(create).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		waitFor(() -> backend.collection("travelPhotos").size() == 1);
		shadowOf(create).clearNextStartedActivities();

		create.editText(R.id.et_title).setText("海边露营");
		create.editText(R.id.et_address).setText("天安门");
		create.textView(R.id.tv_start_time).setText("2027-01-01");
		create.textView(R.id.tv_end_time).setText("2027-01-03");
		create.editText(R.id.et_fee).setText("500");
		create.textView(R.id.tv_close_time).setText("2026-12-30");
		create.editText(R.id.et_least).setText("2");
		create.editText(R.id.et_most).setText("8");
		waitFor(() -> {
			create.findViewById(R.id.btn_create).performClick();
			return shadowOf(create).peekNextStartedActivity() != null;
		});
		ActivityStatement statement = open(ActivityStatement.class, started(create, ActivityStatement.class));
		statement.findViewById(R.id.btn_agree).performClick();
		ActivityEditTravel edit = open(ActivityEditTravel.class, started(statement, ActivityEditTravel.class));
		edit.editText(R.id.et_desc).setText("带上帐篷");
		edit.findViewById(R.id.btn_submit).performClick();
		assertEquals("恭喜您，您的自助游创建成功！", toast());
		started(edit, ActivityMyTravel.class);
		assertEquals("带上帐篷", backend.find("travels", "DRIVING_THEME", "海边露营").get("desc"));

		ActivityTravel travels = open(ActivityTravel.class, new Intent().putExtra("pageTitle", "自助游").putExtra("travelType", "1"));
		assertEquals("海边露营", text(rows(travels, 2), 1, R.id.tv_travel_name));
	}

	@Test
	public void aPickedPhotoThatTheGalleryNoLongerHasIsSaid() throws Exception {
		ActivityCreateTravel create = open(ActivityCreateTravel.class, new Intent());
		shadowOf(create.getContentResolver()).setCursor(new BaseCursor() {// the gallery finds no such photo
			final MatrixCursor none = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });

			@Override
			public boolean moveToFirst() {
				return none.moveToFirst();
			}

			@Override
			public int getColumnIndex(String column) {
				return none.getColumnIndex(column);
			}

			@Override
			public String getString(int column) {
				return none.getString(column);
			}

			@Override
			public void close() {
			}
		});
		create.findViewById(R.id.iv_travel_logo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);// 从相册中选取
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("图片没找到", toast());
		assertNull(shadowOf(create).getNextStartedActivityForResult());
	}

	@Test
	public void anEmptyTravelIsRefused() throws Exception {
		ActivityCreateTravel create = open(ActivityCreateTravel.class, new Intent());
		create.findViewById(R.id.btn_create).performClick();
		assertEquals("还有必填项没填！", toast());
		assertNull(shadowOf(create).getNextStartedActivity());
	}

	@Test
	public void startsATravelTheUserMade() throws Exception {
		ActivityMyTravel mine = open(ActivityMyTravel.class, new Intent());
		mine.findViewById(R.id.tv_create_travel).performClick();
		ListView list = rows(mine, 1);
		assertEquals("泰国自驾", text(list, 0, R.id.tv_travel_name));
		list.getChildAt(1).findViewById(R.id.tv_status).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("状态修改成功！", toast());
		assertEquals("活动进行中", backend.find("travels", "DRIVING_ID", "2").get("ACTIVITY_STATUS"));
	}

	@Test
	public void approvesASignUpWithItsCompanion() throws Exception {
		// 李四 waits too, and is not approved with 张三
		Map<String, Object> other = new HashMap<String, Object>(Map.of("driverId", "2", "userId", "3", "name", "李四", "join_tele", "13700000000", "join_status", "1", "txr", "\"txr\":[]"));
		backend.collection("travelJoins").add(other);
		ActivityTravelJoiner joiners = open(ActivityTravelJoiner.class, new Intent().putExtra("driverId", "2").putExtra("typeId", "1"));
		ListView list = rows(joiners, 3);
		assertEquals("张三", text(list, 0, R.id.tv_name));
		assertEquals("赵六", text(list, 1, R.id.tv_name));
		final AdapterView.AdapterContextMenuInfo first = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
		ContextMenuBuilder menu = new ContextMenuBuilder(joiners);
		menu.setCurrentMenuInfo(first);// as the long-pressed list hands its menu over
		joiners.onCreateContextMenu(menu, list, first);
		joiners.onContextItemSelected(menu.findItem(R.id.travel_agree));
		assertEquals("审批成功！", toast());
		assertEquals("2", backend.find("travelJoins", "userId", "2").get("join_status"));
		assertEquals("1", other.get("join_status"));
	}

	/** Signs up for 张三's grassland trip with a companion, from its detail page; the server's answer. */
	private String signUp() throws Exception {
		ActivityDrivingDetail detail = open(ActivityDrivingDetail.class, new Intent().putExtra("driverId", "1")
				.putExtra("content", "http://server.example/travelContent.do?driverId=1").putExtra("createrId", "2")
				.putExtra("activityStatus", "报名中"));
		detail.findViewById(R.id.btn_join).performClick();
		ActivityStatement statement = open(ActivityStatement.class, started(detail, ActivityStatement.class));
		statement.findViewById(R.id.btn_agree).performClick();
		ActivitySignUpDriving form = open(ActivitySignUpDriving.class, started(statement, ActivitySignUpDriving.class));
		form.editText(R.id.et_name).setText("车主");
		form.editText(R.id.et_tele).setText("13800000000");
		View companion = ((android.view.ViewGroup) form.findViewById(R.id.ll_together)).getChildAt(0);
		((TextView) companion.findViewById(R.id.et_name)).setText("小王");
		((TextView) companion.findViewById(R.id.et_tele)).setText("13300000000");
		ShadowToast.reset();
		form.findViewById(R.id.btn_submit).performClick();
		return toast();
	}

	@Test
	public void followsATravelAndSignsUpWithACompanion() throws Exception {
		ActivityDrivingDetail detail = open(ActivityDrivingDetail.class, new Intent().putExtra("driverId", "1")
				.putExtra("content", "http://server.example/travelContent.do?driverId=1").putExtra("createrId", "2")
				.putExtra("activityStatus", "报名中"));
		waitFor(() -> backend.requests.contains("/clickByWacth.do"));
		detail.findViewById(R.id.btn_attention).performClick();
		assertEquals("关注成功!", toast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_attentioned).getVisibility());
		assertEquals("1", backend.find("travels", "DRIVING_ID", "1").get("FOCUS"));

		assertEquals("您的申请已提交，待活动发起人审核，谢谢！", signUp());
		assertTrue(backend.httpsRequests.contains("/joinActivity.do"));
		String txr = String.valueOf(backend.find("travelJoins", "userId", "1").get("txr"));
		assertTrue(txr, txr.contains("小王"));
	}

	@Test
	public void aFollowedTravelThatEndedOffersNoSignUp() throws Exception {
		backend.collection("travelFocus").add(new HashMap<String, Object>(Map.of("driverId", "1", "userId", "1")));
		ActivityDrivingDetail detail = open(ActivityDrivingDetail.class, new Intent().putExtra("driverId", "1")
				.putExtra("content", "http://server.example/travelContent.do?driverId=1").putExtra("createrId", "2")
				.putExtra("activityStatus", "活动结束"));
		waitFor(() -> detail.findViewById(R.id.btn_attentioned).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.btn_join).getVisibility());
	}

	@Test
	public void signingUpTwiceIsRefused() throws Exception {
		signUp();
		assertEquals("不能重复报名！", signUp());
	}

	@Test
	public void theApplicantCountListsTheApplicantsOfATravel() throws Exception {
		ActivityTravel travels = open(ActivityTravel.class, new Intent().putExtra("travelType", "1"));
		rows(travels, 1).getChildAt(1).findViewById(R.id.tv_join).performClick();
		ListView list = (ListView) open(ActivityDrivingOwners.class, started(travels, ActivityDrivingOwners.class)).findViewById(R.id.lv_list);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("李四", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("草原自驾三日游", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showsTheTeamOnTheMapAndStartsTheFence() throws Exception {
		// 张三 is in the team but has sent no position yet
		backend.find("travelJoins", "userId", "2").put("join_status", "2");
		backend.find("positions", "userId", "2").put("lat", "");
		ActivityElecFence fence = open(ActivityElecFence.class, new Intent().putExtra("driverId", "2").putExtra("fenceStatus", "0"));
		MapView map = (MapView) fence.findViewById(R.id.bmapView);
		waitFor(() -> map.getMap().getMapStatus().target.latitude != 0);
		assertEquals(39.915, map.getMap().getMapStatus().target.latitude, 1e-9);// 发起人的位置
		assertNotNull(BitmapFactory.decodeResource(fence.getResources(), R.drawable.icon_marka));// 队员标注的图
		fence.findViewById(R.id.tv_fence).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("5");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("设置成功！", toast());
		assertEquals("电子围栏:开", fence.textView(R.id.tv_fence).getText().toString());
		assertEquals("5", backend.find("travels", "DRIVING_ID", "2").get("SET_MILE"));
		assertEquals("1", backend.find("travels", "DRIVING_ID", "2").get("SET_STATUS"));
	}
}
