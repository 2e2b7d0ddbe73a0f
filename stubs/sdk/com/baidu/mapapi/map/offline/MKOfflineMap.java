/* Stand-in for the Baidu map SDK's MKOfflineMap: a small built-in city list and the downloads the app
 * starts. A download advances 25% every half second on the main looper (nothing is fetched) and each
 * change is reported to the MKOfflineMapListener as TYPE_DOWNLOAD_UPDATE with the city id. */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_NEW_OFFLINE = 6;

	private static final long STEP_MS = 500;
	private final ArrayList<MKOLSearchRecord> cities = new ArrayList<MKOLSearchRecord>();
	private final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private MKOfflineMapListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			step(msg.what);
			return true;
		}
	});

	public MKOfflineMap() {
		cities.add(record(1, "全国概略图", 0, 3500000));
		cities.add(record(131, "北京市", 2, 68000000));
		cities.add(record(289, "上海市", 2, 61000000));
		MKOLSearchRecord province = record(19, "广东省", 1, 0);
		province.childCities = new ArrayList<MKOLSearchRecord>();
		province.childCities.add(record(257, "广州市", 2, 52000000));
		province.childCities.add(record(340, "深圳市", 2, 47000000));
		for (MKOLSearchRecord child : province.childCities) {
			province.size += child.size;
		}
		cities.add(province);
	}

	private static MKOLSearchRecord record(int id, String name, int type, int size) {
		MKOLSearchRecord r = new MKOLSearchRecord();
		r.cityID = id;
		r.cityName = name;
		r.cityType = type;
		r.size = size;
		return r;
	}

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		for (MKOLUpdateElement e : downloads.values()) {
			if (e.status == MKOLUpdateElement.DOWNLOADING) {
				e.status = MKOLUpdateElement.SUSPENDED;
			}
		}
		listener = null;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		return new ArrayList<MKOLSearchRecord>(cities);
	}

	public ArrayList<MKOLSearchRecord> getHotCityList() {
		ArrayList<MKOLSearchRecord> hot = new ArrayList<MKOLSearchRecord>();
		for (MKOLSearchRecord r : cities) {
			if (r.cityType == 2) {
				hot.add(r);
			}
		}
		return hot;
	}

	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		ArrayList<MKOLSearchRecord> found = new ArrayList<MKOLSearchRecord>();
		for (MKOLSearchRecord r : allCities()) {
			if (name != null && r.cityName.contains(name)) {
				found.add(r);
			}
		}
		return found;
	}

	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return new ArrayList<MKOLUpdateElement>(downloads.values());
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		return downloads.get(cityID);
	}

	public boolean start(int cityID) {
		MKOLSearchRecord city = find(cityID);
		if (city == null || city.cityType == 1) {
			return false;
		}
		MKOLUpdateElement e = downloads.get(cityID);
		if (e == null) {
			e = new MKOLUpdateElement();
			e.cityID = cityID;
			e.cityName = city.cityName;
			e.serversize = city.size;
			downloads.put(cityID, e);
		}
		if (e.status != MKOLUpdateElement.FINISHED && e.status != MKOLUpdateElement.DOWNLOADING) {
			e.status = MKOLUpdateElement.DOWNLOADING;
			handler.sendEmptyMessageDelayed(cityID, STEP_MS);
			notifyListener(TYPE_DOWNLOAD_UPDATE, cityID);
		}
		return true;
	}

	public boolean pause(int cityID) {
		MKOLUpdateElement e = downloads.get(cityID);
		if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) {
			return false;
		}
		handler.removeMessages(cityID);
		e.status = MKOLUpdateElement.SUSPENDED;
		notifyListener(TYPE_DOWNLOAD_UPDATE, cityID);
		return true;
	}

	public boolean remove(int cityID) {
		handler.removeMessages(cityID);
		if (downloads.remove(cityID) == null) {
			return false;
		}
		notifyListener(TYPE_DOWNLOAD_UPDATE, cityID);
		return true;
	}

	private void step(int cityID) {
		MKOLUpdateElement e = downloads.get(cityID);
		if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) {
			return;
		}
		e.ratio = Math.min(100, e.ratio + 25);
		if (e.ratio == 100) {
			e.status = MKOLUpdateElement.FINISHED;
			notifyListener(TYPE_DOWNLOAD_UPDATE, cityID);
			notifyListener(TYPE_NEW_OFFLINE, 1);
		} else {
			handler.sendEmptyMessageDelayed(cityID, STEP_MS);
			notifyListener(TYPE_DOWNLOAD_UPDATE, cityID);
		}
	}

	private void notifyListener(final int type, final int state) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetOfflineMapState(type, state);
				}
			}
		});
	}

	private ArrayList<MKOLSearchRecord> allCities() {
		ArrayList<MKOLSearchRecord> all = new ArrayList<MKOLSearchRecord>();
		for (MKOLSearchRecord r : cities) {
			all.add(r);
			if (r.childCities != null) {
				all.addAll(r.childCities);
			}
		}
		return all;
	}

	private MKOLSearchRecord find(int cityID) {
		for (MKOLSearchRecord r : allCities()) {
			if (r.cityID == cityID) {
				return r;
			}
		}
		return null;
	}
}
