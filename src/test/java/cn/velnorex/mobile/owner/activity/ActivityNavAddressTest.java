package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;

public class ActivityNavAddressTest extends StandInTest {
	private ActivityNavAddress activity;

	@Before
	public void open() {
		System.setProperty("standin.latitude", "39.9042");
		System.setProperty("standin.longitude", "116.4074");
		System.setProperty("standin.city", "北京市");
		signIn();
		activity = Robolectric.buildActivity(ActivityNavAddress.class).setup().get();
	}

	@After
	public void noPhone() {
		for (String key : new String[] { "latitude", "longitude", "city" })
			System.clearProperty("standin." + key);
	}

	@Test
	public void suggestsPlacesAndOpensTheChosenOneReadyToNavigate() throws Exception {
		((TextView) activity.findViewById(R.id.searchkey)).setText("天安门");
		ListView list = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 3);
		shadowOf(list).performItemClick(1);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent ready = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityReadyNav.class.getName(), ready.getComponent().getClassName());
		assertEquals(1, ready.getIntExtra("addressType", 0));
		SuggestionSearchVO vo = (SuggestionSearchVO) ready.getSerializableExtra("suggestionSearchVO");
		assertEquals("天安门-2", vo.getAddress());
		assertEquals("北京市", vo.getCity());
		assertFalse(StringUtil.isBlank(vo.getLat()) || StringUtil.isBlank(vo.getLon()));
	}

	@Test
	public void searchesTheKeywordOrAPlaceNearby() throws Exception {
		((TextView) activity.findViewById(R.id.searchkey)).setText("医院");
		activity.findViewById(R.id.tv_search).performClick();
		Intent ready = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, ready.getIntExtra("addressType", 0));
		assertEquals("医院", ready.getStringExtra("searchKey"));
		((ViewGroup) activity.findViewById(R.id.ll_search_type)).getChildAt(0).performClick();// 加油站
		ready = shadowOf(activity).getNextStartedActivity();
		assertEquals(3, ready.getIntExtra("addressType", 0));
		assertEquals("加油站", ready.getStringExtra("searchKey"));
	}

	@Test
	public void anEmptyKeywordIsRefused() throws Exception {
		activity.findViewById(R.id.tv_search).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
