/*
 * Shows the series under the brand passed in the intent, each given a header read from its
 * attributes.childBrand and sorted by that header. A tap returns the series under
 * CAR_SERIES_RESULT. When isNextLevel is set, a tap instead opens the model picker for that series
 * and forwards the picker's reply to the caller.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterCarSeriesModel;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.CarModelSeriesVO;
import cn.velnorex.mobile.chat.model.Constant;
import cn.velnorex.mobile.chat.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车系
 */
public class ActivityCarSeriesSelect extends Container {
	private AdapterCarSeriesModel adapter;
	private List<CarModelSeriesVO> list = new ArrayList<CarModelSeriesVO>();
	private ListView lv_list;
	private CarModelSeriesVO brand;
	private boolean isNextLevel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_chat_car_series_select);

		((TextView) findViewById(R.id.tv_header)).setText("选择车系");

		findViewById(R.id.backBtn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		brand = (CarModelSeriesVO) getIntent().getSerializableExtra("brand");
		isNextLevel = getIntent().getBooleanExtra("isNextLevel", false);
		initView();
		loadData();
	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(clickListener);
		adapter = new AdapterCarSeriesModel(mContext,
				R.layout.item_model_series, list);
		lv_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
		public void success(String response) {
			Gson gson = new Gson();
			List<CarModelSeriesVO> datas = gson.fromJson(response,
					new TypeToken<List<CarModelSeriesVO>>() {
					}.getType());

			CarModelSeriesVO select = null;
			// Unlike the model screen, this loop does not stop, so the last "-1" entry is the one
			// removed. Every other entry gets its header by parsing the whole response again and
			// scanning it.
			for (CarModelSeriesVO vo : datas) {
				if (vo.getId().equals("-1")) {
					select = vo;
				} else {
					try {
						JSONArray jsonArray = new JSONArray(response);
						setCarSeriesHeader(vo, jsonArray);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			datas.remove(select);

			// Collections.sort is stable, so entries with equal headers keep the server's order:
			// headers B, A, B become A, B, B, with the two B entries in their original order.
			Collections.sort(datas, new Comparator<CarModelSeriesVO>() {
				@Override
				public int compare(CarModelSeriesVO lhs, CarModelSeriesVO rhs) {
					return lhs.getHeader().compareTo(rhs.getHeader());
				}
			});

			list.addAll(datas);

			adapter.notifyDataSetChanged();
		}

		public void failed(Throwable error) {
			showErrorMsg(error.getMessage());
		}
	};

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (isNextLevel) {
				// isNextLevel is not put on this intent, so the model picker replies with the
				// model alone.
				Intent intent = new Intent(mContext,
						ActivityCarModelSelect.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("series", list.get(position));
				bundle.putSerializable("brand", brand);
				intent.putExtras(bundle);
				// Request code 1 is what onActivityResult checks before passing the model picker's
				// reply on.
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("series", list.get(position));
				intent.putExtras(bundle);
				setResult(Constant.CAR_SERIES_RESULT, intent);
				finish();
			}
		}
	};

	private void loadData() {
		String url = "http://api.carbrand.example/carBSMList.do";
		RequestParams params = new RequestParams();
		params.add("_type", "2");
		params.add("parent_id", brand.getId());
		HttpUtil.get(url, params, listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The model picker's intent is forwarded unchanged but under CAR_SERIES_RESULT, and this
		// screen closes too, so the caller gets a single reply for both picks.
		if (requestCode == 1 && resultCode == Constant.CAR_MODEL_RESULT) {
			setResult(Constant.CAR_SERIES_RESULT, data);
			finish();
		}
	}

	/**
	 * 根据车系id,从返回数据的attributes.childBrand中设置分组标题
	 * 
	 * @param vo
	 * @param jsonArray
	 */
	private void setCarSeriesHeader(CarModelSeriesVO vo, JSONArray jsonArray) {

		try {
			// The scan does not stop at a match, so with repeated ids the last non-blank
			// childBrand wins, and a blank one leaves the earlier header in place. A JSONException
			// on any entry before the match ends the scan without setting a header.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.getString("id").equals(vo.getId())) {
					String header = jsonObject.getJSONObject("attributes")
							.getString("childBrand");
					if (!StringUtil.isBlank(header)) {
						vo.setHeader(header);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
