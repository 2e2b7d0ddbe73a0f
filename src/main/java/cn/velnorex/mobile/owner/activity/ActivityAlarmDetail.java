package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.adapter.AdapterAlarm;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.model.WarnVO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 告警/提醒信息列表：按 warn_level 列出当前车辆的告警
 */
public class ActivityAlarmDetail extends Container {
	private List<WarnVO> data = new ArrayList<WarnVO>();
	private AdapterAlarm adapter;
	private String warnLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_detail);
		MyActivityManager.getInstance().addActivity(this);
		initTitle(getIntent().getStringExtra("title"));
		warnLevel = getIntent().getStringExtra("warn_level");

		ListView listview = (ListView) findViewById(R.id.listview);
		adapter = new AdapterAlarm(mContext, data);
		listview.setAdapter(adapter);
		loadData();
	}

	private void loadData() {
		String url = "http://api.carowner.example/backweb/carapp/warn/listPage";
		RequestParams params = new RequestParams();
		params.add("memberId", UtilPreference.getStringValue(mContext, "userId"));
		params.add("carId", UtilPreference.getStringValue(mContext, "carId"));
		params.add("warnLevel", warnLevel);
		showProgress("加载中...");
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject json = new JSONObject(response).getJSONObject("obj");
					List<WarnVO> list = new Gson().fromJson(json.getString("rows"),
							new TypeToken<List<WarnVO>>() {
							}.getType());
					data.clear();
					data.addAll(list);
					textView(R.id.tv_nodata).setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
					adapter.notifyDataSetChanged();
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
}
