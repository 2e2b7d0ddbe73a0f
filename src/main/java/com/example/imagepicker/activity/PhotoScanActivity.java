/*
 * Shows a swipeable full-screen preview of the Photo list passed in the "paths" extra, lets the
 * user check or uncheck each photo, and returns the checked paths. The intent also gives the page
 * to open first ("position") and an optional selection limit ("NeedCount", where -1 means none).
 * Each photo's status field (1 checked, 0 not) is the only selection state. The page listener
 * keeps currPhoto on the visible photo, the checkbox tap flips its status, and getCount and the
 * confirm label read the statuses back.
 */
package com.example.imagepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.imagepicker.R;
import com.example.imagepicker.fragment.FragmentPhoto;
import com.example.imagepicker.model.Photo;
import com.example.imagepicker.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看选择的图片
 */
public class PhotoScanActivity extends FragmentActivity implements
		OnClickListener {

	private ViewPager viewpager;
	private String title = "图片预览";
	/**
	 * Photo list from the caller; the user's toggles edit its status values in place.
	 */
	private List<Photo> paths = new ArrayList<Photo>();
	private Button confirm;
	private TextView curr_select;
	/**
	 * Page to open first, also used for the first counter text.
	 */
	private int position;
	private List<FragmentPhoto> fragmentlist = null;
	/**
	 * Most photos that may be checked; zero or less means no limit and also changes the label
	 * format.
	 */
	private int needCount;
	/**
	 * Photo on the visible page; the checkbox tap acts on it, so it must follow the pager.
	 */
	private Photo currPhoto;
	private ImageView select;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoscan);
		if (getIntent().getExtras() == null) {
			finish();
		}
		paths = (List<Photo>) getIntent().getSerializableExtra("paths");
		if (paths == null) {
			Toast.makeText(this.getApplicationContext(), "缺少必要参数",
					Toast.LENGTH_SHORT).show();
		} else {
			position = getIntent().getIntExtra("position", 0);
			needCount = getIntent().getIntExtra("NeedCount", -1);
			// An empty list gives nothing to page through, so the screen closes before any setup
			// that indexes into it.
			if (paths == null || paths.size() <= 0) {
				finish();
				return;
			}
			// initView runs before initViewpager because the page listener writes to curr_select
			// and select, which initView looks up.
			initTilte();
			initView();
			initViewpager();
		}
	}

	private void initView() {
		confirm = (Button) findViewById(R.id.btn_common);
		confirm.setOnClickListener(this);
		curr_select = (TextView) findViewById(R.id.curr_select);
		if (needCount > 0)
			confirm.setText("(" + getCount() + "/" + needCount + ")完成");
		else
			confirm.setText("(" + getCount() + ")完成");
		// The counter is one-based, e.g. position 0 of 5 photos shows "(1/5)".
		curr_select.setText("(" + (position + 1) + "/" + paths.size() + ")");
		findViewById(R.id.ll_phoneselect).setOnClickListener(this);
		select = ((ImageView) findViewById(R.id.phoneselect));
	}

	private void initViewpager() {
		fragmentlist = new ArrayList<FragmentPhoto>();
		FragmentPhoto photo;
		// One fragment is built per photo up front, so the adapter just indexes this list.
		for (int i = 0; i < paths.size(); i++) {
			photo = new FragmentPhoto(paths.get(i).getImgPath());
			fragmentlist.add(photo);
		}
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new MyViewpagerAdapter(getSupportFragmentManager()));
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				curr_select.setText("(" + (page + 1) + "/" + paths.size() + ")");
				// Redraws the checkbox from the new page's status, e.g. swiping to a photo with
				// status 1 shows checkbox_checked.
				if (paths.get(page).getStatus() == 0)
					select.setImageDrawable(getApplicationContext()
							.getResources().getDrawable(
									R.drawable.checkbox_normal));
				else
					select.setImageDrawable(getApplicationContext()
							.getResources().getDrawable(
									R.drawable.checkbox_checked));
				currPhoto = paths.get(page);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		viewpager.setCurrentItem(position);
		// Sets currPhoto for the opening page so a tap before any swipe has a target.
		currPhoto = paths.get(position);
	}

	private void initTilte() {
		TextView head = (TextView) findViewById(R.id.tv_header);
		head.setText(title);
		Button back = (Button) findViewById(R.id.backBtn);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_common) {
			// 完成 返回图片路径列表
			ArrayList<String> list = new ArrayList<String>();
			// Only photos with status 1 are returned, in list order, as a string list under
			// "paths".
			for (int i = 0; i < paths.size(); i++) {
				if (paths.get(i).getStatus() == 1) {
					list.add(paths.get(i).getImgPath());
				}
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("paths", list);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.ll_phoneselect) {
			// Only new selections are blocked once the limit is reached, and unchecking always
			// works. Example: with needCount 3 and 3 checked, tapping an unchecked photo shows the
			// toast, and tapping a checked one unchecks it.
			if (needCount > 0 && getCount() >= needCount
					&& currPhoto.getStatus() == 0) {
				// 超过指定数量 需要提示
				Utility.showToast(PhotoScanActivity.this, "选择图片不能超过"
						+ needCount + "张");
			} else {
				if (currPhoto.getStatus() == 0) {
					currPhoto.setStatus(1);
					select.setImageDrawable(getApplicationContext()
							.getResources().getDrawable(
									R.drawable.checkbox_checked));
				} else {
					currPhoto.setStatus(0);
					select.setImageDrawable(getApplicationContext()
							.getResources().getDrawable(
									R.drawable.checkbox_normal));
				}
			}
			// The label is refreshed after every tap, e.g. "(2/3)完成" after that uncheck.
			if (needCount > 0)
				confirm.setText("(" + getCount() + "/" + needCount + ")完成");
			else
				confirm.setText("(" + getCount() + ")完成");
		}
	}

	/**
	 * Recounts checked photos by scanning the whole list on each call; no running total is kept.
	 */
	private int getCount() {
		int c = 0;
		for (Photo p : paths) {
			if (p.getStatus() == 1)
				c++;
		}
		return c;
	}

	private class MyViewpagerAdapter extends FragmentPagerAdapter {

		public MyViewpagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment built for that page in initViewpager.
			return fragmentlist.get(position);
		}

		@Override
		public int getCount() {
			return fragmentlist != null ? fragmentlist.size() : 0;
		}
	}

}
