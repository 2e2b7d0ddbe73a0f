package cn.velnorex.mobile.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.owner.util.OfflineMapManager;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityOfflineMapTest extends StandInTest {
	private ActivityOfflineMap activity;

	@Before
	public void open() {
		for (MKOLUpdateElement e : OfflineMapManager.getInstance().getAllUpdateInfo())
			OfflineMapManager.getInstance().remove(e.cityID);// 上一个测试留下的下载
		signIn();
		activity = Robolectric.buildActivity(ActivityOfflineMap.class).setup().get();
	}

	/** The row of the list whose name starts with the city's name. */
	private View row(ViewGroup list, String city) {
		list.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
			if (name != null && name.getText().toString().startsWith(city))
				return list.getChildAt(i);
		}
		return null;
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private ExpandableListView cities() {
		return (ExpandableListView) activity.findViewById(R.id.listview);
	}

	private ListView downloads() {
		activity.findViewById(R.id.tab_2).performClick();
		return (ListView) activity.findViewById(R.id.lv_new);
	}

	@Test
	public void listsProvincesAndCitiesAndFindsACityByName() throws Exception {
		ExpandableListView list = cities();
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());// 北京市、上海市、广东省（全国概略图不列）
		list.expandGroup(2);
		assertEquals("地图：49.59M", text(row(list, "广州市"), R.id.tv_map_size));
		((TextView) activity.findViewById(R.id.query)).setText("深圳");
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("下载", text(row(list, "深圳市"), R.id.tv_action));
		assertNull(row(list, "广州市"));
	}

	@Test
	public void downloadsACityAndListsItWithItsSize() throws Exception {
		ExpandableListView list = cities();
		list.expandGroup(0);
		row(list, "北京市").findViewById(R.id.tv_action).performClick();
		waitFor(() -> "暂停".equals(text(row(list, "北京市"), R.id.tv_action)));
		waitFor(() -> "已下载".equals(text(row(list, "北京市"), R.id.tv_action)));
		View download = row(downloads(), "北京市");
		assertEquals("北京市", text(download, R.id.tv_name));
		assertEquals("地图：64.85M", text(download, R.id.tv_map_size));
		assertEquals("已下载", text(download, R.id.tv_action));
	}

	@Test
	public void pausesADownload() throws Exception {
		ExpandableListView list = cities();
		list.expandGroup(1);
		row(list, "上海市").findViewById(R.id.tv_action).performClick();
		waitFor(() -> text(row(list, "上海市"), R.id.tv_name).equals("上海市 (25%)"));
		row(list, "上海市").findViewById(R.id.tv_action).performClick();
		waitFor(() -> "继续下载".equals(text(row(list, "上海市"), R.id.tv_action)));
		assertEquals("上海市 (25%)", text(row(downloads(), "上海市"), R.id.tv_name));
	}

	@Test
	public void deletesADownload() throws Exception {
		OfflineMapManager.getInstance().start(131);
		ListView list = downloads();
		waitFor(() -> row(list, "北京市") != null);
		shadowOf(list).performItemClick(0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除（北京市）地图包？", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.findViewById(R.id.tv_not_data).getVisibility() == View.VISIBLE);
		assertNull(OfflineMapManager.getInstance().getUpdateInfo(131));
	}
}
