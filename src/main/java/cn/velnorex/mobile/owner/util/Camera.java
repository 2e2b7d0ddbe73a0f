package cn.velnorex.mobile.owner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * 拍照：打开系统相机，照片由 CarmeraCallback 返回
 */
public class Camera {
	public static final int REQUEST_CAMERA = 0x31;
	private Context mContext;
	private CarmeraCallback callback;

	public interface CarmeraCallback {
		void carmeraCallback(Bitmap bitmap);
	}

	public Camera(Context context, CarmeraCallback callback) {
		this.mContext = context;
		this.callback = callback;
	}

	/** 打开相机 */
	public void performCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (mContext instanceof Activity) {
			((Activity) mContext).startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
