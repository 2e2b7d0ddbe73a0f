package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

/**
 * 公共网页：取回给定地址的页面并显示
 */
public class ActivityPublicWeb extends Container {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_web);
		MyActivityManager.getInstance().addActivity(this);
		initTitle(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		loadPage(getIntent().getStringExtra("url"));
	}

	private void loadPage(final String url) {
		showProgress("加载中...");
		HttpUtil.get(url, null, new HttpUtil.RequestListener() {
			@Override
			public void success(String page) {
				disShowProgress();
				webView.loadDataWithBaseURL(url, page, "text/html", "utf-8", null);
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showE404();
			}
		});
	}
}
