/*
 * Shows four tabbed pages in a ViewPager under an ad banner, and fetches each page's list from the
 * server when that page is selected. onViewCreated builds the pager and four ViewNew pages, then
 * requests page 0. Selecting a page sends pages 0 and 2 to the market request and pages 1 and 3 to
 * the sale request, and both go through loadDatas. One shared listener handles every reply: it
 * uses loadingIndex to route the result to a page and sets that page's positionValue flag so later
 * selections skip the request.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.fragment.AbstractFragment;
import cn.velnorex.mobile.chat.model.NewMarketVO;
import cn.velnorex.mobile.chat.model.NewSaleVO;
import cn.velnorex.mobile.chat.model.NewVO;
import cn.velnorex.mobile.owner.request.MbAction;
import cn.velnorex.mobile.owner.request.RequestService;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.widget.ADView;
import cn.velnorex.mobile.owner.widget.ViewNew;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息
 * 
 */
public class FragmentNews extends AbstractFragment {

	private final String TAG = "FragmentNews";
	
	String agentId;
	
	private ViewPager viewPager;
	
	private ArrayList<View> viewsList = new ArrayList<View>();
	 
	private PagerAdapter pagerAdapter;
	
	private TextView tab1;

	private TextView tab2;
	
	private TextView tab3;

	private TextView tab4;
	
	// 每页是否已加载
	private boolean[] positionValue = new boolean[4];
	
	/**
	 * Page index last reported by onPageSelected; loadDatas reads the loaded flag at this index.
	 */
	private int currIndex = 0;
	
	// 正在加载的页
	private int loadingIndex = 0;
	
