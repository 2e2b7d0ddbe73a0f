/*
 * Lists friend-circle mood posts, newest first, with pull-to-refresh, deletion and a filter by one
 * friend. moodList is shared with AdapterMoodList. Every reload follows the same order: clear the
 * list, notify the adapter, then call loadDatas, whose callback sorts the fetched page and appends
 * it. Reloads come from onResume, from a pull, from the adapter's friend callback and from a
 * successful delete. The header button opens ActivityReleaseMood, and coming back from it passes
 * through onResume again.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterMoodList;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.MoodListVO;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFriendMoodList extends Container {

    private PullToRefreshListView listView;
    private AdapterMoodList adapter;
    /**
     * This instance is handed to the adapter in initView. It is only cleared and filled in place,
     * followed by notifyDataSetChanged, so the adapter always sees its current contents.
     */
    private List<MoodListVO> moodList = new ArrayList<>();
    private TextView tv_not_data;
    /**
     * Callbacks raised by the adapter rows. onFriendMoodList reloads with the logged-in userId
     * plus the chosen friendId added to the query. deleteMood asks for confirmation first, and
     * only the positive button sends the delete.
     */
    private AdapterMoodList.OnItemClickListener clickListener = new AdapterMoodList.OnItemClickListener() {
        @Override
        public void onFriendMoodList(String friendId) {
            moodList.clear();
            adapter.notifyDataSetChanged();
            String userId = UtilPreference.getStringValue(mContext, "userId");
            loadDatas(userId, friendId);
        }

        @Override
        public void deleteMood(final String msgId) {
            AlertUtils.alert("提示", "确定删除此记录", mContext, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doDeleteMood(msgId);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_moodlist);
        mContext = this;
        MyActivityManager.getInstance().addActivity(this);

        ((TextView) findViewById(R.id.tv_header)).setText("发布心情");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View release = findViewById(R.id.release);
        release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ActivityReleaseMood.class));
            }
        });

        // No load starts here; onResume follows onCreate and performs the first load.
        initView();
    }


    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new AdapterMoodList(mContext, moodList, clickListener);
        listView.setAdapter(adapter);
        // Only a pull down from the top triggers a refresh, and loadDatas always asks for page 1,
        // so there is no paging.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                String userId = UtilPreference.getStringValue(mContext, "userId");
                moodList.clear();
                adapter.notifyDataSetChanged();
                // A pull reload passes a null friendId, so any friend filter chosen earlier is
                // dropped.
                loadDatas(userId, null);
            }
        });
        tv_not_data = (TextView) findViewById(R.id.tv_not_data);
    }

    private void loadDatas(String userId, String friendId) {
        String url = "http://api.example/appFCMsgList.do";
        RequestParams params = new RequestParams();
        // Only 15 rows are requested, so posts beyond the first 15 the server returns are not
        // reachable from this screen.
        params.add("page", "1");
        params.add("rows", "15");
        // A blank userId or friendId is left out of the query rather than sent empty.
        if (!StringUtil.isBlank(userId)) {
            params.add("userId", userId);
        }
        if (!StringUtil.isBlank(friendId)) {
            params.add("friendId", friendId);
        }
        HttpUtil.get(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String results = object.getString("rows");
                    Gson gson = new Gson();
                    List<MoodListVO> datas = gson.fromJson(results, new TypeToken<List<MoodListVO>>() {
                    }.getType());

                    // Sorts the page by send time, latest first. Both times are formatted as
                    // zero-padded "yyyy-MM-dd HH:mm:ss", so string order matches time order. For
                    // example, "…10:05:00" against "…09:59:59" differs first at '1' versus '0'.
                    // Comparing s2 to s1 therefore puts the 10:05 post first.
                    Collections.sort(datas, new Comparator<MoodListVO>() {
                        @Override
                        public int compare(MoodListVO lhs, MoodListVO rhs) {
                            String s1 = StringUtil.getDateForFormat(lhs.getSend_time(), "yyyy-MM-dd HH:mm:ss");
                            String s2 = StringUtil.getDateForFormat(rhs.getSend_time(), "yyyy-MM-dd HH:mm:ss");
                            return s2.compareTo(s1);
                        }
                    });

                    // The choice between list and "no data" text follows the fetched page.
                    // moodList was already cleared before the request, so the two agree.
                    if (datas.size() > 0) {
                        tv_not_data.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        tv_not_data.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    moodList.addAll(datas);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Throwable error) {
                showErrorMsg(error.getMessage());
                listView.onRefreshComplete();
            }
        });
    }


    private void doDeleteMood(String msgId) {
        String url = "http://api.example/appFCDelFriendCircle.do";
        RequestParams params = new RequestParams();
        params.add("msgId", msgId);
        HttpUtil.get(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                // The deleted row is not removed locally. The whole list is cleared and reloaded
                // for the logged-in user, which also drops any friend filter.
                moodList.clear();
                adapter.notifyDataSetChanged();
                String userId = UtilPreference.getStringValue(mContext, "userId");
                loadDatas(userId, null);

            }

            @Override
            public void failed(Throwable error) {
                showErrorMsg(error.getMessage());
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up a post just published in ActivityReleaseMood.
        moodList.clear();
        adapter.notifyDataSetChanged();
        String userId = UtilPreference.getStringValue(mContext, "userId");
        loadDatas(userId, null);
    }

}
