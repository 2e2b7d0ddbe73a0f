/*
 * Collects a name and two alarm switches for a fence whose centre and radius come from the
 * previous screen, then posts them as a form to the server. The screen counts as editing when the
 * passed fence has a name, and then the saved name and switch values are shown. Pressing OK builds
 * the form, which yields nothing and sends no request when the name is blank; a reply whose status
 * is "success" closes the screen.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.model.ElecEnclosureVO;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityElecFenceSetting extends Container  implements View.OnClickListener {

	private static final String TAG = "ActivityElectronicLock";
	private ElecEnclosureVO vo;
	/**
	 * Alarm flags held as 0 or 1; a new fence alarms on leaving but not on entering.
	 */
	private int rangeOut = 1;
	private int rangeIn = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_elec_fence_setting);
		MyActivityManager.getInstance().addActivity(this);
		vo = (ElecEnclosureVO) getIntent().getSerializableExtra("ElecEnclosureVO");
		initView();
	}
	
	private void initView(){
		// Expects the fence from the intent to be non-null; a blank name marks a new fence and the
		// defaults above stay.
		if(StringUtil.isBlank(vo.getName())){
			initTitle("新建电子围栏");
		}else{
			initTitle("编辑电子围栏");
			rangeOut = vo.getRange_out();
			rangeIn = vo.getRange_in();
			editText(R.id.et_name).setText(vo.getName());
			switchImg(imageView(R.id.switch_1),rangeOut);
			switchImg(imageView(R.id.switch_2),rangeIn);
		}
		imageView(R.id.switch_1).setOnClickListener(this);
		imageView(R.id.switch_2).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
	}
	
	private void switchImg(ImageView iv,int status){
		// Any value other than 0 is drawn as on.
		if(status==0){
			iv.setImageDrawable(getResources().getDrawable(R.drawable.images_off));
		}else{
			iv.setImageDrawable(getResources().getDrawable(R.drawable.images_on));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switch_1:
			// Flips between 0 and 1 and redraws the switch image.
			rangeOut = rangeOut==0?1:0;
			switchImg(imageView(R.id.switch_1),rangeOut);
			break;
		case R.id.switch_2:
			rangeIn = rangeIn==0?1:0;
			switchImg(imageView(R.id.switch_2),rangeIn);
			break;

		case R.id.tv_ok:
			RequestParams params = getFormParams();
			// A null form means validation failed and nothing is sent.
			if(params!=null){
				doSumbit(params);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交表单
	 */
	private void doSumbit(RequestParams params) {
		showProgress("保存中...");
		String url = "http://api.example/backweb/carapp/electronpen/appAddElectronPen";
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String result) {
				disShowProgress();
				try {
					// Any status other than "success" shows an alert that only dismisses itself;
					// unparsable JSON is just printed.
					JSONObject object = new JSONObject(result);
					String status = object.optString("status");
					if("success".equals(status)){
						showErrorMsg("电子围栏设置成功");
						onBackPressed();
					}else{
						AlertUtils.alert("新增电子围栏失败", mContext, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failed(Throwable error) {
				// On a network failure the progress is cleared before showE404 runs.
				disShowProgress();
				showE404();
			}
		});
	}
	
	/**
	 * 表单
	 */
	private RequestParams getFormParams() {
		RequestParams params = new RequestParams();
		// Device and author ids are read from preferences; radius and coordinates come from the
		// passed fence.
		params.add("deviceId", UtilPreference.getStringValue(mContext, "DeviceId"));
		params.add("radius", vo.getRadius()+"");
		params.add("lon", vo.getLon()+"");
		params.add("lat", vo.getLat()+"");
		
		String name = editText(R.id.et_name).getText().toString();
		// A blank name marks the field as required and returns null, so no partial form is sent.
		if (StringUtil.isBlank(name)) {
			editText(R.id.et_name).requestFocus();
			editText(R.id.et_name).setError("必填");
			return null;
		}else{
			params.add("name", name);
		}
		params.add("rangeOut", rangeOut+"");//移出电子围栏触发报警(0:否 1:是)
		params.add("rangeIn", rangeIn+"");//进入电子围栏触发报警(0:否 1:是)
		params.add("authorId", UtilPreference.getStringValue(mContext, "userId"));
		return params;
	}
}
