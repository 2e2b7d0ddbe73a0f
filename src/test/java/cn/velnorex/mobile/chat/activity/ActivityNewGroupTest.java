package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.widget.MainConstant;

public class ActivityNewGroupTest extends ChatStandInTest {

	@Test
	public void createsAGroupWithAThemeAndPickedContacts() throws Exception {
		User lisi = new User();
		lisi.setUsername("13700000000");
		lisi.setNick("李四");
		MainConstant.getInstance(context).getContactList().put("13700000000", lisi);
		ActivityNewGroup activity = Robolectric.buildActivity(ActivityNewGroup.class).setup().get();
		activity.findViewById(R.id.ll_theme).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("主题：车友交流", activity.textView(R.id.tv_theme).getText().toString());
		activity.editText(R.id.et_name).setText("周末自驾");
		activity.findViewById(R.id.btn_save).performClick();

		Intent pickIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		ActivityPickContacts pick = Robolectric.buildActivity(ActivityPickContacts.class, pickIntent).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		pick.findViewById(R.id.btn_save).performClick();
		shadowOf(activity).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

		waitFor(() -> backend.find("groups", "groupName", "周末自驾") != null);
		Map<String, Object> group = backend.find("groups", "groupName", "周末自驾");
		assertEquals("1", group.get("themeId"));
		assertEquals(Arrays.asList("13800000000", "13700000000"), group.get("members"));
	}

	@Test
	public void aGroupWithoutANameIsRefused() {
		ActivityNewGroup activity = Robolectric.buildActivity(ActivityNewGroup.class).setup().get();
		activity.findViewById(R.id.btn_save).performClick();
		Intent pickIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().putExtra("newmembers", new String[0]));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("还有必填项没填", ShadowToast.getTextOfLatestToast());
		assertFalse(backend.requests.contains("/appCreateGroupAndAddFriends.do"));
	}
}
