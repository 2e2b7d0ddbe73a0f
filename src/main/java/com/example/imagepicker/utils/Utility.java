package com.example.imagepicker.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.Locale;

public class Utility {

	/** 按扩展名判断是否为图片文件 */
	public static boolean isImage(String fileName) {
		String name = fileName.toLowerCase(Locale.US);
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".bmp")
				|| name.endsWith(".gif");
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
