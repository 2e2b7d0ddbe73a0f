/*
 * Press-and-hold voice trigger for a people search. Touching down on the iv_heiche view vibrates,
 * records from the mic into one "audio" file, and starts a 200 ms poll of the recorder's amplitude
 * that swaps the microphone icon by loudness level. When the level passes 3, recording stops and
 * the people list is requested, at once or after 5 seconds if the last fetch with rows was within
 * 5 seconds. Lifting the finger also stops recording, and the poll ends on its next run because
 * userSay is false. Fetched rows are parsed with Gson into waveDatings, the list the adapter
 * shows.
 */
package cn.velnorex.mobile.chat.activity;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterWaveDating;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.WaveDatingVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.AZUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加一加
 *
 */
public class ActivityWaveDating extends Container implements View.OnClickListener {
    protected static final String TAG = "ActivityWaveDating";
    /**
     * Views that get this activity as click listener; only backBtn is handled in onClick.
     */
    private int[] clickListeners = new int[]{R.id.backBtn};
    /**
     * One fixed output path, so each recording overwrites the last.
     */
    private File mFile;
    private MediaRecorder mMediaRecorder;//录音引擎
    /**
     * Created on the main thread with the activity, so both runnables run there and may touch
     * views.
     */
    private Handler handler = new Handler();
    private ListView mListView;
    private ImageView microphone;
    private BaseAdapter mBaseAdapter;
    private ProgressBar progressBar;

    /**
     * Time of the last fetch that returned rows; 0 means none yet or cleared by timeout(), which
     * makes the next fetch immediate.
     */
    private long dataTime = 0;//第一次请求数据的时间
    /**
     * Set only inside timeout() for the elapsed-time check and cleared together with dataTime.
     */
    private long secondTime = 0;//第2次请求数据的时间

    /**
     * Drives the amplitude poll; updateMICState posts it again every 200 ms while userSay is true.
     */
    private Runnable runnable=new Runnable() {
        public void run() {
            updateMICState();
        }
    };

    /**
     * Posted by updateMICState once the voice level passes 3, either at once or 5 seconds later.
     */
    private Runnable runnableRequest=new Runnable() {
        public void run() {
            showPeople();
        }
    };

