package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.adapter.MyDownloadOnClickListener;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.owner.util.OfflineMapManager;
import cn.velnorex.mobile.owner.widget.ViewProvinceCityDownloadList;
import cn.velnorex.mobile.owner.widget.ViewProvinceCityList;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityOfflineMap extends Container  implements View.OnClickListener{
	private final String TAG="ActivityOfflineMap";
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private ArrayList<View> viewsList=new ArrayList<View>();
	private ImageView cursor;
	private int bmpW;
	private int offset=0;
	public int currIndex=0;
	private OfflineMapManager mOfflineMapManager;
	private ArrayList<View> tabs = new ArrayList<View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_offlinemap);
		MyActivityManager.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_header)).setText("离线地图");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityOfflineMap.this.onBackPressed();
			}
		});
		mOfflineMapManager= OfflineMapManager.getInstance();
		mOfflineMapManager.init(offlineListener);
		offset=0;
		currIndex=0;
		InitImageView();
		initViewPager();
		initView();
	}
	private void initView() {
		tabs.add(textView(R.id.tab_1));
		tabs.add(textView(R.id.tab_2));
		for(int i=0;i<tabs.size();i++){
			tabs.get(i).setOnClickListener(new MyOnClickListener(i));
		}
		viewsList.add( new ViewProvinceCityList(mContext,downloadOnClickListener));
		viewsList.add( new ViewProvinceCityDownloadList(mContext,downloadOnClickListener));
		pagerAdapter.notifyDataSetChanged();
	}

	private MyDownloadOnClickListener downloadOnClickListener = new MyDownloadOnClickListener() {
		
		@Override
		public void onDelete(int cityID) {
			if (mOfflineMapManager.remove(cityID)) {
				loadDatas(currIndex);
			} else {
				showErrorMsg("哎呀，删除失败了");
			}
		}
		
		@Override
		public void onClick(View v, int cityID, MKOLUpdateElement vo) {
			if (vo == null) {
                if (!mOfflineMapManager.start(cityID))
                {
                    showErrorMsg("抱歉，启动下载失败");
                }
			} else {
                switch (vo.status)
                {
                    case MKOLUpdateElement.DOWNLOADING:
                        if (mOfflineMapManager.pause(vo.cityID))
                        {
                            loadDatas(currIndex);
                        }
                        break;
                    case MKOLUpdateElement.SUSPENDED:
                        if (!mOfflineMapManager.start(cityID))
                        {
                            showErrorMsg("抱歉，启动下载失败");
                        }
                        break;
                    case MKOLUpdateElement.FINISHED:
                        if(vo.update){
                            if (!mOfflineMapManager.start(cityID))
                            {
                                showErrorMsg("抱歉，启动下载失败");
                            }
                        }
                        break;
                    default:
                        break;
                }
			}
		}
	};

	public class MyOnClickListener implements View.OnClickListener{
		private int index=0;
		public MyOnClickListener(int i){
			index=i;	
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}	
	};
	
	class PageChangeListener implements ViewPager.OnPageChangeListener{
		int one=offset*2+bmpW;//页卡1->页卡2偏移量
		int two=one*2;//页卡1->页卡3偏移量
		@Override
		public void onPageScrollStateChanged(int arg0) {}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if(currIndex==1){
					animation = new TranslateAnimation(one,0,0,0);
				}else if(currIndex==2){
					animation = new TranslateAnimation(two,0,0, 0);
				}
				break;
			case 1:
				if(currIndex==0){
					animation = new TranslateAnimation(offset, one,0, 0);
				}else if(currIndex==2){
					animation = new TranslateAnimation(two,one, 0, 0);
				}
				break;
			case 2:
				if(currIndex==0){
					animation = new TranslateAnimation(offset, two, 0, 0);
				}else if(currIndex==1){
					animation = new TranslateAnimation(one, two, 0, 0);
				}				
				break;
			}
			currIndex=position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			changeTxtColor(position);
			Log.i("onPageSelected","切换页面索引【"+position+"】加载数据");
			loadDatas(position);
		}
		private void changeTxtColor(int pageIndex){
			for(int i=0;i<tabs.size();i++){
				if(i==pageIndex){
					((TextView)tabs.get(i)).setTextColor(getResources().getColor(R.color.blue));
				}else{
					((TextView)tabs.get(i)).setTextColor(Color.BLACK);
				}
			}
		}
	}
	
	private void loadDatas(int pageIndex){	
		 
		if(pageIndex==0){
			List<MKOLSearchRecord> list = mOfflineMapManager.getOfflineCityList();
			
			ViewProvinceCityList viewProvinceCityList = (ViewProvinceCityList)viewsList.get(pageIndex);		
			viewProvinceCityList.loadDatas(list);
		}else if(pageIndex==1){
			//加载离线信息
			List<MKOLUpdateElement> list = mOfflineMapManager.getAllUpdateInfo();
			ViewProvinceCityDownloadList viewProvinceCityDownloadList = (ViewProvinceCityDownloadList)viewsList.get(pageIndex);
			viewProvinceCityDownloadList.loadDatas(list);
		}
	}
	
	private void InitImageView() {// 初始化头标
		offset=0;
		currIndex=0;
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_selected_line).getWidth(); // 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels; // 获取分辨率宽度
		offset = (screenW / 2 - bmpW) / 2; // 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix); // 设置动画初始位置
	}
	
	
	//初始化viewpager
	private void initViewPager(){
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.removeAllViews();
		viewsList.clear();
		pagerAdapter = new MyPagerAdapter(mContext, viewsList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	@Override
	public void onClick(View v) {
	}
	
	class MyPagerAdapter extends PagerAdapter {

		private List<View> views = null;
		private Context mContext;

		public MyPagerAdapter(Context context, List<View> views) {
			this.mContext = context;
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (getCount() > 1)
				((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
		Log.d(TAG, "currIndex="+currIndex);
		loadDatas(currIndex);
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG,"onDestroy()");
		super.onDestroy();
		mOfflineMapManager.destroy();
	}
	
	private MKOfflineMapListener offlineListener= new MKOfflineMapListener() {
	    @Override
	    public void onGetOfflineMapState(int type, int state) {
	        switch (type) {
	        case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
	            {
	            	//更新数据列表相关状态信息
	            	loadDatas(currIndex);
	            }
	            break;
	        case MKOfflineMap.TYPE_NEW_OFFLINE:
	        	//有新离线地图安装
	            Log.d(TAG, String.format("新安装的离线地图数:%d", state));
	            break;
	        }
	    }
	};
}
