package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.widget.Button;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;

public class ActivityPhoneContactTest extends ChatStandInTest {

	/** The phone book holds 张三 (a user), 李四 (a friend) and 王五 (no user); the button of one row, drawn on 李四's reused row. */
	private Button row(int row, String text) throws InterruptedException {
		RoboCursor phoneBook = new RoboCursor();
		phoneBook.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID));
		phoneBook.setResults(new Object[][] { { "张三", "+86 139 0000 0000", 0L, 1L }, { "李四", "13700000000", 0L, 2L },
				{ "王五", "13600000000", 0L, 3L } });
		shadowOf(context.getContentResolver()).setCursor(Phone.CONTENT_URI, phoneBook);
		ActivityPhoneContact activity = Robolectric.buildActivity(ActivityPhoneContact.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter().getCount() == 3);
		Button button = (Button) list.getAdapter().getView(row, list.getAdapter().getView(1, null, list), list).findViewById(R.id.btn_add);
		assertEquals(text, button.getText().toString());
		assertTrue(button.isEnabled());
		return button;
	}

	@Test
	public void asksAUserToBeFriends() throws Exception {
		row(0, "添加").performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
		assertNotNull(backend.find("friendApplies", "friendId", "2"));
		assertTrue(backend.httpsRequests.contains("/appAddrBook.do"));
	}

	@Test
	public void invitesSomeoneWhoIsNoUserBySms() throws Exception {
		row(2, "邀请").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("邀请短信已发送", ShadowToast.getTextOfLatestToast());
		assertNotNull(backend.find("sms", "tele", "13600000000"));
	}
}
