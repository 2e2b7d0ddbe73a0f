package cn.velnorex.mobile.owner.util;

import android.content.Context;

public class CommonUtil {

	/** sp 转为像素 */
	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
