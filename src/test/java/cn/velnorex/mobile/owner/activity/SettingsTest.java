package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;

/** The owner's message and alarm switches, other settings, help and feedback. */
public class SettingsTest extends StandInTest {

	private static String message(AlertDialog dialog) {
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private static boolean on(ImageView view) {
		return ((GradientDrawable) view.getDrawable()).getColor().getDefaultColor() == ((GradientDrawable) view.getContext().getDrawable(R.drawable.images_on)).getColor().getDefaultColor();
	}

	@Test
	public void switchesShowAndSetTheUsersMessageStatus() throws Exception {
		ActivitySwitchSetting activity = Robolectric.buildActivity(ActivitySwitchSetting.class, new Intent(signIn(), ActivitySwitchSetting.class)).setup().get();
		waitFor(() -> on(activity.imageView(R.id.switch_1)));
		assertTrue(on(activity.imageView(R.id.switch_3)));
		assertFalse(on(activity.imageView(R.id.switch_2)));
		activity.findViewById(R.id.switch_2).performClick();
		waitFor(() -> "设置成功".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		assertEquals("设置成功", message(ShadowAlertDialog.getLatestAlertDialog()));
		assertTrue(on(activity.imageView(R.id.switch_2)));
		assertEquals(1, backend.find("messageSwitches", "memberId", "1").get("sEmergency"));
	}

	@Test
	public void alarmKindsShowAndSwitch() throws Exception {
		Context context = signIn();
		UtilPreference.saveCarInfo(context, "1", "京A12345", "868120000000001", "1");
		ActivitySettingInfo activity = Robolectric.buildActivity(ActivitySettingInfo.class, new Intent(context, ActivitySettingInfo.class)).setup().get();
		waitFor(() -> activity.findViewById(R.id.sb_qidong).isSelected());
		assertFalse(activity.findViewById(R.id.sb_diaodian).isSelected());
		activity.findViewById(R.id.sb_diaodian).performClick();
		waitFor(() -> "1".equals(warnStatus("303")));
		assertEquals("1", warnStatus("303"));
		assertTrue(activity.findViewById(R.id.sb_diaodian).isSelected());
		assertTrue(backend.httpsRequests.containsAll(Arrays.asList("/backweb/shopapp/member/queryMessageStatus", "/backweb/shopapp/member/udStatus")));
	}

	private String warnStatus(String code) {
		for (Map<String, Object> warn : backend.collection("warnSettings"))
			if (code.equals(warn.get("warnCode")))
				return String.valueOf(warn.get("warnStatus"));
		return null;
	}

	@Test
	public void otherSettingsCommandTheDeviceAndAreKeptOnThePhone() throws Exception {
		Context context = signIn();
		UtilPreference.saveCarInfo(context, "1", "京A12345", "868120000000001", "1");
		ActivitySettingOther activity = Robolectric.buildActivity(ActivitySettingOther.class,
				new Intent(context, ActivitySettingOther.class).putExtra("title", "其他设置")).setup().get();
		activity.findViewById(R.id.tv_other_sensor).performClick();
		waitFor(() -> "指令发送成功".equals(ShadowToast.getTextOfLatestToast()));
		activity.findViewById(R.id.tv_other_clear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> backend.commands.size() == 2 && kept(context).size() == 2);
		assertEquals("i3d", backend.commands.get(0).get("commandtype"));
		assertEquals("ca", backend.commands.get(1).get("commandtype"));
		assertEquals("868120000000001", backend.commands.get(1).get("deviceNo"));
		assertEquals("{ca=指令发送成功, i3d=指令发送成功}", kept(context).toString());
	}

	/** What SettingDao keeps for the user. */
	private static Map<String, String> kept(Context context) {
		Map<String, String> settings = new LinkedHashMap<String, String>();
		if (!context.getDatabasePath("mazguard_setting.db").exists())
			return settings;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("mazguard_setting.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("select name, value from setting where user_id = '1' order by name", null);
		while (cursor.moveToNext())
			settings.put(cursor.getString(0), cursor.getString(1));
		cursor.close();
		db.close();
		return settings;
	}

	@Test
	public void helpShowsTheCompanyTheVersionAndTheHelpText() throws Exception {
		Intent intent = new Intent(signIn(), ActivitySettingHelp.class).putExtra("title", "帮助与反馈");
		ActivitySettingHelp activity = Robolectric.buildActivity(ActivitySettingHelp.class, intent).setup().get();
		waitFor(() -> activity.textView(R.id.tv_phone).length() > 0 && activity.textView(R.id.tv_version).length() > 0);
		assertEquals("400-800-8888", activity.textView(R.id.tv_phone).getText().toString());
		assertTrue(backend.httpsRequests.contains("/backweb/appOEMDetail.do"));
		assertEquals("http://vendor-backend.example/yhbbdownapp.html", activity.textView(R.id.tv_link).getText().toString());
		assertEquals("已是最新版本", activity.textView(R.id.tv_version).getText().toString());
		activity.findViewById(R.id.tv_help_doc).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		ActivityHelpDoc doc = Robolectric.buildActivity(ActivityHelpDoc.class, started).setup().get();
		assertEquals("使用帮助", doc.textView(R.id.tv_header).getText().toString());
	}

	@Test
	public void helpOffersANewerVersion() throws Exception {
		Map<String, Object> version = new LinkedHashMap<String, Object>();
		version.put("versionCode", 2);
		version.put("versionName", "2.0");
		version.put("downloadUrl", "http://download.vendor-backend.example:8787/oem/mazguard/client.apk");
		backend.collection("appversions").add(version);
		Intent intent = new Intent(signIn(), ActivitySettingHelp.class).putExtra("title", "帮助与反馈");
		ActivitySettingHelp activity = Robolectric.buildActivity(ActivitySettingHelp.class, intent).setup().get();
		waitFor(() -> activity.textView(R.id.tv_version).length() > 0);
		assertEquals("点击更新", activity.textView(R.id.tv_version).getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("发现新版本 "));
		assertEquals("发现新版本 2.0，是否下载？", message(ShadowAlertDialog.getLatestAlertDialog()));
		assertTrue(backend.httpsRequests.contains("/oem/mazguard/appversions.json"));
	}

	@Test
	public void feedbackIsSent() throws Exception {
		ActivityComment activity = Robolectric.buildActivity(ActivityComment.class, new Intent(signIn(), ActivityComment.class)).setup().get();
		activity.editText(R.id.et_comment).setText("轨迹回放很好用");
		activity.editText(R.id.et_contact).setText("13800000000");
		activity.findViewById(R.id.btn_save).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals("轨迹回放很好用", backend.collection("feedbacks").get(0).get("message"));
		assertTrue(backend.httpsRequests.contains("/backweb/appFeedBack.do"));
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		ActivityComment activity = Robolectric.buildActivity(ActivityComment.class, new Intent(signIn(), ActivityComment.class)).setup().get();
		activity.editText(R.id.et_contact).setText("13800000000");
		activity.findViewById(R.id.btn_save).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("建议反馈、联系方式不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests.isEmpty());
	}
}
