package cn.velnorex.mobile.owner.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.weibo.common.AppConfig;

public class UIHelperTest extends StandInTest {
	private static final String LINK = "http://vendor.example/yhbbdownapp.html";

	private ActivityHome share(int item) throws InterruptedException {
		signIn();
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		home.findViewById(R.id.tv_share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(home).peekNextStartedActivity() != null);
		return home;
	}

	@Test
	public void sinaWeiboSignsInThenShares() throws Exception {
		ActivityHome home = share(0);
		assertEquals("已分享到新浪微博：MAZ卫士 " + LINK, ShadowToast.getTextOfLatestToast());
		assertNotNull(AppConfig.getAppConfig(home).getAccessInfo());
	}

	@Test
	public void qqWeiboShares() throws Exception {
		share(1);
		assertEquals("已分享到腾讯微博：MAZ卫士 " + LINK, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreSharesAScreenshotAndTheDownloadLink() throws Exception {
		ActivityHome home = share(2);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(LINK));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "heiche/heiche_share.png").isFile());
		assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}
}
