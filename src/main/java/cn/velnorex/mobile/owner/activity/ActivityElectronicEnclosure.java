/*
 * Shows a device's electronic fence as a circle on a Baidu map and lets the user add, edit or
 * delete it. onCreate reads the device id from preferences and centres the map, using a cached
 * position or else a fresh location fix. Each onResume calls loadData, which fetches the fence,
 * parses it with Gson into the shared vo field and hands it to initData to draw. A delete goes
 * through a confirm dialog and a second endpoint, then clears the map and reloads. Add and edit
 * both open ActivityElecEnclosureAdd, and edit also passes the current vo as an extra.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.model.ElecEnclosureVO;
import cn.velnorex.mobile.owner.model.LocationVO;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.owner.util.LocationUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityElectronicEnclosure extends Container implements
	View.OnClickListener {
	private static final String TAG = "ActivityElectronicEnclosure";
	private MapView mapview;
	private BaiduMap mBaiduMap;
	private String DeviceId;
	/**
	 * Holds the last fence parsed by loadData. It stays null until a successful response arrives,
	 * and the edit button sends whatever it holds at that moment.
	 */
	private ElecEnclosureVO vo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elec_enclosure);
		MyActivityManager.getInstance().addActivity(this);
		initTitle("电子围栏");
		
		DeviceId = UtilPreference.getStringValue(mContext, "DeviceId");
		
		// Without a device id neither endpoint can be queried, so the screen reports an error and
		// backs out.
		if (StringUtil.isBlank(DeviceId)) {
			showErrorMsg("数据有误");
			onBackPressed();
		}
		
		initView();
	}

	private void initView() {
		mapview = (MapView) findViewById(R.id.bmapView);
		mapview.showZoomControls(false);
		mBaiduMap = mapview.getMap();
		
		String latitude = UtilPreference.getStringValue(mContext, "latLng.latitude");
		String longitude = UtilPreference.getStringValue(mContext, "latLng.longitude");
		// Both cached coordinates must be present to be used. Otherwise the location listener
		// centres the map once a fix arrives.
		if (!StringUtil.isBlank(latitude) && !StringUtil.isBlank(longitude)) {
			LatLng latlng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
		}else{
			LocationUtil.getInstance(mContext).setLocationListener(new LocationUtil.OnLocationListener() {
				@Override
				public void onLocationResult(LocationVO locationResult) {
					LatLng latLng = new LatLng(locationResult.getLatitude(), locationResult.getLontitude());
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
				}
			});
			LocationUtil.getInstance(mContext).startLocation(false);
		}
		
		findViewById(R.id.iv_add).setOnClickListener(this);
		findViewById(R.id.iv_delete).setOnClickListener(this);
		findViewById(R.id.iv_edit).setOnClickListener(this);
	}
	
	private void loadData() {
		showProgress("加载中...");
		String url = "http://api.example/backweb/carapp/electronpen/appShowElectronPen";
		RequestParams params = new RequestParams();
		params.add("deviceId", DeviceId);
		
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject result = new JSONObject(response);
					// Only a status of "success" leads to parsing. Any other status leaves vo and
					// the map unchanged without a message, and malformed JSON is only printed.
					if("success".equals(result.opt("status"))){
						String body = result.optString("obj", "");
						Gson gson = new Gson();
						vo = gson.fromJson(body, new TypeToken<ElecEnclosureVO>() {}.getType());
						initData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showE404();
			}
		});
	}
	
	protected void initData() {
		// A zero latitude, longitude or radius is treated as having no fence. The method returns
		// before clear(), so it never wipes existing overlays itself.
		if (vo==null || vo.getLat()==0d || vo.getLon()==0d || vo.getRadius()==0) {
			return;
		}
		mBaiduMap.clear();
		
		LatLng latLng = new LatLng(vo.getLat(), vo.getLon());
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
		// The zoom follows the radius, so a large fence still fits on screen.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(getZoom(vo.getRadius())));
		// The radius is in metres, and the fill 0x22FF0000 is ARGB: a mostly transparent red under
		// a 5-pixel solid red border.
		OverlayOptions option = new CircleOptions()
				.center(latLng).radius(vo.getRadius())
				.stroke(new Stroke(5, Color.RED))
				.fillColor(0x22FF0000);
		mBaiduMap.addOverlay(option);
		
		textView(R.id.tv_name).setText(vo.getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			startActivity(new Intent(mContext, ActivityElecEnclosureAdd.class));
			break;
		case R.id.iv_delete:
			// Only the positive button runs deleData, and the other button just closes the dialog.
			AlertUtils.alert("提示", "是否删除该电子围栏", mContext, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleData();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.iv_edit:
			startActivity(new Intent(mContext, ActivityElecEnclosureAdd.class).putExtra("ElecEnclosureVO", vo));
			break;

		default:
			break;
		}
	}
	
	protected void deleData() {
		showProgress("加载中...");
		String url = "http://api.example/backweb/carapp/electronpen/appDelElectronPen";
		RequestParams params = new RequestParams();
		params.add("deviceId", DeviceId);
		
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject jsonobj = new JSONObject(response);
					String status = jsonobj.getString("status"); 
					if("success".equals(status)){
						showErrorMsg("删除成功");
						// The map is cleared here because the reload finds no fence, and initData
						// returns early without clearing the old circle.
						mBaiduMap.clear();
						loadData();
					}else{
						AlertUtils.alert("删除电子围栏失败", mContext);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showE404();
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mBaiduMap != null)
			mapview.onResume();
		// Reloading on every resume also refreshes the fence after returning from the add or edit
		// screen.
		loadData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mBaiduMap != null)
			mapview.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBaiduMap != null){
			mapview.onDestroy();
			mapview = null;
		}
	}
	
	/**
	 * Picks a zoom level from the radius in metres. For example, 1500 is not below 500 or 1000 but
	 * is below 2000, giving 15, while anything from 4000 up gives 12.
	 */
	private int getZoom(int sumMile) {
		return sumMile < 500 ? 17
				: sumMile < 1000 ? 16
				: sumMile < 2000 ? 15
				: sumMile < 4000 ? 14 : 12;
	}
}
