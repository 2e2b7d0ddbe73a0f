/*
 * Shows nearby friends as markers on a Baidu map centred on the device's current location.
 * onActivityCreated binds the map view and starts a location request; the first location fix
 * stores the start point and calls loadDatas. loadDatas posts that position and a search radius,
 * then parses the returned rows into goodFriends. updateMap places a marker for each friend that
 * has coordinates, using a car icon or an avatar downloaded in the background, and registers
 * handler so that tapping a marker opens a chat with that friend's channel.
 */
package cn.velnorex.mobile.chat.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityChat;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.chat.model.GoodFriendsMap;
import cn.velnorex.mobile.chat.utils.ImageDownloader;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMap extends AbstractFragment {
	private MapView mMapView;
	private BaiduMapView baiduMap = new BaiduMapView();
	// 出发地
	private LatLng startLatLng;
	/**
	 * Sent as the distances request parameter and shown in the progress text; it stays null until
	 * loadDatas first runs, which sets it to 5000 metres.
	 */
	private String distances; // 搜索好友范围
	/**
	 * Cleared after the first location fix, so later fixes update startLatLng without reloading
	 * the friend list.
	 */
	private boolean isInit = true;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is read as an index into goodFriends, and updateMap passes each friend's
			// list index to setMarker. A friend with no channel id gets an error message instead
			// of the chat screen.
			if (goodFriends.get(msg.what).getChannel_id() == null) {
				showErrorMsg("请求聊天失败～～");
			} else {
				startActivity(new Intent(mContext, ActivityChat.class).putExtra(
						"userId", goodFriends.get(msg.what).getChannel_id()));
				super.handleMessage(msg);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.fragment_dating_map,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mMapView = (MapView) fragment.findViewById(R.id.bmapView);
		baiduMap.initMap(mContext);
		baiduMap.setMapView(mMapView, 16);
		baiduMap.myLocation(new BaiduMapView.MapCallBack() {

			@Override
			public void telephoneLocation(BDLocation location) {
			}

			@Override
			public void carInfo(DevicestatusVO carStatus) throws Exception {
			}

			@Override
			public void address(BDLocation location) throws Exception {
				// Only this one of the five callbacks does any work. Every address fix refreshes
				// startLatLng, but isInit limits the friend load to the first fix.
				startLatLng = new LatLng(location.getLatitude(),
						location.getLongitude());
				if (isInit) {
					loadDatas();
					isInit = false;
				}
			}

			@Override
			public void interestSearch(String lat, String lon, String address)
					throws Exception {
			}

			@Override
			public void address(ReverseGeoCodeResult result) throws Exception {
			}
		});
	}

	/**
	 * Replaced by a new list on each successful load and null before the first one, which is why
	 * updateMap checks for null.
	 */
	private List<GoodFriendsMap> goodFriends;

	private void loadDatas() {
		// No request is made until a location fix has set startLatLng.
		if (startLatLng != null) {
			if (distances == null) {
				distances = "5000";
			}
			showProgress("正在加载附近" + distances + "米之内的好友");
			String userId = UtilPreference.getStringValue(mContext, "userId");
			// Example: with no radius chosen, the post carries userId from preferences, the fix's
			// latitude and longitude as decimal strings, and distances=5000.
			RequestParams params = new RequestParams();
			params.add("userId", userId);
			params.add("latitude",
					String.valueOf(startLatLng.latitude));
			params.add("longitude",
					String.valueOf(startLatLng.longitude));
			params.add("distances", distances);
			HttpUtil.post("http://api.example/appFCLoadingFriendsLoaction.do", params,
					new HttpUtil.RequestListener() {

						@Override
						public void success(String response) {
							disShowProgress();
							try {
								// If parsing fails after this line, the error is only logged.
								// goodFriends then stays empty and updateMap is not reached.
								goodFriends = new ArrayList<GoodFriendsMap>();
								JSONObject object = new JSONObject(response);
								Gson gson = new Gson();
								Log.i("good friends", object.getString("rows"));
								goodFriends.addAll(gson
										.fromJson(
												object.getString("rows"),
												new TypeToken<List<GoodFriendsMap>>() {
												}.getType()));
								updateMap();
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void failed(Throwable error) {
							disShowProgress();
							showErrorMsg(error.getMessage());
						}
					});
		}
	}

	/**
	 * Holds the index of the last friend whose avatar download was started.
	 */
	private int zindex;

	private void updateMap() {
		// Nothing to draw when no load has succeeded or the server returned no rows.
		if (goodFriends == null || goodFriends.isEmpty())
			return;
		for (int i = 0; i < goodFriends.size(); i++) {
			final GoodFriendsMap friend = goodFriends.get(i);
			// Friends missing either coordinate get no marker. Their index is still consumed, so
			// marker indices keep matching positions in goodFriends.
			if (StringUtil.isBlank(friend.getLat())
					|| StringUtil.isBlank(friend.getLon())) {
				continue;
			}
			// A non-numeric coordinate throws NumberFormatException here, which propagates to the
			// catch in the success callback and stops the remaining markers.
			final LatLng latLng = new LatLng(Double.parseDouble(friend.getLat()),
					Double.parseDouble(friend.getLon()));

			// With no avatar path, the icon comes from the acc flag: car_run when it parses as
			// true, car_close otherwise.
			if (StringUtil.isBlank(friend.getHead_path())) {
				int avatar = R.drawable.car_close;
				if (StringUtil.parseBoolean(friend.getAcc())) {
					avatar = R.drawable.car_run;
				}
				baiduMap.setMarker(latLng, avatar, i);
			} else {
				zindex = i;
				// 头像异步加载,需保留当前好友的下标
				final int markerIndex = i;
				ImageDownloader loader = new ImageDownloader();
				loader.loadDrawable("http://api.example" + friend.getHead_path(),
						new ImageDownloader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable) {
								// A download that yields no drawable leaves this friend without a
								// marker.
								if (imageDrawable != null) {
									BitmapDrawable bitmap = (BitmapDrawable) imageDrawable;
									baiduMap.setMarker(latLng,
											bitmap.getBitmap(), markerIndex);
								}
							}
						});
			}
			// Runs once per friend drawn and registers the same handler each time.
			baiduMap.setMakerListener(handler);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// mMapView is null until onActivityCreated has run, so the lifecycle forwarding is
		// guarded.
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		// The map helper is released after the map view itself has been destroyed.
		baiduMap.onDestory();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public interface callBack {
		void callDates();
	}
}
