/*
 * Purchase-request form. Submit checks that product name and quantity are filled, then sends them
 * with the remark, contact name, phone, address and the stored userId as a GET request. The screen
 * closes when the reply's body.result is 1. Back also closes it, and both buttons vibrate first
 * through one shared listener.
 */
package cn.velnorex.mobile.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.AZUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求购发布
 *
 */
public class Activity_BuyList_Launch extends Container {
    private EditText et_buy_shopname;
    private EditText et_buy_number;
    private EditText et_buy_name;
    private EditText et_buy_phone;
    private EditText et_buy_address;
    private EditText et_buy_remark;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buylist_launch);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.submit).setOnClickListener(onClickListener);
        et_buy_shopname = (EditText) findViewById(R.id.et_buy_shopname);
        et_buy_number = (EditText) findViewById(R.id.et_buy_number);
        et_buy_name = (EditText) findViewById(R.id.et_buy_name);
        et_buy_phone = (EditText) findViewById(R.id.et_buy_phone);
        et_buy_address = (EditText) findViewById(R.id.et_buy_address);
        et_buy_remark = (EditText) findViewById(R.id.et_buy_remark);

        TextView titleTV= (TextView) findViewById(R.id.tv_header);
        titleTV.setText("求购发布");

        findViewById(R.id.backBtn).setOnClickListener(onClickListener);
    }

    /**
     * One listener serves submit and back, choosing by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AZUtil.vibrator(mContext);
            if (v.getId()==R.id.submit){
                submitServer();
            }else if (v.getId()==R.id.backBtn){
                Activity_BuyList_Launch.this.finish();
            }
        }
    };

    private void submitServer() {
        RequestParams params = new RequestParams();
        // Only name and quantity are required: the first empty one gets an error and focus and
        // nothing is sent, while the other fields are sent even when empty.
        if (TextUtils.isEmpty(et_buy_shopname.getText())){
            et_buy_shopname.setError("商品名称不能为空！");
            et_buy_shopname.requestFocus();
            return;
        }else {
            params.add("purName",et_buy_shopname.getText().toString());
        }

        if (TextUtils.isEmpty(et_buy_number.getText())){
            et_buy_number.setError("商品数量不能为空！");
            et_buy_number.requestFocus();
            return;
        }else {
            params.put("purNumber",et_buy_number.getText().toString());
        }
        params.put("purDesc",et_buy_remark.getText().toString());
        params.put("name",et_buy_name.getText().toString());
        params.put("phone",et_buy_phone.getText().toString());
        params.put("addr",et_buy_address.getText().toString());
        // The userId is read from preferences each time the form is submitted.
        String userId = UtilPreference.getStringValue(mContext, "userId");
        params.put("userId",userId);

        HttpUtil.get("http://service.example/appAddCustPurchaseOrders.do", params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject body = jsonObject.getJSONObject("body");
                    // Result 1 closes the form; any other value shows failure and keeps the
                    // entries for another try. A reply without body or result only prints the
                    // exception.
                    if (body.getInt("result") == 1) {
                        showErrorMsg("发布求购成功！");
                        Activity_BuyList_Launch.this.finish();
                    }else{
                        showErrorMsg("发布求购失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Throwable error) {
                // The network error's message is shown after the "提交失败：" prefix, and the form
                // stays open.
                showErrorMsg("提交失败："+error.getMessage());
            }
        });

    }
}
