package cn.velnorex.mobile.chat.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步下载网络图片，带内存缓存，结果在主线程回调
 */
public class ImageDownloader {
	private static final Map<String, SoftReference<Drawable>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable);
	}

	public void loadDrawable(final String imageUrl, final ImageCallback callback) {
		SoftReference<Drawable> cached = cache.get(imageUrl);
		if (cached != null && cached.get() != null) {
			callback.imageLoaded(cached.get());
			return;
		}
		final Handler handler = new Handler();
		new Thread() {
			public void run() {
				final Drawable drawable = download(imageUrl);
				if (drawable != null) {
					cache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				handler.post(new Runnable() {
					public void run() {
						callback.imageLoaded(drawable);
					}
				});
			}
		}.start();
	}

	private Drawable download(String imageUrl) {
		try {
			InputStream in = new URL(imageUrl).openStream();
			try {
				return Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.error("ImageDownloader", "下载图片失败: " + imageUrl);
			return null;
		}
	}
}
