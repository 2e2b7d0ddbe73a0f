/*
 * Lets the user pick a navigation target and hands it to ActivityReadyNav. Typing sends Baidu
 * suggestion requests scoped to the city saved under "locationCity". If no city is saved, a fresh
 * location fix supplies one. Tapping a suggestion geocodes its city and address, and the geocode
 * callback launches with addressType 1 and the chosen item. The search button sends addressType 2
 * with the keyword and city, and the nearby buttons send addressType 3. The suggestion list,
 * selectVO and isSearch are shared between the UI callbacks and the asynchronous search, location
 * and geocode callbacks.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.adapter.AdapterSuggestionSearch;
import cn.velnorex.mobile.owner.model.LocationVO;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;
import cn.velnorex.mobile.owner.util.GeoCoderUtil;
import cn.velnorex.mobile.owner.util.LocationUtil;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

public class ActivityNavAddress extends Container implements OnGetSuggestionResultListener,View.OnClickListener{
	private SuggestionSearch mSuggestionSearch = null;
	private ListView listview;
	private AutoCompleteTextView searchkey;
	private AdapterSuggestionSearch adapter;
	/**
	 * Backing data of the adapter. onGetSuggestionResult refills it in place and then calls
	 * notifyDataSetChanged, so the adapter keeps the same list instance.
	 */
	private List<SuggestionSearchVO> list = new ArrayList<SuggestionSearchVO>();
	private LinearLayout ll_search_type;
	/**
	 * Set on item click, then given its latitude and longitude in the geocode callback. The
	 * launched intent carries the item from the most recent click.
	 */
	private SuggestionSearchVO selectVO = new SuggestionSearchVO();
	/**
	 * Set to true by the search button so that suggestion results arriving later do not swap the
	 * panels. The next non-empty text change sets it back to false.
	 */
	private boolean isSearch = false;
	/**
	 * Refers to the same view id as searchkey. The text watcher is attached through this field,
	 * and the search button reads through the other one.
	 */
	private AutoCompleteTextView keyWorldsView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initView, because the adapter, GeoCoderUtil and LocationUtil are all
		// built from mContext.
		mContext = this;
		setContentView(R.layout.activity_nav_address);
		initView();
		initEvent();
	}
	private void initView(){
		textView(R.id.tv_back).setOnClickListener(this);
		textView(R.id.tv_search).setOnClickListener(this);
		searchkey = (AutoCompleteTextView) findViewById(R.id.searchkey);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new AdapterSuggestionSearch(mContext, R.layout.item_suggestion_search, list);
		listview.setAdapter(adapter);
		ll_search_type = (LinearLayout) findViewById(R.id.ll_search_type);
		// 初始化建议搜索模块，注册建议搜索事件监听
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		keyWorldsView = (AutoCompleteTextView) findViewById(R.id.searchkey);
	}
	private void initEvent() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ll_search_type.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				// The position indexes list directly, since that is the list the adapter displays.
				selectVO = list.get(position);
				GeoCoderUtil.getInstance(mContext).getGeoCoderResult(selectVO.getCity(), selectVO.getAddress());//获取经纬度
			}
		});

		// The listener is set on the shared GeoCoderUtil instance, and only the forward geocode
		// result is used. The coordinates are stored as strings via StringUtil.valueOf before the
		// item is passed on.
		GeoCoderUtil.getInstance(mContext).setGeoCodeResulListener(new GeoCoderUtil.OnGeoCodeResultListener(){
			@Override
			public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
			}
			@Override
			public void onGeoCodeResult(GeoCodeResult result) {
				selectVO.setLat(StringUtil.valueOf(result.getLocation().latitude));
				selectVO.setLon(StringUtil.valueOf(result.getLocation().longitude));
				Intent intent = new Intent(mContext, ActivityReadyNav.class);
				intent.putExtra("addressType", 1);
				intent.putExtra("suggestionSearchVO", selectVO);//传递选中的地址
				startActivity(intent);
			}
		});

		// 开始实时检索
		keyWorldsView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence cs, int arg1, int arg2, int arg3) {
				/**
				 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
				 */
				if (cs.length() <= 0) {
					ll_search_type.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}else{
					isSearch = false;
					String city = UtilPreference.getStringValue(mContext,"locationCity");
					// With no saved city, startLocation(false) runs, and the request is made from
					// the location callback using the captured text cs. If that fix also has no
					// city, an error message is shown instead.
					if(StringUtil.isBlank(city)){//先定位获取城市再请求建议
						LocationUtil.getInstance(mContext).setLocationListener(new LocationUtil.OnLocationListener() {
							@Override
							public void onLocationResult(LocationVO locationResult) {
								if(!StringUtil.isBlank(locationResult.getCity())){
									mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(cs.toString()).city(locationResult.getCity()));
								}else{
									showErrorMsg("定位失败，请检查是否打开GPS。");
								}
							}
						});
						LocationUtil.getInstance(mContext).startLocation(false);
					}else{
						mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(cs.toString()).city(city));
					}
				}

			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable key) {
			}
		});
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null result or null suggestion list leaves the current list and panels as they were.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		// The list is cleared before the isSearch check, so its contents are replaced even when
		// the panels are not switched.
		list.clear();
		if(!isSearch){//点击搜索时不切换到建议列表
			ll_search_type.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			// Entries with a null key are skipped, so the list can be shorter than the returned
			// suggestions.
			if (info.key != null) {
				SuggestionSearchVO vo = new SuggestionSearchVO();
				vo.setAddress(info.key);
				vo.setDistrict(info.district);
				vo.setCity(info.city);
				list.add(vo);
			}
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_search://搜索关键字跳转到下一界面完成搜索
			// The saved city is passed as is, even if blank. Only the keyword is checked for
			// blankness.
			String city = UtilPreference.getStringValue(mContext,"locationCity");
			String searchKey = searchkey.getText().toString();
			if(StringUtil.isBlank(searchKey)){
				showErrorMsg("请输入关键词");
				return;
			}
			// Set before launching, so suggestions still pending for the current text do not
			// switch the screen to the list.
			isSearch = true;
			Intent intent = new Intent(mContext,ActivityReadyNav.class);
			intent.putExtra("addressType", 2);
			intent.putExtra("city", city);
			intent.putExtra("searchKey", searchKey);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	public void searchNearby(View v){//搜索周边关键字
		// The tapped view must be a TextView, because its label becomes the keyword. No city is
		// sent with addressType 3.
		String addtype = ((TextView)v).getText().toString();
		Intent intent = new Intent(mContext,ActivityReadyNav.class);
		intent.putExtra("addressType", 3);
		intent.putExtra("searchKey", addtype);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Releases the suggestion search and stops the shared location and geocoder helpers before
		// the activity is torn down.
		mSuggestionSearch.destroy();
		LocationUtil.getInstance(mContext).onStop();
		GeoCoderUtil.getInstance(mContext).onDestroy();
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
