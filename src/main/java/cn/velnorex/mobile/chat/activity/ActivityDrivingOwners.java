/*
 * Shows the owners who have signed up under one driver. onCreate wires the ListView to an adapter
 * built over the owners list, then calls loadData with the "driverId" intent extra. loadData asks
 * the server for page 1 with 15 rows. Its success callback parses the "rows" JSON array and
 * refills that same list in place before notifying the adapter. A failure shows the error message.
 */
package cn.velnorex.mobile.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterDrivingOwner;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.DrivingOwnerVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDrivingOwners extends Container{
	private ListView listview;
	/**
	 * Only the success callback in loadData changes this list, by clearing it and adding the
	 * parsed rows, so the adapter keeps its reference.
	 */
	private List<DrivingOwnerVO> owners=new ArrayList<DrivingOwnerVO>();
	private AdapterDrivingOwner drvingAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_driving_owners);
		MyActivityManager.getInstance().addActivity(this);
		
		((TextView)findViewById(R.id.tv_header)).setText("已报名车主用户");
		
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					onBackPressed();
			}
		});
		
		String driverId=getIntent().getStringExtra("driverId");
		listview=(ListView) findViewById(R.id.lv_list);
		
		// The adapter gets the field list itself, which is why loadData mutates it instead of
		// assigning a new one.
		drvingAdapter=new AdapterDrivingOwner(mContext, 1, owners);
		listview.setAdapter(drvingAdapter);
		
		loadData(driverId);
	}
	
	/**
	 * Only the first page of 15 rows is requested, and no later page is ever fetched here.
	 */
	private void loadData(String driverId){
		String url="http://server.example/appUsedApplyOfPerson.do";
		RequestParams params=new RequestParams();
		params.add("page", "1");
		params.add("rows", "15");
		params.add("driverId",driverId);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					owners.clear();
					String results = new JSONObject(response).getString("rows");
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic element type, so Gson
					// builds DrivingOwnerVO objects.
					List<DrivingOwnerVO> datas = gson.fromJson(results,new TypeToken<List<DrivingOwnerVO>>(){}.getType());
					owners.addAll(datas);
					drvingAdapter.notifyDataSetChanged();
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
