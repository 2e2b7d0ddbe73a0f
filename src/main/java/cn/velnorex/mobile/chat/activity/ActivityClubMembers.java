/*
 * Lists the members of the club named by the "clubId" extra. The adapter is bound to the members
 * list when the screen is created. loadData's success callback clears that list, refills it from
 * the "body.results" array parsed by Gson, and notifies the adapter. A failed request shows the
 * error message instead.
 */
package cn.velnorex.mobile.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterClubMember;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.ClubMemberVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部成员
 */
public class ActivityClubMembers extends Container{
	private ListView listview;
	private AdapterClubMember memberAdapter;
	/**
	 * Shared with the adapter; only loadData's callback changes it.
	 */
	private List<ClubMemberVO> members=new ArrayList<ClubMemberVO>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_club_members);
		MyActivityManager.getInstance().addActivity(this);
		TextView tv_header=(TextView) findViewById(R.id.tv_header);
		tv_header.setText("俱乐部成员");
		Button btnBack=(Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		listview=(ListView) findViewById(R.id.lv_list);
		memberAdapter=new AdapterClubMember(mContext, 1, members);
		listview.setAdapter(memberAdapter);
		String clubId=getIntent().getStringExtra("clubId");
		loadData(clubId);
		
	}
	private void loadData(String clubId) {
		String url="http://service.example/showClubPersonList.do";
		RequestParams params=new RequestParams();
		params.add("clubId", clubId);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String str) {
				try {
					// Clearing before the parse means each reply replaces the shown members rather
					// than extending them.
					members.clear();
					JSONObject obj=new JSONObject(str);
					JSONObject bodyObject=obj.getJSONObject("body");
					String jsonstr=bodyObject.getString("results");
					Gson gson=new Gson();
					List<ClubMemberVO> mlist=gson.fromJson(jsonstr,new TypeToken< List<ClubMemberVO>>(){
		            }.getType());
					
					members.addAll(mlist);
					memberAdapter.notifyDataSetChanged();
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
