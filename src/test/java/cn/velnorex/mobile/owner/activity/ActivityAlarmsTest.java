package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;

public class ActivityAlarmsTest extends StandInTest {

	@Before
	public void selectCar() {
		Context context = signIn();
		UtilPreference.saveString(context, "carId", "1");
	}

	/** Clicks a row of the menu screen and starts the warning list it opens. */
	private ActivityAlarmDetail open(Activity menu, int row) throws Exception {
		menu.findViewById(row).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		ActivityAlarmDetail detail = Robolectric.buildActivity(ActivityAlarmDetail.class, intent).setup().get();
		waitFor(() -> backend.requests.contains("/backweb/carapp/warn/listPage") && detail.progress != null && !detail.progress.isShowing());
		return detail;
	}

	@Test
	public void accidentWarningsOfTheCarAndTheirPlace() throws Exception {
		ActivityAlarmDetail detail = open(Robolectric.buildActivity(ActivityAlarms.class).setup().get(), R.id.rl_alarm_accident);
		assertEquals("重大事故告警", detail.textView(R.id.tv_header).getText().toString());
		ListView list = (ListView) detail.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("原因:车辆碰撞", ((TextView) row.findViewById(R.id.alarm_content)).getText().toString());

		row.findViewById(R.id.alarm_address).performClick();
		Intent look = shadowOf(detail).getNextStartedActivity();
		ActivityLookAddress address = Robolectric.buildActivity(ActivityLookAddress.class, look).setup().get();
		assertEquals("告警地址", address.textView(R.id.tv_header).getText().toString());
		waitFor(() -> address.textView(R.id.tv_address).getText().toString().startsWith("Lat "));
		assertTrue(address.textView(R.id.tv_address).getText().toString().startsWith("Lat 39.91"));
	}

	@Test
	public void levelWithoutWarningsShowsNoData() throws Exception {
		ActivityAlarmDetail detail = open(Robolectric.buildActivity(ActivityMsgCenter.class).setup().get(), R.id.ll_msg);
		assertEquals(0, ((ListView) detail.findViewById(R.id.listview)).getAdapter().getCount());
		assertTrue(detail.textView(R.id.tv_nodata).isShown());
	}
}
