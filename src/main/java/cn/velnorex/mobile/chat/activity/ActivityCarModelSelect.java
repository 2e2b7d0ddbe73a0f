/*
 * Shows the models under the series passed in the intent and returns the tapped one to the caller
 * under CAR_MODEL_RESULT. onCreate reads the brand, series and isNextLevel extras, builds the
 * list, then loadData fetches the models whose parent is that series. The response fills the
 * shared list the adapter draws from, and a tap reads that list by position.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型
 */
public class ActivityCarModelSelect extends Container {
	private AdapterCarSeriesModel adapter;
	private List<CarModelSeriesVO> list = new ArrayList<CarModelSeriesVO>();
	private ListView lv_list;
	private CarModelSeriesVO brand, series;
	private boolean isNextLevel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_chat_car_model_select);

		((TextView) findViewById(R.id.tv_header)).setText("选择车型");

		findViewById(R.id.backBtn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});

		// brand is only sent back when isNextLevel is set, while series must be present because
		// loadData reads its id.
		brand = (CarModelSeriesVO) getIntent().getSerializableExtra("brand");
		series = (CarModelSeriesVO) getIntent().getSerializableExtra("series");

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

			// The loop stops at the first entry with id "-1", so only that one is dropped; if none
			// exists, removing null leaves the list unchanged.
			CarModelSeriesVO select = null;
			for (CarModelSeriesVO vo : datas) {
				if (vo.getId().equals("-1")) {
					select = vo;
					break;
				}
			}
			datas.remove(select);
			// Appends rather than replaces, which is enough because loadData runs only once, from
			// onCreate.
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
			// Both branches finish with CAR_MODEL_RESULT. With isNextLevel the reply also carries
			// the brand and series this screen was opened with; otherwise it carries only the
			// model.
			if (isNextLevel) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("brand", brand);
				bundle.putSerializable("series", series);
				bundle.putSerializable("model", list.get(position));
				intent.putExtras(bundle);
				setResult(Constant.CAR_MODEL_RESULT, intent);
				finish();
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", list.get(position));
				intent.putExtras(bundle);
				setResult(Constant.CAR_MODEL_RESULT, intent);
				finish();
			}
		}
	};

	private void loadData() {
		String url = "http://api.carbrand.example/carBSMList.do";
		RequestParams params = new RequestParams();
		// _type 3 asks this endpoint for models, while the series screen sends 2.
		params.add("_type", "3");
		params.add("parent_id", series.getId());
		HttpUtil.get(url, params, listener);
	}
}
