/*
 * Shows a searchable, expandable list of offline map city records, with a search bar added as the
 * list's header. loadDatas fills a list that the adapter holds by reference, keeping only records
 * whose cityType is non-zero, and then notifies the adapter. Typing in the search bar runs the
 * adapter's filter and expands every group. The clear button hides the soft keyboard and empties
 * the query, which triggers the filter again with empty text.
 */
package cn.velnorex.mobile.owner.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.adapter.AdapterProvinceCity;
import cn.velnorex.mobile.owner.adapter.MyDownloadOnClickListener;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表控件
 * 
 */

public class ViewProvinceCityList extends LinearLayout {

	private static final String TAG = "ViewProvinceCityList";
	private Context mContext;

	private ExpandableListView listview;

	private List<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();

	private AdapterProvinceCity adapter;

	public ViewProvinceCityList(Context context,
			MyDownloadOnClickListener downloadOnClickListener) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_provincecity_list, null);
		listview = (ExpandableListView) view.findViewById(R.id.listview);
		// The header is added before setAdapter, since older ListView versions reject
		// addHeaderView once an adapter is set.
		listview.addHeaderView(getSearchView());
		adapter = new AdapterProvinceCity(mContext, list,
				downloadOnClickListener);
		listview.setAdapter(adapter);

		addView(view);
	}

	private View getSearchView() {
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_owner_search_bar, null);
		final EditText query = (EditText) convertView
				.findViewById(R.id.query);
		final View clearSearch = convertView
				.findViewById(R.id.search_clear);

		query.setHint("请输入城市名称");

		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filter.filter publishes its results asynchronously; the groups expanded below
				// are counted from the adapter right after the call.
				adapter.getFilter().filter(s.toString());
				int groupSize = adapter.getGroupCount();
				for (int i = 0; i < groupSize; i++) {
					listview.expandGroup(i);
				}
				// The clear button appears only while there is query text; INVISIBLE keeps its
				// space in the bar, where GONE would not.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		clearSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager manager = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// This cast needs mContext to be an Activity. The keyboard is hidden unless the
				// window's soft input mode is exactly the hidden state.
				int mode = ((Activity) mContext).getWindow().getAttributes()
						.softInputMode;
				if (mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					manager.hideSoftInputFromWindow(
							((Activity) mContext).getCurrentFocus()
									.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Clearing the text fires onTextChanged with an empty string, which resets the
				// filter and hides the clear button.
				query.getText().clear();
			}
		});
		return convertView;
	}

	public void loadDatas(List<MKOLSearchRecord> records) {
		list.clear();

		// 跳过 cityType 为 0 的记录
		if (records != null) {
			for (MKOLSearchRecord mkolSearchRecord : records) {
				// Records with cityType 0 are dropped, and a null records argument leaves the list
				// empty; every other record is kept in its given order.
				if (mkolSearchRecord.cityType != 0) {
					list.add(mkolSearchRecord);
				}
			}
		}

		adapter.notifyDataSetChanged();
	}
}
