/*
 * Lists the activities of the club whose id arrives in the "clubId" extra. The adapter is bound to
 * the activitys list up front. loadData fills that same list from the server reply's
 * "body.results" array, replacing its contents, and then refreshes the adapter. Tapping a row
 * opens the activity detail screen with that row's activity id and page path plus the club id. The
 * header's "详情" text opens the club's own detail screen.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterClubActivity;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.ClubActivityVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityClubActivityList extends Container {
    private ListView listview;
    private String clubId;
    /**
     * Shared by the adapter and the row click handler; only loadData's success callback changes
     * its contents.
     */
    private List<ClubActivityVO> activitys=new ArrayList<ClubActivityVO>();
    private AdapterClubActivity activityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_club_activity_list);
		MyActivityManager.getInstance().addActivity(this);
		
		TextView tv_header=(TextView) findViewById(R.id.tv_header);
		tv_header.setText("俱乐部活动列表");
		Button btnBak=(Button) findViewById(R.id.btn_back);
		btnBak.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		clubId=getIntent().getStringExtra("clubId");
		TextView tv_common=(TextView) findViewById(R.id.tv_common);
		tv_common.setText("详情");
		tv_common.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent newIntent=new Intent(mContext, ActivityClubDetail.class);
				newIntent.putExtra("clubId", clubId);
				startActivity(newIntent);
				
			}
		});
		
		listview=(ListView) findViewById(R.id.lv_list);
		// The adapter receives the shared list, which loadData later refills in place before
		// notifying the adapter.
		activityAdapter=new AdapterClubActivity(mContext,1, activitys);
		listview.setAdapter(activityAdapter);
		listview.setOnItemClickListener(myOnItemClickListener);
		loadData(clubId);
		
	}
	
	private AdapterView.OnItemClickListener myOnItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Indexes activitys directly; this matches the displayed rows because the adapter was
			// built on this same list.
			ClubActivityVO vo=activitys.get(position);
			Intent intent=new Intent(mContext, ActivityClubActivityDetail.class);
			intent.putExtra("activityId", vo.getActivityId());
			intent.putExtra("clubId", clubId);
			intent.putExtra("path", vo.getPath());
			
			startActivity(intent);
		}
	};
	private void loadData(String clubId) {
		String url="http://service.example/showClubActivityList.do";
		RequestParams params=new RequestParams();
		params.add("clubId", clubId);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String str) {
				try {
					// Cleared first, so each reply replaces the earlier rows instead of adding to
					// them.
					activitys.clear();
					JSONObject obj=new JSONObject(str);
					JSONObject bodyObject=obj.getJSONObject("body");
					// The "results" value is read as text and handed to Gson, which parses it as a
					// JSON array of activity records.
					String jsonstr=bodyObject.getString("results");
					Gson gson=new Gson();
					// The anonymous TypeToken subclass keeps the generic List<ClubActivityVO>
					// type, so Gson builds activity objects rather than plain maps.
					List<ClubActivityVO> mlist=gson.fromJson(jsonstr,new TypeToken< List<ClubActivityVO>>(){
		            }.getType());
					
					activitys.addAll(mlist);
					activityAdapter.notifyDataSetChanged();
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

}
