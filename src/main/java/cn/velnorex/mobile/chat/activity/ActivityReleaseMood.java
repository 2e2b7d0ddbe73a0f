/*
 * Lets the user write a mood post with text, an optional located address, a public or private
 * choice and up to nine photos, then submits it. Photos live in the shared static Bimp lists: drr
 * holds the file paths and bmp the thumbnails that the grid adapter shows. On submit, if photos
 * are queued and the text is not blank, doUploadImg sends the files first and passes the returned
 * image id string to doRelease; otherwise doRelease posts with "0". Location is found in two
 * steps: locationlistener stores the coordinates as a Bundle tag on tv_location, then
 * geoCoderListener writes the address text.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.utils.imageutil.AdapterThumbnail;
import cn.velnorex.mobile.chat.utils.imageutil.Bimp;
import cn.velnorex.mobile.chat.utils.imageutil.FileUtils;
import cn.velnorex.mobile.chat.widget.BaiduMapUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 发布心情
 */
public class ActivityReleaseMood extends Container implements View.OnClickListener {
	
	private static final String TAG = "ActivityReleaseMood";
	/**
	 * Request code passed to startActivityForResult in photo() and matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private TextView tv_common;
	private EditText et_content;
	private TextView tv_location;
	private TextView tv_limit;
	private GridView gv_imgs;
	private TextView tv_limit_val;
	private AdapterThumbnail adapter;
	private ProgressBar pb_loaction;

	 /**
	  * Set in photo() just before the camera starts and read back in onActivityResult, so it only
	  * holds the path of the latest capture.
	  */
	 private File cameraFile;
	 /**
	  * Indexed by dialogListener with the chosen row; row 0 maps to tag "0" and row 1 to tag "1".
	  */
	 private static final String[] items = {"公开", "私密" };
	 private String userId, channelId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_mood);
		// Assigned before the preference reads and listeners below, which all use mContext.
		mContext = this;
		MyActivityManager.getInstance().addActivity(this);

		((TextView) findViewById(R.id.tv_header)).setText("发布心情");
		
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Read once here and sent with every doRelease request.
		userId = UtilPreference.getStringValue(mContext, "userId");
		channelId = UtilPreference.getStringValue(mContext, "channelId");
		tv_common = textView(R.id.tv_common);
		tv_common.setOnClickListener(this);
		tv_common.setText("发布");
		
		iniView();
	}
	/**
	 * 
	 * @Title: iniView
	 * @Description: 初始化控件
	 */
	private void iniView() {
		et_content = editText(R.id.et_content);
		
		tv_location = textView(R.id.tv_location);
		tv_location.setOnClickListener(this);
		pb_loaction = (ProgressBar) findViewById(R.id.pb_loaction);
		
		tv_limit = textView(R.id.tv_limit);
		tv_limit.setOnClickListener(this);
		
		tv_limit_val = textView(R.id.tv_limit_val);
		// Visibility defaults to public ("0"); doRelease sends this tag as access_control and
		// dialogListener may change it to "1".
		tv_limit_val.setTag("0");
		
		gv_imgs = (GridView) findViewById(R.id.gv_imgs);
		// 去除选中效果
		gv_imgs.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		// update() loads the adapter from Bimp; onRestart calls it again so photos added in other
		// screens show up.
		adapter = new AdapterThumbnail(this);
		adapter.update();
		gv_imgs.setAdapter(adapter);
		gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// The grid has one extra cell after the last thumbnail, at position
				// Bimp.bmp.size(); with 3 photos, positions 0-2 open ActivityPhoto with that index
				// and position 3 opens the picker dialog.
				if (position == Bimp.bmp.size()) {
					// 相册上传图片
					String[] array={"拍照","从相册中选取"};
					AlertUtils.alert(mContext, array, "拍照", cameraListener);
				} else {
					Intent intent = new Intent(ActivityReleaseMood.this,
							ActivityPhoto.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.tv_location){
			// 定位
			tv_location.setText("正在定位...");
			pb_loaction.setVisibility(View.VISIBLE);
			// 开始定位
			BaiduMapUtil.getInstance(mContext).doLocation(
					locationlistener);
		}else if(id==R.id.tv_limit){
			// 可见范围
			String[] items = { "公开", "私密" };
			// The rows are in the same order as the items field, which dialogListener indexes.
			AlertUtils.alert(mContext, items, "可见范围", dialogListener);
		}else if(id==R.id.tv_common){
			// 发布
			showProgress("正在提交数据,请稍后...");
			// Photos are uploaded first only when there is text; with no photos, doRelease runs
			// with "0" and rejects blank text itself.
			if(Bimp.drr.size()>0 && !StringUtil.isBlank(et_content.getText().toString())){
				doUploadImg();
			}else{
				doRelease("0");
			}
		}
			
	}
	/**
	 * 
	 * @Title: doRelease
	 * @Description: 发布心情
	 * @param imgIds 已上传的图片ID
	 */
	private void doRelease(String imgIds){
		String content = et_content.getText().toString();
		if (StringUtil.isBlank(content)) {
			showMsgAndDisProgress("请输入内容");
			return;
		}
		String access = (String) tv_limit_val.getTag();
		String loaction = "";
		String lon = "";
		String lat = "";
		// The tag exists only after a location fix; a coordinate that is zero or negative is sent
		// empty, e.g. lon -0.5 gives "".
		if (tv_location.getTag() != null) {
			Bundle b = (Bundle) tv_location.getTag();
			if (b.getDouble("lon", 0) > 0) {
				lon = StringUtil.valueOf(b.getDouble("lon"));
			} else {
				lon = "";
			}
			if (b.getDouble("lat", 0) > 0) {
				lat = StringUtil.valueOf(b.getDouble("lat"));
			} else {
				lat = "";
			}
			// The place name sent is the text the geocoder wrote into tv_location.
			loaction = tv_location.getText().toString();
		}
		String url = "http://api.example/appPalSendFriendsCircle.do";
		RequestParams params=new RequestParams();
		params.add("content", content);
		params.add("access_control", access);
		params.add("send_loaction", loaction);
		params.add("send_lon", lon);
		params.add("send_lat", lat);
		params.add("friend_ids", "");
		params.add("friend_flags", "");
		params.add("userId", userId);
		params.add("channel_id", channelId);
		params.add("imgs", imgIds);
		// The response body is not read; success just closes the screen, while failure keeps it
		// open with the typed content.
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String body) {
				disShowProgress();
				// 页面跳转
				onBackPressed();
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}
	/**
	 * 
	 * @Title: doUploadImg
	 * @Description: 上传图片
	 */
	private void doUploadImg(){
		String url = "http://api.example/appFCUploadPic.do";
		RequestParams params = new RequestParams();
		try {
			// Each path's name stem, between the last "/" and the last ".", is looked up as a JPEG
			// under FileUtils.SDPATH, e.g. "/a/b/123.jpg" becomes SDPATH + "123.JPEG".
			for (int i = 0; i < Bimp.drr.size(); i++) {
				String fileName = Bimp.drr.get(i).substring(
						Bimp.drr.get(i).lastIndexOf("/") + 1,
						Bimp.drr.get(i).lastIndexOf("."));
				String path = FileUtils.SDPATH + fileName + ".JPEG";
				String key = "file";
				String name = "filename";
				// Form keys are "file"/"filename" for the first image, then "file1"/"filename1",
				// "file2"/"filename2" and so on.
				if (i > 0) {
					key = "file" + i;
					name = "filename" + i;
				}
				File file = new File(path);
				// Throws FileNotFoundException if the file is missing; the catch below then
				// reports it and no request is sent.
				params.put(key, file,"application/octet-stream");
				params.put(name,file.getName());
			}
			HttpUtil.post(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String body) {
					try {
						// The "body" field of the reply holds the image id string that doRelease
						// sends as imgs.
						JSONObject result=new JSONObject(body);
						String imgIds = result.getString("body");
						doRelease(imgIds);
					} catch (JSONException e) {
						e.printStackTrace();
						showMsgAndDisProgress("图片上传失败");
						return;
					}
					// Runs after the post request has been started: it recycles the thumbnails,
					// empties Bimp and deletes the image folder. The return on a JSON error skips
					// it, so the queued photos stay.
					for (int i = 0; i < Bimp.bmp.size(); i++) {
						Bimp.bmp.get(i).recycle();
					}
					Bimp.bmp.clear();
					Bimp.drr.clear();
					Bimp.max = 0;
					FileUtils.deleteDir();
				}
				@Override
				public void failed(Throwable error) {
					disShowProgress();
					showErrorMsg(error.getMessage());
				}
			});
		} catch (FileNotFoundException fnfException) {

			disShowProgress();
			showErrorMsg(fnfException.getMessage());
		}
	}
	/**
	 * 拍照监听事件
	 */
	private DialogInterface.OnClickListener cameraListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Row 0 is "拍照" and opens the camera; any other row opens the album picker.
			if (which == 0) {
				photo();
			} else {
				Intent intent = new Intent(ActivityReleaseMood.this, ActivityThumbnail.class);
				startActivity(intent);
			}
			dialog.dismiss();
		}
	};
	/**
	 * 可见范围监听事件
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			tv_limit_val.setText(items[which]);
			if (which == 0) {
				tv_limit_val.setTag("0");
			} else {
				tv_limit_val.setTag("1");
			}
			dialog.dismiss();
		}
	};
	/**
	 * 地图定位监听事件
	 */
	private BaiduMapUtil.LocationListener locationlistener = new BaiduMapUtil.LocationListener() {

		@Override
		public void doLocation(BDLocation location) {
			// Stored as a Bundle tag so doRelease can read "lat" and "lon" when the post is sent.
			Bundle b = new Bundle();
			b.putDouble("lat", location.getLatitude());
			b.putDouble("lon", location.getLongitude());
			tv_location.setTag(b);
			LatLng ptCenter = new LatLng(location.getLatitude(),
					location.getLongitude());
			// 反Geo搜索
			BaiduMapUtil.getInstance(mContext).doReverseGeoCoder(ptCenter,
					geoCoderListener);
		}
	};
	/**
	 * @ClassName: geoCoderListener
	 * @Description: 反地址解析
	 */
	private BaiduMapUtil.GeoCoderListener geoCoderListener = new BaiduMapUtil.GeoCoderListener() {
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// On a failed lookup a toast is shown, but the spinner is still hidden and the text is
			// set to the address, or to empty when result is null.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG)
						.show();
			}
			pb_loaction.setVisibility(View.GONE);
			tv_location.setText(result != null ? result.getAddress() : "");
		}
	};
	
	/**
	 * Starts the camera with an output file named by the current time in a "heiche" folder on
	 * external storage; mkdirs creates that folder first.
	 */
	public void photo() {
		// 照相获取图片
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 用时间来命名图片
		cameraFile = new File(
				Environment.getExternalStorageDirectory() + "/heiche/",
				String.valueOf(System.currentTimeMillis()) + ".jpg");

		// We need to make sure that the file to be saved the directory exists
		cameraFile.getParentFile().mkdirs();
		Uri imageUri = Uri.fromFile(cameraFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				// Keeps at most nine paths; a capture made after the ninth is not added.
				if (Bimp.drr.size() < 9) {
					Bimp.drr.add(cameraFile.getAbsolutePath());
				}
			}
			break;
		}
	}

	@Override
	protected void onRestart() {
		// Refreshes the grid from Bimp when returning from the camera, the album or the photo
		// viewer.
		adapter.update();
		super.onRestart();
	}
	@Override
	protected void onDestroy() {
		// Releases the map helper's resources when the screen closes.
		BaiduMapUtil.getInstance(mContext).doDestory();
		super.onDestroy();
	}
	
}
