/*
 * Lists car-brand entries for the stored carId from the server and lets the user narrow them by
 * brand, series or model, each picked in a separate screen started for a result. onActivityResult
 * records each pick's id and object, updates its label and calls loadData again with the new
 * filters. A toggle mirrors a privacy status kept on the server. loadBrankSecret sets the toggle
 * on start, and each user change posts the new status, flipping the toggle back if the server
 * rejects it.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterCarBrands;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.CarBrandsVO;
import cn.velnorex.mobile.chat.model.CarModelSeriesVO;
import cn.velnorex.mobile.chat.model.Constant;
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

/**
 * 车品牌选择
 */
public class ActivityCarBrands extends Container implements View.OnClickListener {
	private final static String TAG = "ActivityCarBrands";

	private ListView listView;
	private BaseAdapter mBaseAdapter;
	private List<CarBrandsVO> carBrandVOs;

	private TextView tv_CarBranch, tv_CarSeries, tv_CarModel;
	// 车品牌id, 车系id, 车型id
	private int carBrandId = 0, carSeriesId = 0, carModelId = 0;

	// 设置车品牌隐私开关
	private ToggleButton tb_setBrankSecret;

	/**
	 * The picked objects outlive their ids: onActivityResult zeroes carBrandId or carSeriesId but
	 * keeps these, so the series and model pickers can still open from them.
	 */
	private CarModelSeriesVO carBrand;// 车品牌对象
	private CarModelSeriesVO carSeries; // 车系对象
	private CarModelSeriesVO carModel;// 车型对象

