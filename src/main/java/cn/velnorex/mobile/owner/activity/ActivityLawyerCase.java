/*
 * Shows a paged list of cases fetched from the server and appends each new page to data. Pulling
 * from the end of the list requests the next page until data holds as many rows as the server's
 * total. The page counter is incremented before a request and decremented when the request or its
 * parsing fails. Tapping a row opens that case's page in ActivityPublicWeb.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.adapter.AdapterLawyerCase;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.model.LawyerCaseVO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLawyerCase extends Container implements View.OnClickListener{
	private PullToRefreshListView listview;
	private AdapterLawyerCase adapter;
	private List<LawyerCaseVO> data=new ArrayList<LawyerCaseVO>();
	/**
	 * total and page come from the server response. page is the page number sent with the next
	 * request.
	 */
	private int total=0;
	private int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_case);
		initTitle("案例");
		initView();
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		}
	}
	
	private void loadData() {
		String url="http://api.owner-app.example/backweb/lawyerapp/case/listPage";
		RequestParams params=new RequestParams();
		params.add("page", page+"");
		showProgress("加载中...");
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String responseStr) {
				disShowProgress();
				try {
					JSONObject rootObj=new JSONObject(responseStr);
					JSONObject dataObj=rootObj.getJSONObject("obj");
					if(dataObj.has("total")){
						total=dataObj.getInt("total");
						// The server's page value overwrites the local counter, so the next
						// increment continues from what the server returned.
						page=dataObj.getInt("page");
					}
					if(dataObj.has("rows")){
						String rows=dataObj.getString("rows");
						Gson gson=new Gson();
						List<LawyerCaseVO> list=gson.fromJson(rows,
								 new TypeToken<List<LawyerCaseVO>>(){}.getType());
						// Rows are appended and never cleared, so this screen only ever grows the
						// list.
						data.addAll(list);
						if(data!=null&&data.size()>0){
							textView(R.id.tv_nodata).setVisibility(View.GONE);
						}else{
							textView(R.id.tv_nodata).setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listview.onRefreshComplete();
					// Undoes the page++ from onRefresh so the next pull asks for the same page
					// again.
					page--;
				}
			}
			
			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showE404();
				listview.onRefreshComplete();
				page--;
			}
		});
	}

	private void initView() {
		listview=(PullToRefreshListView) findViewById(R.id.listview);
		adapter=new AdapterLawyerCase(mContext, data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is reduced by one before indexing data; the first row arrives as
				// position 1.
				LawyerCaseVO vo=data.get(position-1);
				String url="http://api.owner-app.example/backweb/lawyerapp/case/queryCase?id="+vo.getId();
				startActivity(new Intent(mContext, ActivityPublicWeb.class).putExtra("url", url).putExtra("title", "案例"));
			}
		});
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Once every row is loaded, no request is sent. For example, with total 25 and 25
				// rows held, only the "没有更多了" label is shown, and the refresh indicator is closed
				// after a 1000 ms delay.
				if(data.size()>=total){
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("没有更多了");
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							listview.onRefreshComplete();
						}
					}, 1000);
				}else{
					page++;
					loadData();
				}
			}
		});
	}
	
}
