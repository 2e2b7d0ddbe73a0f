/*
 * Maps a heading and a light status to a marker drawable id.
 */
package cn.velnorex.mobile.owner.widget;

import cn.velnorex.mazguard.R;

public class RoadAzimuthView {
	
	public static int azimuth(int angle, int lightStatus) {
		
		int resId = 0;
		
		// A negative angle wins; otherwise statuses 1 to 3 pick red, orange or blue, and any other
		// status returns 0.
		if(angle < 0)
			return R.drawable.icon_marka;
		
		switch (lightStatus) {
		case 1:
			resId = R.drawable.compass_red9;
			break;
		case 2:
			resId = R.drawable.compass_orange9;
			break;
		case 3:
			resId = R.drawable.compass_blue9;
			break;
		}
		
		return resId;
	}
	
}
