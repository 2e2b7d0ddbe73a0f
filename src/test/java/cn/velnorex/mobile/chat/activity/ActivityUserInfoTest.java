package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.example.imagepicker.activity.PhotoWallActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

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

	@Test
	public void savesANewAvatarChosenFromTheAlbum() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/me.png");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), ActivityReleaseMoodTest.PNG);
		ActivityUserInfo activity = Robolectric.buildActivity(ActivityUserInfo.class).setup().get();
		activity.findViewById(R.id.iv_vatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);// 从相册中选择
		Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PhotoWallActivity.class.getName(), album.getComponent().getClassName());
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("paths", new ArrayList<String>(Arrays.asList(photo.getPath()))));
		waitFor(() -> backend.collection("pictures").size() == 2);
		activity.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("/appFCPic.do?picId=2", backend.find("users", "userId", "1").get("head_path"));
	}
}
