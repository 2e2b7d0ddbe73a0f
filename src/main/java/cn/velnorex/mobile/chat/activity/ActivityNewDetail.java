/*
 * Shows one news item passed in as JSON in the "dataStr" extra. The "new_type" extra selects the
 * layout and defaults to 0 when missing: 0 shows only the market web view, loading the item's
 * CONTENT as a URL. 1 fills the sale text fields and loads CARDESC as a URL. Any other value shows
 * both sections as laid out and loads nothing.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.NewMarketVO;
import cn.velnorex.mobile.chat.model.NewSaleVO;
import cn.velnorex.mobile.chat.utils.GsonUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

public class ActivityNewDetail extends Container {

	int new_type;// 0行情 1上市

	TextView tv_title;
	TextView tv_brand;
	TextView tv_series;
	TextView tv_model;
	TextView tv_price;
	TextView tv_color;
	TextView tv_time;
	TextView tv_click_count;

	WebView wv_new_market;
	WebView wv_new_sale;
	LinearLayout ll_new_market;
	LinearLayout ll_new_sale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_detail);
		MyActivityManager.getInstance().addActivity(this);
		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("资讯详情");
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNewDetail.this.onBackPressed();
			}
		});
		
		LinearLayout ll_new_market = (LinearLayout) findViewById(R.id.ll_new_market);
		LinearLayout ll_new_sale = (LinearLayout) findViewById(R.id.ll_new_sale);
		// Must run before initMarketInfo or initSaleInfo, which use the web views and text fields
		// found here.
		initView();
		Intent intent = getIntent();
		new_type = intent.getIntExtra("new_type", 0);
		String dataStr = intent.getStringExtra("dataStr");
		if (new_type == 0) {
			ll_new_market.setVisibility(View.VISIBLE);
			ll_new_sale.setVisibility(View.GONE);
			initMarketInfo(dataStr);
		}

		if (new_type == 1) {
			ll_new_market.setVisibility(View.GONE);
			ll_new_sale.setVisibility(View.VISIBLE);
			initSaleInfo(dataStr);
		}

	}

	private void initView() {

		wv_new_market = (WebView) findViewById(R.id.wv_new_market);
		wv_new_sale = (WebView) findViewById(R.id.wv_new_sale);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_brand = (TextView) findViewById(R.id.tv_brand);
		tv_series = (TextView) findViewById(R.id.tv_series);
		tv_model = (TextView) findViewById(R.id.tv_model);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_color = (TextView) findViewById(R.id.tv_color);
		tv_time = (TextView) findViewById(R.id.tv_time);

	}

	private void initMarketInfo(String dataStr) {
		// The JSON is converted by GsonUtil, and CONTENT is then passed to loadUrl as an address,
		// not rendered as HTML text.
		NewMarketVO vo = (NewMarketVO) GsonUtil.getInstance().convertJsonStringToObject(dataStr, NewMarketVO.class);
		// The encoding is set before loadUrl, so a page that declares no charset is decoded as
		// UTF-8.
		wv_new_market.getSettings().setDefaultTextEncodingName("utf-8");
		wv_new_market.loadUrl(vo.getCONTENT());
	}

	private void initSaleInfo(String dataStr) {
		NewSaleVO vo = (NewSaleVO) GsonUtil.getInstance().convertJsonStringToObject(dataStr, NewSaleVO.class);
		tv_title.setText(vo.getTITLE());
		tv_brand.setText("品牌:" + vo.getBRAND());
		tv_series.setText("系列:" + vo.getSERIES());
		tv_model.setText("型号:" + vo.getMODELNAME());
		// Only the price inside the font tag is coloured; Html.fromHtml turns the markup into
		// styled text.
		tv_price.setText(Html.fromHtml("价格:<font color='#f48000'>" + vo.getPRICE() + "</font>元"));
		tv_color.setText("颜色:" + vo.getCOLOR());
		tv_time.setText("发布时间:" + vo.getHANDLETIME());
		wv_new_sale.getSettings().setDefaultTextEncodingName("utf-8");
		wv_new_sale.loadUrl(vo.getCARDESC());
	}

}
