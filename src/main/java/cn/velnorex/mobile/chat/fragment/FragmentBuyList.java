package cn.velnorex.mobile.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.activity.Activity_BuyList_Launch;
import cn.velnorex.mobile.chat.adapter.AdapterBuyList;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.BuyListVO;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 求购列表：我发布的求购，可完成、取消、删除；发布求购进入 Activity_BuyList_Launch
 */
public class FragmentBuyList extends AbstractFragment implements AdapterBuyList.OnBuyListItemClick {
	private ListView lv_list;
	private TextView tv_not_data;
	private List<BuyListVO> list = new ArrayList<BuyListVO>();
	private AdapterBuyList adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_buylist, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lv_list = (ListView) fragment.findViewById(R.id.lv_list);
		tv_not_data = findTextViewById(R.id.tv_not_data);
		adapter = new AdapterBuyList(mContext, list, this);
		lv_list.setAdapter(adapter);
		fragment.findViewById(R.id.buylaunch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, Activity_BuyList_Launch.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		loadDatas();// 发布求购返回后刷新
	}

	private void loadDatas() {
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		params.add("page", "1");
		params.add("rows", "50");
		HttpUtil.get("http://service.example/appQueryCustPurchaseOrders.do", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					List<BuyListVO> datas = new Gson().fromJson(new JSONObject(response).getString("rows"),
							new TypeToken<List<BuyListVO>>() {
							}.getType());
					list.clear();
					list.addAll(datas);
					adapter.notifyDataSetChanged();
					tv_not_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}

	/** 改变求购状态：2 完成，0 取消，3 删除 */
	@Override
	public void onAgree(String purId, String status) {
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		params.add("purId", purId);
		params.add("purStatus", status);
		HttpUtil.get("http://service.example/appUpdateCustPurchaseOrders.do", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					if (new JSONObject(response).getJSONObject("body").getInt("result") == 1) {
						loadDatas();
					} else {
						showErrorMsg("操作失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}

	@Override
	public void onCancel(String purId, String status) {
		onAgree(purId, status);
	}
}
