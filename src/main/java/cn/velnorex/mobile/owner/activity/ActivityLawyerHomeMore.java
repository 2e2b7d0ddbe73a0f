package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.adapter.AdapterLawyerHome;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.model.LawyerProblemVO;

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
 * Paged list of lawyer-aid questions; each pull-up loads the next page and appends it to what is
 * already shown.
 */
public class ActivityLawyerHomeMore extends Container implements View.OnClickListener{
	private int total = 0;// 总条数
	/**
	 * Pages start at 1. onRefresh increments page before each request, and a failed request
	 * decrements it so the next pull asks for the same page again.
	 */
	private int page = 1;// 当前页
	private PullToRefreshListView listview;
	private List<LawyerProblemVO> data = new ArrayList<LawyerProblemVO>();
	private AdapterLawyerHome adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_home_more);
		
		initTitle("律师援助");
		
		initView();
		loadData();
	}
	
	/**
	 * 初始化数据
	 */
	private void loadData() {
		String url = "http://api.carowner.example/backweb/lawyerapp/problem/listPage";
		RequestParams params = new RequestParams();
		params.add("page", page + "");
		showProgress("加载中...");
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject json = new JSONObject(response);
					json = json.getJSONObject("obj");
					// The server's total and page overwrite the local values, so page follows
					// whatever the response reports.
					if (json.has("total") && json.has("total")) {
						total = json.getInt("total");
						page = json.getInt("page");
					}
					if (json.has("rows")) {
						
						String rows = json.getString("rows");
						Gson gson = new Gson();
						
						List<LawyerProblemVO> list = gson.fromJson(rows, new TypeToken<List<LawyerProblemVO>>(){}.getType());
						// Rows are appended, not replaced, so data grows across pages; onRefresh
						// compares its size with total to decide whether more exist.
						data.addAll(list);
						
						if (data != null && data.size() > 0) {
							textView(R.id.tv_nodata).setVisibility(View.GONE);
						} else {
							textView(R.id.tv_nodata).setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					listview.onRefreshComplete();
					// Undo the page++ from onRefresh so the unparsed page is requested again;
					// onRefreshComplete stops the footer spinner.
					page--;
				}
			}
			
			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showE404();
				listview.onRefreshComplete();
				// Same rollback as a parse error: the page is retried and the footer spinner is
				// closed.
				page--;
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new AdapterLawyerHome(mContext, data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表第一项为下拉头部，数据下标需减一
				if(position-1 >= 0){
					LawyerProblemVO vo = data.get(position-1);
					String url = "http://api.carowner.example/backweb/lawyerapp/problem/queryProblem?id=" + vo.getId();
					startActivity(new Intent(mContext, ActivityPublicWeb.class)
					.putExtra("url", url)
					.putExtra("title", "律师援助"));
				}
			}
		});
		
		// Only pulling up at the bottom of the list triggers a refresh, which here means loading
		// the next page.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Example: with total 25 and 25 rows loaded, no request is sent. Because total
				// starts at 0, a pull before the first response also sends nothing.
				if (data.size() >= total) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("没有更多了");
					// Closing after a one-second delay keeps the "没有更多了" label visible long enough
					// to read.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							listview.onRefreshComplete();
						}
					}, 1000);
				} else {
					page++;
					loadData();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
}
