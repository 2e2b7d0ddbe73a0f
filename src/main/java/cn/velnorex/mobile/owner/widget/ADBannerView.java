/*
 * Shows a swipeable banner of ad images with a row of indicator dots, moving one page every 3.5
 * seconds. The constructor inflates the layout and binds the pager to an adapter that shares
 * viewsList. It then starts the timer and requests the ad list. The response, or two local
 * placeholder ads when the list is empty or the request fails, is turned into pages and dots by
 * createADImageView. A Timer thread posts ticks to a Handler that moves the pager on the UI
 * thread, and the page listener keeps currentPage and the dots in step with swipes.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.activity.Activity_Advertis_Detail;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.model.AdInfo;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ADBannerView extends LinearLayout {
    private final String TAG = ADBannerView.class.getSimpleName();

    public static final int AD_LOAD_SUCCESS = 1;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private LinearLayout ll_icon;
    /**
     * Page views in ad order; the adapter holds this same list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<View> viewsList = new ArrayList<View>();
    /**
     * Indicator dots, index-aligned with viewsList; onPageSelected uses that index to pick the
     * highlighted one.
     */
    private List<View> icons = new ArrayList<>();
    /**
     * Index the timer advances from; onPageSelected also sets it, so auto-advance resumes from a
     * page the user swiped to.
     */
    private int currentPage = 0;

    private Timer timerBanner;
    private TimerTask timerTaskBanner;
    /**
     * Delay before the first tick and interval between ticks, in milliseconds.
     */
    private static final int PEROID = 3500;
    public static final int ID_TIMER = 2;
    private Handler handlerBanner;


    private Context mContext;

    TextView tv_loading;

    public ADBannerView(Context context){
        super(context);
        mContext = context;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.view_ad_banner,null);
        viewPager = (ViewPager)layout.findViewById(R.id.ad_viewpager);
        ll_icon = (LinearLayout) layout.findViewById(R.id.ll_icon);
        tv_loading = (TextView) layout.findViewById(R.id.tv_loading);
        this.addView(layout);

        // The adapter has to exist before loadAD, since its callback ends in
        // pagerAdapter.notifyDataSetChanged().
        initViewPager();
        // Because a timer is already running here, the first onAttachedToWindow does not create a
        // second one.
        setTimer();
        loadAD();

    }

    void loadAD() {
        tv_loading.setVisibility(VISIBLE);
        final String requestUrl = "http://api.example/backweb/appQAdFirst.do";
        RequestParams params = new RequestParams();
        // The stored agent id is sent as the agentId query parameter.
        String agentId = UtilPreference.getStringValue(mContext,"agentId");
        params.add("agentId",agentId);
        HttpUtil.get(requestUrl, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                Log.e(TAG, "loadAD() Exception: " + response);
                try {
                    // Expects a JSON object whose results field holds an array of AdInfo; without
                    // that field nothing is built and the loading text stays visible.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("results")) {
                        Log.e(TAG, "loadAD()" + jsonObject.getString("results"));
                        String datas = jsonObject.getString("results");
                        Gson gson = new Gson();
                        List<AdInfo> adInfos = gson.fromJson(datas, new TypeToken<List<AdInfo>>() {
                        }.getType());
                        if (adInfos.size() > 0) {
                            tv_loading.setVisibility(GONE);
                            // Type 1 makes createADImageView prefix each file path with the server
                            // base.
                            createADImageView(adInfos, 1);
                        } else {
                            tv_loading.setVisibility(GONE);
                            // An empty result falls back to the placeholder ads, which load as
                            // local drawables (type 0).
                            List<AdInfo> testAdInfo = testDatas();
                            createADImageView(testAdInfo, 0);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "loadAD() Exception: " + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "loadAD() Exception: " + e.getMessage());
                }
            }

            @Override
            public void failed(Throwable msg) {
                // A failed request shows the same placeholders as an empty list.
                tv_loading.setVisibility(GONE);
                List<AdInfo> testAdInfo = testDatas();
                createADImageView(testAdInfo, 0);
            }
        });

    }
    private List<AdInfo> testDatas() {
        List<AdInfo> list = new ArrayList<>();
        for (int i = 0;i<2;i++) {
            AdInfo info = new AdInfo();
            info.setgId(i + "");
            info.setFilePath("drawable://" + R.drawable.banner_new);
            list.add(info);
        }
        return list;
    }
    /**
     * Rebuilds every page and dot from adInfos. Type 0 passes file paths to the image loader
     * unchanged, and any other value prefixes the server base. Old pages are removed and both
     * lists emptied first, so repeated calls replace rather than append.
     */
    public void createADImageView(List<AdInfo> adInfos,int type) {
        try {
            viewPager.removeAllViews();
            ll_icon.removeAllViews();
            icons.clear();
            viewsList.clear();
            for (int j = 0; j < adInfos.size(); j++) {
                final AdInfo vo = adInfos.get(j);

                ImageView ivIcon = new ImageView(mContext);
                // Only the first dot starts highlighted, matching page 0.
                if (j == 0) {
                    ivIcon.setBackgroundResource(R.drawable.activity_main_new_tab_curr);
                } else {
                    ivIcon.setBackgroundResource(R.drawable.activity_main_new_tab);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Margins are in pixels, not scaled by density.
                params.setMargins(5, 2, 5, 2);
                ll_icon.addView(ivIcon, params);
                icons.add(ivIcon);

                ImageView iv = new ImageView(mContext);
                // The ad is kept as the view's tag so the click handler can recover it.
                iv.setTag(vo);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                if (type==0){
                    ImageLoader.getInstance().displayImage(vo.getFilePath(),iv);
                }else {
                    ImageLoader.getInstance().displayImage("http://api.example/backweb"+vo.getFilePath(),iv);
                }
                viewsList.add(iv);
                iv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AdInfo ad = (AdInfo) v.getTag();
                        Intent intent = new Intent(mContext, Activity_Advertis_Detail.class);
                        // Opens the detail screen with the ad's gId under the advertisId extra.
                        intent.putExtra("advertisId", ad.getgId());
                        mContext.startActivity(intent);
                    }
                });
                 

            }
            // The adapter reads viewsList directly, and getItemPosition returns POSITION_NONE, so
            // this makes the pager rebuild all pages.
            pagerAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void initViewPager() {
        pagerAdapter = new AdPagerAdapter(mContext, viewsList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A timer cancelled on detach is recreated on the next attach; the null check avoids a
        // second timer while the constructor's one still runs.
        if (timerBanner == null) {
            setTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the ticks and clears the field so the next attach starts a fresh timer.
        timerBanner.cancel();
        timerBanner = null;
    }

    private void setTimer() {
        timerBanner = new Timer();

        // The Handler binds to the calling thread, which is the UI thread for the constructor and
        // attach callbacks. TimerTask runs on the Timer's own thread and only posts a message, so
        // the page change happens on the UI thread.
        handlerBanner = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Wraps to page 0 only once currentPage equals the page count. Example with
                    // three pages: ticks request pages 1, 2 and 3, leaving currentPage at 3, and
                    // the next tick returns to page 0.
                    if (currentPage == viewsList.size()) {
                        viewPager.setCurrentItem(0,true);
                        currentPage = 0;
                    } else {
                        viewPager.setCurrentItem(currentPage + 1,true);
                        currentPage = currentPage + 1;
                    }
                } catch (Exception e) {
                    Log.e("timer", e.getMessage());
                }
            }
        };
        timerTaskBanner = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = ID_TIMER;
                handlerBanner.sendMessage(msg);
            }
        };
        // First tick after PEROID, then one every PEROID milliseconds.
        timerBanner.schedule(timerTaskBanner, PEROID, PEROID);
    }

    /**
     * Serves the views in the shared list as pages; isViewFromObject compares by identity because
     * instantiateItem returns the view itself.
     */
    class AdPagerAdapter extends PagerAdapter {
        private List<View> views = null;

        public AdPagerAdapter(Context mContext, List<View> views) {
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
            // With a single page, its view is never removed from the pager.
            if (getCount() > 1)
                ((ViewPager) container).removeView(views.get(position));
        }

        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged drops and re-adds all pages
            // after a rebuild.
            return POSITION_NONE;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Highlights the dot at the selected position and resets the others, then syncs
            // currentPage so the timer continues from this page.
            for (int i = 0; i < icons.size(); i++) {
                if (position ==i) {
                    icons.get(i).setBackgroundResource(
                            R.drawable.activity_main_new_tab_curr);
                } else {
                    icons.get(i).setBackgroundResource(
                            R.drawable.activity_main_new_tab);
                }
            }
            currentPage = position;
        }

    }
}
