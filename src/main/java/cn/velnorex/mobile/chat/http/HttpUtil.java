package cn.velnorex.mobile.chat.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 异步 HTTP 请求，结果通过 RequestListener 在主线程返回
 */
public class HttpUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();
	// async-http 1.4.4 对响应处理器只持弱引用：应答送达前在此保持引用，以免被回收而丢失应答
	private static final Set<AsyncHttpResponseHandler> pending = Collections
			.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	static {
		client.setTimeout(30 * 1000);
	}

	public interface RequestListener {
		void success(String response);

		void failed(Throwable error);
	}

	public static void get(String url, RequestParams params, RequestListener listener) {
		client.get(url, params, handler(listener));
	}

	public static void post(String url, RequestParams params, RequestListener listener) {
		client.post(url, params, handler(listener));
	}

	/** 车辆位置类请求 (vType 为请求类别) */
	public static void getVirtual(Context context, int vType, String url, RequestParams params, RequestListener listener) {
		get(url, params, listener);
	}

	private static AsyncHttpResponseHandler handler(final RequestListener listener) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				pending.remove(this);
				listener.success(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				pending.remove(this);
				listener.failed(error);
			}
		};
		pending.add(handler);
		return handler;
	}
}
