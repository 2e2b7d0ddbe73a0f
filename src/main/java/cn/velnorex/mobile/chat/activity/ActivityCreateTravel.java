/*
 * Builds a self-drive trip from a form and hands it to ActivityStatement for the next step. Three
 * date fields share one DatePickerDialog listener, and tv_current_date records which field opened
 * it. The logo comes from the camera or the gallery and goes through ActivityCropImage. It is then
 * shown, uploaded, and the returned fileId is kept in imgs. On create, getActivityParams checks
 * the inputs in a fixed order and stops at the first blank one. It also adds userId, deviceNo and
 * channelId from preferences. The finished ActivityParamsVO is sent with type "1".
 */
package cn.velnorex.mobile.chat.activity;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.ActivityParamsVO;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建自驾游
 */
public class ActivityCreateTravel extends Container implements View.OnClickListener {

	private final String TAG = "ActivityCreateTravel";

	private EditText et_title, et_address, et_fee, et_least, et_most;
	private TextView tv_start_time, tv_end_time, tv_close_time;
	private TextView tv_current_date;
	private ImageView iv_travel_logo;
	
	/**
	 * Set by photo() just before the camera starts. The FLAG_CHOOSE_PHONE branch of
	 * onActivityResult reads no path from the result, so it rebuilds the photo's file from this
	 * name.
	 */
	private static String localTempImageFileName = "";
	
	/**
	 * Each request code is passed to startActivityForResult and matched again in onActivityResult
	 * to pick the branch that handles the result.
	 */
	private static final int FLAG_CHOOSE_IMG = 5; // 相册选择
	private static final int FLAG_CHOOSE_PHONE = 6; // 拍照选择
	private static final int FLAG_MODIFY_FINISH = 7;

	public static final String IMAGE_PATH = "carclub";
	/**
	 * These are computed once when the class loads, so camera photos go under the external storage
	 * root in carclub/images/screenshots.
	 */
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
	
