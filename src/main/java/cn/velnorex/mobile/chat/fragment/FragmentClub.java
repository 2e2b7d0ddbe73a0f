/*
 * Shows a list of clubs filtered by car model, area and a free-text hobby, and lets the user apply
 * to join a club or open its activity list. Each filter's chosen value is kept as the tag of its
 * TextView, and loadData sends those three tags as query parameters and replaces the club list
 * with the parsed response. Model and area are picked through chained list dialogs: onClick sets
 * processing to the first level, loadCarType or loadArea fill temps and show the names, and
 * itemClick hands the picked row to onClikCallBack, which advances processing and loads the next
 * level until the last level writes the filter and reloads. Both chains share temps and
 * processing, so a pick is always read against whichever list was loaded last.
 */
package cn.velnorex.mobile.chat.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityClubActivityList;
import cn.velnorex.mobile.chat.adapter.AdapterClub;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.ClubVO;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentClub extends AbstractFragment implements View.OnClickListener {
	private final String TAG = "FragmentClub";

	private TextView tv_model, tv_area, tv_hobby;

	/**
	 * Levels of the two pick chains: 1 to 3 walk brand, series and model, 4 to 6 walk province,
	 * city and area; onClikCallBack moves one level forward per pick.
	 */
	private static final int LOAD_BRAND = 1;
	private static final int LOAD_SERIES = 2;
	private static final int LOAD_MODEL = 3;
	private static final int LOAD_PROVINCE = 4;
	private static final int LOAD_CITY = 5;
	private static final int LOAD_AREA = 6;

	/**
	 * Current pick level, 0 until a row is tapped; it decides what itemClick and onClikCallBack do
	 * with the selected dialog row.
	 */
	private int processing = 0;
	/**
	 * Rows of the open pick dialog, each holding "id" and "name", in the same order as the names
	 * shown, so the dialog's which index selects the matching row.
	 */
	private List<Map<String, String>> temps = new ArrayList<Map<String, String>>();

	private RelativeLayout rl_model, rl_area;

	private ListView listview;
	/**
	 * Backs the adapter; it is cleared and refilled in place so the adapter keeps reading the same
	 * list object.
	 */
	private List<ClubVO> clubs = new ArrayList<ClubVO>();
	private AdapterClub clubAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.fragment_club, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first because loadData reads the tags of the text views it looks up;
		// on this first load the tags are still unset.
		initView();
		loadData();
	}

	private void initView() {
		fragment.findViewById(R.id.rl_model).setOnClickListener(this);
		fragment.findViewById(R.id.rl_area).setOnClickListener(this);
		fragment.findViewById(R.id.rl_hobby).setOnClickListener(this);

		rl_model = (RelativeLayout) fragment.findViewById(R.id.rl_model);
		rl_area = (RelativeLayout) fragment.findViewById(R.id.rl_area);

		tv_model = (TextView) fragment.findViewById(R.id.tv_model);
		tv_area = (TextView) fragment.findViewById(R.id.tv_area);
		tv_hobby = (TextView) fragment.findViewById(R.id.tv_hobby);

		listview = (ListView) fragment.findViewById(R.id.lv_list);
		// joinClub is handed to the adapter so a row's join action calls back here with that
		// club's id.
		clubAdapter = new AdapterClub(mContext,
				1, clubs, joinClub);
		listview.setAdapter(clubAdapter);
		listview.setOnItemClickListener(doDetail);
	}

	/**
	 * Sends the club id and the stored userId to the join endpoint and shows the text of
	 * body.result in an alert; a reply that does not parse is only printed.
	 */
	private AdapterClub.JoinClubListener joinClub = new AdapterClub.JoinClubListener() {

		@Override
		public void joinClub(final String id) {
			String url = "http://api.example/applyJoinClub.do";
			String userId = UtilPreference.getStringValue(mContext,
					"userId");

			RequestParams data = new RequestParams();
			data.add("clubId", id);
			data.add("userId", userId);
			Log.i(TAG, data.toString());

			HttpUtil.get(url, data, new HttpUtil.RequestListener() {
				@Override
				public void success(String result) {

					try {
						JSONObject json = new JSONObject(result);
						JSONObject body = json.getJSONObject("body");
						String msg = body.getString("result");
						AlertUtils.alert(msg, mContext);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failed(Throwable t) {
					showErrorMsg(t.getMessage());
				}
			});

		}
	};

	/**
	 * The three filter tags go out as carModelId, area and interests; on success clubs is emptied,
	 * body.results is parsed by Gson into ClubVO objects, and the adapter is told to redraw.
	 */
	private void loadData() {

		String url = "http://api.example/showFriendsClubList.do";

		RequestParams data = new RequestParams();
		String carModelId = (String) tv_model.getTag();
		String areaId = (String) tv_area.getTag();
		String hobby = (String) tv_hobby.getTag();

		data.add("carModelId", carModelId);
		data.add("area", areaId);
		data.add("interests", hobby);

		HttpUtil.get(url, data, new HttpUtil.RequestListener() {
			@Override
			public void success(String result) {

				try {
					clubs.clear();

					JSONObject json = new JSONObject(result);
					JSONObject body = json.getJSONObject("body");
					// results is read as text and handed to Gson as a JSON array of clubs.
					String results = body.getString("results");

					Gson gson = new Gson();

					List<ClubVO> datas = gson.fromJson(results,
							new TypeToken<List<ClubVO>>() {
							}.getType());

					clubs.addAll(datas);
					clubAdapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable t) {
				showErrorMsg(t.getMessage());
			}
		});
	}

	/**
	 * Type "0" is the top level and is sent without parent_id; deeper levels send the parent row's
	 * id. Both outcomes re-enable rl_area, undoing the disable done in onClick.
	 */
	private void loadArea(String parentId, final String type) {
		String url = "http://api.example/areaList.do";

		RequestParams data = new RequestParams();
		data.add("_type", type);
		if (!type.equals("0"))
			data.add("parent_id", parentId);

		HttpUtil.get(url, data, new HttpUtil.RequestListener() {
			@Override
			public void success(String result) {
				rl_area.setEnabled(true);
				
				try {
					// Each array element's "id" and "text" become a temps row, and the same text
					// goes into items at the same index, so dialog index i always maps to temps
					// entry i.
					temps.clear();

					JSONArray datas = new JSONArray(result);
					String[] items = new String[datas.length()];

					for (int i = 0; i < datas.length(); i++) {
						JSONObject data = datas.getJSONObject(i);

						Map<String, String> map = new HashMap<String, String>();
						map.put("id", data.getString("id"));
						map.put("name", data.getString("text"));

						temps.add(map);
						items[i] = data.getString("text");
					}

					doShowList(items);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable t) {
				rl_area.setEnabled(true);
				showErrorMsg(t.getMessage());
			}
		});
	}

	/**
	 * Same pattern as loadArea, but here type "1" is the top level without parent_id, and rl_model
	 * is the row re-enabled.
	 */
	private void loadCarType(String parentId, final String type) {
		String url = "http://api.example/carBSMList.do";

		RequestParams data = new RequestParams();
		data.add("_type", type);
		if (!type.equals("1"))
			data.add("parent_id", parentId);

		HttpUtil.get(url, data, new HttpUtil.RequestListener() {
			@Override
			public void success(String result) {
				rl_model.setEnabled(true);
				
				try {
					temps.clear();

					JSONArray datas = new JSONArray(result);
					String[] items = new String[datas.length()];

					for (int i = 0; i < datas.length(); i++) {
						JSONObject data = datas.getJSONObject(i);

						Map<String, String> map = new HashMap<String, String>();
						map.put("id", data.getString("id"));
						map.put("name", data.getString("text"));

						temps.add(map);
						items[i] = data.getString("text");
					}

					doShowList(items);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable t) {
				rl_model.setEnabled(true);
				showErrorMsg(t.getMessage());
			}
		});
	}

	/**
	 * An id of "-1" clears the filter of the chain in progress (model for levels 1 to 3, area
	 * otherwise) by resetting its label and setting an empty tag, then reloads. Any other id goes
	 * to onClikCallBack, and this code dismisses the dialog only at the final level of a chain.
	 */
	DialogInterface.OnClickListener itemClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Map<String, String> selected = temps.get(which);
			String id = selected.get("id");

			if ("-1".equals(id)) {
				if (processing == LOAD_BRAND || processing == LOAD_SERIES
						|| processing == LOAD_MODEL) {
					tv_model.setText("车型");
					tv_model.setTag("");
				} else {
					tv_area.setText("区域");
					tv_area.setTag("");
				}

				loadData();
			} else {
				// For example, with processing at LOAD_BRAND, picking a row with id 7 sets
				// processing to LOAD_SERIES and requests type "2" with parent_id 7.
				onClikCallBack(id, selected.get("name"));
				
				if (processing == LOAD_MODEL || processing == LOAD_AREA
						|| "-1".equals(id))
					dialog.dismiss();
			}

		}
	};

	/**
	 * processing is advanced before the next request is sent, so the following pick is read at the
	 * new level. The type string is the level within its chain: "2" and "3" for series and model,
	 * "1" and "2" for city and area.
	 */
	private void onClikCallBack(String id, String name) {
		switch (processing) {
		case LOAD_BRAND:
			processing = LOAD_SERIES;
			loadCarType(id, "2");
			break;
		case LOAD_SERIES:
			processing = LOAD_MODEL;
			loadCarType(id, "3");
			break;
		case LOAD_MODEL:
			tv_model.setText(name);
			tv_model.setTag(id);

			loadData();
			break;
		case LOAD_PROVINCE:
			processing = LOAD_CITY;
			loadArea(id, "1");
			break;
		case LOAD_CITY:
			processing = LOAD_AREA;
			loadArea(id, "2");
			break;
		case LOAD_AREA:
			tv_area.setText(name);
			tv_area.setTag(id);

			loadData();
			break;
		default:
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The row stays disabled until the first-level load returns, so a second tap cannot start
		// another chain while that request is in flight.
		if (viewId == R.id.rl_model) {
			processing = LOAD_BRAND;
			v.setEnabled(false);
			loadCarType(null, "1");
		} else if (viewId == R.id.rl_area) {
			processing = LOAD_PROVINCE;
			v.setEnabled(false);
			loadArea(null, "0");
		} else if (viewId == R.id.rl_hobby) {
			// A blank entry resets the hobby label and sets an empty tag; otherwise the text
			// becomes both label and tag. Either way the list is reloaded.
			final EditText edittext = new EditText(mContext);

			AlertUtils.editAlert(mContext, "兴趣爱好", edittext,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String hobby = edittext.getText().toString();
							if (!StringUtil.isBlank(hobby)) {
								tv_hobby.setText(hobby);
								tv_hobby.setTag(hobby);
							} else {
								tv_hobby.setText("兴趣爱好");
								tv_hobby.setTag("");
							}

							loadData();
							dialog.dismiss();
						}
					});
		}
	}

	/**
	 * Shows the names under a "请选择" title, with itemClick as the handler for a picked row.
	 */
	private void doShowList(String[] items) {
		AlertUtils.alert(mContext, items, "请选择", itemClick);
	}

	/**
	 * The tapped position indexes clubs directly, and that club's id is passed to the
	 * activity-list screen as "clubId".
	 */
	private AdapterView.OnItemClickListener doDetail = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ClubVO vo = clubs.get(position);
			Intent intent = new Intent(mContext, ActivityClubActivityList.class);
			intent.putExtra("clubId", vo.getClubId());
			mContext.startActivity(intent);

		}
	};

}
