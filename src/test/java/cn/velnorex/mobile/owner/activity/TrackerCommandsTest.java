package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.model.LongDeviceVO;

/** The tracker commands of the one-car screen: location mode, shock mode, power-on timer, listen-in. */
public class TrackerCommandsTest extends StandInTest {

	private Intent intent(Class<?> screen, String deviceId) {
		return new Intent(signIn(), screen).putExtra("deviceId", deviceId).putExtra("categoryId", "1")
				.putExtra("nextTime", "2026-12-02 08:00");
	}

	/** The answer shown once the command went out. */
	private String answer() throws InterruptedException {
		waitFor(() -> !backend.commands.isEmpty() && shownMessage() != null);
		return shownMessage();
	}

	private static String shownMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		boolean answer = dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) && shadowOf(dialog).getMessage() != null;
		return answer ? shadowOf(dialog).getMessage().toString() : null;
	}

	/** As the one-car screen opens it: with the device's live status (GPS on). */
	private ActivityLocationMode locationMode() {
		LongDeviceVO vo = new Gson().fromJson("{deviceId: '8800001', gpsStatus: '1', openTime: '2026-12-02 08:00'}", LongDeviceVO.class);
		Intent intent = new Intent(signIn(), ActivityLocationMode.class).putExtra("categoryId", "1").putExtra("LongDeviceVO", vo);
		return Robolectric.buildActivity(ActivityLocationMode.class, intent).setup().get();
	}

	private Map<String, String> command() {
		assertEquals(1, backend.commands.size());
		return backend.commands.get(0);
	}

	@Test
	public void locationModeSendsTheGpsTime() throws Exception {
		ActivityLocationMode activity = locationMode();
		assertEquals("2026-12-02 08:00", activity.textView(R.id.tv_time).getText().toString());
		activity.findViewById(R.id.rl_run_time_gps).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("10分钟", activity.textView(R.id.tv_run_time_gps).getText().toString());
		activity.findViewById(R.id.btn_ok).performClick();
		assertEquals("指令发送成功", answer());
		Map<String, String> sent = command();
		assertEquals("/backweb/carapp/command/sendCommand", sent.get("path"));
		assertEquals("8800001", sent.get("deviceId"));
		assertEquals("saoff", sent.get("code"));
		assertEquals("10", sent.get("paramValue"));
	}

	@Test
	public void locationModeNeedsATime() throws Exception {
		ActivityLocationMode activity = locationMode();
		activity.findViewById(R.id.switch_1).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select2).getVisibility());
		activity.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请设置开启时间", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests.isEmpty());
	}

	@Test
	public void shockModeSendsTheSensitivity() throws Exception {
		ActivityShockMode activity = Robolectric.buildActivity(ActivityShockMode.class, intent(ActivityShockMode.class, "8800002")).setup().get();
		activity.findViewById(R.id.switch_01).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select2).getVisibility());
		activity.findViewById(R.id.btn_ok).performClick();
		assertEquals("设备已离线,下次设备上线时会自动下发本次命令", answer());
		assertEquals("zdhx", command().get("code"));
		assertEquals("2", command().get("paramValue"));
		assertEquals("8800002", command().get("deviceId"));
	}

	private ActivityOrderRecord record(String deviceId) throws InterruptedException {
		ActivityOrderRecord record = Robolectric.buildActivity(ActivityOrderRecord.class, intent(ActivityOrderRecord.class, deviceId)).setup().get();
		waitFor(() -> record.textView(R.id.tv_execing_cmd).length() > 0);
		return record;
	}

	@Test
	public void orderRecordShowsWhenEachCommandCameAndWhetherItWentOut() throws Exception {
		for (String deviceId : new String[] { "8800002", "8800001" }) {// offline, online
			ActivityShockMode shock = Robolectric.buildActivity(ActivityShockMode.class, intent(ActivityShockMode.class, deviceId)).setup().get();
			shock.findViewById(R.id.switch_01).performClick();
			shock.findViewById(R.id.btn_ok).performClick();
		}
		waitFor(() -> backend.commands.size() == 2);
		ActivityOrderRecord offline = record("8800002");
		assertEquals("震动开关 开启", offline.textView(R.id.tv_execing_cmd).getText().toString());
		assertTrue(offline.textView(R.id.tv_execing_time).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("", offline.textView(R.id.tv_execed_cmd).getText().toString());
		ActivityOrderRecord online = record("8800001");
		assertEquals("没有相关的命令", online.textView(R.id.tv_execing_cmd).getText().toString());
		assertEquals("震动开关 开启", online.textView(R.id.tv_execed_cmd).getText().toString());
		assertEquals("发送成功", online.textView(R.id.tv_execed_status).getText().toString());
		assertTrue(online.textView(R.id.tv_execed_time).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d\n\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void powerOnTimerSendsTheTimes() throws Exception {
		ActivityPowerOnTimer activity = Robolectric.buildActivity(ActivityPowerOnTimer.class, intent(ActivityPowerOnTimer.class, "8800001")).setup().get();
		assertEquals("下次开机时间为：2026-12-02 08:00", activity.textView(R.id.tv_time).getText().toString());
		activity.findViewById(R.id.tv_start_time).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		activity.findViewById(R.id.tv_interval_time).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		activity.findViewById(R.id.btn_ok).performClick();
		assertEquals("指令发送成功", answer());
		assertEquals("/backweb/carapp/command/appSetPowerOnTime", command().get("path"));
		assertEquals("0705", command().get("startTime"));
		assertEquals("240", command().get("interval"));
	}

	@Test
	public void powerOnTimerNeedsAStartTime() throws Exception {
		ActivityPowerOnTimer activity = Robolectric.buildActivity(ActivityPowerOnTimer.class, intent(ActivityPowerOnTimer.class, "8800001")).setup().get();
		activity.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请选择唤醒时间点", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests.isEmpty());
	}

	@Test
	public void listenInKeepsThePhoneAndSendsTheCommand() throws Exception {
		Intent intent = intent(ActivityRemoteListener.class, "8800001");
		ActivityRemoteListener activity = Robolectric.buildActivity(ActivityRemoteListener.class, intent).setup().get();
		activity.editText(R.id.et_listenin).setText("13912345678");
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals("指令发送成功", answer());
		assertEquals("listenIn", command().get("commandtype"));
		assertEquals("13912345678", command().get("parameter"));
		assertEquals("8800001", command().get("deviceNo"));
		activity = Robolectric.buildActivity(ActivityRemoteListener.class, intent).setup().get();
		assertEquals("13912345678", activity.editText(R.id.et_listenin).getText().toString());
	}

	@Test
	public void listenInRefusesAnEmptyOrBadNumber() throws Exception {
		ActivityRemoteListener activity = Robolectric.buildActivity(ActivityRemoteListener.class, intent(ActivityRemoteListener.class, "8800001")).setup().get();
		activity.findViewById(R.id.btn_save).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请设置监听号码", ShadowToast.getTextOfLatestToast());
		activity.editText(R.id.et_listenin).setText("12345");
		activity.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "电话号码格式有误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("电话号码格式有误", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests.isEmpty());
		assertEquals("", UtilPreference.getStringValue(activity, "listenin_phone"));
	}
}
