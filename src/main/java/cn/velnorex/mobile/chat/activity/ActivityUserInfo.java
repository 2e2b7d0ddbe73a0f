/*
 * Shows and edits the signed-in user's profile. On create it fetches nickname, phone, QQ,
 * birthday, gender and avatar path from the server and fills the rows. Each row click opens an
 * edit, list or date dialog that writes back into that row's TextView, and the save button posts
 * what the TextViews hold. Gender is posted from the TextView's tag, not its text, so the list
 * dialog stores the value part of each option there. Picking an avatar by camera or photo wall
 * shows a scaled preview and uploads the file at once; the server's reply is kept in imgs and sent
 * with the next save.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.utils.imageutil.Bimp;

import com.example.imagepicker.activity.PhotoWallActivity;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑车车友信息
 *
 */
public class ActivityUserInfo extends Container implements View.OnClickListener {
    /**
     * Value views of the profile rows; doSave posts their current text, except gender, which it
     * takes from the tag.
     */
    private TextView tv_gender_val;
    private TextView tv_nick_val;
    private TextView tv_tel_val;
    private TextView tv_qq_val;
    private TextView tv_birthday_val;
    private ImageView iv_vatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is assigned before initView and loadData, which read preferences and build
        // dialogs through it.
        mContext = this;
        setContentView(R.layout.activity_user_info);

        MyActivityManager.getInstance().addActivity(this);
        TextView titleTV = (TextView) findViewById(R.id.tv_header);
        titleTV.setText("详细资料");

