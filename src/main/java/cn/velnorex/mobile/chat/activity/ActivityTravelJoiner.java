/*
 * Lists the members of one activity and lets them be approved or removed from a long-press menu.
 * They are fetched with the activity's typeId and driverId in a single request for up to 500 rows.
 * Each server row becomes one entry, followed by one entry for each companion in its txr field
 * that has both a name and a phone; companions copy the row's join status and userId. onResume and
 * each successful approval call refresh, which empties the list and reloads it. A fence row is
 * shown only when the "fenceStatus" extra is non-blank, and tapping it opens the fence screen with
 * driverId and fenceStatus.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterTravelJoiner;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.TravelJoinerPeerVO;
import cn.velnorex.mobile.chat.model.TravelJoinerVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTravelJoiner extends Container{
	private List<TravelJoinerVO> traveljoiner = new ArrayList<TravelJoinerVO>();
	private ListView listview;
	private AdapterTravelJoiner adapter;
	private String typeId, driverId, fenceStatus;
	private TextView tv_not_data, tv_fence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_travel_joiner);
		MyActivityManager.getInstance().addActivity(this);
		
		TextView tv_header = (TextView)findViewById(R.id.tv_header);
		tv_header.setText("活动成员");
		
		findViewById(R.id.backBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				onBackPressed();
			}
		});
		
		typeId = getIntent().getStringExtra("typeId");
		driverId = getIntent().getStringExtra("driverId");
		fenceStatus = getIntent().getStringExtra("fenceStatus");
		initView();
	}
	
	@Override
	protected void onResume() {
		refresh();
		super.onResume();
	}
	
	/**
	 * Emptying the list and notifying before the request clears the screen while loading. loadData
	 * appends, so without the clear each call would duplicate the members.
	 */
	private void refresh(){
		traveljoiner.clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

	private void initView(){
		tv_not_data = (TextView)findViewById(R.id.tv_not_data);
		listview = (ListView)findViewById(R.id.lv_list);
		adapter = new AdapterTravelJoiner(mContext, R.layout.item_travel_joiner, traveljoiner);
		listview.setAdapter(adapter);

		registerForContextMenu(listview);
		tv_fence = textView(R.id.tv_fence);
		if(!StringUtil.isBlank(fenceStatus)){//电子围栏状态
			findViewById(R.id.rl_fence).setVisibility(View.VISIBLE);
			
		}else{
			findViewById(R.id.rl_fence).setVisibility(View.GONE);
		}
		// The listener is set even when the fence row is hidden.
		tv_fence.setOnClickListener(setFence);
	}

	/**
	 * Created with the object, before onCreate, but it reads driverId and fenceStatus only on
	 * click, after onCreate has set them.
	 */
	private android.view.View.OnClickListener setFence = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//设置电子围栏
			Intent intent = new Intent(mContext, ActivityElecFence.class);
			intent.putExtra("driverId", driverId);
			intent.putExtra("fenceStatus", fenceStatus);
			mContext.startActivity(intent);
		}
	};
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterContextMenuInfo)menuInfo;
	    // The plain ListView has no header row, so the menu position indexes the adapter directly.
	    int position = info.position;
	    TravelJoinerVO vo = adapter.getItem(position);
	    // Status "1" gets the list menu and "2" the delete menu; any other status adds no items.
	    if(vo.getJoin_status().equals("1"))
	    	getMenuInflater().inflate(R.menu.travel_joiner_list, menu);
	    else if(vo.getJoin_status().equals("2"))
		    getMenuInflater().inflate(R.menu.travel_joiner_delete, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // Companion entries carry the owner's userId, so choosing an action on a companion row
	    // sends the owner's id as joinerId.
	    TravelJoinerVO vo = adapter.getItem(((AdapterContextMenuInfo)item.getMenuInfo()).position);
	    // travel_agree sends statusId "2" and travel_delete sends "3". Other items go to the
	    // superclass, and returning true marks the item as handled.
	    if(item.getItemId() == R.id.travel_agree){
	    	doApproval("2", vo.getUserId());
    	}else if(item.getItemId() == R.id.travel_delete){
    		doApproval("3", vo.getUserId());
    	}else{
    		return super.onContextItemSelected(item);
    	}
		return true;
	}

	private void loadData(){
		showProgress("正在加载数据，请稍后...");
		
		String url = "http://api.example/clickJoiner.do";
		RequestParams params = new RequestParams();
		params.add("typeId", typeId);
		params.add("driverId", driverId);
		params.add("page", "1");
		params.add("rows", "500");
		
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				disShowProgress();
				
				try {
					JSONObject result = new JSONObject(response);
					// rows is read twice: as text for Gson, and as a JSONArray whose element i
					// supplies the raw txr string for datas.get(i), so the two lists stay
					// index-aligned.
					String results = result.getString("rows");
					JSONArray array = result.getJSONArray("rows");
					Gson gson = new Gson();
			    	List<TravelJoinerVO> datas = gson.fromJson(results, new TypeToken<List<TravelJoinerVO>>(){}.getType());
			    	for(int i=0; i<datas.size(); i++){
			    		TravelJoinerVO vo = datas.get(i);
			    		vo.setTypeId(typeId);
			    		traveljoiner.add(vo);//第一条是车主的数据
			    		// A row without txr throws JSONException, which skips the remaining rows
			    		// and the view updates below.
			    		String txr = array.getJSONObject(i).getString("txr");
			    		List<TravelJoinerPeerVO> peers = vo.getPeers(txr);
			    		
			    		for(TravelJoinerPeerVO peer : peers){
			    			// This is the same name-and-phone rule ActivitySignUpDriving uses when
			    			// it builds txr; companions missing either one are skipped.
			    			if(!StringUtil.isBlank(peer.getName()) && !StringUtil.isBlank(peer.getPhone())){//有同行人
			    				TravelJoinerVO joiner = new TravelJoinerVO();
				    			joiner.setTypeId(typeId);
				    			joiner.setJoin_tele(peer.getPhone());
				    			joiner.setName(peer.getName());
				    			joiner.setJoin_status(vo.getJoin_status());
				    			joiner.setUserId(vo.getUserId());
				    			traveljoiner.add(joiner);
			    			}
			    		}
			    	}
			    	
			    	if(traveljoiner.size()>0){
						tv_not_data.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					}else{
						tv_not_data.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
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
	
	/**
	 * Sends the current user's stored userId with the activity's driverId, the chosen statusId and
	 * the member's joinerId. A body of "0" counts as success and reloads the list; anything else
	 * only shows a failure message.
	 */
	private void doApproval(String statusId, String joinerId){
		String url = "http://api.example/approveJoiner.do";
		String userId = UtilPreference.getStringValue(mContext, "userId");
		RequestParams params = new RequestParams();
		params.add("driverId", driverId);
		params.add("userId", userId);
		params.add("statusId", statusId);
		params.add("joinerId", joinerId);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					if(result.getString("body").equals("0")){
						showErrorMsg("审批成功！");
						refresh();
					}
					else
						showErrorMsg("审批失败！");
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
