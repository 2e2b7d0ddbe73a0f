/*
 * Lists attractions for a city, ten per page with pull-up paging, filters them by name as the user
 * types, and opens a detail screen on tap. At startup the device is located; mapCallback stores
 * the city, lat and lon and loads page 1. loadData replaces the list for page 1 and appends for
 * later pages, and the server's total count decides when pull-up stops requesting. Choosing
 * another city in ActivityCityList resets paging and reloads.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterScenic;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.chat.model.ScenicVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityScenic extends Container implements android.view.View.OnClickListener{

	protected static final String TAG="ActivityScenic";
	/**
	 * Request code for the city picker, checked in onActivityResult.
	 */
	public static final int CITYSEARCH = 0x0000001;
	private TextView tv_address,tv_not_data;
	private PullToRefreshListView listview;
	private AdapterScenic adapter;
	private BaiduMapView mBaiduMap;
	private EditText et_name;
	/**
	 * Backs the adapter; the name filter rewrites it in place.
	 */
	private List<ScenicVO> scenics=new ArrayList<ScenicVO>();
	/**
	 * Snapshot of the unfiltered rows, taken on the first keystroke after a load and cleared by
	 * each load.
	 */
	private List<ScenicVO> caches=new ArrayList<ScenicVO>();
	private String city="";
	/**
	 * page is 1-based; total is the server's row count and caps paging.
	 */
	private int page=1,total=0;
	private String lon,lat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_scenic);
		MyActivityManager.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_header)).setText("景点列表");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		page=1;
		scenics.clear();
		initView();
		initLocation();
	}
	/**
	 * 
	 * @Title: refresh
	 * @Description: 重新获取服务器数据
	 */
	private void refresh(){
		// Does nothing until a city is known, e.g. when the location fix gave no city.
		if(!StringUtil.isBlank(city)){
			loadData();
		}
	}
	/**
	 * 
	 * @Title: initView
	 * @Description: 初始化控件
	 */
	private void initView(){
		et_name=(EditText) findViewById(R.id.et_name);
		et_name.addTextChangedListener(textWatcher);
		
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_address.setOnClickListener(this);
		tv_not_data=(TextView) findViewById(R.id.tv_not_data);
		
		listview=(PullToRefreshListView) findViewById(R.id.lv_list);
		adapter=new AdapterScenic(mContext, R.layout.item_scenic, scenics);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onItemClickListener);
		// Only pulling from the bottom is enabled; it requests the next page.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext, System
						.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// E.g. with total 23 and 20 rows shown, page becomes 3; once all 23 are shown, the
				// spinner just stops.
				if (scenics.size() >= total) {
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
				} else {
					page++;
					refresh();
				}
			}
		});
	}
	/**
	 * 
	 * @Title: initLocation
	 * @Description: 开始定位
	 */
	private void initLocation(){
		showProgress("正在获取当前位置...");
		// 获取当前定位值
		mBaiduMap = new BaiduMapView();
		// 当前定位经纬度
		mBaiduMap.telephoneLocation(mContext.getApplicationContext(),
				mapCallback);
	}
	/**
	 * 
	 * @Title: loadData
	 * @Description: 获取景点数据
	 */
	private void loadData(){
		showProgress("正在加载数据，请稍后...");
		String url="http://api.example/loadAttractionsList.do";
		RequestParams params=new RequestParams();
		params.add("page", StringUtil.valueOf(page));
		params.add("rows", "10");
		// The typed name and the shown city name are sent as server-side filters.
		params.add("attractionsName", et_name.getText().toString());
		params.add("cityName", tv_address.getText().toString());
		params.add("lat", lat);
		params.add("lon", lon);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String body) {
				disShowProgress();
				try {
					// Page 1 replaces the list, while later pages append.
					if(page==1)
						scenics.clear();
					JSONObject result=new JSONObject(body);
					String results=result.getString("rows");
					// If "total" is missing, the previous total is kept.
					if(result.has("total")){
						total=result.getInt("total");
					}
					Gson gson=new Gson();
					List<ScenicVO> datas=gson.fromJson(results, new TypeToken<List<ScenicVO>>(){}.getType());
					scenics.addAll(datas);
					// Cleared so that the next keystroke takes a new snapshot that includes these
					// rows.
					caches.clear();
					if(scenics.size()>0){
						tv_not_data.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);	
					}else{
						tv_not_data.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
				listview.onRefreshComplete();
				// Undoes the page++ from the pull handler, so the next pull asks for the same
				// page.
				page--;
			}
		});
	}
	/**
	 * 地图定位
	 */
	private BaiduMapView.MapCallBack mapCallback = new BaiduMapView.MapCallBack() {

		@Override
		public void interestSearch(String currentLat, String currentLon,String key) throws Exception {

		}
		@Override
		public void telephoneLocation(BDLocation location) {
			disShowProgress();
			// Without a fix or a city, city stays blank and nothing is loaded.
			if (location == null || StringUtil.isBlank(location.getCity())) {
				return;
			}
			// The "市" suffix is removed, e.g. "杭州市" becomes "杭州".
			city = location.getCity().replace("市", "");
			tv_address.setText(city);
			lat = StringUtil.valueOf(location.getLatitude());
			lon = StringUtil.valueOf(location.getLongitude());
			// One fix is enough, so the map helper is released right away.
			mBaiduMap.onDestory();
			mBaiduMap = null;
			refresh();
		}

		@Override
		public void carInfo(DevicestatusVO carStatus) throws Exception {

		}
		@Override
		public void address(BDLocation location) throws Exception {
		}

		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {

		}
	};
	/**
	 * 搜索
	 */
	private TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Takes the snapshot only while caches is empty.
			if (caches.size() <= 0) {
				caches.addAll(scenics);
			}
			List<ScenicVO> refreshlist = new ArrayList<ScenicVO>();
			if (!StringUtil.isBlank(s.toString())) {
				for (ScenicVO vo : caches) {
					// Keeps rows whose name contains the typed text; blank text restores all
					// cached rows.
					if (vo.getPRODUCTNAME().indexOf(s.toString()) != -1) {
						refreshlist.add(vo);
					}
				}
			} else {
				refreshlist.addAll(caches);
			}
			scenics.clear();
			scenics.addAll(refreshlist);
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	/**
	 * 点击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The pull-to-refresh list counts a header row at position 0, so position 1 is
			// scenics[0].
			ScenicVO vo=scenics.get(position-1);
			Bundle b=new Bundle();
			b.putSerializable("scenic", vo);
			startActivity(new Intent(mContext, ActivityScenicDetail.class).putExtras(b));
		}
	};
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.tv_address){
			startActivityForResult(new Intent(mContext, ActivityCityList.class), CITYSEARCH);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without a choice returns null data and nothing changes.
		if (data != null) {
			switch (requestCode) {
			case CITYSEARCH:
				Bundle bundle = data.getExtras();
				String result = bundle.getString("city");
				city = result;
				tv_address.setText(result);
				// A new city restarts at page 1 with an empty list.
				page=1;
				scenics.clear();
				refresh();
				break;
			default:
				break;
			}
		}
	}
	
}
