package cn.velnorex.mobile.owner.util;

import android.content.Context;

import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 地理编码：城市和地址转为经纬度，结果由 OnGeoCodeResultListener 返回
 */
public class GeoCoderUtil {
	private static GeoCoderUtil instance;
	private Context mContext;
	private GeoCoder mGeoCoder;
	private OnGeoCodeResultListener listener;

	public interface OnGeoCodeResultListener {
		void onReverseGeoCodeResult(ReverseGeoCodeResult result);

		void onGeoCodeResult(GeoCodeResult result);
	}

	private GeoCoderUtil(Context context) {
		mContext = context.getApplicationContext();
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null || result.getLocation() == null) {
					ToastUtil.showS(mContext, "抱歉，未找到该地址");
					return;
				}
				if (listener != null) {
					listener.onGeoCodeResult(result);
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (listener != null) {
					listener.onReverseGeoCodeResult(result);
				}
			}
		});
	}

	public static synchronized GeoCoderUtil getInstance(Context context) {
		if (instance == null) {
			instance = new GeoCoderUtil(context);
		}
		return instance;
	}

	public void setGeoCodeResulListener(OnGeoCodeResultListener listener) {
		this.listener = listener;
	}

	/**
	 * 地理编码：取地址的经纬度
	 * 
	 * @param city
	 *            城市
	 * @param address
	 *            地址
	 */
	public void getGeoCoderResult(String city, String address) {
		mGeoCoder.geocode(new GeoCodeOption().city(city).address(address));
	}

	/** 释放检索，下次 getInstance 重新创建 */
	public void onDestroy() {
		mGeoCoder.destroy();
		synchronized (GeoCoderUtil.class) {
			instance = null;
		}
	}
}
