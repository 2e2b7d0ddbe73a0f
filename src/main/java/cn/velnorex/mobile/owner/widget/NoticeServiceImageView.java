/*
 * Shows a rotating banner of notice images fetched from a backend. The constructor builds the
 * layout, wires the ViewPager to an adapter over viewsList, sends an asynchronous GET, and starts
 * a Timer that advances the page every PEROID milliseconds. When the reply arrives, the first
 * notice's comma-separated image paths each become one ImageView page and one indicator dot, and
 * the page-change listener keeps the dots and currentPage in step. The timer is cancelled on
 * detach and recreated on attach, and its ticks are posted through mHandler so the ViewPager is
 * changed on the main thread.
 */
package cn.velnorex.mobile.owner.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.adapter.NoticePagerAdpater;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.model.NoticeServiceVO;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 公告图片View类
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class NoticeServiceImageView extends LinearLayout {
	
	private static final String TAG = "NoticeServiceImageView";
	
	private Context mContext;
	
	// 主线程handler
	private Handler mHandler = null;
	
	//广告布局
	private ViewPager mViewPager = null;
	private PagerAdapter mPagerAdapter = null;
	
	// ViewPager滚动定时器
	private Timer timerBanner = null;
	
	// 小圆点布局
	private LinearLayout ll_icon = null;
	
	// 正在加载图片-标签
	private TextView tv_loading = null;
		
	private List<View> viewsList = new ArrayList<View>();
	private List<View> icons = new ArrayList<View>();
	
	// 轮循间隔
	private final int PEROID = 3500;
	private int currentPage = 0;
	
	@SuppressLint("InflateParams")
	public NoticeServiceImageView(final Context context) throws Exception {
		super(context);
		mContext = context;
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_ad_layout, null);
		mViewPager = (ViewPager) view.findViewById(R.id.ad_viewpager);
		ll_icon = (LinearLayout) view.findViewById(R.id.ll_icon);
		tv_loading = (TextView) view.findViewById(R.id.tv_loading);
	    
		// The label is hidden only when a reply carries a "results" field; an error reply or a
		// failed request leaves it shown.
		tv_loading.setText("正在加载图片...");
	    tv_loading.setVisibility(View.VISIBLE); //开始显示

	    addView(view);
	    
		// 初始化Viewpage
		initViewPager();
		// 加载广告
		adLoad();
	    
	    // 主线程handler
	    mHandler = new Handler();
	    
		// ADBanner广播轮循
		timerBanner = new Timer();
		timerBanner.schedule(timerTaskBanner, PEROID, PEROID);
	}
	

	// 初始化Viewpage
	private void initViewPager() throws Exception {
		// 创建view的PagerAdapter
		mPagerAdapter = new NoticePagerAdpater(mContext, viewsList);
	    // 关联适配器
	    mViewPager.setAdapter(mPagerAdapter);
	    // 关联监听器
	    mViewPager.setOnPageChangeListener(pageChangeListener);
	}
	
	// 广告加载-请求后台接口
	private void adLoad() throws Exception {
		// 拿到pref数据
		String agentId = UtilPreference.getStringValue(mContext, "agentId");
		// Both stored preference values are sent unchanged as query parameters.
		String mId = UtilPreference.getStringValue(mContext, "mId");
		
		RequestParams params = new RequestParams();
        params.add("agentId", agentId);
        params.add("mId", mId);

        HttpUtil.get("http://a.vendor.example/backweb/appQService.do", params, requestListener);
	}
	
	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
		
		@Override
		public void success(String result) {
			try {
				// The reply must be a JSON object holding a "body" object; a "result" field is
				// shown as a toast and takes precedence over "results".
				JSONObject body = new JSONObject(result).getJSONObject("body");
				// 检查是否有返回码
				if(body.has("result")){
					Toast.makeText(mContext, body.getString("result"), Toast.LENGTH_SHORT).show();
				} else if (body.has("results")) {
					tv_loading.setVisibility(View.GONE);
					String datas = body.getString("results");
					Gson gson = new Gson();
					List<NoticeServiceVO> results = gson.fromJson(datas,
							new TypeToken<List<NoticeServiceVO>>() {
							}.getType());
					// 请求有返回广告是进行处理
					NoticeServiceVO vo = results.get(0);
					
					createADImageView(vo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void failed(Throwable e) {
			
		}
	};
	
	private void createADImageView(NoticeServiceVO vo) throws Exception {
		try {
			// 清空Views
			mViewPager.removeAllViews();
			ll_icon.removeAllViews();
			// 清空Views List
			icons.clear();
			viewsList.clear();
			// 添加广告view
			String[] list = vo.getFilePath().split(",");
			// Example: a filePath of "/a.png,/b.png" yields two pages and two dots, with the first
			// dot highlighted to match page 0.
			for (int i = 0; i < list.length; i++) {
				// 创建小圆点ImageView
				ImageView ivIcon = new ImageView(mContext);
	
				if(i == 0) {
					ivIcon.setBackgroundResource(R.drawable.activity_main_new_tab_curr);
				} else {
					ivIcon.setBackgroundResource(R.drawable.activity_main_new_tab);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 2, 5, 2);
				ll_icon.addView(ivIcon, lp);	
				// 保存Icon到list
				icons.add(ivIcon);
					
				ImageView iv = new ImageView(mContext);
				iv.setTag(vo);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String imageUrl = "http://a.vendor.example/backweb" + list[i];
				ImageLoader.getInstance().displayImage(imageUrl, iv);
				
				viewsList.add(iv);
	        	// The adapter is notified after every added page so the ViewPager sees the list
	        	// size as it grows.
	        	mPagerAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A fresh TimerTask wraps timerTaskBanner because a TimerTask can be scheduled only once
		// and that one was already scheduled in the constructor; the null check skips this on
		// first attach, while the constructor's timer is still running.
		if (timerBanner == null) {
			timerBanner = new Timer();
			timerBanner.schedule(new TimerTask() {
				public void run() {
					timerTaskBanner.run();
				}
			}, PEROID, PEROID);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Nulling the field after cancelling is what lets onAttachedToWindow start a new timer
		// later.
		timerBanner.cancel();
		timerBanner = null;
	}
	
	// ADBanner定时器
	private TimerTask timerTaskBanner = new TimerTask() {
		public void run() {
			// Timer callbacks run on the timer's own thread, so the page change is posted to the
			// main thread.
			mHandler.post(new Runnable() {
				public void run() {
					try {
						// 轮循
						if (currentPage == viewsList.size()) {
							mViewPager.setCurrentItem(0, true);
							currentPage = 0;
						}else{
							mViewPager.setCurrentItem(currentPage + 1, true);
							currentPage++;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};
	
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
	
		}
	
		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < icons.size(); i++) {
				if(position == i) {
					icons.get(i).setBackgroundResource(R.drawable.activity_main_new_tab_curr);
				} else {
					icons.get(i).setBackgroundResource(R.drawable.activity_main_new_tab);
				}
			}
			// Syncing currentPage here makes the rotation continue from a page the user swiped to.
			currentPage = position;
		}
	};
	
}
