/*
 * Collects the fields for a new group (name, introduction, a theme picked from a server list, and
 * an optional chain of car brand, series and model), then, once contacts are picked, posts
 * everything to the server in one request. The theme list is fetched on each tap and shown in a
 * choice dialog; the picked theme goes into the theme view's text and tag. Brand, series and model
 * are chosen in separate screens started for result, and each comes back through onActivityResult,
 * told apart by result code. Picking a higher level clears the lower ones. Saving first opens the
 * contact picker, and only its OK result triggers doSave, which builds the parameters from the
 * current form state.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.CarModelSeriesVO;
import cn.velnorex.mobile.chat.model.Constant;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建群
 * 
 */
public class ActivityNewGroup extends BaseActivity implements OnClickListener {

	private EditText et_name;
	private EditText et_introduction;
	private TextView tv_theme;

	/**
	 * Read from preferences in onCreate and sent with every create-group request.
	 */
	private String userId;
	private String channelId;

	/** 主题选择 */
	private View.OnClickListener selectTheme = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The request has no parameters; the response must hold body.results, an array of
			// objects each with themeId and themeName.
			String url = "http://api.chat.example/appQGroupThemes.do";
			RequestParams params = new RequestParams();
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
				public void success(String response) {
					try {
						JSONObject jsonObj = new JSONObject(response);
						JSONObject body = jsonObj.getJSONObject("body");
						JSONArray datas = body.getJSONArray("results");
						// temps and items are filled at the same index, so a dialog position i
						// maps straight back to temps.get(i).
						List<Map<String, String>> temps = new ArrayList<Map<String, String>>();
						String[] items = new String[datas.length()];
						for (int i = 0; i < datas.length(); i++) {
							JSONObject data = datas.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("id", data.getString("themeId"));
							map.put("name", data.getString("themeName"));
							temps.add(map);
							items[i] = data.getString("themeName");
						}
						doShowList(items, temps);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				public void failed(Throwable error) {
					showErrorMsg(error.getMessage());
				}
			});
		}
	};
	/** 车品牌 */
	private TextView tv_car_brand;
	/** 车系 */
	private TextView tv_car_series;
	/** 车型 */
	private TextView tv_car_model;
	/** 选择的车品牌 */
	private CarModelSeriesVO brand;
	/** 选择的车系 */
	private CarModelSeriesVO series;
	/** 选择的车型 */
	private CarModelSeriesVO model;

	/**
	 * Request code for the contact picker. All three car selection screens use 1, so their results
	 * are told apart by result code alone.
	 */
	private final static int REQUEST_CODE_ADD_USER = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set before the preference reads and initView, because both use it.
		mContext = this;
		setContentView(R.layout.activity_new_group);

		MyActivityManager.getInstance().addActivity(this);

		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("新建群聊");

		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		userId = UtilPreference.getStringValue(mContext, "userId");
		channelId = UtilPreference.getStringValue(mContext, "channelId");

		initView();
	}

	private void initView() {
		et_name = editText(R.id.et_name);
		et_introduction = editText(R.id.et_introduction);
		tv_theme = textView(R.id.tv_theme);
		tv_car_brand = textView(R.id.tv_car_brand);
		tv_car_series = textView(R.id.tv_car_series);
		tv_car_model = textView(R.id.tv_car_model);

		// The theme row uses the selectTheme listener, while the three car rows go through this
		// activity's onClick switch.
		findViewById(R.id.ll_theme).setOnClickListener(selectTheme);
		findViewById(R.id.ll_car_brand).setOnClickListener(this);
		findViewById(R.id.ll_car_series).setOnClickListener(this);
		findViewById(R.id.ll_car_model).setOnClickListener(this);

		// 保存群
		button(R.id.btn_save).setOnClickListener(new OnClickListener() {
			// No form check happens here; the group name is checked only in doSave, after contacts
			// have been picked.
			public void onClick(View v) {
				// 通讯录列表
				startActivityForResult(new Intent(mContext, ActivityPickContacts.class), REQUEST_CODE_ADD_USER);
			}
		});
	}

	/** 列表显示 */
	private void doShowList(String[] items, final List<Map<String, String>> temps) {
		AlertUtils.alert(mContext, items, "请选择", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the position in items, and that matches the order of temps.
				Map<String, String> selected = temps.get(which);
				tv_theme.setText("主题：" + selected.get("name"));
				// The id is kept in the tag because getRequestParams reads the theme id from
				// there. The tag is null until a theme is chosen.
				tv_theme.setTag(selected.get("id"));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A group is saved only on RESULT_OK from the contact picker. The car branches check the
		// result code only.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD_USER) {// 保存群组
			String[] members = data.getStringArrayExtra("newmembers");
			doSave(members);
		} else if (resultCode == Constant.CAR_BRAND_RESULT) {// 车品牌
			// A new brand makes the earlier series and model invalid, so both are cleared in the
			// views and the fields. onClick then blocks model selection until a series is picked
			// again.
			brand = (CarModelSeriesVO) data.getSerializableExtra("brand");
			tv_car_brand.setText(brand.getText());
			tv_car_series.setText("");
			tv_car_model.setText("");
			series = null;
			model = null;
		} else if (resultCode == Constant.CAR_SERIES_RESULT) {// 车系
			// A new series clears only the model; the brand is kept.
			series = (CarModelSeriesVO) data.getSerializableExtra("series");
			tv_car_series.setText(series.getText());
			tv_car_model.setText("");
			model = null;
		} else if (resultCode == Constant.CAR_MODEL_RESULT) {// 车型
			model = (CarModelSeriesVO) data.getSerializableExtra("model");
			tv_car_model.setText(model.getText());
		}
	}

	/** 保存群组 */
	private void doSave(String[] members) {
		// Null means the group name is blank, which sends the method to the error branch.
		RequestParams params = getRequestParams();
		if (params != null) {
			String userArray = "";
			// Each member id is followed by a comma, so members {"a","b"} give "a,b,".
			for (int i = 0; i < members.length; i++) {
				userArray += members[i] + ",";
			}
			params.add("fchannelIds", userArray);

			showProgress("正在创建群");
			String url = "http://api.chat.example/appCreateGroupAndAddFriends.do";
			HttpUtil.post(url, params, new HttpUtil.RequestListener() {
				public void success(String response) {
					// The progress dialog is closed before parsing, so it also goes away when the
					// JSON is malformed.
					disShowProgress();
					try {
						JSONObject jsonObj = new JSONObject(response);
						JSONObject body = jsonObj.getJSONObject("body");
						String result = body.getString("result");
						// Whatever result text the server returns is shown, and then the activity
						// finishes.
						showErrorMsg(result);

						runOnUiThread(new Runnable() {
							public void run() {
								finish();
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failed(Throwable error) {
					disShowProgress();
					showErrorMsg(error.getMessage());
				}
			});
		} else {
			showErrorMsg("还有必填项没填");
		}
	}

	private RequestParams getRequestParams() {
		// The group name is the only required field. themeId is null if no theme was picked, and
		// each car id falls back to an empty string when that level is unset.
		String groupName = et_name.getText().toString();// 群名
		String introduction = et_introduction.getText().toString();// 群介绍
		String themeId = (String) tv_theme.getTag();// 主题
		String brandId = brand != null ? brand.getId() : "";
		String seriesId = series != null ? series.getId() : "";
		String modelId = model != null ? model.getId() : "";

		if (StringUtil.isBlank(groupName)) {
			return null;
		} else {
			RequestParams params = new RequestParams();
			params.add("userId", userId);
			params.add("channelId", channelId);
			params.add("groupName", groupName);
			params.add("themeId", themeId);
			params.add("groupDesc", introduction);
			params.add("brandId", brandId);
			params.add("seriesId", seriesId);
			params.add("modelId", modelId);
			// The notice is always sent empty from this screen.
			params.add("notice", "");
			return params;
		}
	}

	@Override
	public void onClick(View v) {
		// Every car screen is started with request code 1, so each must return its own result code
		// for onActivityResult to route it.
		switch (v.getId()) {
		case R.id.ll_car_brand:// 车品牌
			startActivityForResult(new Intent(mContext, ActivityCarBrandSelect.class), 1);
			break;
		case R.id.ll_car_series:// 车系
			// A series list needs the chosen brand, which is passed on in the bundle. The model
			// list likewise needs the series.
			if (brand == null) {
				showErrorMsg("请先选择车品牌！");
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("brand", brand);
				startActivityForResult(new Intent(mContext, ActivityCarSeriesSelect.class).putExtras(bundle), 1);
			}
			break;
		case R.id.ll_car_model:// 车型
			if (series == null) {
				showErrorMsg("请先选择车系！");
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("series", series);
				startActivityForResult(new Intent(mContext, ActivityCarModelSelect.class).putExtras(bundle), 1);
			}
			break;
		}
	}
}