        Button btnBack = (Button) findViewById(R.id.backBtn);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initView();
        loadData();
    }

    private void initView() {
        iv_vatar = imageView(R.id.iv_vatar);
        iv_vatar.setOnClickListener(this);
        findViewById(R.id.rl_nick).setOnClickListener(this);
        findViewById(R.id.rl_gender).setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
        findViewById(R.id.rl_tel).setOnClickListener(this);
        findViewById(R.id.rl_qq).setOnClickListener(this);
        tv_nick_val = textView(R.id.tv_nick_val);
        tv_gender_val = textView(R.id.tv_gender_val);
        tv_birthday_val = textView(R.id.tv_birthday_val);
        tv_tel_val = textView(R.id.tv_tel_val);
        tv_qq_val = textView(R.id.tv_qq_val);
        // The cached nickname is shown at once so the row is not empty while loadData's request
        // runs; a successful load overwrites it with the server value.
        tv_nick_val.setText(UtilPreference.getStringValue(mContext, "nickName"));

        button(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_nick) {
            showEditDialog(tv_nick_val, "请输入昵称", 1);
        } else if (viewId == R.id.rl_gender) {
            // Options come from a resource array and are split by showListDialog on "|": an item
            // "A|x" displays A and stores x as the tag.
            String[] items = getResources().getStringArray(R.array.gender);
            showListDialog(tv_gender_val, items, 0);
        } else if (viewId == R.id.rl_birthday) {
            showTimeDialog(tv_birthday_val);
        } else if (viewId == R.id.rl_tel) {
            showEditDialog(tv_tel_val, "请输入手机号码", 0);
        } else if (viewId == R.id.rl_qq) {
            showEditDialog(tv_qq_val, "请输入QQ号码", 0);
        } else if (viewId == R.id.iv_vatar) {
            // The avatar menu reuses the list dialog with type 1, where the TextView argument is
            // not touched; position 0 opens the camera and position 1 the photo wall.
            String[] items = {"拍照", "从相册中选择"};
            showListDialog(tv_gender_val, items, 1);
        } else if (viewId == R.id.btn_save) {
            doSave();
        }
    }

    private void loadData() {
        String url = "http://api.example/appFCLoadPersonInfo.do";
        RequestParams params = new RequestParams();
        params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
        HttpUtil.get(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    // Rows are filled from the reply's "body" object; a missing key makes
                    // getString throw, which stops filling the remaining rows and is only printed.
                    JSONObject body = new JSONObject(response).getJSONObject("body");
                    tv_nick_val.setText(body.getString("nick_name"));
                    tv_tel_val.setText(body.getString("tele"));
                    tv_qq_val.setText(body.getString("qq"));
                    tv_birthday_val.setText(body.getString("birthday"));
                    String gender = body.getString("gender");
                    // Gender "-1" displays 女 and any other value 男; the raw value goes into the
                    // tag so an unchanged gender is posted back as it was received.
                    tv_gender_val.setText(gender.equals("-1") ? "女" : "男");
                    tv_gender_val.setTag(gender);
                    // head_path is treated as a path on the same host and is prefixed with it
                    // before the image loader fetches it into the avatar view.
                    ImageLoader.getInstance().displayImage("http://api.example" + body.getString("head_path"), iv_vatar);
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

    private void doSave() {
        // Final so the success callback can store it; that keeps the cached nickname that initView
        // shows in step with the server.
        final String nickName = tv_nick_val.getText().toString();
        String url = "http://api.example/appFCSavePersonInfo.do";
        RequestParams params = new RequestParams();
        params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
        params.add("nick_name", nickName);
        // Gender is read from the tag set by loadData or the list dialog, turned from Object into
        // a string by StringUtil.valueOf.
        params.add("gender", StringUtil.valueOf(tv_gender_val.getTag()));
        params.add("birthday", tv_birthday_val.getText().toString());
        params.add("tele", tv_tel_val.getText().toString());
        params.add("qq", tv_qq_val.getText().toString());
        // imgs holds the reply of the last avatar upload from onActivityResult; it is set only
        // after an upload succeeds.
        params.add("imgs", imgs);
        HttpUtil.post(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    // A body of "0" means saved and only then is the nickname cached; any other
                    // body shows failure, and a reply without "body" only prints the exception.
                    if ("0".equals(new JSONObject(response).getString("body"))) {
                        UtilPreference.saveString(mContext, "nickName", nickName);
                        showErrorMsg("保存成功");
                    } else {
                        showErrorMsg("保存失败");
                    }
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

    /**
     * inputType 0 limits the keyboard to digits, used for phone and QQ; any other value, such as 1
     * for the nickname, keeps the EditText default.
     */
    private void showEditDialog(final TextView tv_val, String title, int inputType) {
        final EditText edittext = new EditText(mContext);
        switch (inputType) {
            case 0: {
                edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            }
            default:
                break;
        }
        AlertUtils.editAlert(mContext, title, edittext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = edittext.getText().toString();
                // Blank input leaves the old text and tag in place; the dialog is dismissed either
                // way.
                if (!StringUtil.isBlank(value)) {
                    tv_val.setText(value);
                    tv_val.setTag(value);
                }
                dialog.dismiss();
            }
        });
    }

    private void showListDialog(final TextView tv_val, final String[] items, final int type) {
        AlertUtils.alert(mContext, items, "请选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Type 0 fills the view from the picked item; type 1 is the avatar source menu.
                if (type == 0) {
                    String val = items[which];
                    // 选项格式为 "显示文字|值"
                    String[] parts = val.split("\\|");
                    tv_val.setText(parts[0]);
                    // An item without "|" uses the same text for display and tag, so "abc" shows
                    // "abc" and tags "abc".
                    tv_val.setTag(parts.length > 1 ? parts[1] : parts[0]);
                }else if(type==1 && which==0){
                    takePhoto();
                }else if(type==1){
                    startActivityForResult(new Intent(mContext, PhotoWallActivity.class).putExtra("NeedCount", 1), CHOOSE_PICTURE);
                }
            }
        });
    }

    /**
     * Request codes for startActivityForResult; onActivityResult treats any code other than
     * CHOOSE_PICTURE as a camera result already written to cameraFile.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    /**
     * Photo to preview and upload: set by takePhoto before the camera starts, or replaced by the
     * first path picked from the photo wall.
     */
    private File cameraFile;
    private String imgs;// 上传的头像图片

    public void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        cameraFile =new File(Environment.getExternalStorageDirectory() + "/heiche/", System.currentTimeMillis() + ".jpg");
        // The timestamp gives each capture a new file name; mkdirs makes the "heiche" folder so
        // the camera has somewhere to write the EXTRA_OUTPUT file.
        cameraFile.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(cameraFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == CHOOSE_PICTURE) {
                    ArrayList<String> paths = data.getStringArrayListExtra("paths");
                    // An empty pick returns with the old avatar kept; only the first path is used,
                    // matching the NeedCount of 1 sent to the photo wall.
                    if (paths.isEmpty())
                        return;
                    cameraFile = new File(paths.get(0));
                }
                // The scaled bitmap is only for the preview; the original file is what gets
                // uploaded, with its name as "filename". An IOException from scaling skips the
                // upload.
                Bitmap thumb= Bimp.revitionImageSize(cameraFile.getAbsolutePath());
                iv_vatar.setImageBitmap(thumb);
                RequestParams params = new RequestParams();
                params.put("file", cameraFile);
                params.put("filename", cameraFile.getName());
                HttpUtil.post("http://api.example/appFCUploadPic.do", params, new HttpUtil.RequestListener() {
                    @Override
                    public void success(String response) {
                        try {
                            // The profile is not changed here: the returned "body" waits in imgs
                            // until the save button posts it.
                            imgs = new JSONObject(response).getString("body");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Throwable error) {
                        showErrorMsg(error.getMessage());
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showTimeDialog(final TextView tv_val) {
        // The picker opens on today's date.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String selectMonth;
                // The listener gets a 0-based month, so 1 is added and month and day are
                // zero-padded: year Y, month 2, day 5 becomes "Y-03-05".
                monthOfYear = monthOfYear + 1;
                if (monthOfYear < 10)
                    selectMonth = "0" + monthOfYear;
                else
                    selectMonth = StringUtil.valueOf(monthOfYear);
                String selectDay;
                if (dayOfMonth < 10)
                    selectDay = "0" + dayOfMonth;
                else
                    selectDay = StringUtil.valueOf(dayOfMonth);

                String selectDate = year + "-" + selectMonth + "-" + selectDay;
                // No tag is set here; doSave reads the birthday from the text.
                tv_val.setText(selectDate);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }


}
