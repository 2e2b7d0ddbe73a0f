/*
 * Base activity giving subclasses shared screen helpers: title and back-button wiring, one spinner
 * progress dialog, centered toasts, typed findViewById shortcuts, and switching between loading
 * and loaded views. The single progress field is the shared state. Every show path dismisses the
 * current dialog before creating a new one, and pause, stop and destroy each dismiss it. Toast
 * helpers post their work as Runnables to one static Handler.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

public class Container extends Activity {
	protected static final int DATA_LOAD_ING = 0x1;
	protected static final int DATA_LOAD_COMPLETE = 0x2;
	protected static final int DATA_LOAD_FAIL = 0x3;
	/**
	 * Static, so one Handler instance serves every Container subclass; it is created when the
	 * class is first initialised.
	 */
	public static final Handler handler = new Handler();
	public Context mContext;
	/**
	 * The only dialog reference; each show path creates a new dialog here rather than reusing the
	 * old one.
	 */
	public ProgressDialog progress;
	/**
	 * Message-driven variant of showProgress. msg.obj must be non-null, because its toString()
	 * becomes the dialog text.
	 */
	public Handler progressHander = new Handler() {
		public void handleMessage(Message msg) {
			if (progress != null) {
				progress.dismiss();
			}
			progress = new ProgressDialog(Container.this);
			// 设置ProgressDialog为旋转样式
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setMessage(msg.obj.toString());
			// 设置ProgressDialog是否可以按返回键取消
			progress.setCancelable(false);
			// 让ProgressDialog显示
			progress.show();
		}
	};
	/**
	 * Dismiss-only counterpart; ProgressTimeOut sends it an empty Message after its sleep.
	 */
	public Handler disProgressHander = new Handler() {
		public void handleMessage(Message msg) {
			if (progress != null) {
				progress.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/*------------------------------------------------------------------------------------------------*/
	/* 公用部分 */
	/*------------------------------------------------------------------------------------------------*/

	/**
	 * 设置标题
	 */
	public void initTitle(String headerTitle) {
		// Both lookups are null-checked, so layouts without a header text or back button can still
		// call this.
		if (textView(R.id.tv_header) != null) {
			textView(R.id.tv_header).setText(headerTitle);
		}
		if (findViewById(R.id.backBtn) != null) {
			findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progress != null)
			progress.dismiss();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progress != null)
			progress.dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (progress != null)
			progress.dismiss();
	}

	/**
	 * 按后退按钮
	 */
	public void onBackPressed() {
		// Only unregisters the activity from MyActivityManager and does not call
		// super.onBackPressed().
		MyActivityManager.getInstance().removeActivity(this);
	}

	/*------------------------------------------------------------------------------------------------*/
	/* 运行状况对话框部分 */
	/*------------------------------------------------------------------------------------------------*/

	/**
	 * 显示请求加载页面
	 * 
	 * @param msg
	 *            显示信息内容
	 */
	public void showProgress(String msg) {
		if (progress != null) {
			progress.dismiss();
		}
		// Dismissing first keeps at most one dialog tied to progress. Because setCancelable(false)
		// stops Back from closing it, callers need disShowProgress or a lifecycle dismissal to
		// remove it.
		progress = new ProgressDialog(this);
		// 设置ProgressDialog为旋转样式
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage(msg);
		// 设置ProgressDialog是否可以按返回键取消
		progress.setCancelable(false);
		// 让ProgressDialog显示
		progress.show();
	}

	/**
	 * 关闭请求加载页面
	 */
	public void disShowProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	/*------------------------------------------------------------------------------------------------*/
	/* 提示文本内容部分 */
	/*------------------------------------------------------------------------------------------------*/
	/**
	 * 功能：显示提示文本内容
	 * 
	 * @param msg
	 *            提示文本内容
	 */
	public void showErrorMsg(final String msg) {
		handler.post(new Runnable() {
			public void run() {
				Toast mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}
		});
	}

	public void showE404() {
		handler.post(new Runnable() {
			public void run() {
				Toast mToast = Toast.makeText(getApplicationContext(), "手机信号差或服务器维护，请稍候重试。谢谢！", Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}
		});

	}

	/**
	 * 功能：显示提示文本并关闭等待页面
	 * 
	 * @param responseBody
	 *            提示文本内容
	 */
	public void showMsgAndDisProgress(final String responseBody) {
		handler.post(new Runnable() {
			public void run() {
				Toast mToast = Toast.makeText(getApplicationContext(), responseBody, Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
				// Runs in the same posted Runnable, so the dialog closes right after the toast is
				// shown.
				disShowProgress();
			}
		});
	}

	/**
	 * 加载等待超时
	 * 
	 */
	private class ProgressTimeOut extends Thread {

		public void run() {
			try {
				// Waits 30000 ms (30 s), then messages disProgressHander to dismiss the dialog. An
				// interrupt skips the dismissal and only prints the stack trace.
				java.lang.Thread.sleep(30000);
				Message message = new Message();
				disProgressHander.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/*------------------------------------------------------------------------------------------------*/
	/* 控件对象化部分 */
	/*------------------------------------------------------------------------------------------------*/
	/**
	 * 取控件
	 */
	public TextView textView(int textView_id) {
		// A missing id returns null; a view of another type throws ClassCastException at this
		// cast.
		return (TextView) findViewById(textView_id);
	}

	public Button button(int button_id) {
		return (Button) findViewById(button_id);
	}

	public ImageView imageView(int imageView_id) {
		return (ImageView) findViewById(imageView_id);
	}

	public EditText editText(int editText_id) {
		return (EditText) findViewById(editText_id);
	}

	/*
	 * 根据数据开始获取的情况进行页面VIEW的样式显示的控制。
	 * 
	 * @param dataIng线程启动，加载中页面的view
	 * 
	 * @param dataSuccess加载成功显示的view
	 * 
	 * @param nowStatas1:加载中，2：加载成功，3：加载失败
	 */
	public void viewSwitch(View dataIng, View dataSuccess, int nowStatas) {
		// Example: passing DATA_LOAD_COMPLETE (2) shows dataSuccess and hides dataIng.
		// DATA_LOAD_FAIL (3) hides both views. Any value other than 1 to 3 leaves both views
		// unchanged.
		switch (nowStatas) {
		case DATA_LOAD_ING:
			dataSuccess.setVisibility(View.GONE);
			dataIng.setVisibility(View.VISIBLE);
			break;
		case DATA_LOAD_COMPLETE:
			dataSuccess.setVisibility(View.VISIBLE);
			dataIng.setVisibility(View.GONE);
			break;
		case DATA_LOAD_FAIL:
			dataSuccess.setVisibility(View.GONE);
			dataIng.setVisibility(View.GONE);
			break;
		}
	}

}
