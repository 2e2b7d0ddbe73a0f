/*
 * Shows a paged list of travels of the "travelType" given by the starting intent, ten rows per
 * request. Each onResume empties the list and reloads page 1, and pulling from the end requests
 * the next page until the list holds the server's total. Responses are appended to travels, which
 * the adapter displays, and an empty list swaps in the no-data text. Tapping a row opens its
 * detail screen, and the adapter's button opens the owners list for the driverId stored in the
 * clicked view's tag.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterTravel;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.TravelVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTravel extends Container{
	private List<TravelVO> travels = new ArrayList<TravelVO>();
	private String travelType = "";
	private PullToRefreshListView listview;
	private AdapterTravel adapter;
	/**
	 * The page last requested, counting from 1.
	 */
	private int page = 1;
	/**
	 * The row count reported by the server. It stays 0 until a response carries total, and while
	 * it is 0 no further page is requested.
	 */
	private int total = 0;
	private TextView tv_not_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_travel);
		MyActivityManager.getInstance().addActivity(this);
		
		Intent intent = getIntent();
		TextView tv_header = (TextView)findViewById(R.id.tv_header);
		tv_header.setText(intent.getStringExtra("pageTitle"));
		
		findViewById(R.id.backBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				onBackPressed();
			}
		});
		
		travelType = intent.getStringExtra("travelType");
		initView();
	}
	
	@Override
	protected void onResume() {
		// Clearing the list and restarting at page 1 before loading keeps rows from being doubled
		// when the screen comes back to the front. adapter already exists here because initView
		// runs first, in onCreate.
		travels.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		loadData();
		super.onResume();
	}
	
	private void initView(){
		tv_not_data = (TextView)findViewById(R.id.tv_not_data);
		listview = (PullToRefreshListView)findViewById(R.id.lv_list);
		adapter = new AdapterTravel(mContext, R.layout.item_travel, travels, new OnClickListener() {

			@Override
			public void onClick(View v) {// 报名人数：已报名车主用户
				startActivity(new Intent(mContext, ActivityDrivingOwners.class).putExtra("driverId", (String) v.getTag()));
			}
		});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one ahead of the travels index, so position 1 opens
				// travels.get(0).
				TravelVO vo =  travels.get(position-1);
				Intent intent = new Intent(mContext, ActivityDrivingDetail.class);
				intent.putExtra("driverId", vo.getDRIVING_ID());
				intent.putExtra("content", vo.getDRIVING_CONTENT());
				intent.putExtra("createrId", vo.getHANDLE_USER());
				intent.putExtra("activityStatus", vo.getACTIVITY_STATUS());//活动状态
				startActivity(intent);
			}

		});
		
		listview.setMode(Mode.PULL_FROM_END);
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Example with total 25: pages 1, 2 and 3 bring the list to 10, 20 and 25 rows,
				// and the next pull finds 25 >= 25 and only ends the refresh animation.
				if(travels.size() >= total){
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
				}else{
					page ++;//page从1开始
					loadData();
				}
			}
		});
	}

	private void loadData(){
		showProgress("正在加载数据，请稍后...");
		
		String url = "http://api.example/travelList.do";
		RequestParams params = new RequestParams();
		params.add("travelType", travelType);
		params.add("page", StringUtil.valueOf(page));
		params.add("rows", "10");
		
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				disShowProgress();
				
				try {
					JSONObject result = new JSONObject(response);
					String results = result.getString("rows");
					// If total is absent, the previous value is kept.
					if(result.has("total"))
				        total = result.getInt("total");
					Gson gson = new Gson();
			    	List<TravelVO> datas = gson.fromJson(results, new TypeToken<List<TravelVO>>(){}.getType());
			    	
				    // Rows are appended rather than replaced, so each page follows the ones
				    // already loaded.
				    travels.addAll(datas);
				    
				    if(travels.size()>0){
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
				// Steps the page back by one. After a failed pull this undoes the increment in
				// onRefresh, so the next pull asks for the same page.
				page--;
			}
		});
	}
}
