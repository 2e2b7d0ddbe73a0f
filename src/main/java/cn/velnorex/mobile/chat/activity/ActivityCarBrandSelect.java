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
 * 选择车品牌，结果码 4，结果为 brand
 */
public class ActivityCarBrandSelect extends Container {
	private List<CarModelSeriesVO> list = new ArrayList<CarModelSeriesVO>();
	private AdapterCarSeriesModel adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_car_brand_select);
		((TextView) findViewById(R.id.tv_header)).setText("选择品牌");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ListView lv_list = (ListView) findViewById(R.id.lv_list);
		adapter = new AdapterCarSeriesModel(mContext, R.layout.item_model_series, list);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(Constant.CAR_BRAND_RESULT, new Intent().putExtra("brand", list.get(position)));
				finish();
			}
		});

		RequestParams params = new RequestParams();
		params.add("_type", "1");
		HttpUtil.get("http://api.carbrand.example/carBSMList.do", params, new HttpUtil.RequestListener() {
			public void success(String response) {
				List<CarModelSeriesVO> datas = new Gson().fromJson(response, new TypeToken<List<CarModelSeriesVO>>() {
				}.getType());
				for (CarModelSeriesVO vo : datas) {
					if (!vo.getId().equals("-1")) {
						list.add(vo);
					}
				}
				adapter.notifyDataSetChanged();
			}

			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}
}
