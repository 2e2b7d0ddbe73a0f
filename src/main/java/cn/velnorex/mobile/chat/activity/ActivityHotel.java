/*
 * Lists hotels around the device's location one page at a time, with a name filter and a city
 * picker. onCreate starts a location request, and its callback stores the city name and
 * coordinates, releases the map helper and calls refresh. loadData then fetches a page of ten rows
 * and appends it to hotels. Pulling up from the end of the list loads the next page until the list
 * holds the reported total. Typing filters hotels against a snapshot of the loaded rows. Picking a
 * city resets paging and reloads, and tapping a row opens that hotel's room list.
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
import cn.velnorex.mobile.chat.adapter.AdapterHotel;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.chat.model.HotelVO;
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

/**
 * 酒店列表
 */
public class ActivityHotel extends Container implements View.OnClickListener {

	private PullToRefreshListView listview;

	private EditText et_name;
	private TextView tv_address;
	private TextView tv_not_data;
	/**
	 * Backing list of the adapter; loading and filtering both change it in place so the adapter
	 * keeps the same reference.
	 */
	private List<HotelVO> hotels = new ArrayList<HotelVO>();
	/**
	 * Snapshot of the full loaded list, taken at the first keystroke after a load; each successful
	 * load clears it so the next keystroke takes a new one.
	 */
	private List<HotelVO> caches = new ArrayList<HotelVO>();
	private AdapterHotel adapter;
	private String lat, lon;
	private String distance = "10000";
	/**
	 * Stays empty until a location fix or the city picker sets it, and refresh does nothing while
	 * it is blank.
	 */
	private String city = "";
	
	public static final int CITYSEARCH = 1;

	private BaiduMapView mBaiduMap;

	/**
	 * One-based page number; it goes up before each load-more and back down when a load fails.
	 */
	private int page = 1;
	/**
	 * Read from the response's "total" field; if that field never arrives it stays 0, so a pull
	 * never loads another page.
	 */
	private int total = 0; //总共多少条数据
	
	private BaiduMapView.MapCallBack mapCallback = new BaiduMapView.MapCallBack() {
		
		@Override
		public void telephoneLocation(BDLocation location) {
			disShowProgress();
			
			// Without a non-blank city the progress is hidden and nothing loads.
			if(location != null && !StringUtil.isBlank(location.getCity())){
				// Every "市" is removed, so "北京市" becomes "北京" both for display and as the cityName
				// request parameter.
				city = location.getCity().replace("市", "");

				tv_address.setText(city);
				lat = StringUtil.valueOf(location.getLatitude());
				lon = StringUtil.valueOf(location.getLongitude());

				// The helper is released after the first usable fix, so each screen takes one
				// location.
				mBaiduMap.onDestory();
				mBaiduMap = null;

				refresh();
			}
			
		}
		
		@Override
		public void interestSearch(String currentLat, String currentLon,String address) throws Exception {}
		
		@Override
		public void carInfo(DevicestatusVO dev) throws Exception {}
		
		@Override
		public void address(BDLocation location) throws Exception {}
		
		@Override
		public void address(ReverseGeoCodeResult rgcr) throws Exception {}
	};

	protected static final String TAG = "ActivityHotel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.activity_hotel);

		MyActivityManager.getInstance().addActivity(this);

		TextView tv_header = (TextView) this.findViewById(R.id.tv_header);
		tv_header.setText("酒店列表");
		this.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		page = 1;
		hotels.clear();
		
		initView();
		initLocation();
	}

	/**
	 * 每次刷新数据
	 */
	private void refresh(){
		if (!StringUtil.isBlank(city))
			loadData();
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// An empty snapshot means this is the first keystroke since the last load, so the
			// current rows are copied in.
			if(caches.size() <= 0)
				caches.addAll(hotels);

			List<HotelVO> refreshlist = new ArrayList<HotelVO>();
			// Plain case-sensitive substring match on the hotel name; empty text restores every
			// row of the snapshot.
			if (!StringUtil.isBlank(s.toString())) {
				for(HotelVO vo : caches) {
					if(vo.getHOTEL_NAME().indexOf(s.toString()) != -1)
						refreshlist.add(vo);
				}
			}else {
				refreshlist.addAll(caches);
			}
			hotels.clear();
			hotels.addAll(refreshlist);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {}
	};

	private void initView(){
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.addTextChangedListener(textWatcher);

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setOnClickListener(this);
		tv_not_data = (TextView) findViewById(R.id.tv_not_data);

		listview = (PullToRefreshListView) findViewById(R.id.lv_list);

		adapter = new AdapterHotel(mContext, R.layout.item_hotel,hotels);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onItemClickListener);

		// Pulling only works from the bottom and serves as load-more.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext,System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Example: with total 23, pages 1 to 3 bring 10, 10 and 3 rows, and a fourth pull
				// sees 23 >= 23, so it only ends the refresh.
				if(hotels.size() >= total){
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
				}else{
					++page;
					refresh();
				}
			}
		});
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Row positions count the header the pull-to-refresh list adds, so the first hotel
			// arrives as position 1.
			HotelVO vo = hotels.get(position - 1);

			Bundle bundle = new Bundle();
			bundle.putSerializable("hotel", vo);

			startActivity(new Intent(mContext,ActivityHotelRoomList.class).putExtras(bundle));
			
		}
	};

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		showProgress("正在获取当前位置...");
		mBaiduMap = new BaiduMapView();
		mBaiduMap.telephoneLocation(mContext.getApplicationContext(),mapCallback);
	}

	private void loadData() {
		showProgress("正在加载数据，请稍后...");
		
		String url = "http://hotelapi.example/loadHotelList.do";
		RequestParams params = new RequestParams();
		// The current name text and address label go to the server too, so each page is filtered
		// by what is on screen when it is requested.
		params.add("page", StringUtil.valueOf(page));
		params.add("rows", "10");
		params.add("hotelName", et_name.getText().toString());
		params.add("cityName", tv_address.getText().toString());
		params.add("distance", distance);
		params.add("lat", lat);
		params.add("lon", lon);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject result = new JSONObject(response);
					// Without a "rows" field a JSONException is thrown, printed and the list is
					// left as it was.
					String results = result.getString("rows");
					if(result.has("total")){
						total = result.getInt("total");
					}
					
					Gson gson = new Gson();
					List<HotelVO> datas = gson.fromJson(results,new TypeToken<List<HotelVO>>() {}.getType());

					// New rows are appended, so a fresh search must first clear hotels and set
					// page to 1, as onCreate and onActivityResult do.
					hotels.addAll(datas);
					caches.clear();

					if (hotels.size() > 0) {
						tv_not_data.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					}else {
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
				// Rolling the page back makes the next pull ask for the same page again.
				page--;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.tv_address) {
			startActivityForResult(
					new Intent(mContext,ActivityCityList.class),
					CITYSEARCH);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the city picker without a result gives null data, which is ignored.
		if (data != null) {
			switch (requestCode) {
			case CITYSEARCH:
                // The picker must return the city under "city"; the coordinates from the location
                // fix are still sent with it.
                String result = data.getExtras().getString("city");
                city = result;
				tv_address.setText(result);
                
                page = 1;
                hotels.clear();
                refresh();
				break;
			default:
				break;
			}
		}
	}
}
