package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.utils.UtilPreference;

@Config(shadows = ActivityWaveDatingTest.LoudMicrophone.class)
public class ActivityWaveDatingTest extends ChatStandInTest {

	/** The microphone hears the user speak up loudly. */
	@Implements(MediaRecorder.class)
	public static class LoudMicrophone extends ShadowMediaRecorder {
		@Implementation
		protected int getMaxAmplitude() {
			return 32767;
		}
	}

	/** The user holds the wave button and speaks. */
	private ActivityWaveDating speak() {
		UtilPreference.saveCarInfo(context, "1", "京A12345", "868120000000001", "1");
		ActivityWaveDating activity = Robolectric.buildActivity(ActivityWaveDating.class).setup().get();
		activity.findViewById(R.id.iv_heiche).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		return activity;
	}

	@Test
	public void speakingListsThePeopleWhoWavedAndAsksOneToBeAFriend() throws Exception {
		ListView list = (ListView) speak().findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("张三\n1.4公里", ((TextView) list.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
		assertNotNull(backend.find("waves", "userId", "1"));
		list.getChildAt(0).findViewById(R.id.add).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nobodyElseWavingIsSaid() throws Exception {
		backend.collection("waves").clear();
		speak();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("同一时间没有加一加朋友噢！", ShadowToast.getTextOfLatestToast());
	}
}
