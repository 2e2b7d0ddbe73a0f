/*
 * Shows team members' positions on a map and toggles an electronic fence for a driver. onCreate
 * reads fenceStatus and driverId from the intent and userId from preferences. initView shows the
 * fence row only when fenceStatus is non-blank. loadData fetches rows for the driver into list and
 * adds a marker per row with coordinates, attaching the row so the marker listener can show its
 * name, phone and plate. Tapping the fence label asks for a numeric range and requests the
 * opposite status, and on success the status and label flip. Map lifecycle calls are forwarded to
 * MapView.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.ElecFenceVO;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityElecFence extends Container implements View.OnClickListener {
	private List<ElecFenceVO> list = new ArrayList<ElecFenceVO>();
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	private TextView tv_fence;
	/**
	 * fenceStatus is "1" for on and anything else for off. driverId and userId are sent by
	 * doSetFence.
	 */
	private String fenceStatus, driverId, userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_elec_fence);
		MyActivityManager.getInstance().addActivity(this);

		((TextView) findViewById(R.id.tv_header)).setText("电子围栏设置");

		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		fenceStatus = getIntent().getStringExtra("fenceStatus");
		driverId = getIntent().getStringExtra("driverId");
		userId = UtilPreference.getStringValue(mContext, "userId");

		initView();

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(markerListener);

		// This local shadows the field but reads the same extra, so loadData and doSetFence use
		// the same id.
		String driverId = getIntent().getStringExtra("driverId");
		loadData(driverId);
	}

	private void initView() {
		tv_fence = textView(R.id.tv_fence);
		if (!StringUtil.isBlank(fenceStatus)) {
			findViewById(R.id.rl_fence).setVisibility(View.VISIBLE);
			// Only "1" shows the on label. Any other non-blank value shows off.
			if (fenceStatus.equals("1")) {
				tv_fence.setText("电子围栏:开");
			} else {
				tv_fence.setText("电子围栏:关");
			}
		} else {
			findViewById(R.id.rl_fence).setVisibility(View.GONE);
		}

		tv_fence.setOnClickListener(setFence);
	}

	private View.OnClickListener setFence = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final EditText edittext = new EditText(mContext);
			// Restricts input to digits, so the range sent as setMile is a whole number.
			edittext.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
			AlertUtils.editAlert(mContext, "电子围栏范围", edittext,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String mileage = edittext.getText().toString();
							// Blank input only marks the field with an error and sends nothing.
							if (StringUtil.isBlank(mileage)) {
								edittext.setError("电子围栏范围不能为空");
								edittext.requestFocus();
							} else {
								// The request asks for the opposite of the current state: "0"
								// sends "1", and any other value sends "0". fenceStatus itself
								// changes only after the server confirms.
								if (fenceStatus.equals("0")) {
									doSetFence(mileage, "1");
								} else {
									doSetFence(mileage, "0");
								}
							}

						}
					});

		}
	};

	private void loadData(String driverId) {
		String url = "http://server.example/loadTeamLocation.do";
		RequestParams params = new RequestParams();
		params.add("dri_id", driverId);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				// Cleared first so that list indexes line up with datas indexes, which addOverlay
				// relies on.
				list.clear();
				try {
					String results = new JSONObject(response).getString("rows");
					Gson gson = new Gson();
					List<ElecFenceVO> datas = gson.fromJson(
							results,new TypeToken<List<ElecFenceVO>>() {}.getType());
					list.addAll(datas);

					// Rows with blank coordinates are skipped but keep their index i, so the
					// z-index of each marker still equals its row's position in list.
					for (int i = 0; i < datas.size(); i++) {
						ElecFenceVO vo = datas.get(i);
						if (StringUtil.isBlank(vo.getLat()) || StringUtil.isBlank(vo.getLon()))
							continue;
						LatLng latLng = new LatLng(
								Double.parseDouble(vo.getLat()),
								Double.parseDouble(vo.getLon()));
						Bitmap bp = BitmapFactory.decodeResource(
								getResources(), R.drawable.icon_marka);
						addOverlay(latLng, bp, i);
					}
					// Centers the map on the first returned row.
					if (datas.size() > 0) {
						ElecFenceVO vo = datas.get(0);
						LatLng latLng = new LatLng(
								Double.parseDouble(vo.getLat()),
								Double.parseDouble(vo.getLon()));
						mBaiduMap
								.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}

	// 标注点击事件
	private BaiduMap.OnMarkerClickListener markerListener = new BaiduMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Reads back the row that addOverlay stored in the marker's extra Bundle under "data".
			ElecFenceVO data = (ElecFenceVO) marker.getExtraInfo().getSerializable("data");
			TextView txt = new TextView(getApplicationContext());
			txt.setPadding(5, 5, 5, 5);
			txt.setTextColor(Color.BLACK);
			txt.setTextSize(16f);
			txt.setBackgroundResource(R.drawable.popup);
			txt.setText("姓名：" + data.getName() + "\n" + "电话号码："+ data.getMobile_phone() + "\n" + "车牌号："+ data.getCar_chepai());
			LatLng ll = marker.getPosition();
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			// Moves the anchor 47 screen pixels up so the popup sits above the marker icon instead
			// of over it.
			p.y -= 47;
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
			InfoWindow.OnInfoWindowClickListener listener = null;
			BitmapDescriptor bd = BitmapDescriptorFactory.fromView(txt);
			// With a null listener, tapping the popup does nothing. The y offset is 0 because the
			// position was already shifted.
			mInfoWindow = new InfoWindow(bd, llInfo, 0, listener);
			mBaiduMap.showInfoWindow(mInfoWindow);
			// Returning true marks the marker click as handled.
			return true;
		}

	};

	// 设置围栏
	private void doSetFence(String setMile, String setStatus) {
		// Sends the driver, the current user, the range and the requested status as query
		// parameters.
		String url = "http://server.example/startWarn.do";
		RequestParams params = new RequestParams();
		params.add("driverId", driverId);
		params.add("userId", userId);
		params.add("setMile", setMile);
		params.add("setStatus", setStatus);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// A body of "0" means success. Only then do the local status and label flip,
					// keeping them in step with the server.
					if (result.getString("body").equals("0")) {
						showErrorMsg("设置成功！");
						if (fenceStatus.equals("1")) {
							fenceStatus = "0";
							tv_fence.setText("电子围栏:关");
						} else {
							fenceStatus = "1";
							tv_fence.setText("电子围栏:开");
						}
					} else {
						showErrorMsg("设置失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}

	// 添加Overlay
	private void addOverlay(LatLng latlng, Bitmap bp, int zindex) {
		// zindex doubles as the row index, so markers drawn later stack above earlier ones.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(bp);
		OverlayOptions opetions = new MarkerOptions().position(latlng)
				.icon(bitmap).zIndex(zindex);
		if (mBaiduMap != null) {
			// Uses zindex to look up the row, so list must already hold every parsed row before
			// markers are added.
			ElecFenceVO data = list.get(zindex);
			Marker mMarker = (Marker) mBaiduMap.addOverlay(opetions);
			Bundle b = new Bundle();
			b.putSerializable("data", data);
			mMarker.setExtraInfo(b);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's resume, pause and destroy calls forwarded to manage its own
		// rendering.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

}