	/**
	 * Set just before the toggle is flipped back in code, so the listener run that call triggers
	 * returns early instead of posting the reverted status.
	 */
	private boolean isBackToStatus = false;// 是否返回状态，而不发出服务请求

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chat_carbrands);
		// initView must run first because it sets mContext, which initAdapter and both requests
		// read.
		initView();
		initAdapter();
		loadData();
		loadBrankSecret();

	}

	private void initAdapter() {
		carBrandVOs = new ArrayList<CarBrandsVO>();
		listView = (ListView) findViewById(R.id.listview);
		mBaseAdapter = new AdapterCarBrands(mContext, carBrandVOs);
		listView.setAdapter(mBaseAdapter);
	}

	/**
	 * 设置视图层
	 */
	private void initView() {
		mContext = this;

		TextView headerTV = (TextView) findViewById(R.id.tv_header);
		headerTV.setText("车品牌");

		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		tv_CarBranch = (TextView) findViewById(R.id.tv_carbrands);
		tv_CarSeries = (TextView) findViewById(R.id.tv_carseries);
		tv_CarModel = (TextView) findViewById(R.id.tv_carmodel);

		tb_setBrankSecret = (ToggleButton) findViewById(R.id.tb_setBrankSecret);
		tb_setBrankSecret.setOnCheckedChangeListener(setBrandListener);

	}

	/**
	 * 设置车品牌的隐秘状态switch的监听
	 */
	CompoundButton.OnCheckedChangeListener setBrandListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				final boolean isChecked) {

			Log.d(TAG, isChecked + "");

			if (isBackToStatus) {// 是否返回状态调用请求
				isBackToStatus = false;
				return;
			}

			// Checked sends status "1" and unchecked sends "0"; userId and carId come from stored
			// preferences.
			String tempStatusId = isChecked ? "1" : "0";
			RequestParams params = new RequestParams();
			params.add(
					"userId",
					UtilPreference.getStringValue(mContext,
							"userId"));
			params.add("carId",
					UtilPreference.getStringValue(mContext, "carId"));
			params.add("statusId", tempStatusId);

			HttpUtil.post("http://api.carbrand.example/appSetBrankSecret.do", params,
					new HttpUtil.RequestListener() {

						@Override
						public void success(String response) {
							Log.d(TAG, response);
							String body;
							try {
								JSONObject object = new JSONObject(response);
								body = object.getString("body");

								// A body of "0" means the server accepted the change. Any other
								// value restores the previous state, so a rejected switch to
								// checked sets the toggle back to unchecked.
								if ("0".equals(body)) {// 成功
									Log.d(TAG, "设置车品牌隐私状态" + isChecked + "成功");
								} else {// 服务端失败，切换状态
									isBackToStatus = true;
									tb_setBrankSecret.setChecked(isChecked ? false
											: true);
									showErrorMsg("设置车品牌隐私失败");
								}
							} catch (Exception e) {
								// A reply that is not JSON or has no body is only logged, and the
								// toggle keeps its new state, as it also does on a network
								// failure.
								e.printStackTrace();
							}
						}

						@Override
						public void failed(Throwable error) {
							showErrorMsg(error.getMessage());
						}
					});
		}
	};

	/**
	 * 异步请求车品牌色标隐私权状态
	 */
	private void loadBrankSecret() {
		RequestParams params = new RequestParams();
		params.add("carId", UtilPreference.getStringValue(mContext, "carId"));
		HttpUtil.post("http://api.carbrand.example/appLoadBrankSecretStatus.do", params,
				new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						Log.d(TAG, response);
						try {
							JSONObject object = new JSONObject(response);
							JSONArray rows = object.getJSONArray("rows");
							// An empty rows array leaves the toggle as it is. Otherwise only the
							// first row's STATUSID counts: "1" means checked and any other value
							// means unchecked.
							if (rows == null || rows.length() <= 0)
								return;
							String statusId = rows.getJSONObject(0).getString(
									"STATUSID");

							if ("1".equals(statusId)) {
								tb_setBrankSecret.setChecked(true);
							} else {
								tb_setBrankSecret.setChecked(false);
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
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.backBtn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Each of these three delegates to its open method, which may fall back to an earlier picker
	 * while a level above is still unchosen.
	 */
	public void carBrands(View v) {
		openCarBrand();
	}

	public void carSeries(View v) {
		openCarSeries();
	}

	public void carModel(View v) {
		openCarModel();

	}

	/**
	 * 请求数据
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.add("carId", UtilPreference.getStringValue(mContext, "carId"));
		params.add("page", "1");
		params.add("rows", "50");
		// With no filter chosen, all three fields go out empty. Once any id is set, all three are
		// sent as numbers, zeros included; after a series pick of 12, for example, the request
		// carries brandId=0, seriesId=12 and modelId=0.
		if (carBrandId == 0 && carSeriesId == 0 && carModelId == 0) {
			// 全为0时，提交空的筛选条件
			params.add("brandId", "");
			params.add("seriesId", "");
			params.add("modelId", "");
		} else {
			params.add("brandId", carBrandId + "");
			params.add("seriesId", carSeriesId + "");
			params.add("modelId", carModelId + "");
		}

		Log.w(TAG, "url:" + "http://api.carbrand.example/appsByCarBSMPerson.do" + params.toString());

		HttpUtil.post("http://api.carbrand.example/appsByCarBSMPerson.do", params,
				new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						Log.i("HC_CARBRANDS", response);
						try {
							JSONObject rootObj = new JSONObject(response);
							Gson gson = new Gson();
							// Clearing before addAll makes each response replace the list rather
							// than append to it; if reading rows fails after this point, the list
							// stays empty.
							clearDatas();
							carBrandVOs.addAll(gson.fromJson(rootObj
									.getString("rows"),
									new TypeToken<List<CarBrandsVO>>() {
									}.getType()));
							hideShowDatas();
							mBaseAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failed(Throwable error) {
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are told apart by resultCode alone; the request codes 4, 3 and 2 passed when
		// starting the pickers are not checked.
		if (resultCode == Constant.CAR_BRAND_RESULT) {
			carBrand = (CarModelSeriesVO) data.getExtras().getSerializable(
					"brand");
			carBrandId = StringUtil.getInt(carBrand.getId());
			tv_CarBranch.setText(carBrand.getText());
			loadData();
		}
		if (resultCode == Constant.CAR_SERIES_RESULT) {
			carSeries = (CarModelSeriesVO) data.getExtras().getSerializable(
					"series");
			carSeriesId = StringUtil.getInt(carSeries.getId());
			tv_CarSeries.setText(carSeries.getText());
			// Picking a series drops the brand id, so the query filters by series while carBrand
			// itself is kept.
			carBrandId = 0;
			loadData();
		}
		if (resultCode == Constant.CAR_MODEL_RESULT) {
			carModel = (CarModelSeriesVO) data.getExtras().getSerializable(
					"model");
			carModelId = StringUtil.getInt(carModel.getId());
			tv_CarModel.setText(carModel.getText());
			// A model pick clears both upper ids, leaving modelId as the only nonzero filter.
			carBrandId = 0;
			carSeriesId = 0;
			loadData();
		}
	}

	/**
	 * Resets every id, label and picked object before the brand picker opens; the list is not
	 * reloaded until a result arrives.
	 */
	private void openCarBrand() {
		carBrandId = 0;
		carSeriesId = 0;
		carModelId = 0;
		tv_CarBranch.setText("品牌");
		tv_CarSeries.setText("车系");
		tv_CarModel.setText("车型");
		carBrand = null;
		carSeries = null;
		carModel = null;
		startActivityForResult(
				new Intent(mContext, ActivityCarBrandSelect.class), 4);
	}

	/**
	 * Without a chosen brand this falls through to the brand picker. Otherwise it clears the model
	 * id and label and passes the brand to the series picker.
	 */
	private void openCarSeries() {
		if (carBrand == null) {
			openCarBrand();
		} else {
			carModelId = 0;
			tv_CarModel.setText("车型");
			startActivityForResult(
					new Intent(mContext, ActivityCarSeriesSelect.class)
							.putExtra("brand", carBrand), 3);
		}

	}

	/**
	 * Without a series it defers to openCarSeries, which may in turn open the brand picker, so the
	 * user starts from the first unchosen level.
	 */
	private void openCarModel() {
		if (carSeries == null) {
			openCarSeries();
		} else {
			startActivityForResult(
					new Intent(mContext, ActivityCarModelSelect.class)
							.putExtra("series", carSeries), 2);
		}

	}

	/**
	 * 根据数据是否为空显示或隐藏无数据提示
	 */
	protected void hideShowDatas() {
		if (!carBrandVOs.isEmpty()) {
			findViewById(R.id.nodata).setVisibility(View.GONE);
		} else {
			findViewById(R.id.nodata).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 清空数据并刷新列表
	 */
	protected void clearDatas() {
		// The adapter is notified only when something was actually removed; a null or empty list
		// is left alone.
		if (carBrandVOs != null && !carBrandVOs.isEmpty()) {
			carBrandVOs.clear();
			mBaseAdapter.notifyDataSetChanged();
		}
	}

}
