/*
 * Static helpers that show a toast with the given text, long for showL and short for showS.
 */
package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showL(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}

	public static void showS(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
}
