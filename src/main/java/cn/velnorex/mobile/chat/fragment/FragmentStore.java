/*
 * Hosts three child pages, new cars, used cars and a buy list, in a ViewPager with a tab bar and a
 * sliding underline cursor. onActivityCreated calls InitImageView first, so offset and bmpW are
 * set before initView creates the PageChangeListener, whose field initializers compute tab
 * positions from them. Tab headers switch pages by index. Each page change animates the cursor
 * from the old tab to the new one and recolours the labels, and currIndex remembers the selected
 * page between changes.
 */
package cn.velnorex.mobile.chat.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterChatPager;

import java.util.ArrayList;

/**
 * 商城:新车、二手车、求购列表
 */
public class FragmentStore extends AbstractFragment {
	private static final String TAG="FragmentStore";

	/**
	 * The list order is the page index: 0 new car, 1 used car, 2 buy list. The tab views and
	 * MyOnClickListener indices follow the same order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	public FragmentNewCar fragmentNewCar;
	private FragmentUsedCar fragmentUsedCar;
	public FragmentBuyList fragmentBuyList;

	private ViewPager viewPager; 
	private ArrayList<View> tabs = new ArrayList<View>(); 
	private ImageView cursor;
	private int bmpW;  
	private int offset = 0;  
	public int currIndex;
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.fragment_store,
				container, false);
	}
 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewPager = (ViewPager) fragment.findViewById(R.id.viewpager);
		InitImageView();
		initView();
	}

	private void initView() {
		tabs.add(findTextViewById(R.id.tab_1));
		tabs.add(findTextViewById(R.id.tab_2));
		tabs.add(findTextViewById(R.id.tab_3));

		fragment.findViewById(R.id.rl_newcar).setOnClickListener(new MyOnClickListener(0));
		fragment.findViewById(R.id.rl_usedcar).setOnClickListener(new MyOnClickListener(1));
		fragment.findViewById(R.id.rl_buylist).setOnClickListener(new MyOnClickListener(2));
		
		// Both are cleared first so that running initView again does not add a second set of
		// pages.
		viewPager.removeAllViews();
		fragments.clear();

		fragmentNewCar = new FragmentNewCar();
		fragments.add(fragmentNewCar);
		
		fragmentUsedCar = new FragmentUsedCar();
 		fragments.add(fragmentUsedCar);
 		
 		fragmentBuyList = new FragmentBuyList();
 		fragments.add(fragmentBuyList);
		
		viewPager = (ViewPager) getView().findViewById(R.id.viewpager);  
		AdapterChatPager adapter = 
				new AdapterChatPager(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());  
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
	}

	private void InitImageView() { 
		offset = 0;
		currIndex = 0;
		cursor = findImageViewById(R.id.cursor); 
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_line) 
					.getWidth();// 获取图片宽度  
		DisplayMetrics dm = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取分辨率宽度  
		int screenW = dm.widthPixels; 
		// Centres the cursor under the first third of the screen, using integer division. Example:
		// screenW 1080 and bmpW 200 give (360 - 200) / 2 = 80.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量  
		Matrix matrix = new Matrix(); 
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置  
	}

	/** 
	 * 头标点击监听 
	 *  
	 */  
	public class MyOnClickListener implements View.OnClickListener { 
		private int index = 0;

		public MyOnClickListener(int i) { 
			index = i;  
		}  
		public void onClick(View v) {  
			viewPager.setCurrentItem(index);  
		}
	};

	/** 
	 * 页卡切换监听 
	 *  
	 */  
	class PageChangeListener implements ViewPager.OnPageChangeListener {  

	    /**
	     * These are computed once, when the listener is constructed. With offset 80 and bmpW 200,
	     * one is 360, one tab width, and two is 720, two tab widths.
	     */
	    int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
	    int two = one * 2;// 页卡1 -> 页卡3 偏移量  

	    @Override  
	    public void onPageScrollStateChanged(int arg0) { 
		}  

		@Override 
		public void onPageScrolled(int arg0, float arg1, int arg2) {  
		}  

		@Override

		public void onPageSelected(int position) {
			Animation animation = null;
			// The animation starts at the x position of the tab in currIndex and ends at the new
			// tab's position, with tab 1 at one and tab 2 at two.
			switch (position) { 
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;

			case 1:
				if (currIndex == 0) {  
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {  
					animation = new TranslateAnimation(two, one, 0, 0); 
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} 
				break;
			}
			// Updated before the animation starts, so the next page change begins from this tab.
			currIndex = position; 
			animation.setFillAfter(true);// True:图片停在动画结束位置  
			animation.setDuration(300);
			// The cursor is animated before the labels are recoloured for the same position.
			cursor.startAnimation(animation);

			changeTxtColor(position);
		} 

		/** 
		 * 改变顶部文字颜色 
		 */
		private void changeTxtColor(int pageIndex) {
			// The selected tab's label turns blue and every other label turns black; the tabs list
			// indices match the page indices.
			for (int i = 0; i < tabs.size(); i++) {
				if (i == pageIndex) {
					((TextView)tabs.get(i)).setTextColor(getResources().getColor(R.color.blue));
				} else {
					((TextView)tabs.get(i)).setTextColor(Color.BLACK);
				}
			}
			
		} 
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
		// The page references and the selected index are reset when the fragment is destroyed.
		fragmentNewCar=null;
		fragmentUsedCar=null;
		fragmentBuyList=null;
		currIndex=0;
	}
}
