/*
 * Wraps a single Baidu MKOfflineMap behind a lazily created singleton and passes every call
 * straight through to it, adding debug logs for start, pause, remove and destroy. The map object
 * is built once in the private constructor and shared by all callers. init registers the listener
 * that receives the SDK's download events. destroy releases the map without clearing the
 * singleton, so getInstance keeps returning the same wrapper afterwards.
 */
package cn.velnorex.mobile.owner.util;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import java.util.List;

/**
 * 离线地图管理类
 */
public class OfflineMapManager {

    private static final String TAG = "OfflineMapManager";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static OfflineMapManager manager = null;
    private MKOfflineMap mOfflineMap = null;

    private OfflineMapManager() {
        mOfflineMap = new MKOfflineMap();
    }

    /**
     * 获取单例
     */
    public static OfflineMapManager getInstance() {
        if (manager == null) {
            manager = new OfflineMapManager();
        }
        return manager;
    }

    /**
     * 初始化离线地图
     */
    public boolean init(MKOfflineMapListener offlineListener) {
        // Registers the listener for offline download and update events; the boolean comes
        // straight from the SDK.
        return mOfflineMap.init(offlineListener);
    }

    /**
     * 获取热门城市
     */
    public List<MKOLSearchRecord> getHotCityList() {
        return mOfflineMap.getHotCityList();
    }

    /**
     * 获取离线地图城市
     */
    public List<MKOLSearchRecord> getOfflineCityList() {
        return mOfflineMap.getOfflineCityList();
    }

    /**
     * 搜索城市
     */
    public List<MKOLSearchRecord> getSearchCitys(String cityName) {
    	return mOfflineMap.searchCity(cityName);
    }
    
    /**
     * 获取所有更新信息
     */
    public List<MKOLUpdateElement> getAllUpdateInfo() {
        return mOfflineMap.getAllUpdateInfo();
    }

    /**
     * 获取更新信息
     */
    public MKOLUpdateElement getUpdateInfo(int cityID) {
        return mOfflineMap.getUpdateInfo(cityID);
    }
    
    /**
     * 根据指定城市ID开始下载离线地图
     */
    public boolean start(int cityId) {
        android.util.Log.d(TAG,"开始下载离线地图，cityID=" + cityId);
        // Returns the SDK's result unchanged; the log line is written whether or not the start
        // succeeds.
        return mOfflineMap.start(cityId);
    }

    /**
     * 根据指定城市ID暂停下载离线地图
     */
    public boolean pause(int cityId) {
    	android.util.Log.d(TAG,"暂停下载离线地图，cityID=" + cityId);
        return mOfflineMap.pause(cityId);
    }

    /**
     * 根据指定城市ID移除离线地图
     */
    public boolean remove(int cityId) {
    	android.util.Log.d(TAG,"删除离线地图，cityID=" + cityId);
        return mOfflineMap.remove(cityId);
    }

    /**
     * 销毁离线地图
     */
    public void destroy() {
    	android.util.Log.d(TAG,"销毁离线地图管理");
        mOfflineMap.destroy();
    }

}
