/*
 * Device helpers: vibrator buzzes for 50 ms, and telephone fires an ACTION_CALL intent for a tel:
 * URI, which places the call directly rather than opening the dialer.
 */
package cn.velnorex.mobile.chat.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

/**
 * 工具类
 *
 */
public class AZUtil {
	/**
	 * 震动
	 *
	 * */
	public static void vibrator(Context context){
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(50);
	}
	public static void telephone(Context context,String telephone){
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telephone)));
	}

}