    private List<WaveDatingVO> waveDatings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_wavedating);
        initFile();
        initAudoRecord();
        initView();
        initAdapter();
    }

    private void initFile() {
        mFile = new File(Environment.getExternalStorageDirectory(), "audio");
        Log.i(TAG, "mFile");
    }

    /**
     * 录音引擎初始化
     */
    private void initAudoRecord() {
        try {
            // One recorder is reused for every press: resetRecorder configures it, stopRecord
            // resets it, and onDestroy releases it.
            mMediaRecorder = new MediaRecorder();
            Log.i(TAG, "initAudoRecord");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        waveDatings = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.listview);
        mBaseAdapter = new AdapterWaveDating(mContext, mListView,waveDatings);
        mListView.setAdapter(mBaseAdapter);
    }

    private void initView() {
        mContext = this;
        TextView titleTV = textView(R.id.tv_header);
        titleTV.setText("加一加");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        findViewById(R.id.iv_heiche).setOnTouchListener(startRecordTouch);
        microphone = (ImageView) findViewById(R.id.iv_microphone);
        for (int id : clickListeners) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.backBtn) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes any poll still queued on the handler do nothing, since
        // updateMICState checks for null.
        mMediaRecorder.release();
        mMediaRecorder = null;
    }

    private void startRecord() {
        Log.i(TAG, "开始说话");
        AZUtil.vibrator(mContext);
        // Set before recording so the first updateMICState call passes its check; if resetRecorder
        // fails, the recorder is not started and no poll is scheduled.
        userSay = true;
        if (resetRecorder()) {
            mMediaRecorder.start();
            updateMICState();
        }

    }

    private boolean resetRecorder() {

        try {
            // Source, format, encoder and output are set in the order MediaRecorder requires
            // before prepare; the cap is 10*60*1000 = 600000 ms. Any IllegalStateException or
            // IOException returns false.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mMediaRecorder.setMaxDuration(10 * 60 * 1000);
            mMediaRecorder.setOutputFile(mFile.getAbsolutePath());
            mMediaRecorder.prepare();
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
        return false;
    }

    private void stopRecord() {
        Log.i(TAG, "停止说话");
        userSay = false;
        // reset stops recording and returns the recorder to its idle state, so the next press can
        // configure it again.
        mMediaRecorder.reset();
    }

    private void showPeople() {
        // Requests page 1 with up to 50 rows for the stored carId. This progress bar is hidden
        // again only when rows arrive; the failure callback does nothing.
        progressBar.setVisibility(View.VISIBLE);
        String carId = UtilPreference.getStringValue(mContext, "carId");
        RequestParams param = new RequestParams();
        param.add("carId", carId);
        param.add("page", "1");
        param.add("rows", "50");
        HttpUtil.post("http://service.example/appsPerson.do", param, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                // Closes the dialog opened by showProgress in updateMICState, and the icon returns
                // to the quiet state.
                disShowProgress();
                microphone.setImageResource(R.drawable.ic_microphone);
                if (!StringUtil.isBlank(response)) {
                    try {
                        // Old rows are cleared first so a new result replaces the list instead of
                        // adding to it.
                        if(waveDatings!=null&&!waveDatings.isEmpty()){
                            waveDatings.clear();
                            mBaseAdapter.notifyDataSetChanged();
                        }
                        Log.d(TAG, "result:" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray array = jsonObject.getJSONArray("rows");
                        Gson gson = new Gson();
                        // The JSON text is unescaped before Gson reads it; the TypeToken gives
                        // Gson the List<WaveDatingVO> element type. A parse error lands in the
                        // generic catch, which shows the same message as an empty result.
                        waveDatings.addAll(gson.fromJson(StringUtil.unescape(array.toString()), new TypeToken<List<WaveDatingVO>>() {}.getType()));
                        if(waveDatings.isEmpty()) {
                            showErrorMsg("同一时间没有加一加朋友噢！");
                        }else {
                            mListView.setVisibility(View.VISIBLE);
                            mBaseAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            // Only a non-empty result starts the 5-second window that timeout()
                            // checks.
                            dataTime=System.currentTimeMillis();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }  catch (Exception e2) {
                        e2.printStackTrace();
                        showErrorMsg("同一时间没有加一加朋友噢！");
                    }
                }
            }

            @Override
            public void failed(Throwable error) {
            }
        });
    }

    /**
     * 判断距上次取到数据是否还在5秒之内
     */
    private boolean timeout() {
        // Seconds are whole and rounded down, so 5999 ms gives 5 and still counts as within the
        // window; past it, both times return to 0 and later calls return false until another fetch
        // returns rows.
        int res;
        if (dataTime != 0) {
            secondTime = System.currentTimeMillis();
            res = (int) ((secondTime - dataTime) / 1000);
            if (res <=5) {
                Log.i(TAG, "5秒之内只能摇一次");
                return true;
            }
        }
        dataTime=0;
        secondTime=0;
        return false;
    }

    public View.OnTouchListener startRecordTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // ACTION_DOWN starts recording and ACTION_UP stops it; other actions are ignored, and
            // returning false leaves the event unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Log.i(TAG, "MotionEvent.ACTION_DOWN");
                startRecord();
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                Log.i(TAG, "MotionEvent.ACTION_UP");
                stopRecord();
            }
            return false;
        }
    };

    /**
     * True between startRecord and stopRecord; updateMICState stops polling once it is false.
     */
    private boolean userSay;// 当前用户是在说话还是在听

    /**
     * 获取当前声音的大小
     */
    private void updateMICState() {
        if (mMediaRecorder != null && userSay) {
            // Amplitude is divided by 600, turned into 20*log10 when above 1, then divided by 7 to
            // pick an icon: 12000 gives 20, 26 and level 3, while 30000 gives 50, 33 and level 4,
            // which starts the search. A ratio of 1 or less stays at level 0.
            int radio = mMediaRecorder.getMaxAmplitude() / 600;
            int db = 0;// 分贝
            if (radio > 1) {
                db = (int) (20 * Math.log10(radio));
            }
            int avgdb = Math.abs(db / 7);
            Log.i(TAG, "分贝值：" + db + "   " + Math.log10(radio) + "平均      :" + avgdb);
            switch (avgdb) {
                case 0:
                    microphone.setImageResource(R.drawable.ic_microphone);
                    break;
                case 1:
                    microphone.setImageResource(R.drawable.ic_microphone2);
                    break;
                case 2:
                    microphone.setImageResource(R.drawable.ic_microphone3);
                    break;
                case 3:
                    microphone.setImageResource(R.drawable.ic_microphone4);
                    break;
                case 4:
                    microphone.setImageResource(R.drawable.ic_microphone5);
                    break;
                case 5:
                    microphone.setImageResource(R.drawable.ic_microphone6);
                    break;
                default:
                    microphone.setImageResource(R.drawable.ic_microphone7);
                    break;
            }
            // Above level 3 the press is finished: a progress dialog shows, recording stops, and
            // the fetch is delayed 5 seconds inside the timeout window or posted at once
            // otherwise.
            if (avgdb > 3) {
                Log.i(TAG, "avgdb:" + avgdb);
                showProgress("正在搜索，同一时间的人！");
                stopRecord();
                if(timeout()){
                    Log.i(TAG,"5秒之后取数据");
                    handler.postDelayed(runnableRequest,5*1000);
                }else {
                    Log.i(TAG,"马上取数据");
                    handler.post(runnableRequest);
                }
            }
            // Posted on every run while userSay is true; after stopRecord above, the next run
            // finds it false and the poll ends.
            handler.postDelayed(runnable, 200);
        }
    }
}
