package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.StandInTest;

public class Activity_BuyList_LaunchTest extends StandInTest {

	@Test
	public void anOrderWithoutItsNumberIsRefused() {
		signIn();
		Activity_BuyList_Launch launch = Robolectric.buildActivity(Activity_BuyList_Launch.class).setup().get();
		launch.editText(R.id.et_buy_shopname).setText("雪地胎");
		launch.findViewById(R.id.submit).performClick();
		assertEquals("商品数量不能为空！", launch.editText(R.id.et_buy_number).getError().toString());
		assertFalse(launch.isFinishing());
		assertFalse(backend.requests.contains("/appAddCustPurchaseOrders.do"));
	}
}
