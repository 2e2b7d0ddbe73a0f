package com.example.imagepicker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.example.imagepicker.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程按比例缩小加载 SD 卡上的图片，缓存在内存中
 */
public class SDCardImageLoader {
	private static final LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	private static final ExecutorService executorService = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int screenW, screenH;

	public SDCardImageLoader(int screenW, int screenH) {
		this.screenW = screenW;
		this.screenH = screenH;
	}

	/**
	 * 加载图片到 imageView（imageView 的 tag 须为 filePath）
	 * 
	 * @param smallRate 缩小倍数：图片缩到屏幕宽高的 1/smallRate 左右
	 */
	public void loadImage(final int smallRate, final String filePath, final ImageView imageView) {
		Bitmap cached = imageCache.get(smallRate + filePath);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(R.drawable.empty_photo);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opt);
				int sample = 1;
				while (opt.outWidth / (sample * 2) >= screenW / smallRate
						&& opt.outHeight / (sample * 2) >= screenH / smallRate) {
					sample *= 2;
				}
				opt.inJustDecodeBounds = false;
				opt.inSampleSize = sample;
				final Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);
				if (bitmap == null) {
					return;
				}
				imageCache.put(smallRate + filePath, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (filePath.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
