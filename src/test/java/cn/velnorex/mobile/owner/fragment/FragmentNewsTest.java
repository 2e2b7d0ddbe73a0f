package cn.velnorex.mobile.owner.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.activity.ActivityNewDetail;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.Activity_Advertis_Detail;
import cn.velnorex.mobile.owner.model.AdInfo;

public class FragmentNewsTest extends StandInTest {
	private FragmentActivity host;

	@Before
	public void showNews() throws Exception {
		signIn();
		host = Robolectric.buildActivity(ActivityHome.class).setup().get();
		host.findViewById(R.id.tv_service).performClick();
		waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("service") != null
				&& titles().contains("新款轿车降价两万") && ads().size() > 0);
	}

	/** The titles the news pages show. */
	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (View v : find(host.getSupportFragmentManager().findFragmentByTag("service").getView(), ListView.class)) {
			ListAdapter adapter = ((ListView) v).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
				titles.add(((TextView) adapter.getView(i, null, (ListView) v).findViewById(R.id.tv_title)).getText().toString());
		}
		return titles;
	}

	/** The ad pictures on the screen. */
	private List<View> ads() {
		List<View> ads = new ArrayList<View>();
		for (View v : find(host.getWindow().getDecorView(), View.class))
			if (v.getTag() instanceof AdInfo)
				ads.add(v);
		return ads;
	}

	private static List<View> find(View view, Class<?> type) {
		List<View> found = new ArrayList<View>();
		if (type.isInstance(view))
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
		return found;
	}

	@Test
	public void marketNewsThenSalesOfTheNextTab() throws Exception {
		assertEquals(List.of("新款轿车降价两万"), titles());
		host.findViewById(R.id.tab_2).performClick();
		host.findViewById(R.id.tab_1).performClick();// back before the sales land: they stay on their own tab
		waitFor(() -> titles().size() > 1);
		assertEquals(List.of("新款轿车降价两万", "全新SUV现车  158000元"), titles());
	}

	@Test
	public void failedRequestIsToldNotLeftSpinning() throws Exception {
		backend.stop();
		host.findViewById(R.id.tab_2).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络连接超时，或网络连接过程中意外中断。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappedNewsOpensItsDetail() throws Exception {
		ListView list = (ListView) find(host.getSupportFragmentManager().findFragmentByTag("service").getView(), ListView.class).get(0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(ActivityNewDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("new_type", -1));
		assertTrue(intent.getStringExtra("dataStr").contains("新款轿车降价两万"));
		ActivityNewDetail detail = Robolectric.buildActivity(ActivityNewDetail.class, intent).setup().get();
		assertTrue(page((WebView) detail.findViewById(R.id.wv_new_market)).contains("<h3>新款轿车降价两万</h3>"));
	}

	@Test
	public void tappedAdOpensAndIsRead() throws Exception {
		assertEquals(2, ads().size());
		ads().get(0).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals("1", intent.getStringExtra("advertisId"));
		Activity_Advertis_Detail detail = Robolectric.buildActivity(Activity_Advertis_Detail.class, intent).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.wv_advertis);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("http://api.example/backweb/ad/1.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("1", backend.find("ads", "gId", "1").get("readCount"));
		assertTrue(page(web).contains("阅读 1 次"));
	}

	@Test
	public void unknownAdIsRefused() throws Exception {
		Intent intent = new Intent(host, Activity_Advertis_Detail.class).putExtra("advertisId", "9");
		Robolectric.buildActivity(Activity_Advertis_Detail.class, intent).setup();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("广告不存在", ShadowToast.getTextOfLatestToast());
	}
}
