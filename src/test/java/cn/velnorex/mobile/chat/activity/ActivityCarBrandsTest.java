package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;

public class ActivityCarBrandsTest extends ChatStandInTest {

	/** The screen for the user's first car, as owner ActivityHome leaves it selected, once its lists have landed. */
	private ActivityCarBrands open() throws Exception {
		UtilPreference.saveCarInfo(context, "1", "京A12345", "868120000000001", "1");
		ActivityCarBrands activity = Robolectric.buildActivity(ActivityCarBrands.class).setup().get();
		waitFor(() -> people(activity).getChildCount() == 2);
		return activity;
	}

	private static ListView people(Activity activity) {
		return (ListView) activity.findViewById(R.id.listview);
	}

	private static String name(Activity activity, int row) {
		return ((TextView) people(activity).getChildAt(row).findViewById(R.id.name)).getText().toString();
	}

	/** Clicks a filter, picks the row of the screen it opens, and hands the pick back. */
	private <T extends Activity> T pick(ActivityCarBrands activity, int filter, Class<T> screen, int row) throws Exception {
		activity.findViewById(filter).performClick();
		IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		T select = Robolectric.buildActivity(screen, next.intent).setup().get();
		ListView list = (ListView) select.findViewById(R.id.lv_list);
		waitFor(() -> list.getChildCount() > row);
		list.performItemClick(list.getChildAt(row), row, row);
		shadowOf(activity).receiveResult(next.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		return select;
	}

	@Test
	public void picksBrandSeriesAndModelAndListsTheirDrivers() throws Exception {
		ActivityCarBrands activity = open();
		assertEquals("张三", name(activity, 0));
		pick(activity, R.id.tv_carbrands, ActivityCarBrandSelect.class, 1);
		waitFor(() -> people(activity).getChildCount() == 1);
		assertEquals("李四", name(activity, 0));
		assertEquals("丰田", activity.textView(R.id.tv_carbrands).getText().toString());
		pick(activity, R.id.tv_carseries, ActivityCarSeriesSelect.class, 0);
		assertEquals("卡罗拉", activity.textView(R.id.tv_carseries).getText().toString());
		pick(activity, R.id.tv_carmodel, ActivityCarModelSelect.class, 0);
		assertEquals("2014款 1.6L 自动GL", activity.textView(R.id.tv_carmodel).getText().toString());
		waitFor(() -> backend.requests.stream().filter("/appsByCarBSMPerson.do"::equals).count() == 4);
		waitFor(() -> people(activity).getChildCount() == 1);
		assertEquals("李四", name(activity, 0));
	}

	@Test
	public void addsADriverAsFriend() throws Exception {
		ActivityCarBrands activity = open();
		people(activity).getChildAt(0).findViewById(R.id.add).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
		assertEquals("2", backend.find("friendApplies", "userId", "1").get("friendId"));
	}

	@Test
	public void setsTheBrandPrivacyAndReadsItBack() throws Exception {
		ToggleButton secret = (ToggleButton) open().findViewById(R.id.tb_setBrankSecret);
		// the screen's own status answer must land first: a late one would switch the toggle back
		waitFor(() -> backend.requests.contains("/appLoadBrankSecretStatus.do"));
		Thread.sleep(500);
		waitFor(() -> true);
		assertFalse(secret.isChecked());
		secret.performClick();
		waitFor(() -> "1".equals(backend.find("cars", "carId", "1").get("brandSecret")));
		ToggleButton again = (ToggleButton) open().findViewById(R.id.tb_setBrankSecret);
		waitFor(() -> again.isChecked());
		assertTrue(again.isChecked());
	}

	@Test
	public void aRefusedPrivacyChangeSwitchesBack() throws Exception {
		ActivityCarBrands activity = Robolectric.buildActivity(ActivityCarBrands.class).setup().get(); // no car selected
		ToggleButton secret = (ToggleButton) activity.findViewById(R.id.tb_setBrankSecret);
		secret.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("设置车品牌隐私失败", ShadowToast.getTextOfLatestToast());
		assertFalse(secret.isChecked());
	}
}
