/* Stand-in for the Baidu map SDK's MKOLSearchRecord: one entry of the offline city list
 * (cityType 0 = whole-country package, 1 = province with childCities, 2 = city). */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public int cityType;
	public int size;
	public ArrayList<MKOLSearchRecord> childCities;
}
