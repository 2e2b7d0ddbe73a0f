package cn.velnorex.mobile.chat.http;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 异步 HTTP 请求，结果通过 RequestListener 在主线程返回
 */
public class HttpUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();
	/** async-http holds a handler only weakly until its answer reaches the main thread: keep it until then */
	private static final Set<AsyncHttpResponseHandler> pending = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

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
				listener.success(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				listener.failed(error);
			}

			@Override
			public void onFinish() {
				pending.remove(this);
			}
		};
		pending.add(handler);
		return handler;
	}
}
