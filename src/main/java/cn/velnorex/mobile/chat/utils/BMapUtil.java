package cn.velnorex.mobile.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

/**
 * 百度地图标记图片工具
 */
public class BMapUtil {

	/** 把布局画成图片（用作地图标记） */
	public static Bitmap getBitmapFromView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 按方位角旋转图片 */
	public static Bitmap createRotatebitmap(Bitmap bitmap, int azimuth) {
		Matrix matrix = new Matrix();
		matrix.postRotate(azimuth);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 头像上叠加按方位角旋转的车辆图标 */
	public static Bitmap createCoincideBitmap(Context context, Bitmap avatar, Bitmap car, int azimuth) {
		Bitmap rotated = createRotatebitmap(car, azimuth);
		int w = Math.max(avatar.getWidth(), rotated.getWidth());
		int h = Math.max(avatar.getHeight(), rotated.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(avatar, (w - avatar.getWidth()) / 2f, (h - avatar.getHeight()) / 2f, null);
		canvas.drawBitmap(rotated, w - rotated.getWidth(), h - rotated.getHeight(), null);
		return bitmap;
	}
}
