package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.adapter.AdapterLawyerHome;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.model.LawyerProblemVO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 律师援助
 */
public class ActivityLawyerHome extends Container implements View.OnClickListener{
	
	private ListView listview;
	private List<LawyerProblemVO> data = new ArrayList<LawyerProblemVO>();
	private AdapterLawyerHome adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_home);
		
		initTitle("律师援助");
		
		initView();
		loadData();
	}
	
	/**
	 * 初始化数据
	 */
	private void loadData() {
		// Requests the list without a page parameter, so only the server's default page is shown
		// here; ActivityLawyerHomeMore pages through the rest.
		String url = "http://api.carowner.example/backweb/lawyerapp/problem/listPage";
		RequestParams params = new RequestParams();
		showProgress("加载中...");
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject json = new JSONObject(response);
					json = json.getJSONObject("obj");
					// A response without "rows" leaves the list and the empty-state view
					// unchanged.
					if (json.has("rows")) {
						
						String rows = json.getString("rows");
						Gson gson = new Gson();
						
						List<LawyerProblemVO> list = gson.fromJson(rows, new TypeToken<List<LawyerProblemVO>>(){}.getType());
						// Clearing and refilling keeps the same list instance the adapter was
						// built with, so notifyDataSetChanged sees the new rows; assigning a new
						// list to data would leave the adapter on the old one.
						data.clear();
						data.addAll(list);
						
						if (data != null && data.size() > 0) {
							textView(R.id.tv_nodata).setVisibility(View.GONE);
						} else {
							textView(R.id.tv_nodata).setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showE404();
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		findViewById(R.id.lawyer_more).setOnClickListener(this);
		findViewById(R.id.lawyer_analysis).setOnClickListener(this);
		findViewById(R.id.lawyer_question).setOnClickListener(this);
		
		listview = (ListView) findViewById(R.id.listview);
		// The adapter has to exist before loadData's callback runs, because success calls
		// adapter.notifyDataSetChanged; onCreate therefore calls initView before loadData.
		adapter = new AdapterLawyerHome(mContext, data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Here position is the data index directly, because this plain ListView has no
				// refresh header row.
				LawyerProblemVO vo = data.get(position);
				String url = "http://api.carowner.example/backweb/lawyerapp/problem/queryProblem?id=" + vo.getId();
				startActivity(new Intent(mContext, ActivityPublicWeb.class)
				.putExtra("url", url)
				.putExtra("title", "详情"));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lawyer_more:
			startActivity(new Intent(mContext, ActivityLawyerHomeMore.class));
			break;
		case R.id.lawyer_analysis:
			startActivity(new Intent(mContext, ActivityLawyerCase.class));
			break;
		case R.id.lawyer_question:
			startActivity(new Intent(mContext, ActivityPublicWebTest.class));
			break;
		default:
			break;
		}
	}
	
	
}
