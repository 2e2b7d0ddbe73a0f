package cn.velnorex.mobile.owner.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.owner.model.AdInfo;

/** The banner and the service notices page their pictures. */
public class ServiceViewsTest extends StandInTest {
	private Activity host;

	@Before
	public void signedIn() {
		signIn();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private ViewPager show(View view) throws Exception {
		host.setContentView(view);
		ViewPager pager = (ViewPager) view.findViewById(R.id.ad_viewpager);
		waitFor(() -> pager.getAdapter().getCount() > 0);
		return pager;
	}

	@Test
	public void bannerShowsTheAgentsFirstPageAds() throws Exception {
		ViewPager pager = show(new ADBannerView(host));
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("1", ((AdInfo) pager.getChildAt(0).getTag()).getgId());
	}

	@Test
	public void serviceNoticePagesItsPictures() throws Exception {
		NoticeServiceImageView notice = new NoticeServiceImageView(host);
		ViewPager pager = show(notice);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.GONE, ((TextView) notice.findViewById(R.id.tv_loading)).getVisibility());
	}

	@Test
	public void picturesTurnOnlyWhileOnTheWindow() throws Exception {
		LinearLayout views = new LinearLayout(host);
		views.addView(new ADView(host));
		views.addView(new NoticeServiceImageView(host));
		ViewPager ads = show(views), notices = (ViewPager) views.getChildAt(1).findViewById(R.id.ad_viewpager);
		waitFor(() -> notices.getAdapter().getCount() > 0);
		host.setContentView(new View(host));// off the window: the pictures stay
		Thread.sleep(4000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ads.getCurrentItem() + notices.getCurrentItem());
		host.setContentView(views);// back on it: they turn again
		Thread.sleep(4000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ads.getCurrentItem() + notices.getCurrentItem());
	}
}
