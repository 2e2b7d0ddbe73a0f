/*
 * Lists the current user's pending friend and group applications in one list. Two independent
 * requests each append their results to the shared list. On every resume, and on each matching
 * broadcast, the list is cleared and both requests are sent again. The broadcast receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterNewFriend;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.ApplyVO;
import cn.velnorex.mobile.chat.model.FriendApplyVO;
import cn.velnorex.mobile.chat.model.GroupApplyVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>新朋友界面</p>
 */
public class ActivityNewFriend extends BaseActivity{

	private AdapterNewFriend adapter;
	private String userId;
	/**
	 * Both the friend and group responses append here, so their order in the list depends on which
	 * response arrives first.
	 */
	private List<ApplyVO> list;
	private ListView listView;
	private NewMessageBroadcastReceiver msgReceiver;
	private TextView tv_not_data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.activity_new_friends);
		MyActivityManager.getInstance().addActivity(this);
		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("新的朋友");
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityNewFriend.this.onBackPressed();
			}
		});
		// Read once at creation; both requests send this value.
		userId = UtilPreference.getStringValue(mContext, "userId");
		listView = (ListView) findViewById(R.id.list);
		list = new ArrayList<ApplyVO>();
		adapter = new AdapterNewFriend(mContext, R.layout.item_new_friend, list);
		listView.setAdapter(adapter);
		tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.velnorex.mazguard@contactType");
		intentFilter.addAction("cn.velnorex.mazguard@groupType");
		// Priority only affects ordered broadcasts of these two actions.
		intentFilter.setPriority(5);
		registerReceiver(msgReceiver, intentFilter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before refresh so the two new loads do not stack on rows from the previous
		// visit.
		list.clear();
		adapter.notifyDataSetChanged();
		refresh();
	}
	
	public void refresh(){
		loadFriendApplyMsg();
		loadGroupApplyMsg();
	}
	
	private void loadFriendApplyMsg(){
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		String url = "http://api.example/appFriendApplyLists.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response).getJSONObject("body");
					// A "result" key in the body carries a message instead of data; it is shown
					// and nothing is added.
					if(result.has("result")){
						showErrorMsg(result.getString("result"));
					}else{
						Gson gson = new Gson();
						List<FriendApplyVO> datas = gson.fromJson(result.getString("results"), new TypeToken<List<FriendApplyVO>>(){}.getType());
						// Checking the existing list keeps the list visible when group results
						// arrived first. This handler is the only place the empty label is shown,
						// and only when both this response and the current list are empty.
						if(datas.size()>0 || !list.isEmpty()){
							tv_not_data.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}else{
							tv_not_data.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						list.addAll(datas);
						adapter.notifyDataSetChanged();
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
	
	private void loadGroupApplyMsg(){
		RequestParams params = new RequestParams();
		params.add("userId", userId);
		String url = "http://api.example/appQApplyGroupLists.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response).getJSONObject("body");
					if(result.has("result")){
						showErrorMsg(result.getString("result"));
					}else{
						Gson gson = new Gson();
						List<GroupApplyVO> datas = gson.fromJson(result.getString("results"), new TypeToken<List<GroupApplyVO>>(){}.getType());
						// This handler only hides the empty label, so an empty group response
						// leaves whatever state the friend response set.
						if(datas.size()>0){
							tv_not_data.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
						list.addAll(datas);
						adapter.notifyDataSetChanged();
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
	
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String tipType = intent.getStringExtra("tipType");
			// Only these four tip types trigger a clear and reload; other broadcasts on these
			// actions are ignored.
			if(tipType.equals("applyFriend")
					||tipType.equals("agreeFriend")
					||tipType.equals("applyGroup")
					||tipType.equals("agreeJoinGroup")){
				list.clear();
				adapter.notifyDataSetChanged();
				refresh();
			}
		}
	}
	
	@Override
  	protected void onDestroy() {
  		super.onDestroy();
  		// Any exception from unregistering is swallowed, so destruction always completes.
  		try {
  			unregisterReceiver(msgReceiver);
  		} catch (Exception e) {
  		}
  	}
}
