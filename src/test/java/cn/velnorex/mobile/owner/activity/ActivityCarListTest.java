package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;

public class ActivityCarListTest extends StandInTest {

	/** The device list as the app opens it (the home has set up the image loader by then). */
	private ActivityController<ActivityCarList> start(Intent intent) throws InterruptedException {
		signIn();
		ActivityController<ActivityCarList> controller = Robolectric.buildActivity(ActivityCarList.class, intent).setup();
		waitFor(() -> list(controller.get()).getCount() > 0);
		return controller;
	}

	private ListView list(ActivityCarList activity) {
		return (ListView) activity.findViewById(R.id.lv_new);
	}

	private String name(ActivityCarList activity) {
		View row = list(activity).getAdapter().getView(0, null, list(activity));
		return ((TextView) row.findViewById(R.id.tv_funpet_name)).getText().toString();
	}

	@Test
	public void deletesADeviceAfterConfirm() throws Exception {
		ActivityCarList activity = start(new Intent()).get();
		assertEquals("我的MAZ", name(activity));
		list(activity).performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("我的宝马", name(activity));
		assertNull(backend.find("devices", "id", "868120000000001"));
	}

	@Test
	public void editModeSavesTheDeviceAndTheListShowsIt() throws Exception {
		ActivityController<ActivityCarList> controller = start(new Intent().putExtra("mark", "isEdit"));
		list(controller.get()).performItemClick(null, 0, 0);
		Intent edit = shadowOf(controller.get()).getNextStartedActivity();
		ActivityAddOrEditMAZ editor = Robolectric.buildActivity(ActivityAddOrEditMAZ.class, edit).setup().get();
		editor.editText(R.id.et_device_name).setText("爸爸的车");
		editor.findViewById(R.id.btn_save).performClick();
		waitFor(editor::isFinishing);
		assertEquals("爸爸的车", backend.find("devices", "id", "868120000000001").get("deviceName"));
		controller.pause().resume();
		waitFor(() -> name(controller.get()).equals("爸爸的车"));
		assertEquals("爸爸的车", name(controller.get()));
	}

	@Test
	public void editorRefusesAnEmptyName() throws Exception {
		ActivityCarList activity = start(new Intent().putExtra("mark", "isEdit")).get();
		list(activity).performItemClick(null, 0, 0);
		ActivityAddOrEditMAZ editor = Robolectric.buildActivity(ActivityAddOrEditMAZ.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		editor.editText(R.id.et_device_name).setText(" ");
		editor.findViewById(R.id.btn_save).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("设备名称不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals("我的MAZ", backend.find("devices", "id", "868120000000001").get("deviceName"));
	}
}
