package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;

public class ActivityUserInfoTest extends ChatStandInTest {

	@Test
	public void showsTheSignedInUserAndPicksAGender() {
		ActivityUserInfo activity = Robolectric.buildActivity(ActivityUserInfo.class).setup().get();
		assertEquals("车主", activity.textView(R.id.tv_nick_val).getText().toString());
		activity.findViewById(R.id.rl_gender).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", activity.textView(R.id.tv_gender_val).getText().toString());
		assertEquals("-1", activity.textView(R.id.tv_gender_val).getTag());
	}

	@Test
	public void showsTheUsersOwnDetailsAndSavesThem() throws Exception {
		backend.find("users", "userId", "1").put("birthday", "1985-05-05");
		ActivityUserInfo activity = Robolectric.buildActivity(ActivityUserInfo.class).setup().get();
		waitFor(() -> "1985-05-05".equals(activity.textView(R.id.tv_birthday_val).getText().toString()));
		activity.findViewById(R.id.rl_nick).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("老王");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("老王", backend.find("users", "userId", "1").get("nickName"));
		assertEquals("1985-05-05", backend.find("users", "userId", "1").get("birthday"));
		assertEquals("老王", UtilPreference.getStringValue(context, "nickName"));
	}
}