	/**
	 * Holds only the most recent parsed reply and is replaced on each successful request.
	 */
	private List<NewVO> list = new ArrayList<NewVO>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.fragment_news, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState); 
		
		// Resets the loaded flags so a recreated view fetches every page again.
		for (int i = 0; i < positionValue.length; i++) {
			positionValue[i] = false;
		}
		
		// The agentId read from preferences is sent with every request.
		agentId = UtilPreference.getStringValue(mContext, "agentId");
		
		LinearLayout ll_advertis = (LinearLayout) fragment.findViewById(R.id.advertis);
		ADView adView = new ADView(mContext);
		ll_advertis.addView(adView);
		
		viewPager = (ViewPager) fragment.findViewById(R.id.viewpager);
		// initViewPager must run before initView, because initView fills viewsList and calls
		// notifyDataSetChanged on the adapter created there, which holds that same list.
		initViewPager();
		initView();
		
		// Page 0 is requested here because the page change listener is attached after the pager is
		// set to item 0, so no selection event fires for it.
		loadMarketData(0);
	}
	
	private void initView() {
		tab1 = findTextViewById(R.id.tab_1);
		tab2 = findTextViewById(R.id.tab_2);
		tab3 = findTextViewById(R.id.tab_3);
		tab4 = findTextViewById(R.id.tab_4);
		
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
		tab3.setOnClickListener(new MyOnClickListener(2));
		tab4.setOnClickListener(new MyOnClickListener(3));

		// Four pages in tab order: page i belongs to tab i and to the MyOnClickListener built with
		// index i.
		viewsList.add(new ViewNew(mContext));
		viewsList.add(new ViewNew(mContext));
		viewsList.add(new ViewNew(mContext));
		viewsList.add(new ViewNew(mContext));
		pagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 加载行情数据
	 * @param pageIndex
	 */
	private void loadMarketData(int pageIndex) {
		String url = "http://api.example/backweb/appQBandMarket.do";
		
		MbAction action = new MbAction();
		action.addParameter("page", "1");
		action.addParameter("rows", "10");
		
		// Page 0 sends typeId "2"; any other index, which here is only page 2, sends "3".
		action.addParameter("typeId", pageIndex == 0 ? "2" : "3");
		action.addParameter("agentId", agentId);
		
		loadDatas(url,action,pageIndex);
	}
	
	/**
	 * 加载买卖信息
	 * @param pageIndex
	 */
	private void loadSaleData(int pageIndex) {
		String url = "http://api.example/backweb/appQBusiness.do";
		
		MbAction action = new MbAction();
		action.addParameter("page", "1");
		action.addParameter("rows", "10");
		
		// Page 1 sends tIds "1"; any other index, which here is only page 3, sends "2".
		action.addParameter("tIds", pageIndex == 1 ? "1" : "2");
		action.addParameter("agentId", agentId);
		
		loadDatas(url,action,pageIndex);
	}
	
	/**
	 * 加载数据
	 * @param url
	 * @param action
	 * @param pageIndex
	 */
	private void loadDatas(String url,MbAction action,int pageIndex) {
		// Skips the request when the current page is already marked loaded; for example, returning
		// to page 1 after a successful load sends nothing. The flag is set only on success, so
		// after a failure the page asks again the next time it is selected.
		if (!positionValue[currIndex] && viewsList.get(pageIndex) != null) {
			showProgress("正在加载数据，请稍后...");
			
			// The listener is set on the shared RequestService before each request, and
			// loadingIndex records which page the coming reply belongs to.
			RequestService.getInstance().setRequestListener(requestListener);
			RequestService.getInstance().startRequest(url, action);
			
			loadingIndex = pageIndex;
		}
	}
	
	private RequestService.RequestServiceListener requestListener = new RequestService.RequestServiceListener() {
		@Override
		public void requestSuccess(String msg) {
			disShowProgress();
			// The flag is set before parsing, so a reply with empty or unparsable rows still
			// counts as loaded and is not requested again.
			positionValue[loadingIndex] = true;
			
			try {
				JSONObject result = new JSONObject(msg);
				 
				// getJSONArray throws when "rows" is missing, which lands in the JSONException
				// catch; an empty array leaves the page's content unchanged.
				JSONArray datas = result.getJSONArray("rows");
				if (datas != null && datas.length() > 0) {
					String results = result.getString("rows");
					Gson gson = new Gson();
					//行情
					if (loadingIndex == 0 || loadingIndex == 2) {
						// Pages 0 and 2 parse rows as NewMarketVO and pages 1 and 3 as NewSaleVO,
						// matching the request that fed them.
						list = gson.fromJson(results,new TypeToken<List<NewMarketVO>>(){}.getType());
					}
					//买卖信息
					else {
						list = gson.fromJson(results,new TypeToken<List<NewSaleVO>>(){}.getType());
					}
					//显示数据列表
					doShowList(loadingIndex);
				}
				
			} catch (JSONException e) {
				Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
			}
		}
		
		@Override
		public void requestFailed(String msg) {
			disShowProgress();
			showErrorMsg(msg);
		}
	};
	
	/**
	 * 展示数据列表
	 * @param pageIndex
	 */
	private void doShowList(int pageIndex) {
		// The second argument to ViewNew.loadDatas is 0 for the market pages (0 and 2) and 1 for
		// the sale pages (1 and 3); an index outside 0 to 3 shows nothing.
		if (pageIndex == 0) {
			((ViewNew)viewsList.get(pageIndex)).loadDatas(list, 0);
		}
		else if (pageIndex == 1) {
			((ViewNew)viewsList.get(pageIndex)).loadDatas(list, 1);
		}
		else if (pageIndex == 2) {
			((ViewNew)viewsList.get(pageIndex)).loadDatas(list, 0);
		}
		else if (pageIndex == 3) {
			((ViewNew)viewsList.get(pageIndex)).loadDatas(list, 1);
		}
	}
	
	
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// Removes any pager children and empties the page list before a new adapter binds to
		// viewsList.
		viewPager.removeAllViews();
		viewsList.clear();
		viewPager = (ViewPager) fragment.findViewById(R.id.viewpager);
		pagerAdapter = new DiyPagerAdapter(mContext,viewsList);
		
		// 绑定适配器     
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// 添加事件     
		viewPager.setOnPageChangeListener(new PageChangeListener());

	}
	
	/**
	 * Adapts the fixed list of page views; a page's view is added to the pager when it is
	 * instantiated and removed when it is destroyed.
	 */
	class DiyPagerAdapter extends PagerAdapter {     
		private Context mContext;    
		private List<View> views = null;     
		public DiyPagerAdapter(Context mContext,List<View> views){    
		     this.mContext = mContext;    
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
		     // When there is at most one page, its view stays attached.
		     if (getCount() > 1) {    
		        ((ViewPager) container).removeView(views.get(position));    
		     }    
		}     
		@Override    
		public Object instantiateItem(View container, int position) {      
		    ((ViewPager) container).addView(views.get(position));     
		    // The view itself is the page key, which isViewFromObject matches by identity.
		    return views.get(position);     
		}     
		
		/*   
		 *  返回 POSITION_NONE，使 notifyDataSetChanged 时重新创建页面
		 */     
		@Override
		public int getItemPosition(Object object) {
		   return POSITION_NONE; 
		}
		
	}
	

	public class MyOnClickListener implements View.OnClickListener  {      
	    private int index = 0;     
	    public MyOnClickListener(int i){      
	               index = i;     
	    }     
	      
	    @Override      
	    public void onClick(View v) {      
	        // A tab click only moves the pager; the load runs in onPageSelected.
	        viewPager.setCurrentItem(index);     
	    } 
	    
	}     
	    
	class PageChangeListener implements ViewPager.OnPageChangeListener{     
	       @Override    
	       public void onPageScrollStateChanged(int arg0) {     
	           
	       }     
	      
	       @Override    
	       public void onPageScrolled(int arg0, float arg1, int arg2) {    
	           
	       }     
	      
	       @Override    
	       public void onPageSelected(int pageIndex) {     
	    		currIndex = pageIndex;
		    	changeTxtColor(currIndex);
		    	
		    	// Pages 0 and 2 use the market request, and every other index uses the sale
		    	// request.
		    	if (currIndex == 0 || currIndex == 2) {
		    		loadMarketData(pageIndex);
				}
				else {
					loadSaleData(currIndex);
				}
	       }  
	       
	       private void changeTxtColor(int pageIndex) {
				// All four tabs are reset to black and then the selected one turns blue; an index
				// outside 0 to 3 leaves all of them black.
				tab1.setTextColor(Color.BLACK);
				tab2.setTextColor(Color.BLACK);
				tab3.setTextColor(Color.BLACK);
				tab4.setTextColor(Color.BLACK);
		    	switch (pageIndex) {
				case 0:
					tab1.setTextColor(getResources().getColor(R.color.blue));
					break;
				case 1:
					tab2.setTextColor(getResources().getColor(R.color.blue));
					break;
				case 2:
					tab3.setTextColor(getResources().getColor(R.color.blue));
					break;
				case 3:
					tab4.setTextColor(getResources().getColor(R.color.blue));
					break;
				default:
					break;
				}
			}
			
	   }
	
}
