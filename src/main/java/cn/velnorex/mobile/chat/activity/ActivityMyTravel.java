/*
 * Shows the user's self-drive trips in two tabs, joined (currentIndex 0, typeId "1") and created
 * (currentIndex 1, typeId "0"). Each request fetches one page of ten rows and appends it to
 * mytravels, which the adapter reads. A pull-up on the list asks for the next page until the list
 * holds the server's total. The adapter's status callback lets the user start or end a trip after
 * a confirm dialog, and a successful change reloads the current tab from page one.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterMyTravel;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.MyTravelVO;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyTravel extends Container implements View.OnClickListener{

	private PullToRefreshListView listview;
	/**
	 * The adapter holds this same list, so it is only cleared and appended in place, never
	 * replaced.
	 */
	private List<MyTravelVO> mytravels = new ArrayList<MyTravelVO>();
	private TextView tv_not_data;
	private AdapterMyTravel adapter;
	/**
	 * One-based page number sent to the server; reset to 1 whenever the list is cleared.
	 */
	private int page = 1;
	/**
	 * Row count last reported by the server; pull-up paging stops once mytravels reaches it.
	 */
	private int total = 0;
	/**
	 * Selects the tab: 0 loads typeId "1", 1 loads typeId "0"; refresh and the status-change
	 * reload both read it.
	 */
	private  int currentIndex;
	private TextView tv_join_travel;
	private TextView tv_create_travel;
	
	
	private AdapterMyTravel.OnMyTravelItemClick myClickListener = new AdapterMyTravel.OnMyTravelItemClick() {
		
		@Override
		public void onJoiner(String driverId,String typeId,String fenceStatus) {
			Intent intent=new Intent(mContext, ActivityTravelJoiner.class);
			intent.putExtra("driverId", driverId);
			intent.putExtra("typeId", typeId);
			intent.putExtra("fenceStatus", fenceStatus);
			startActivity(intent);
		}

		@Override
		public void onStatus(String status, final String driverId) {
			// Only these two statuses open a dialog: "registration open" can be started (status
			// "2"), "in progress" can be ended (status "3"); any other status does nothing.
			if(status.equals("报名中")){
				AlertUtils.alert("活动编辑","点击“确定”按钮开始活动！", mContext,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						changeTravelStatus(driverId,"2");
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
			}else if(status.equals("活动进行中")){
				AlertUtils.alert("活动编辑","点击“确定”按钮结束活动！", mContext,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						changeTravelStatus(driverId,"3");
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.activity_my_travel);
		MyActivityManager.getInstance().addActivity(this);
		
		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("我的自驾游");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Set before onResume runs, because onResume calls refresh and the first load happens
		// there.
		currentIndex = 0;
		initView();
	}
	
	@Override
	protected void onResume() {
		// Paging and list are reset on every resume, including the first one after onCreate, so
		// coming back from another screen reloads page one instead of appending duplicate rows.
		page = 1;
		mytravels.clear();
		refresh();
		super.onResume();
	}
	
	private void refresh(){
		if(currentIndex==0){
			loadData("1");
		}else{
			loadData("0");
		}
	}
	
	private void reloadDatas(String typeId){
		page = 1;
		mytravels.clear();
		loadData(typeId);
	}
	
	private void initView(){
		tv_join_travel = (TextView) findViewById(R.id.tv_join_travel);
		tv_create_travel = (TextView) findViewById(R.id.tv_create_travel);
		tv_join_travel.setOnClickListener(this);
		tv_create_travel.setOnClickListener(this);
		tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		listview = (PullToRefreshListView) findViewById(R.id.lv_list);
		adapter = new AdapterMyTravel(mContext, R.layout.item_my_travel, mytravels,myClickListener);
		listview.setAdapter(adapter);
		// Only pulling up from the end of the list triggers onRefresh, so it serves purely as
		// "load more".
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);   
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				// all items loaded: just finish the refresh, otherwise fetch the next page
				if(mytravels.size()>=total){
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
				}else{
					// Example: total 25 with 20 rows loaded makes page 3, and refresh appends the
					// last 5 rows for the current tab.
					page++;
					refresh();
				}
			}
		});
	}
	
	private void loadData(final String typeId){
		showProgress("正在加载数据，请稍后...");
		String url = "http://api.example/wacthActivity.do";
		String userId = UtilPreference.getStringValue(mContext,"userId");
		RequestParams params = new RequestParams();
		params.add("typeId", typeId);
		params.add("userId", userId);
		// Server paging uses page plus a fixed page size of 10 rows.
		params.add("page", StringUtil.valueOf(page));
		params.add("rows", "10");
		
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				JSONObject result;
				try {
					result = new JSONObject(response);
					String results = result.getString("rows");
					if(result.has("total")){
						// When the response has no "total", the previous value stays, starting at
						// 0, which makes the next pull-up just finish without loading.
						total = result.getInt("total");
					}
			
					Gson gson = new Gson();
					List<MyTravelVO> datas = gson.fromJson(results, new TypeToken<List<MyTravelVO>>(){}.getType());
					for(MyTravelVO vo:datas){
						// Each row is stamped with the typeId of the request that fetched it.
						vo.setTypeId(typeId);
						mytravels.add(vo);
					}
					// The empty-data label is shown only when nothing is loaded across all pages,
					// not when just this page is empty.
					if(mytravels.size()>0){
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
			}
		});
	}
	
	private void changeTravelStatus(String driverId,String status){
		String url = "http://api.example/editStatus.do";
		RequestParams params = new RequestParams();
		params.add("driverId", driverId);
		params.add("statusId", status);//2 开始活动  3 结束活动
		
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				JSONObject result;
				try {
					result = new JSONObject(response);
					String body = result.getString("body");
					// A body of "0" means the change succeeded; the current tab is then reloaded
					// from page one so the new status shows.
					if(body.equals("0")){
						showErrorMsg("状态修改成功！");
						if(currentIndex==0){
							reloadDatas("1");
						}else{
							reloadDatas("0");
						}
					}else{
						showErrorMsg("状态修改失败！");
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
	
	@Override
	public void onClick(View v) {
		tv_join_travel.setTextColor(Color.BLACK);
		tv_create_travel.setTextColor(Color.BLACK);
		((TextView)v).setTextColor(Color.rgb(0xff, 0x8c, 0x47));
		switch (v.getId()) {
		case R.id.tv_join_travel:
			currentIndex = 0;
			reloadDatas("1");
			break;

		case R.id.tv_create_travel:
			currentIndex = 1;
			reloadDatas("0");
			break;
		}
	}
}
