package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.owner.model.LawyerProblemVO;
import standin.Backend;

public class ActivityLawyerHomeTest extends StandInTest {

	@Before
	public void signedIn() {
		signIn();
	}

	private <T extends Container> T start(Class<T> type, Intent intent, int expected) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		waitFor(() -> count(activity) >= expected);
		return activity;
	}

	private static ListView rows(Container activity) {
		Object view = activity.findViewById(R.id.listview);
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** The list's items, less the pull-to-refresh header and footer. */
	private static int count(Container activity) {
		ListAdapter adapter = rows(activity).getAdapter();
		return (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter).getCount();
	}

	/** What the list does when the user pulls up past its end and lets go. */
	@SuppressWarnings("unchecked")
	private static void pullUp(PullToRefreshListView list) throws Exception {
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
	}

	@Test
	public void listsTheQuestionsAndOpensOne() throws Exception {
		ActivityLawyerHome home = start(ActivityLawyerHome.class, null, 3);
		assertEquals(3, count(home));
		rows(home).performItemClick(null, 0, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("http://api.carowner.example/backweb/lawyerapp/problem/queryProblem?id=1", intent.getStringExtra("url"));

		ActivityPublicWeb web = Robolectric.buildActivity(ActivityPublicWeb.class, intent).setup().get();
		ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webview));
		waitFor(() -> page.getLastLoadDataWithBaseURL() != null);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("可向法院提起诉讼"));
	}

	private void twelveOfEach() {
		for (int i = 4; i <= 12; i++)
			backend.collection("problems").add(Map.of("id", "" + i, "title", "问题" + i));
		for (int i = 3; i <= 12; i++)
			backend.collection("cases").add(Map.of("id", "" + i, "title", "案例" + i));
	}

	@Test
	public void morePagesThroughTheQuestionsAndCases() throws Exception {
		twelveOfEach();
		for (Class<? extends Container> type : List.of(ActivityLawyerHomeMore.class, ActivityLawyerCase.class)) {
			Container more = start(type, null, 10);
			PullToRefreshListView list = (PullToRefreshListView) more.findViewById(R.id.listview);
			backend.stop();// the next page fails: the pull ends, and the next pull asks for that page again
			list.setRefreshing(false);
			pullUp(list);
			waitFor(() -> !list.isRefreshing());
			assertFalse(type.getSimpleName(), list.isRefreshing());
			backend = Backend.start();
			twelveOfEach();
			pullUp(list);
			waitFor(() -> count(more) > 10);
			assertEquals(type.getSimpleName(), 12, count(more));
		}
	}

	@Test
	public void listsTheCasesAndOpensOne() throws Exception {
		ActivityLawyerCase cases = start(ActivityLawyerCase.class, null, 2);
		rows(cases).performItemClick(null, 2, 0);
		Intent intent = shadowOf(cases).getNextStartedActivity();
		assertEquals("http://api.owner-app.example/backweb/lawyerapp/case/queryCase?id=2", intent.getStringExtra("url"));
	}

	private ActivityPublicWebTest ask(String question) throws Exception {
		ActivityLawyerHome home = start(ActivityLawyerHome.class, null, 3);
		home.findViewById(R.id.lawyer_question).performClick();
		ActivityPublicWebTest form = Robolectric
				.buildActivity(ActivityPublicWebTest.class, shadowOf(home).getNextStartedActivity()).setup().get();
		form.editText(R.id.et_question).setText(question);
		form.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return form;
	}

	@Test
	public void askedQuestionJoinsTheList() throws Exception {
		ActivityPublicWebTest form = ask("违章停车被拖走能否索赔");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		ListView list = rows(start(ActivityLawyerHome.class, null, 4));
		assertEquals("违章停车被拖走能否索赔", ((LawyerProblemVO) list.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void emptyQuestionIsNotSent() throws Exception {
		ActivityPublicWebTest form = ask(" ");
		assertEquals("请输入咨询的问题", ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isFinishing() && !backend.requests.contains("/backweb/lawyerapp/problem/save"));
	}
}
