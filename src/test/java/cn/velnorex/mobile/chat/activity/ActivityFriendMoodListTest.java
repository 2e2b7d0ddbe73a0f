package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;

public class ActivityFriendMoodListTest extends ChatStandInTest {
	private PullToRefreshListView pull;
	private ListView list;

	@Before
	public void open() throws Exception {
		ActivityFriendMoodList activity = Robolectric.buildActivity(ActivityFriendMoodList.class).setup().get();
		pull = (PullToRefreshListView) activity.findViewById(R.id.list);
		list = pull.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
	}

	private View row(int position) {
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	/** Opens a mood's like-and-comment window and picks like (0) or comment (1). */
	private void evaluate(int position, int choice) {
		row(position).findViewById(R.id.favourcomment).performClick();
		ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.getChildAt(choice).performClick();
	}

	private void comment(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void listsTheUsersAndHisFriendsMoodsNewestFirst() {
		assertEquals("新车到手", text(0, R.id.content));
		assertEquals("1人觉得很赞", text(0, R.id.favour_number));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_delete).getVisibility());
		assertEquals("李四", text(1, R.id.nickname));
		assertEquals("周末去京郊自驾", text(1, R.id.content));
		assertEquals(1, ((LinearLayout) row(1).findViewById(R.id.ll)).getChildCount());
		assertEquals(View.GONE, row(1).findViewById(R.id.tv_delete).getVisibility());
	}

	/** What the list does when the user pulls it down and lets go. */
	@SuppressWarnings("unchecked")
	private void pullDown() throws Exception {
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		pull.setRefreshing(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(pull)).onRefresh(pull);
	}

	@Test
	public void pullingDownReloadsTheMoodsAndEndsAlsoWhenTheNetworkFails() throws Exception {
		pullDown();
		waitFor(() -> !pull.isRefreshing());
		assertEquals("新车到手", text(0, R.id.content));
		backend.stop();
		pullDown();
		waitFor(() -> !pull.isRefreshing());
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void aFriendsNameShowsOnlyHisMoods() throws Exception {
		row(1).findViewById(R.id.nickname).performClick();
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		assertEquals("周末去京郊自驾", text(0, R.id.content));
	}

	@Test
	public void deletesTheUsersOwnMood() throws Exception {
		row(0).findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		assertEquals("李四", text(0, R.id.nickname));
		assertNull(backend.find("moods", "msg_id", "2"));
	}

	@Test
	public void likesAndCommentsOnAFriendsMood() throws Exception {
		evaluate(1, 0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("赞成功", ShadowToast.getTextOfLatestToast());
		evaluate(1, 1);
		comment("一路顺风");
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", backend.find("moodComments", "eva_content", "一路顺风").get("msg_id"));
		assertEquals("1", backend.find("moodComments", "msg_id", "1").get("eva_type"));
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		evaluate(1, 1);
		comment(" ");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertEquals(1, backend.collection("moodComments").size());
	}
}
