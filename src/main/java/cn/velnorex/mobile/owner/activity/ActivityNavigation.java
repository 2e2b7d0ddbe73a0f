/*
 * Shows a map that locates the phone, suggests places as the user types, runs keyword and nearby
 * searches, and hands a start and end point to map navigation. onCreate reads the return type,
 * starts the map and a location request, then wires the views and the suggestion list, in that
 * order; initAdapter must follow initView because it uses mContext set there. Results come back
 * through mapCallBack, which fills the shared fields: start point, city and address from
 * telephoneLocation, and the destination from interestSearch. Typing asks for suggestions only
 * once city is known; picking a suggestion or pressing search goes through clickResultWrod, and a
 * confirmed result leads to toNavigation.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.chat.utils.DialogUtil;
import cn.velnorex.mobile.chat.utils.Log;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.widget.AZUtil;
import cn.velnorex.mobile.owner.widget.BaiduMapView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航页面
 */
public class ActivityNavigation extends Container implements View.OnClickListener{
	protected static final String TAG = null;
	private Context mContext;
	private BaiduMapView baiduMap = new BaiduMapView();//地图引擎
	private MapView mMapView;//地图控件
	private EditText searchEdit;//搜索框
	private String city;//城市
	/**
	 * Backing list of mArrayAdapter; it is changed in place and followed by notifyDataSetChanged,
	 * so the list object itself must not be replaced.
	 */
	private List<String> data=new ArrayList<String>();//自动补全数据
	private String citySearch;//自动补全
	private ListView mListView; //自动补全的列表
	private ArrayAdapter<String> mArrayAdapter;//列表的适配器
	/**
	 * Zero on both axes means no position is known yet; toNavigation, the locate button and the
	 * nearby search test for it.
	 */
	private double sLongitude,sLatitude,eLongitude,eLatitude; //导航经纬度
	/**
	 * sAddress stays null until the first location fix, and telephoneLocation uses that null to
	 * centre the map only once.
	 */
	private String sAddress=null,eAddress; //导航地址
	private boolean isTraffic = false; // 交通开关
	/**
	 * Stays 0 unless the intent carries a nonzero "returnType" extra.
	 */
	private int returnType = 0; // 返回类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		//读取返回类型
		initReturnType();
		//初始化地图
		initMap();
		//初始化控件
		initView();
		//初始化ListView和Adapter
		initAdapter();   
	}

	@Override
	public Button button(int id) {
		return (Button)findViewById(id);
	}
	
	/**
	 * 自动补全的列表点击监听
	 */
	AdapterView.OnItemClickListener listClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
			// Emptying the field fires the watcher with blank text, which starts no new suggestion
			// request; the chosen text is shown as the hint instead.
			searchEdit.setText("");//清空自动补全文字
			searchEdit.setHint(data.get(postion));//选择自动补全的文字显示在搜索框内
			mListView.setVisibility(View.GONE);//移除自动补全列表
			clickResultWrod(data.get(postion));//点击搜索列表搜索
			clearData();
		}
	};
	
	/**
	 * 整个地图的回调
	 */
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		
		/**
		 * 定位并转化地址后，获取地址返回到这方法
		 */
		@Override
		public void address(BDLocation location) throws Exception {
		    
		}
		/**
		 * 搜索之后的地址返回这个方法来，然后做界面的UI
		 */
		@Override
		public void address(ReverseGeoCodeResult result) throws Exception {
			
		}
		
		/**
		 * 兴趣搜索结果，回调到这方法
		 */
		@Override
		public void interestSearch(PoiResult poiResults, int index) throws Exception {
			// A null POI list means no hit; otherwise the entry at index becomes the destination.
			if(poiResults.getAllPoi()==null){
				showErrorMsg("抱歉，未找到结果");
				Log.info(TAG, "抱歉，未找到结果");
			}else{
				PoiInfo poiInfo = poiResults.getAllPoi().get(index);
				String lat = poiInfo.location.latitude + "";
				String lon = poiInfo.location.longitude + "";
				// City, address and name are joined without separators into the text shown in the
				// dialog and passed to navigation.
				eAddress = poiInfo.city + poiInfo.address + poiInfo.name;//目的地
				Log.info("========", "slat" + sLatitude + "slon" + sLongitude + "========"+ "elat" + lat + "elon" +lon);
				eLatitude = Double.parseDouble(lat);
				eLongitude = Double.parseDouble(lon);
				//确认导航提示
				DialogUtil.showDialog(mContext, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						toNavigation();
					}
				}, "导航", "是否导航到" + eAddress + "这里!");
			}
		}
		
		/**
		 * 搜索输入框联想返回的，就是最接近需要搜索关键字的
		 */
		@Override
		public void suggestionSearch(SuggestionResult suggestionresult) throws Exception {
			// Each suggestion with a non-blank city becomes "city district+key"; city "Beijing",
			// district "Haidian", key "Zhongguancun" gives "Beijing HaidianZhongguancun", and the
			// single space is what clickResultWrod later splits on. Entries without a city are
			// skipped, and the list is not cleared here because the watcher clears it before each
			// request.
			mListView.setVisibility(View.VISIBLE);
			int len = suggestionresult.getAllSuggestions().size();
			for (int i = 0; i < len; i++) {
				SuggestionResult.SuggestionInfo suggestion = suggestionresult.getAllSuggestions().get(i);
				if(!StringUtil.isBlank(suggestion.city)){
					Log.warn(TAG, "suggestion.city.trim():"+suggestion.city.trim()+" suggestion.district"+(suggestion.district+suggestion.key).trim()+"suggestion.key:"+suggestion.key);
					citySearch = suggestion.city.trim() + " " + (suggestion.district + suggestion.key).trim();
					data.add(citySearch);
				}
			}
			mArrayAdapter.notifyDataSetChanged();
		}
		
		/**
		 * 设置导航状态
		 */
		@Override
		public void navigationStatus(Boolean status) {

		}

		@Override
		public void carInfo(DevicestatusVO devicestatus) throws Exception {
		}

		@Override
		public void telephoneLocation(BDLocation location) {
			//隐藏进度动画
			disShowProgress();
			sLongitude = location.getLongitude();
			sLatitude = location.getLatitude();
			// The marker is redrawn only on the first fix or when the address changes, and the
			// camera moves only on the first fix so later updates do not pull the view away.
			if (sAddress == null || !sAddress.equals(location.getAddrStr())) {
				LatLng latLng = new LatLng(sLatitude, sLongitude);
				// 清除原来覆盖物
				baiduMap.removeAllMarks();
				// 标记当前位置
				baiduMap.setMarker(latLng, R.drawable.icon2);
				if(sAddress == null){
					baiduMap.moveLatLng(latLng);
				}
			}
			 
			//记录当前城市和地址
			city = location.getCity();
			sAddress = location.getAddrStr();
			textView(R.id.address).setText(sAddress);
		}
		
		@Override
		public void allCarInfo(List<DevicestatusVO> devicestatusList)throws Exception {
		   
		}
		
	};
	
	/**
	 * 地图界面输入框文本监听
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence interest, int start, int count, int arg3) {
			// Until the first location fix sets city, typing only shows a wait message.
			if(city == null){
				showErrorMsg("地址解析中，请稍候，谢谢！");
				clearData();
			}else if(!StringUtil.isBlank(interest.toString())){
				// Old suggestions are cleared before each request so results from different
				// keystrokes do not mix.
				clearData();
				baiduMap.suggestSearch(city,interest.toString(),mapCallBack);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}

		@Override
		public void afterTextChanged(Editable arg0) {}
	};
	
	/**
	 * 创建点击搜索
	 * @param resultWord
	 */
	private void clickResultWrod(String resultWord){
		AZUtil.vibrator(mContext);
		if(city == null){
			showErrorMsg("正在搜索城市位置，请5秒后再试！谢谢！");
		}else{
			// Splits at the first space into city and keyword; the limit of 2 keeps later spaces
			// in the keyword. "Beijing HaidianZhongguancun" gives ["Beijing",
			// "HaidianZhongguancun"], while the search button's " coffee" gives an empty city,
			// which is replaced by the current one.
			String[] result = resultWord.split(" ", 2);
			if(result[0] != null && !result[0].equals("")){
				// Removes the city name when the keyword repeats it, so "Beijing BeijingHaidian"
				// searches "Haidian" in "Beijing".
				if(result[1].contains(result[0])){//特别处理（如省份）
					Log.warn(TAG, "特别处理（如省份等）");
					result[1] = result[1].replace(result[0], "");
				}
			}else{
				result[0] = city;
			}
			Log.info(TAG, "搜索的城市：" + result[0] + "搜索的地方：" + result[1]);
			baiduMap.interestSearch(result[0], result[1], mapCallBack, true);
			citySearch = null;
		}
	}
	/**
	 * 清除自动补全的列表数据
	 */
	private void clearData(){
		data.clear();
		mArrayAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 初始化控件和点击监听
	 */
	private void initView() {
		// initAdapter relies on mContext being set here, so initView must run first.
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);
		button(R.id.searchbutton).setOnClickListener(this);
		button(R.id.searchnearby).setOnClickListener(this);
		imageButton(R.id.navigation).setOnClickListener(this);
		imageButton(R.id.locate).setOnClickListener(this);
		imageView(R.id.carroad).setOnClickListener(this);
		findViewById(R.id.comeback).setOnClickListener(this);
		searchEdit = (EditText)findViewById(R.id.searchtext);
		try {
			searchEdit.addTextChangedListener(watcher);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 读取返回类型
	 */
	private void initReturnType() {
		// getInt returns 0 for a missing key, so 0 keeps the default.
		if(this.getIntent().getExtras() != null && this.getIntent().getExtras().getInt("returnType") != 0) {
			returnType = this.getIntent().getExtras().getInt("returnType");
		}
	}
	
	/**
	 * 初始化地图引擎
	 */
	private void initMap() {
		// The progress indicator stays until the first telephoneLocation callback hides it.
		showProgress("正在加载位置，请稍候！");
		
		baiduMap.initMap(this);//获取上下文
		mMapView = (MapView) findViewById(R.id.bmapView);
		//定位
		baiduMap.initNavigation(mapCallBack);
		baiduMap.setMapView(mMapView,16);
		// Each fix is delivered to mapCallBack.telephoneLocation.
		baiduMap.telephoneLocation(getApplicationContext(), mapCallBack);
	}

	/**
	 * 初始化ListView和自动补全适配器
	 */
	private void initAdapter() {
		mListView = (ListView)findViewById(R.id.listview);
		// Each string in data is drawn with the spinner row layout.
		mArrayAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner,data);
		mListView.setAdapter(mArrayAdapter);
		mListView.setOnItemClickListener(listClick);
	}

	@SuppressWarnings("deprecation")
	public ImageButton imageButton(int id) {
		return (ImageButton) findViewById(id);
	}
	
	/**
	 * 销毁地图
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map engine is released before the map view, and the view is then dropped.
		baiduMap.onDestory();
		mMapView.onDestroy();
		mMapView = null;
		finish();
	}
	
	/**
	 * 生命周期 - 恢复
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	/**
	 * 生命周期 - 暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		
	}
	
	/**
	 * 点击控件事件
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.searchtext:
				searchEdit.setSelectAllOnFocus(true);
				break;
			case R.id.searchbutton:
				// The leading space makes the split in clickResultWrod yield an empty city, so the
				// typed text is searched in the current city.
				clickResultWrod(" " + searchEdit.getText());
				break;
			case R.id.navigation:
				toNavigation();
				break;
			case R.id.carroad:
				if (isTraffic) {
					isTraffic = false;
					showErrorMsg("关闭实时交通！");
				} else {
					isTraffic = true;
					showErrorMsg("开启实时交通！");
				}
				// The button flips the flag, shows the new state and applies it to the map.
				baiduMap.setTraffic(isTraffic);
				break;
			case R.id.locate:
				// Asks for a fresh fix, which arrives later through telephoneLocation; meanwhile
				// the marker is redrawn and the map centred at the last known position, if there
				// is one.
				baiduMap.requestLocation();//定位
				showErrorMsg("重新定位！");
				if (sLongitude != 0 || sLatitude != 0) {
					// 清除原来覆盖物
					baiduMap.removeAllMarks();
					// 标记当前位置
					LatLng nowLatLng = new LatLng(sLatitude, sLongitude);
					baiduMap.setMarker(nowLatLng, R.drawable.icon2);
					baiduMap.moveLatLng(nowLatLng);
				}
				break;
			case R.id.comeback:
				super.onBackPressed();
				break;
			case R.id.searchnearby:
				try {
					searchNearby();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
	
	/**
	 * 我的附近
	 * @throws Exception 
	 */
	public void searchNearby() throws Exception{
		// Item 0 is preselected; choosing an item searches around the current position and closes
		// the dialog, but with no fix yet nothing is searched and the dialog stays open.
		final String[] nearbyAddress = { "美食", "酒店", "加油站", "停车场",
				"洗车", "电影院", "酒吧", "KTV", "咖啡馆", "ATM", "医院" };
		new AlertDialog.Builder(mContext).setTitle("我的附近搜索：")
		.setSingleChoiceItems(nearbyAddress, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						String keyword = nearbyAddress[which];
						if (sLongitude != 0 || sLatitude != 0) {
							LatLng latLng = new LatLng(sLatitude,sLongitude);
							Log.info(TAG, "附近搜索" + keyword + "latLng:" + latLng);
							baiduMap.poiNearBySearch(keyword, mapCallBack, latLng);
							dialog.dismiss();
						}
					}
		})
		.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// Cancelling removes every marker, including the current-position marker.
						baiduMap.removeAllMarks();// 清除原来覆盖物
						dialog.dismiss();
					}
				}).show();
	}

	@SuppressWarnings("deprecation") @Override
	public TextView textView(int id) {
	    return (TextView)findViewById(id);
	}
	
	/**
	 * 发起导航
	 */
	private void toNavigation() {
		// The wait message appears only when all six start and end values are empty; any one known
		// value lets the navigation call go through.
		if (sLongitude == 0 && sLatitude == 0 && StringUtil.isBlank(sAddress) && eLongitude == 0 && eLatitude == 0 && StringUtil.isBlank(eAddress)) {
			showErrorMsg("正在获取导航数据，请稍候重试，谢谢！");
		} else {
			baiduMap.baiduNavigation(sLatitude, sLongitude, sAddress, eLatitude, eLongitude, eAddress);
		}
	}
	
}
