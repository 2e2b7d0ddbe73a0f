/*
 * Lets the user pick a circular fence centre and radius on a Baidu map, then hands both to the
 * fence settings screen. The centre comes from the fence passed in for editing, otherwise from a
 * position cached in preferences, otherwise from a fresh device location fix. Every placement goes
 * through addMarker, which redraws a single draggable marker, zooms by radius and reverse-geocodes
 * the point so the address text and melatlng follow the map. The radius is kept as a whole number
 * of 500 m steps plus a remainder set by the seek bar.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.owner.model.ElecEnclosureVO;
import cn.velnorex.mobile.owner.model.LocationVO;
import cn.velnorex.mobile.owner.util.LocationUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.widget.AZUtil;
import cn.velnorex.mobile.owner.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

/**
 * The centre lives in melatlng and the radius in sumMile; the map callbacks, drags and buttons
 * write to these before the OK button copies them into the fence object.
 */
public class ActivityElecEnclosureAdd extends Container implements View.OnClickListener {

	private static final String TAG = "ActivityElectronicEnclosure";
	private ElecEnclosureVO vo;
	private EditText et_city;
	private EditText et_address;
	private MapView mapview;
	private BaiduMap mBaiduMap;
	private Marker marker;
	private SeekBar seekbar;
	private BaiduMapView baiduMap = new BaiduMapView();
	/**
	 * Centre of the fence; stays null until the edited fence, the cached position or a location
	 * fix supplies it.
	 */
	private LatLng melatlng;
	private TextView tv_address;
	//默认值
	private int mile = 500;
	//递增值
	private int interval = 500;
	//记录倍数
	private int currMile = 0;
	//每格进度对应的米数
	private int tier = interval/100;
	//当前半径
	private int sumMile = mile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_elec_enclosure_add);
		
		MyActivityManager.getInstance().addActivity(this);
		vo = (ElecEnclosureVO) getIntent().getSerializableExtra("ElecEnclosureVO");
		if(vo==null){
			initTitle("新增电子围栏");
		}else{
			initTitle("编辑电子围栏");
		}
		initView();
	}

	private void initView() {
		// For an existing fence with a centre and radius, splits the stored radius back into steps
		// and remainder, e.g. radius 1700 gives currMile (1700-500)/500 = 2 and mile 1700-1000 =
		// 700; a radius under 500 gives currMile 0 and mile equal to the radius.
		if(vo!=null&&vo.getLat()!=0&&vo.getRadius()!=0&&vo.getRadius()!=0){
			 sumMile = vo.getRadius();
			 currMile = (sumMile - mile) / interval;
			 mile = sumMile - currMile * interval;
			 textView(R.id.tv_ok).setText("确定（"+sumMile+"m)");
			 melatlng = new LatLng(vo.getLat(), vo.getLon());
		}
		tv_address = textView(R.id.tv_address);
		button(R.id.btn_search).setOnClickListener(this);
		et_city = (EditText) findViewById(R.id.et_city);
		et_address = (EditText) findViewById(R.id.et_address);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.fence_add).setOnClickListener(this);
		findViewById(R.id.fence_del).setOnClickListener(this);
		mapview = (MapView) findViewById(R.id.bmapView);
		mapview.showZoomControls(false);
		mapview.setClickable(true);
		// The wrapper must receive the map from mapview before any marker or circle call below.
		baiduMap.initMap(mContext);
		baiduMap.setBaiduMap(mapview.getMap());
		// Without a known centre, the marker and circle are drawn later by getCarPosition or the
		// location callback.
		if(melatlng==null){
			 showErrorMsg("定位中...");
			 getCarPosition();
		}else{
			addMarker(melatlng);
			baiduMap.setCircle(melatlng, sumMile);
		}
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Redraws the map only when the finger lifts, so moving the bar updates just the
				// label text.
				addMarker(melatlng);
				baiduMap.setCircle(melatlng, sumMile);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 is ignored so the remainder never drops to zero; the radius is whole
				// steps plus 5 m per progress unit, e.g. currMile 2 and progress 60 give 1000+300
				// = 1300 m.
				if(fromUser&&progress>0){
					mile = tier*progress;
					sumMile = currMile*interval+tier*progress;
					textView(R.id.tv_ok).setText("确定（"+sumMile+"m)");
				}
			}
			
		});
	}

	/**
	 * 定位
	 */
	private void getCarPosition() {
		  // Uses the position cached under these preference keys first; only when either is blank
		  // is a new device fix requested.
		  String lat = UtilPreference.getStringValue(mContext, "latLng.latitude");
		  String lon = UtilPreference.getStringValue(mContext, "latLng.longitude");
		  if(StringUtil.isBlank(lat)||StringUtil.isBlank(lon)){
			  getMePosition();
		  }else{
			  LatLng position = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
			  melatlng = position;
			  addMarker(position);
			  baiduMap.setCircle(position, sumMile);
		  }
	}
	
	private void getMePosition() {
		LocationUtil.getInstance(mContext).setLocationListener(new LocationUtil.OnLocationListener() {

			@Override
			public void onLocationResult(LocationVO locationResult) {
				// Runs asynchronously once LocationUtil reports, closing the message shown before
				// the request.
				disShowProgress();
				melatlng = new LatLng(locationResult.getLatitude(), locationResult.getLontitude());
				addMarker(melatlng);
				baiduMap.setCircle(melatlng, sumMile);
			}
		});
		LocationUtil.getInstance(mContext).startLocation(false);
	}

	private void addMarker(LatLng position) {
		// Clears earlier markers so only one centre marker exists; the drag listener is set on the
		// map again each time.
		baiduMap.removeAllMarks();
		marker = baiduMap.setMarker(position, R.drawable.ic_car_manangertrajectoryplayback_comeback_start);
		baiduMap.moveLatLng(position);
		// getZoom picks the level from the current radius so the circle fits the view.
		baiduMap.zoomTo(getZoom());
		marker.setDraggable(true);
		mapview.getMap().setOnMarkerDragListener(onMarkerDragListener);
		Log.i(TAG, "添加标注成功，准备解析地址...");
		// The reverse-geocode result arrives in mapCallBack.address, which overwrites melatlng
		// with the resolved location and shows its address.
		baiduMap.parsingTheAddress(position, mapCallBack);
	}

	private BaiduMap.OnMarkerDragListener onMarkerDragListener = new BaiduMap.OnMarkerDragListener() {
		
		@Override
		public void onMarkerDragStart(Marker draggedMarker) {
			//震动提醒
			AZUtil.vibrator(mContext);
		}
		
		@Override
		public void onMarkerDragEnd(Marker draggedMarker) {
			Log.i(TAG, "拖曳结束，准备解析地址...");
			// The dropped position becomes the new centre and the marker is rebuilt there.
			melatlng = draggedMarker.getPosition();
			  baiduMap.parsingTheAddress(draggedMarker.getPosition(), mapCallBack);
			  addMarker(draggedMarker.getPosition());
			  baiduMap.setCircle(draggedMarker.getPosition(),mile);
		}
		
		@Override
		public void onMarkerDrag(Marker draggedMarker) {
		}
	};
	
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {

		@Override
		public void interestSearch(PoiResult poiResults,int index) throws Exception {
			// index selects which POI of the search result to use; its location becomes the centre
			// and its address is shown at once.
			melatlng = poiResults.getAllPoi().get(index).location;
			String address = poiResults.getAllPoi().get(index).address;
			String selectAddress = "";
			selectAddress += address;
			tv_address.setText(selectAddress);
			addMarker(melatlng);
			Log.i(TAG, "添加标注成功，准备解析地址...");
			baiduMap.parsingTheAddress(melatlng, mapCallBack);
			baiduMap.setCircle(melatlng, 200);
		}

		@Override
		public void address(ReverseGeoCodeResult revers) throws Exception {
			// Runs after each geocode, so the centre that gets saved is the geocoder's location
			// for the marker.
			melatlng = revers.getLocation();
			tv_address.setText(revers.getAddress());
		}

		@Override
		public void suggestionSearch(SuggestionResult res) throws Exception {
		}

		@Override
		public void navigationStatus(Boolean nav) {
		}

		@Override
		public void telephoneLocation(BDLocation bdl) {
		}

		@Override
		public void address(BDLocation bdl) throws Exception {
		}

		@Override
		public void carInfo(DevicestatusVO vo) throws Exception {
		}

		@Override
		public void allCarInfo(List<DevicestatusVO> results) throws Exception {
		}
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// A new fence object is created when adding; when editing, the passed one is updated
			// so its other fields reach the settings screen too.
			if(vo==null){
				vo = new ElecEnclosureVO();
			}
			vo.setRadius(sumMile);
			vo.setLat(melatlng.latitude);
			vo.setLon(melatlng.longitude);
			// The settings screen is opened before this one closes itself with onBackPressed.
			startActivity(new Intent(mContext, ActivityElecFenceSetting.class).putExtra("ElecEnclosureVO", vo));
			onBackPressed();
			break;

		case R.id.btn_search:
			// Both fields must be non-empty; at the first empty one the message is shown, focus
			// moves there and the search is skipped.
			if (et_city.getText().toString().equals("")) {
				showErrorMsg("您必需输入城市名（例如：北京）！");
				et_city.requestFocus();
				break;
			}
			if (et_address.getText().toString().equals("")) {
				showErrorMsg("您必需输入兴趣点（例如：4s店）！");
				et_address.requestFocus();
				break;
			}
			// Keeps the last search terms in preferences under "city" and "poi".
			UtilPreference.saveString(mContext, "city", et_city.getText().toString());
			UtilPreference.saveString(mContext, "poi", et_address.getText().toString());
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(et_address.getWindowToken(), 0);
			}

			// Results come back through mapCallBack.interestSearch.
			baiduMap.interestSearch(et_city.getText().toString(), et_address.getText().toString(), mapCallBack,true);
			break;
			
		case R.id.fence_del:
			// Removes one 500 m step without going below zero steps, so the radius never falls
			// under the seek bar remainder.
			currMile--;
			if(currMile<0){
				currMile=0;
			}
			sumMile = currMile*interval+mile;
			addMarker(melatlng);
			baiduMap.setCircle(melatlng, sumMile);
			textView(R.id.tv_ok).setText("确定（"+sumMile+"m)");
			break;
			
		case R.id.fence_add:
			// Adds one 500 m step with no upper limit, e.g. currMile 3 and mile 500 give 2000 m.
			currMile++;
			sumMile = currMile*interval+mile;
			addMarker(melatlng);
			baiduMap.setCircle(melatlng, sumMile);
			textView(R.id.tv_ok).setText("确定（"+sumMile+"m)");
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(mapview != null){
			mapview.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapview != null){
			mapview.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map wrapper before the MapView itself.
		if (baiduMap != null) {
			baiduMap.onDestory();
		}
		mapview.onDestroy();
	}

	private int getZoom() {
		// Smaller radius gives closer zoom: under 500 m level 17, under 1000 m 16, under 2000 m
		// 15, under 4000 m 14, otherwise 12.
		return sumMile < 500 ? 17 : sumMile < 1000 ? 16 : sumMile < 2000 ? 15 : sumMile < 4000 ? 14 : 12;
	}
}
