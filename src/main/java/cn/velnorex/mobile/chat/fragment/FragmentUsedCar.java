/*
 * Shows used-car sale listings fetched from a server each time the fragment resumes, with a "no
 * data" text in place of the list when nothing comes back. onActivityCreated finds the list and
 * reads the stored agentId. onResume then calls loadSaleData, which builds the query and hands it
 * to the HTTP loader. Its success callback parses the "rows" array into NewSaleVO items and binds
 * them through AdapterNew with type 1. Tapping a row reads the item back from view tags, turns it
 * into JSON and opens the detail activity.
 */
package cn.velnorex.mobile.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityNewDetail;
import cn.velnorex.mobile.chat.adapter.AdapterNew;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.NewMarketVO;
import cn.velnorex.mobile.chat.model.NewSaleVO;
import cn.velnorex.mobile.chat.model.NewVO;
import cn.velnorex.mobile.chat.utils.GsonUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明 二手车交易页面
 */
public class FragmentUsedCar extends AbstractFragment {

	private final String TAG = "FragmentUsedCar";

	ListView lv_new;// 资讯列表
	/**
	 * Replaced wholesale by each successful load, not appended to.
	 */
	private List<NewVO> list = new ArrayList<NewVO>();
	/**
	 * Read in onActivityCreated, which runs before onResume, so it is already set when
	 * loadSaleData sends it as a request parameter.
	 */
	private String agentId;// 经纪人Id
	private TextView tv_not_data;// 暂无数据提示框

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.view_new, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The list is looked up in the view held by the inherited fragment field, so this must run
		// after onCreateView has inflated view_new.
		lv_new = (ListView) fragment.findViewById(R.id.lv_new);
		lv_new.setOnItemClickListener(myOnItemClickListener);

		agentId = UtilPreference.getStringValue(mContext, "agentId");

		tv_not_data = findTextViewById(R.id.tv_not_data);
	}

	/**
	 * Builds a new adapter on every call; newType tells AdapterNew and the click handler which
	 * model class the rows hold.
	 */
	public void loadDatas(List<NewVO> list, int newType) {
		lv_new.setAdapter(new AdapterNew(mContext, list, lv_new, newType));
	}

	// 点击某一项行
	private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

			TextView tv_data = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_type = (TextView) view.findViewById(R.id.tv_time);

			// Each row carries its type as an Integer tag on the time view and its model object as
			// a tag on the title view; a missing type tag throws NullPointerException on unboxing.
			int new_type = (Integer) tv_type.getTag();// 资讯类型

			Log.i("ViewNew", "选择资讯类型:" + new_type);

			String data = "";

			// Type 0 rows hold NewMarketVO and type 1 rows hold NewSaleVO; any other type leaves
			// data as "" and the detail page still opens.
			if (new_type == 0) {
				NewMarketVO vo = (NewMarketVO) tv_data.getTag();
				data = GsonUtil.getInstance().convertObjectToJsonString(vo);
			}

			if (new_type == 1) {
				NewSaleVO vo = (NewSaleVO) tv_data.getTag();
				data = GsonUtil.getInstance().convertObjectToJsonString(vo);
			}

			Log.i("ViewNew", "进入资讯详情页面:" + data);

			// 进入详情
			Intent intent = new Intent(mContext, ActivityNewDetail.class);
			// The detail activity gets the JSON text plus the type, so it can tell which class to
			// parse it back into.
			intent.putExtra("dataStr", data);
			intent.putExtra("new_type", new_type);
			mContext.startActivity(intent);

		}

	};

	@Override
	public void onResume() {

		Log.d(TAG, "onResume()");

		// Reloading on every resume refreshes the list when the user comes back from the detail
		// page.
		loadSaleData();// 二手车交易加载数据

		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}

	/**
	 * @方法说明：二手车交易
	 */
	private void loadSaleData() {

		Log.d(TAG, "加载二手车交易(二手车)数据...");

		String saleUrl = "http://api.example/appQBusiness.do";

		RequestParams saleParams = new RequestParams();
		// Asks for the first page of at most 50 rows; tIds is sent as the literal "2".
		saleParams.add("page", "1");
		saleParams.add("rows", "50");
		saleParams.add("tIds", "2");
		saleParams.add("agentId", agentId);

		loadDatas(saleUrl, saleParams);
	}

	/**
	 * @说明 加载数据
	 */
	private void loadDatas(String url, RequestParams params) {

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {

				// Dismissed before parsing, so the progress indicator goes away even when parsing
				// throws.
				disShowProgress();

				JSONObject object;
				try {
					object = new JSONObject(response);

					// A missing or non-array "rows" throws JSONException, which is caught below,
					// leaving the old list and visibility as they were.
					JSONArray array = object.getJSONArray("rows");

					if (array != null && array.length() > 0) {

						// The array is read again as text so Gson can map it; the anonymous
						// TypeToken subclass keeps the generic List<NewSaleVO> type.
						String results = object.getString("rows");
						Gson gson = new Gson();

						list = gson.fromJson(results,
								new TypeToken<List<NewSaleVO>>() {
								}.getType());

						// Type 1 matches the NewSaleVO branch in the click handler.
						loadDatas(list, 1);

						tv_not_data.setVisibility(View.GONE);// 有数据则隐藏暂无数据提示框
						lv_new.setVisibility(View.VISIBLE);// 有数据则显示列表
					}

					else {
						// An empty rows array swaps the list for the placeholder text.
						tv_not_data.setVisibility(View.VISIBLE);// 没有数据则显示暂无数据提示框
						lv_new.setVisibility(View.GONE);// 没有数据则隐藏列表
					}

				} catch (JSONException e) {
					Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				// A failed request only dismisses progress and shows the error; the list and
				// placeholder keep their previous state.
				showErrorMsg(error.getMessage());
			}
		});

	}

}
