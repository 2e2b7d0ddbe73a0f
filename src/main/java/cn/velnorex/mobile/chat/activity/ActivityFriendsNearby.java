/*
 * Shows people near the user's car. The list is fetched once when the screen is created and
 * filtered before display. onCreate binds the header and back button, creates the adapter over
 * friendsNearbyVOs, then calls loadDatas. loadDatas posts the carId query behind a progress dialog
 * and refills that list in place. onResume separately checks the stored isBandObd flag and closes
 * the screen with a message when the flag is "0".
 */
package cn.velnorex.mobile.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterFriendsNearby;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.FriendsNearbyVO;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的人界面
 */
public class ActivityFriendsNearby extends Container implements View.OnClickListener {


    /**
     * View ids that get this activity as their click listener. onClick handles only backBtn, so
     * adding an id here also needs a branch in onClick.
     */
    private int[] clickListeners = {R.id.backBtn};

    private ListView mListView;
    private BaseAdapter mBaseAdapter;
    private List<FriendsNearbyVO> friendsNearbyVOs;
    private TextView tv_not_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_friendsnearby);
        initView();
        initAdapter();
        loadDatas();
    }

    private void initView() {
        mContext = this;
        textView(R.id.tv_header).setText("附近的人");
        for (int id : clickListeners) {
            findViewById(id).setOnClickListener(this);
        }
        tv_not_data = (TextView) findViewById(R.id.tv_not_data);
    }

    private void initAdapter() {
        friendsNearbyVOs = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.listview);
        // The adapter holds the same list that loadDatas clears and refills, so that field must
        // not be reassigned after this point.
        mBaseAdapter = new AdapterFriendsNearby(mContext, mListView, friendsNearbyVOs);
        mListView.setAdapter(mBaseAdapter);
    }

    private void loadDatas() {
        showProgress("正在搜索附近的人。。。");
        String carId = UtilPreference.getStringValue(mContext, "carId");
        RequestParams requestParams = new RequestParams();
        requestParams.add("carId", carId);
        requestParams.add("page", "1");
        // Up to 50 rows are requested, from page 1 only.
        requestParams.add("rows", "50");
        String url = "http://api.example/appsNearPerson.do";
        HttpUtil.post(url, requestParams, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                disShowProgress();
                // Clearing before parsing makes each successful response replace the previous
                // entries rather than append to them.
                friendsNearbyVOs.clear();
                try {
                    JSONObject object = new JSONObject(response);
                    String rows = object.getString("rows");
                    Gson gson = new Gson();
                    List<FriendsNearbyVO> datas = gson.fromJson(rows, new TypeToken<List<FriendsNearbyVO>>() {
                    }.getType());
                    for (FriendsNearbyVO vo : datas) {
                        // Entries whose DISTANCE is exactly the string "0" are dropped. A null or
                        // any other value, such as "0.0", is kept.
                        if (!"0".equals(vo.getDISTANCE())) {
                            friendsNearbyVOs.add(vo);
                        }
                    }
                    // Visibility depends on the count after filtering, so a response made up only
                    // of zero-distance entries shows the "no data" text.
                    if (friendsNearbyVOs.size() > 0) {
                        tv_not_data.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        tv_not_data.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                    mBaseAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Throwable error) {
                disShowProgress();
                showErrorMsg(error.getMessage());
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backBtn) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        String isBandObd = UtilPreference.getStringValue(mContext, "isBandObd");
        // A stored "0" shows the message and closes the screen; null or any other value lets it
        // stay. onResume runs after onCreate, so the nearby request has already been sent by the
        // time this check runs.
        if(isBandObd!=null && isBandObd.equals("0")){
            showNoOBDMsg(isBandObd);
        }
    }

    /**
     * 提示还没绑定OBD硬件设备
     */
    private void showNoOBDMsg(String isBandObd){
        showErrorMsg("没有绑定OBD设备，无法使用！");
        finish();
    }

}
