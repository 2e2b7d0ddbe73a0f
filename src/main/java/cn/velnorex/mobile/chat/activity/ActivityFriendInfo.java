/*
 * Shows another user's profile, fetched from the server by user id or by channel id, and lets the
 * viewer send that user a friend request. onCreate sets up the header and back button, binds views
 * through initView, reads six ids from the launching Intent and then calls loadData, whose
 * callback fills the text views and avatar from the response body. The add button calls
 * addContact, which checks local state before sending the request. The server's reply to that
 * request goes to the shared requestListener, which shows the result text.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.MainConstant;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFriendInfo extends Container {

    /**
     * userId, channelId, friendId and fchannelId are sent unchanged as parameters in addContact.
     * fchannelId is also compared with the logged-in user name and with the contact list keys.
     */
    private String userId;
    private String fchannelId;
    private String channelId;
    private String applyNickName;
    private String friendId;
    /**
     * Used only by loadData, as the lookup key when friendId is blank.
     */
    private String frinendChannelId;

    private TextView tv_account_val;
    private TextView tv_tel_val;
    private TextView tv_plate_val;
    private TextView tv_birthday_val;
    private TextView tv_nick;
    private TextView tv_gender;
    private ImageView iv_avatar;

    private Button btn_add;

    /**
     * Callback for the friend request: it shows the body's "result" string as a message. If "body"
     * or "result" is missing, a JSONException is only logged and nothing is shown; network
     * failures are also only logged.
     */
    HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
        @Override
        public void success(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject body = jsonObject.getJSONObject("body");
                String result = body.getString("result");
                showErrorMsg(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void failed(Throwable error) {
            error.printStackTrace();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_friend_info);
        MyActivityManager.getInstance().addActivity(this);

        ((TextView) findViewById(R.id.tv_header)).setText("详细资料");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initView();
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        fchannelId = intent.getStringExtra("fchannelId");
        channelId = intent.getStringExtra("channelId");
        applyNickName = intent.getStringExtra("applyNickName");
        friendId = intent.getStringExtra("friendId");
        frinendChannelId = intent.getStringExtra("frinendChannelId");
        // With no userId, or with both channel ids missing, the add button is hidden so addContact
        // cannot be triggered.
        if(userId==null || (fchannelId==null && channelId==null)){
            btn_add.setVisibility(View.GONE);
        }
        // Must run after initView, because its callback writes to the views bound there.
        loadData();
    }

    private void initView() {
        tv_account_val = textView(R.id.tv_account_val);
        tv_tel_val = textView(R.id.tv_tel_val);
        tv_plate_val = textView(R.id.tv_plate_val);
        tv_birthday_val = textView(R.id.tv_birthday_val);
        tv_nick = textView(R.id.tv_nick);
        tv_gender = textView(R.id.tv_gender);
        iv_avatar = imageView(R.id.iv_avatar);

        btn_add = (Button) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addContact();
            }
        });
    }


    private void loadData() {
        String url = "http://api.example/appFCLoadPersonInfo.do";
        RequestParams params = new RequestParams();
        // friendId takes priority. Only when it is blank by StringUtil.isBlank is the lookup done
        // by frinendChannelId, which may itself be null.
        if(!StringUtil.isBlank(friendId)) {
            params.add("userId", friendId);
        }else{
            params.add("channelId", frinendChannelId);
        }
        HttpUtil.get(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject body = jsonObject.getJSONObject("body");
                    // getString throws on the first missing key, so the fields after it stay unset
                    // and the exception is only logged.
                    tv_account_val.setText(body.getString("account"));
                    tv_tel_val.setText(body.getString("tele"));
                    tv_plate_val.setText(body.getString("car_chepai"));
                    tv_birthday_val.setText(body.getString("birthday"));
                    tv_nick.setText(body.getString("nick_name"));
                    String gender = body.getString("gender");
                    // Any gender value other than "-1" is shown as male, including empty or
                    // unexpected values.
                    String genderText = gender.equals("-1") ? "女" : "男";
                    tv_gender.setText(genderText);
                    // head_path is appended directly to the server host, so it has to be a path
                    // starting with a slash rather than a full URL.
                    String imgPath = "http://api.example"+body.getString("head_path");
                    ImageLoader.getInstance().displayImage(imgPath, iv_avatar);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Throwable error) {
                showErrorMsg(error.getMessage());
            }
        });
    }

    public void addContact() {
        // These two guards reject adding yourself and adding an existing contact before any
        // request is sent.
        if (MainConstant.getInstance(mContext).getUserName().equals(fchannelId)) {
            showErrorMsg("不能添加自己");
            return;
        }

        if (MainConstant.getInstance(mContext).getContactList().containsKey(fchannelId)) {
            //提示已在好友列表中，不需要重复添加
            showErrorMsg("此用户已是你的好友");
            return;
        }

        String applyUrl = "http://api.example/appApplyFriend.do";
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        params.add("channelId", channelId);
        params.add("friendId", friendId);
        params.add("fchannelId", fchannelId);
        // The note is the applicant nickname followed by text meaning "requests to add you as a
        // friend". A null nickname becomes the literal text "null" through string concatenation.
        params.add("applyNote", applyNickName + "申请添加您为好友");
        HttpUtil.get(applyUrl, params, requestListener);
    }
}
