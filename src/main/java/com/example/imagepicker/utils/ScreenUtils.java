package com.example.imagepicker.utils;

import android.content.res.Resources;

/**
 * 屏幕宽高（像素）
 */
public class ScreenUtils {

	public static int getScreenW() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
