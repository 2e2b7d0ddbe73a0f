/*
 * Lists the signed-in member's devices in a ListView, reloading them from the server in onResume
 * each time the screen comes to the front. A tap either opens the device in ActivityAddOrEditMAZ
 * (when the launching intent carries mark "isEdit") or asks for confirmation and then sends a
 * delete request. The list field is shared with the adapter. Loading and deleting change its
 * contents in place and then call notifyDataSetChanged, so the adapter always reads the same list
 * object.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.adapter.AdapterCarList;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.model.LongDeviceStatusVO;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCarList extends Container {
	private static final String TAG = "ActivityAddCar";
	private ListView listview;
	private AdapterCarList adapter;
	private TextView no_data;
	/**
	 * Same instance handed to AdapterCarList in initView. It is only changed through clear, addAll
	 * and remove, never reassigned, so the adapter keeps seeing the current contents.
	 */
	private List<LongDeviceStatusVO> data = new ArrayList<LongDeviceStatusVO>();
	private LinearLayout loading;
	/**
	 * True only when the intent extra "mark" equals "isEdit". A missing bundle or any other value
	 * leaves it false. It chooses between the edit and delete actions on tap and is passed to the
	 * adapter.
	 */
	private boolean isEdit;
	private String userId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_list);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String mark = bundle.getString("mark");
			if (!StringUtil.isBlank(mark) && "isEdit".equals(mark)) {
				isEdit = true;
			}
		}
		// Read before initView and the first onResume load, where it is sent as memberId.
		userId = UtilPreference.getStringValue(mContext, "userId");
		initTitle();
		initView();
		// Hidden at once. Loading is shown through showProgress in initDeviceData instead.
		loading.setVisibility(View.GONE);
	}

	/**
	 * GET with memberId. Only a "status" of "success" (any letter case) replaces the list, with
	 * the "obj" field parsed by Gson as an array of devices. Any other status shows an error
	 * message and leaves the list untouched.
	 */
	private void initDeviceData() {
		showProgress("加载中...");
		String url = "http://api.vendor.example/backweb/carapp/device/appListAll";
		RequestParams params = new RequestParams();
		params.put("memberId", userId);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject obj = new JSONObject(response);
					if ("success".equalsIgnoreCase(obj.optString("status", ""))) {
						// getString throws JSONException when "obj" is absent. That is caught
						// below and only printed, so the list stays as it was.
						String results = obj.getString("obj");
						Gson gson = new Gson();
						List<LongDeviceStatusVO> list = gson.fromJson(results,
								new TypeToken<List<LongDeviceStatusVO>>() {
								}.getType());
						data.clear();
						data.addAll(list);
						// For example, zero devices returned makes the empty-state text visible.
						if (null != data && data.size() > 0) {
							no_data.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
						} else {
							no_data.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					} else {
						showErrorMsg("获取设备列表失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				// Network or HTTP failure hides the progress and shows the generic error view.
				disShowProgress();
				showE404();
			}
		});

	}

	private void initView() {
		listview = (ListView) findViewById(R.id.lv_new);
		no_data = textView(R.id.tv_not_data);
		loading = (LinearLayout) findViewById(R.id.view_loading);
		// isEdit must already be set when the adapter is built, which is why onCreate reads the
		// extras before calling initView.
		adapter = new AdapterCarList(data, mContext, isEdit);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isEdit) {
					startActivity(new Intent(mContext,
							ActivityAddOrEditMAZ.class).putExtra("data",
							data.get(position)));
				} else {
					// Final so the dialog's positive listener can capture it. The confirmation
					// message shows the device id.
					final LongDeviceStatusVO vo = data.get(position);
					AlertUtils.alert(
							"确认删除该设备号",
							vo.getId() + "",
							mContext,
							"确定",
							"取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									deleteCar(vo);
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, null, true, true, 1);

				}

			}
		});
	}

	/**
	 * Sends the device's own id and memberId. On success it removes this exact object with
	 * List.remove(Object) and refreshes the adapter.
	 */
	protected void deleteCar(final LongDeviceStatusVO vo) {
		showProgress("请稍候...");
		String url = "http://api.vendor.example/backweb/carapp/device/appDelDevice";
		RequestParams params = new RequestParams();
		params.add("deviceId", vo.getId());
		params.add("memberId", vo.getMemberId());
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject obj = new JSONObject(response);
					if (!"success".equalsIgnoreCase(obj.optString("status", ""))) {
						AlertUtils.alert("删除设备失败", mContext);
					} else {
						data.remove(vo);
						adapter.notifyDataSetChanged();
						// Removing the last device switches to the empty-state text.
						if (data.size() == 0) {
							no_data.setVisibility(View.VISIBLE);
						}
						showErrorMsg("删除成功");
					}
				} catch (Exception e) {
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

	private void initTitle() {
		MyActivityManager.getInstance().addActivity(this);
		textView(R.id.tv_header).setText("我的设备");
		Button btnBack = button(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// Runs after onCreate on first start, and again after returning from the edit screen, so
		// edits appear without a manual refresh.
		initDeviceData();
	}
}
