package cn.velnorex.mobile.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.StandInTest;
import cn.velnorex.mobile.chat.activity.ActivityNewDetail;
import cn.velnorex.mobile.chat.activity.Activity_BuyList_Launch;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentStoreTest extends StandInTest {
	private ActivityController<FragmentActivity> host;
	private ViewPager pager;

	/** The store as FragmentDriving shows it, for the signed-in user. */
	@Before
	public void openStore() {
		signIn();
		host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentStore()).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		pager = (ViewPager) host.get().findViewById(R.id.viewpager);
	}

	/** The list of a page of the store, once its server's answer has filled it. */
	private ListView page(int tab, int index) throws Exception {
		host.get().findViewById(tab).performClick();
		waitFor(() -> pager.getCurrentItem() == index && list(index) != null && list(index).getChildCount() > 0);
		return list(index);
	}

	private ListView list(int index) {
		// the pager adapter's tag of each page
		Fragment page = host.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
		return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(index < 2 ? R.id.lv_new : R.id.lv_list);
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void pagesNewAndUsedCarsAndOpensOne() throws Exception {
		assertEquals("全新SUV现车  158000元", text(page(R.id.rl_newcar, 0), 0, R.id.tv_title));
		ListView used = page(R.id.rl_usedcar, 1);
		assertEquals("2019年轿车转让  56000元", text(used, 0, R.id.tv_title));
		used.performItemClick(used.getChildAt(0), 0, 0);
		Intent detail = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(ActivityNewDetail.class.getName(), detail.getComponent().getClassName());
		ActivityNewDetail screen = Robolectric.buildActivity(ActivityNewDetail.class, detail).setup().get();
		assertEquals("2019年轿车转让", screen.textView(R.id.tv_title).getText().toString());
		assertEquals("价格:56000元", screen.textView(R.id.tv_price).getText().toString());
		assertEquals("系列:MAZ S3 型号:2019款 1.5L 自动舒适型 颜色:曜石黑", screen.textView(R.id.tv_series).getText() + " "
				+ screen.textView(R.id.tv_model).getText() + " " + screen.textView(R.id.tv_color).getText());
		assertTrue(page((WebView) screen.findViewById(R.id.wv_new_sale)).contains("<h3>2019年轿车转让</h3>"));
	}

	@Test
	public void listsPurchaseOrdersAndLaunchesANewOne() throws Exception {
		ListView orders = page(R.id.rl_buylist, 2);
		assertEquals("行车记录仪", text(orders, 0, R.id.title));
		host.get().findViewById(R.id.buylaunch).performClick();
		Intent next = shadowOf(host.get()).getNextStartedActivity();
		Activity_BuyList_Launch launch = Robolectric.buildActivity(Activity_BuyList_Launch.class, next).setup().get();
		launch.editText(R.id.et_buy_shopname).setText("雪地胎");
		launch.editText(R.id.et_buy_number).setText("4");
		launch.editText(R.id.et_buy_remark).setText("205/55 R16");
		launch.findViewById(R.id.submit).performClick();
		waitFor(() -> launch.isFinishing());
		assertEquals("发布求购成功！", ShadowToast.getTextOfLatestToast());
		host.pause().resume();
		waitFor(() -> orders.getChildCount() == 2);
		assertEquals("求购数量：4\n商品描述：205/55 R16", text(orders, 1, R.id.detail));
	}

	@Test
	public void cancelsThenDeletesAnOrder() throws Exception {
		ListView orders = page(R.id.rl_buylist, 2);
		orders.getChildAt(0).findViewById(R.id.cancle).performClick();
		waitFor(() -> "删除".equals(((Button) orders.getChildAt(0).findViewById(R.id.cancle)).getText().toString()));
		assertEquals("0", backend.find("purchaseOrders", "PUR_ID", "1").get("PUR_STATUS"));
		assertEquals(View.GONE, orders.getChildAt(0).findViewById(R.id.ok).getVisibility());
		orders.getChildAt(0).findViewById(R.id.cancle).performClick();
		waitFor(() -> orders.getChildCount() == 0);
		assertNull(backend.find("purchaseOrders", "PUR_ID", "1"));
	}
}
