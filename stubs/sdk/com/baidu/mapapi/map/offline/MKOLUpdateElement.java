/* Stand-in for the Baidu map SDK's MKOLUpdateElement: the state of one offline city download. */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public static final int DOWNLOADING = 1;
	public static final int SUSPENDED = 3;
	public static final int FINISHED = 4;

	public int cityID;
	public String cityName;
	public int serversize;
	public int ratio;
	public int status;
	public boolean update;
}
