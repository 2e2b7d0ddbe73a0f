/*
 * Shows a searchable list of cities read from a string array resource, each tagged with the
 * upper-cased first character of its pinyin (or "#" when that character is not A–Z) and sorted by
 * that tag. Touching a letter on the side bar asks the adapter for the first row of that section
 * and scrolls there. Each change in the search box builds a filtered, re-sorted list and hands it
 * to the same adapter. Picking a row returns the city name with "市" removed in a result intent
 * with code 1 and closes the screen.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterSort;
import cn.velnorex.mobile.chat.model.SortModelVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.Pinyin4jUtil;
import cn.velnorex.mobile.chat.widget.SideBar2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ActivityCityList extends Container {
	private static final String TAG = "ActivityCityList";
	private SideBar2 sideBar;
	private ListView mListView;
	private AdapterSort mAdapterSort;
	private SortComparator sortComparator;
	/**
	 * Master list of every city; search results are always built from it, so it must stay complete
	 * once filledData has run.
	 */
	private List<SortModelVO> sortList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_citylist);

		// Created before initViews because initViews already uses it for the first sort.
		sortComparator = new SortComparator();
		initViews();
	}
/**
 * 为ListView填充数据
 * @param strings
 */
	private void filledData(String[] strings) {

		for (int i = 0; i < strings.length; i++) {
			SortModelVO sortModel = new SortModelVO();
			String name = strings[i];
			// Takes the first character of the whole pinyin and upper-cases it, e.g. pinyin
			// "beijing" gives "B"; each name must yield a non-empty pinyin or charAt(0) throws.
			String sortString = (Pinyin4jUtil.getPingYin(name).charAt(0)
					+ "").toUpperCase(Locale.getDefault());
			String firstPinyin = Pinyin4jUtil.getPingYin(name).charAt(0) + "" ;
			firstPinyin = firstPinyin.toUpperCase(Locale.getDefault());

			sortModel.setName(name);
			// Only a single letter A–Z becomes the section tag; digits or other symbols put the
			// city in the "#" section.
			if (firstPinyin.matches("[A-Z]")) {
				sortModel.setLetter(sortString);
			} else {
				sortModel.setLetter("#");

			}

			sortList.add(sortModel);
		}
	}


	private void initViews() {
        TextView tv_header=(TextView) findViewById(R.id.tv_header);
        tv_header.setText("城市列表");
		findViewById(R.id.backBtn).setOnClickListener(onClickListener);
		mListView = (ListView) findViewById(R.id.listview);
		// Created before the adapter and before filledData, because both of them are given or fill
		// this list.
		sortList = new ArrayList<SortModelVO>();
		// SortModel 类都用作绑定数据
		mAdapterSort = new AdapterSort(mContext, sortList);

		mListView.setAdapter(mAdapterSort);
		mListView.setOnItemClickListener(onItemClickListener);

		// 传入复写的方法的类
		sideBar = (SideBar2) findViewById(R.id.sidebar);
		sideBar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
		// 填充类数据
		filledData(getResources().getStringArray(R.array.citys));
		// 进行排序的方法
		Collections.sort(sortList, sortComparator);
		// Pushes the sorted full list to the adapter so the first screen shows every city grouped
		// by letter.
		mAdapterSort.updateData(sortList);

		EditText tv_search = (EditText) findViewById(R.id.search);
		tv_search.addTextChangedListener(textWatcher);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.backBtn) {
				finish();
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {
			// The row comes from the adapter because the adapter is what receives the filtered
			// list through updateData, so positions match the rows on screen.
			SortModelVO vo = (SortModelVO) mAdapterSort.getItem(postion);
			showErrorMsg(vo.getName());
			
			Intent data=new Intent(mContext,ActivityHotel.class);
			//截取城市名字
			String city=vo.getName().replace("市", "");
		
			// replace removes every "市" in the name, not only a trailing one; e.g. "杭州市" is sent
			// as "杭州".
			data.putExtra("city", city);
			
			// The caller must check for result code 1; the intent's class is never started here
			// and the intent only carries the "city" extra.
			setResult(1,data);
			finish();
			
		}
	};

	/**
	 * 字母索引文本改变时，接口回调
	 */
	private SideBar2.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar2.OnTouchingLetterChangedListener() {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Only the first character of the touched text is used; a position of -1 leaves the
			// list where it is.
			char c = s.charAt(0);
			int position = mAdapterSort.getPositionForSection(c);

			if (position != -1) {
				mListView.setSelection(position);
			}

		}
	};

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.i(TAG, "search word:" + s);
			// Runs on every edit, so each keystroke rescans the whole master list.
			searchDataFilter(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void searchDataFilter(String word) {
		List<SortModelVO> filterDateList = new ArrayList<SortModelVO>();
		if (StringUtil.isEmpty(word)) {
			// An empty word brings back the full list; this is sortList itself, so the sort below
			// reorders the master list in place.
			filterDateList = sortList;
		} else {
			for (SortModelVO sortModel : sortList) {
				String name = sortModel.getName();
				String py = Pinyin4jUtil.getPingYin(name);
				// A city matches if the typed text appears anywhere in its name or if its pinyin
				// begins with the lower-cased text; e.g. typing "Bei" matches a pinyin starting
				// with "bei".
				if (name.indexOf(word) != -1
						|| py.startsWith(word
								.toLowerCase(Locale.getDefault()))) {
					filterDateList.add(sortModel);
					Log.i(TAG, "发现这个城市！" + sortModel.getName());
				}
				Log.i(TAG, "判断城市： city" + name + "       pinyin:" + py);
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, sortComparator);
		mAdapterSort.updateData(filterDateList);
		Log.i(TAG, "更新数据:" + sortList.size());
	}

	// 根据拼音来排列ListView里面的数据类
	private class SortComparator implements Comparator<SortModelVO> {

		@Override
		public int compare(SortModelVO o1, SortModelVO o2) {
			// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
			if (o1.equals("#")) {
				return -1;
			} else if (o2.equals("#")) {
				return 1;
			} else {
				// Orders by section tag only, and Collections.sort is stable, so cities that share
				// a letter keep their order from the resource array.
				return o1.getLetter().compareTo(o2.getLetter());
			}
		}

	}
}
