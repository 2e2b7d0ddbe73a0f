package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.model.ElecEnclosureVO;

/** The car's electronic fence: shown on the map, deleted, placed, named and saved. */
public class FencesTest extends StandInTest {

	/** As the one-car screen leaves it: the device, and the car's last position. */
	private Context car(String deviceId) {
		Context context = signIn();
		UtilPreference.saveString(context, "DeviceId", deviceId);
		UtilPreference.saveString(context, "latLng.latitude", "39.9042");
		UtilPreference.saveString(context, "latLng.longitude", "116.4074");
		return context;
	}

	private ActivityElectronicEnclosure fences(Context context, String name) throws InterruptedException {
		ActivityElectronicEnclosure activity = Robolectric.buildActivity(ActivityElectronicEnclosure.class,
				new Intent(context, ActivityElectronicEnclosure.class)).setup().get();
		waitFor(() -> activity.textView(R.id.tv_name).getText().toString().equals(name));
		return activity;
	}

	@Test
	public void theFenceIsShownAndDeleted() throws Exception {
		ActivityElectronicEnclosure activity = fences(car("8800001"), "公司");
		MapStatus map = ((MapView) activity.findViewById(R.id.bmapView)).getMap().getMapStatus();
		assertEquals(39.915, map.target.latitude, 1e-6);
		assertEquals(15f, map.zoom, 0f);
		activity.findViewById(R.id.iv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(backend.find("fences", "deviceId", "8800001"));
	}

	@Test
	public void aNewFenceIsPlacedNamedAndListed() throws Exception {
		Context context = car("868120000000001");
		ActivityElecEnclosureAdd add = Robolectric.buildActivity(ActivityElecEnclosureAdd.class, new Intent(context, ActivityElecEnclosureAdd.class)).setup().get();
		waitFor(() -> add.textView(R.id.tv_address).length() > 0);
		add.findViewById(R.id.fence_add).performClick();
		assertEquals("确定（1000m)", add.textView(R.id.tv_ok).getText().toString());
		add.findViewById(R.id.tv_ok).performClick();
		Intent next = shadowOf(add).getNextStartedActivity();
		ActivityElecFenceSetting setting = Robolectric.buildActivity(ActivityElecFenceSetting.class, next).setup().get();
		setting.editText(R.id.et_name).setText("小区");
		setting.findViewById(R.id.switch_2).performClick();
		setting.findViewById(R.id.tv_ok).performClick();
		waitFor(() -> "电子围栏设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(setting.isFinishing());
		fences(context, "小区");
		Map<String, Object> fence = backend.find("fences", "deviceId", "868120000000001");
		assertEquals(1000, fence.get("radius"));
		assertEquals(39.9042, (Double) fence.get("lat"), 1e-6);
		assertEquals(1, fence.get("range_in"));
	}

	@Test
	public void anEditedFenceStepsFromItsRadius() throws Exception {
		backend.find("fences", "deviceId", "8800001").put("radius", 1730);
		ActivityElectronicEnclosure fences = fences(car("8800001"), "公司");
		fences.findViewById(R.id.iv_edit).performClick();
		ActivityElecEnclosureAdd edit = Robolectric.buildActivity(ActivityElecEnclosureAdd.class, shadowOf(fences).getNextStartedActivity()).setup().get();
		assertEquals("确定（1730m)", edit.textView(R.id.tv_ok).getText().toString());
		edit.findViewById(R.id.fence_add).performClick();
		assertEquals("确定（2230m)", edit.textView(R.id.tv_ok).getText().toString());
		edit.findViewById(R.id.fence_del).performClick();
		assertEquals("确定（1730m)", edit.textView(R.id.tv_ok).getText().toString());
		edit.findViewById(R.id.tv_ok).performClick();
		ActivityElecFenceSetting setting = Robolectric.buildActivity(ActivityElecFenceSetting.class, shadowOf(edit).getNextStartedActivity()).setup().get();
		setting.editText(R.id.et_name).setText("公司大楼");
		setting.findViewById(R.id.tv_ok).performClick();
		waitFor(() -> "电子围栏设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1730, backend.find("fences", "name", "公司大楼").get("radius"));
	}

	@Test
	public void aFenceNeedsAName() throws Exception {
		ElecEnclosureVO vo = new ElecEnclosureVO();
		vo.setLat(39.9042);
		vo.setLon(116.4074);
		vo.setRadius(500);
		Intent intent = new Intent(car("868120000000001"), ActivityElecFenceSetting.class).putExtra("ElecEnclosureVO", vo);
		ActivityElecFenceSetting setting = Robolectric.buildActivity(ActivityElecFenceSetting.class, intent).setup().get();
		setting.findViewById(R.id.tv_ok).performClick();
		assertEquals("必填", setting.editText(R.id.et_name).getError().toString());
		assertTrue(backend.requests.isEmpty());
	}
}
