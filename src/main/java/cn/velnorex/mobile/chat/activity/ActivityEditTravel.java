/*
 * Builds a self-drive trip from a description and up to nine photos, then creates it on the
 * server. Chosen image paths live in the static Bimp.drr list and bitmaps in Bimp.bmp, which the
 * thumbnail adapter and the photo and album screens share. On submit, if any paths exist,
 * doUploadImg posts the files first and parseHtml turns the returned names into HTML image tags.
 * doCreateActivity then sends that HTML with the description and the parameters carried in the
 * "params" extra. On success it closes the earlier creation screens and opens the trip list.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.ActivityParamsVO;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.imageutil.AdapterThumbnail;
import cn.velnorex.mobile.chat.utils.imageutil.Bimp;
import cn.velnorex.mobile.chat.utils.imageutil.FileUtils;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEditTravel extends Container implements View.OnClickListener{
	private EditText et_desc;
	private GridView gv_imgs;
	private AdapterThumbnail adapter;
	/**
	 * Request code checked in onActivityResult to recognise the camera result.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * Assigned in photo() just before the camera launches, and read back when the result arrives.
	 */
	private File cameraFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_edit_travel);
		MyActivityManager.getInstance().addActivity(this);
		
		((TextView)findViewById(R.id.tv_header)).setText("编辑自驾游");
		
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initView();
	}
	
	private void initView(){
		et_desc=editText(R.id.et_desc);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		gv_imgs=(GridView) findViewById(R.id.gv_imgs);
		gv_imgs.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter=new AdapterThumbnail(this);
		// Refreshing before attaching makes the grid show whatever Bimp already holds from earlier
		// screens.
		adapter.update();
		gv_imgs.setAdapter(adapter);
		gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The cell one past the last bitmap is treated as the add cell and offers camera
				// or album. Any other cell opens ActivityPhoto with its position under "ID".
				if (position == Bimp.bmp.size()) {
					String[] array={"拍照","从相册中选取"};
					AlertUtils.alert(mContext, array, "拍照", cameraListener);
				}else {
					Intent intent = new Intent(ActivityEditTravel.this,	ActivityPhoto.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}
	
	private DialogInterface.OnClickListener cameraListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Index 0 is the first dialog option, which starts the camera. Any other choice opens
			// the album picker ActivityThumbnail.
			if(which==0){
				photo();
			}else{
				Intent intent = new Intent(ActivityEditTravel.this,ActivityThumbnail.class);
				startActivity(intent);
			}
			dialog.dismiss();
		}
	};
	
	/**
	 * content is either the image HTML from parseHtml or "" when no photos were chosen.
	 */
	private void doCreateActivity(String content){
		String desc=et_desc.getText().toString();
		String url="http://server.example/travel.do";
		// The launching intent must carry an ActivityParamsVO under "params". Its RequestParams
		// are extended with desc and content and sent as they are.
		ActivityParamsVO vo=(ActivityParamsVO) getIntent().getSerializableExtra("params");
		RequestParams params=vo.getParams();
		params.add("desc", desc);
		params.add("content", content);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				disShowProgress();
				try {
					String body=new JSONObject(response).getString("body");
					// A body of "0" means success. Any other body only shows a failure message.
					if(body.equals("0")){
						showErrorMsg("恭喜您，您的自助游创建成功！");
						// Earlier screens of the creation flow are closed by class name before the
						// trip list opens, so going back does not return into the finished form.
						MyActivityManager.getInstance().removeActivity(ActivityCreateTravel.class.getName());
						MyActivityManager.getInstance().removeActivity(ActivityStatement.class.getName());
						MyActivityManager.getInstance().removeActivity(ActivityEditTravel.this);
						Intent intent=new Intent(mContext, ActivityMyTravel.class);
						mContext.startActivity(intent);
					}else{
						showErrorMsg("自助游创建失败！");
					}
				} catch (JSONException e) {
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
	
	/**
	 * Example: "a.jpg,b.jpg" yields two <p><img .../></p> blocks, each with the server base URL
	 * prefixed and width 100%. Blank input yields "".
	 */
	private String parseHtml(String content){
		StringBuilder sb=new StringBuilder();
		if(!StringUtil.isBlank(content)){
			String[] array=content.split(",");
			for(int i=0;i<array.length;i++){
				String imgUrl="http://server.example/"+array[i];
				sb.append("<p><img alt='' src='" + imgUrl + "' width='100%' /></p>");
			}
		}
		return sb.toString();
	}
	
	private void doUploadImg(){
		String url="http://server.example/appBacthUpLoadPic.do";
		RequestParams params=new RequestParams();
		try{
			for(int i=0;i<Bimp.drr.size();i++){
				// Strips the directory and the extension from each path, so "/sd/heiche/123.jpg"
				// becomes "123", and uploads the file at FileUtils.SDPATH + "123.JPEG".
				String fileName = Bimp.drr.get(i).substring(
						Bimp.drr.get(i).lastIndexOf("/") + 1,
						Bimp.drr.get(i).lastIndexOf("."));
				String path=FileUtils.SDPATH+fileName+".JPEG";
				String key,name;
				// Part names follow the index: index 0 gives "file"/"filename", index 1 gives
				// "file1"/"filename1", index 2 gives "file2"/"filename2", and so on.
				if(i>0){
					key="file"+i;
					name="filename"+i;
				}else{
					key="file";
					name="filename";
				}
				File file=new File(path);
				// Throws FileNotFoundException when the file is absent. The catch below then hides
				// the progress dialog and shows the message.
				params.put(key, file,"application/octet-stream");
				params.put(name, file.getName());
			}
			HttpUtil.post(url, params, new HttpUtil.RequestListener() {
				
				@Override
				public void success(String response) {
					try {
						JSONObject result = new JSONObject(response);
						// The upload response body is a comma-separated list of stored names,
						// which parseHtml turns into HTML.
						String content=parseHtml(result.getString("body"));
						doCreateActivity(content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// After any successful upload response, the shared image state is reset.
					// Bitmaps are recycled, both lists are emptied, Bimp.max goes back to 0 and
					// the temporary directory is deleted.
					for(int i=0;i<Bimp.bmp.size();i++){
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
		}catch(FileNotFoundException fnfException){
			disShowProgress();
			showErrorMsg(fnfException.getMessage());
		}
	}

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to a timestamp-named .jpg under "heiche" on external storage. mkdirs
		// creates the folder if it is missing.
		cameraFile = new File(Environment.getExternalStorageDirectory()
				+ "/heiche/",String.valueOf(System.currentTimeMillis()) + ".jpg");
		cameraFile.getParentFile().mkdirs();
		Uri imageUri=Uri.fromFile(cameraFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == RESULT_OK && requestCode == TAKE_PICTURE) {
				// Caps the selection at nine paths, so a tenth capture is dropped silently.
				if (Bimp.drr.size() < 9) {
					Bimp.drr.add(cameraFile.getAbsolutePath());
				}
			}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_submit:
				// The progress dialog is dismissed in the callbacks of doCreateActivity or
				// doUploadImg.
				showProgress("正在提交数据,请稍后...");
				if(Bimp.drr.size()>0){
					doUploadImg();
				}else{
					doCreateActivity("");
				}
				break;
		}
	}
	
	@Override
	protected void onRestart() {
		// Reloads thumbnails after returning from the camera, album or photo screens, which change
		// Bimp.
		adapter.update();
		super.onRestart();
	}

}
