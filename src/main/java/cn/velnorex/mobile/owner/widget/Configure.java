/*
 * Holds process-wide static state: the screen size and density, read once from an Activity's
 * default display, plus flags and page counters that other code reads and writes.
 */
package cn.velnorex.mobile.owner.widget;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Configure {
	
	public static int screenWidth;
	public static int screenHeight;
	public static float screenDensity;
	public static boolean isMove = false;
	
	public static boolean isDatabaseOprating = false;

	public static int countPages;
	public static int currentPage;
	public static boolean isChangingPage = false;
	
	public static int removeItem;
	
	public static void init(Activity activity){
		// Reads metrics only while one value is still zero, so later calls reuse the first
		// Activity's values.
		if(screenDensity == 0 || screenWidth == 0 || screenHeight == 0){
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenDensity = metrics.density;
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;
		}
	}
	
}
