package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;

public class ActivityFriendInfoTest extends ChatStandInTest {

	/** As AdapterNewFriend opens a person: me, and the person's channel and user id. */
	private ActivityFriendInfo open(String fchannelId, String friendId) throws InterruptedException {
		Intent intent = new Intent(context, ActivityFriendInfo.class).putExtra("userId", "1").putExtra("channelId", "13800000000")
				.putExtra("fchannelId", fchannelId).putExtra("friendId", friendId).putExtra("applyNickName", "车主");
		ActivityFriendInfo activity = Robolectric.buildActivity(ActivityFriendInfo.class, intent).setup().get();
		waitFor(() -> activity.textView(R.id.tv_nick).length() > 0);
		return activity;
	}

	@Test
	public void showsThePersonAndAsksToBeFriends() throws Exception {
		ActivityFriendInfo activity = open("13900000000", "2");
		assertEquals("张三", activity.textView(R.id.tv_nick).getText().toString());
		assertEquals("男", activity.textView(R.id.tv_gender).getText().toString());
		assertEquals("京A12345", activity.textView(R.id.tv_plate_val).getText().toString());
		activity.findViewById(R.id.btn_add).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
		assertNotNull(backend.find("friendApplies", "applyNote", "车主申请添加您为好友"));
	}

	@Test
	public void askingSomeoneWhoIsAlreadyAFriendIsRefused() throws Exception {
		ActivityFriendInfo activity = open("13700000000", "3");
		activity.findViewById(R.id.btn_add).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("此用户已是你的好友", ShadowToast.getTextOfLatestToast());
		assertFalse(backend.collection("friendApplies").stream().anyMatch(a -> "3".equals(a.get("friendId"))));
	}
}