	/**
	 * Holds the fileId returned by the upload server. It stays null until an upload succeeds, and
	 * getActivityParams rejects the form while it is blank. Each later successful upload replaces
	 * it.
	 */
	private String imgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_create_travel);
		MyActivityManager.getInstance().addActivity(this);

		((TextView) findViewById(R.id.tv_header)).setText("创建自驾游");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// This runs after setContentView, because the lookups in initView need the inflated
		// layout.
		initView();
	}

	/**
	 * 初始化界面组件
	 */
	private void initView() {
		et_title = editText(R.id.et_title);
		et_fee = editText(R.id.et_fee);
		et_least = editText(R.id.et_least);
		et_most = editText(R.id.et_most);
		et_address = editText(R.id.et_address);

		tv_start_time = textView(R.id.tv_start_time);
		tv_end_time = textView(R.id.tv_end_time);
		tv_close_time = textView(R.id.tv_close_time);

		iv_travel_logo = imageView(R.id.iv_travel_logo);

		// All three date fields, the logo and the create button are routed to this class's
		// onClick, which tells them apart by view id.
		this.findViewById(R.id.tv_start_time).setOnClickListener(this);
		this.findViewById(R.id.tv_end_time).setOnClickListener(this);
		this.findViewById(R.id.tv_close_time).setOnClickListener(this);
		this.findViewById(R.id.iv_travel_logo).setOnClickListener(this);
		this.findViewById(R.id.btn_create).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_time:
		case R.id.tv_end_time:
		case R.id.tv_close_time:
			// Only the end date needs a start date first. Tapping end with an empty start shows a
			// message and opens no picker. Start and close time open the picker directly.
			if (v.getId() == R.id.tv_end_time) {
				String startTime = tv_start_time.getText().toString();
				if (StringUtil.isBlank(startTime)) {
					showErrorMsg("请先选择开始时间！");
					return;
				}
			}
			// mDateSetListener is shared by all three fields and writes into whichever TextView is
			// stored here. So the tapped view must be recorded before the dialog opens.
			tv_current_date = (TextView) v;
			selectTime();
			break;
		case R.id.btn_create:
			// A null result means at least one required item is missing. Most checks have already
			// shown their own message. A blank userId or channelId shows none, so this general
			// message is the only one the user then sees.
			ActivityParamsVO vo = getActivityParams();
			if (vo == null)
				showErrorMsg("还有必填项没填！");
			else {
				Bundle b = new Bundle();
				b.putSerializable("params", vo);
				// ActivityDrivingDetail opens the same screen with type "2" and a driverId instead
				// of a params bundle.
				b.putString("type", "1");
				Intent it = new Intent(mContext, ActivityStatement.class);
				it.putExtras(b);
				startActivity(it);
			}
			break;
		case R.id.iv_travel_logo:
			// The order of these items matters. cameraListener treats index 0 as the camera and
			// any other index as the gallery.
			String[] array = { "拍照", "从相册中选取" };
			AlertUtils.alert(mContext, array, "上传头像", cameraListener);
			break;
		}
	}

	/**
	 * 选择时间
	 */
	private void selectTime() {
		// The dialog always opens on today's date, not on the date already shown in the field.
		final Calendar c = Calendar.getInstance();
		DatePickerDialog dpd = new DatePickerDialog(mContext, mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}

	// 时间选择监听器
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String selectMonth, selectDate;
			// DatePicker months are zero-based, so one is added. Month and day are then
			// zero-padded to two digits. For example, year Y, monthOfYear 2 and dayOfMonth 5
			// produce "Y-03-05".
			int month = monthOfYear + 1;
			if (month < 10)
				selectMonth = "0" + month;
			else
				selectMonth = StringUtil.valueOf(month);
			if (dayOfMonth < 10)
				selectDate = "0" + dayOfMonth;
			else
				selectDate = StringUtil.valueOf(dayOfMonth);
			selectDate = year + "-" + selectMonth + "-" + selectDate;
			tv_current_date.setText(selectDate);
		}
	};
	
	/**
	 * The checks are nested, so the first blank item shows its message, sets vo to null and skips
	 * every later check. Values are added to vo under the keys exactly as written. A non-null
	 * result has passed every check, including the uploaded image.
	 */
	private ActivityParamsVO getActivityParams() {
		ActivityParamsVO vo = new ActivityParamsVO();

		String title = et_title.getText().toString();
		if (StringUtil.isBlank(title)) {
			showErrorMsg("活动标题不能为空！");
			vo = null;
		} else {
			vo.addParams("title", title);
			String place = et_address.getText().toString();
			if (StringUtil.isBlank(place)) {
				showErrorMsg("集合地点不能为空！");
				vo = null;
			} else {
				vo.addParams("GATHER_PLACE", place);
				String beginTime = tv_start_time.getText().toString();
				if (StringUtil.isBlank(beginTime)) {
					showErrorMsg("报名开始时间不能为空！");
					vo = null;
				} else {
					vo.addParams("ACTIVITY_START_TIME", beginTime);
					String endTime = tv_end_time.getText().toString();
					if (StringUtil.isBlank(endTime)) {
						showErrorMsg("报名结束时间不能为空！");
						vo = null;
					} else {
						vo.addParams("ACTIVITY_END_TIME", endTime);
						String fee = et_fee.getText().toString();
						if (StringUtil.isBlank(fee)) {
							showErrorMsg("活动费用不能为空！");
							vo = null;
						} else {
							vo.addParams("ACTIVITY_FEE", fee);
							String closeTime = tv_close_time.getText().toString();
							if (StringUtil.isBlank(closeTime)) {
								showErrorMsg("报名截止时间不能为空！");
								vo = null;
							} else {
								vo.addParams("JOIN_END_TIME", closeTime);
								String min = et_least.getText().toString();
								if (StringUtil.isBlank(min)) {
									showErrorMsg("最少报名车数不能为空！");
									vo = null;
								} else {
									vo.addParams("MIN_JOINER", min);
									String max = et_most.getText().toString();
									if (StringUtil.isBlank(max)) {
										showErrorMsg("最多报名车数不能为空！");
										vo = null;
									} else {
										vo.addParams("MAX_JOINER", max);

										// userId, deviceNo and channelId are read from stored
										// preferences, not from the form. A blank userId or
										// channelId fails without a message of its own.
										String userId = UtilPreference.getStringValue(mContext, "userId");
										if (StringUtil.isBlank(userId))
											vo = null;
										else {
											vo.addParams("userId", userId);

											String deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");
											if (StringUtil.isBlank(deviceNo)) {
												showErrorMsg("没有设备不能创建自驾游！");
												vo = null;
											} else {
												vo.addParams("deviceNo", deviceNo);
												
												String channelId = UtilPreference.getStringValue(mContext, "channelId");
												if(StringUtil.isBlank(channelId))
													vo = null;
												else{
													vo.addParams("channelId", channelId);
													// imgs is only filled by the upload callback.
													// Pressing create after choosing an image but before
													// the upload replies is still rejected here.
													if(StringUtil.isBlank(imgs)){
														showErrorMsg("请上传图片!");
														vo = null;
													}else
														vo.addParams("imgs", imgs);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return vo;
	}

	private DialogInterface.OnClickListener cameraListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// This matches the item order built in onClick: 0 starts the camera, and anything else
			// opens the gallery picker.
			if (which == 0) {
				photo();
			} else {
				pick();
			}
			dialog.dismiss();
		}
	};

	public void photo() {
		// When external storage is not mounted, nothing happens and no message is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				// The file name is the current time in milliseconds plus ".png".
				localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
				File filePath = FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					// mkdirs creates every missing folder in the chain under the storage root.
					filePath.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera app write the full image to this file. The
				// FLAG_CHOOSE_PHONE branch then reads the same path.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, FLAG_CHOOSE_PHONE);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	public void pick() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, FLAG_CHOOSE_IMG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK match no branch, so a cancelled camera, picker or crop
		// does nothing.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A Uri with an authority is resolved to a file path through the MediaStore DATA
				// column. A Uri without one has its own path used directly as the file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (null == cursor) {
						showErrorMsg("图片没找到");
						return;
					}
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// A cursor with no row, or without the DATA column, yields a null path. That
					// case shows "image not found" instead of starting the crop.
					String path = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
					cursor.close();
					if (null == path) {
						showErrorMsg("图片没找到");
						return;
					}
					Log.i(TAG, "path=" + path);
					Intent intent = new Intent(mContext, ActivityCropImage.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Log.i(TAG, "path=" + uri.getPath());
					Intent intent = new Intent(mContext, ActivityCropImage.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(mContext, ActivityCropImage.class);
			intent.putExtra("path", f.getAbsolutePath());
			// Every branch sends an absolute file path to ActivityCropImage under "path" and waits
			// for FLAG_MODIFY_FINISH.
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK && data != null) {
			// The crop screen returns the path of the cropped file in its own "path" extra.
			String path = data.getStringExtra("path");
			Log.i(TAG, "截取到的图片路径是 = " + path);
			// The preview is shown at once, before the upload replies. A visible logo therefore
			// does not mean imgs is set yet.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			iv_travel_logo.setImageBitmap(bitmap);
			File file = new File(path);
			doUploadFile(file);
		}
	}

	// 上传照片
	private void doUploadFile(File file) {
		try {
			String url= "http://api.carclub.example/appTakePhoto.do";
			RequestParams params = new RequestParams();
			// RequestParams.put with a File throws FileNotFoundException when the file does not
			// exist. That exception is only printed, so no upload is made.
			params.put("file", file);
			HttpUtil.post(url, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String response) {
					try {
						// The reply must be JSON with body.fileId. A parse error is only printed
						// and leaves imgs as it was.
						JSONObject body = new JSONObject(response).getJSONObject("body");
						imgs = body.getString("fileId");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failed(Throwable error) {
						showErrorMsg(error.getMessage());
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
