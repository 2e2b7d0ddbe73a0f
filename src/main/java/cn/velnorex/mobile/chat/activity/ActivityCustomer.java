/*
 * Lists customer-service contacts fetched from the server and opens a chat with the one tapped.
 * The customer list is shared with AdapterCustomer. The load callback empties it, refills it and
 * notifies the adapter, and it toggles between the list and the empty-state text. A tap sends a
 * friend request in the background, resets that contact's unread count and starts ActivityChat in
 * customer mode.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterCustomer;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.CustomerVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 客服 */
public class ActivityCustomer extends Container {

	private TextView tv_not_data;
	private ListView listview;
	private AdapterCustomer adapter;
	/**
	 * The adapter holds this same list instance. It must be changed in place with clear and
	 * addAll, not reassigned, or the adapter would not see new data.
	 */
	private List<CustomerVO> customer = new ArrayList<CustomerVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_customer);
		MyActivityManager.getInstance().addActivity(this);

		((TextView) findViewById(R.id.tv_header)).setText("客服");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		listview = (ListView) findViewById(R.id.lv_list);
		adapter = new AdapterCustomer(mContext, R.layout.item_customer, customer);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped contact's CHANNELID is used both as the chat user name and as
				// csChannelId in the friend request.
				String toChatUsername = customer.get(position).getCHANNELID();
				// The request is not awaited, so the chat opens whatever the server replies. Only
				// a failure shows a message.
				addCustomer(toChatUsername);
				// The contact's unread count in the shared CustomerVO instance is set to "0"
				// before the chat opens.
				CustomerVO.getInstance().setUnreadMsgNumber(toChatUsername, "0");
				Intent intent = new Intent(mContext, ActivityChat.class);
				intent.putExtra("userId", toChatUsername);
				intent.putExtra("isCustomerChat", true);
				mContext.startActivity(intent);
			}
		});
		loadData();
	}

	private void loadData() {
		RequestParams params = new RequestParams();
			String url = "http://api.carclub.example/appLoadCustomService.do";
			params.add("zipCode", "Guard");
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					try {
						// Clearing first makes a reload replace the list rather than append to it.
						customer.clear();
						String results = new JSONObject(response).getString("rows");
						Gson gson = new Gson();
						// Gson turns the "rows" string into a list of CustomerVO.
						List<CustomerVO> datas = gson.fromJson(results, new TypeToken<List<CustomerVO>>() {}.getType());
						// An empty result hides the ListView and shows tv_not_data instead.
						if (datas.size() > 0) {
							tv_not_data.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
						} else {
							tv_not_data.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
						}
						customer.addAll(datas);
						adapter.notifyDataSetChanged();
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

	private void addCustomer(String username) {
		String channelId = UtilPreference.getStringValue(mContext, "channelId");
		RequestParams params = new RequestParams();
		// The request pairs the user's own stored channelId with the tapped contact's channel id.
		params.add("channelId", channelId);
		params.add("csChannelId", username);
		String url = "http://api.carclub.example/appJoinFriends.do";
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}

	@Override
	protected void onResume() {
		// The rows are redrawn each time the screen comes back to the front, for example after the
		// chat closes.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
