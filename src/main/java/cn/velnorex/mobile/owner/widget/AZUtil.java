/*
 * Two small helpers: a 50 ms vibration and a direct phone call.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

public class AZUtil {
	
	public static void vibrator(Context context){
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
	}
	
	public static void telephone(Context context, String telephone) {
		// ACTION_CALL places the call without a dialer confirmation and needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone)); 
		context.startActivity(intent);
	}
}
