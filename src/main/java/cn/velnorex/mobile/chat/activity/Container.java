/*
 * Base activity that screens can extend to share one progress dialog, toast helpers and typed view
 * lookups. The single progress field is replaced by showProgress or by a message to
 * progressHander. It is dismissed by disProgressHander, disShowProgress, showMsgAndDisProgress,
 * and by onPause, onStop and onDestroy. Toast helpers post their work through one static Handler
 * shared by every instance, which runs it on the thread whose looper it was created with. A back
 * press removes the activity from the shared activity manager before the normal back handling
 * runs.
 */
package cn.velnorex.mobile.chat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mobile.chat.utils.MyActivityManager;

public class Container extends Activity{
	/**
	 * Set to this in onCreate and null before it.
	 */
	public  Context mContext;
	public ProgressDialog progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}	 
	@Override
	protected void onResume() {
		super.onResume();
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing in onPause, onStop and onDestroy keeps a dialog from outliving its window.
		// The field still holds the dismissed dialog, so later dismiss calls simply repeat.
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
	@Override  
	public void onBackPressed() {  
		//主动返回，从管理器中移除当前Activity
		MyActivityManager.getInstance().removeActivity(this);
		super.onBackPressed();
	}
	
	public void comeBack() {
		//关闭当前页面
		finish();
	}	
	/**
	 * 显示进度条
	 */
	public void showProgress(String message) {
		// The dialog already shown is dismissed before the field is overwritten, because otherwise
		// it would stay on screen with nothing left to close it.
		if (progress != null) {
			progress.dismiss();
		}
		progress = new ProgressDialog(this);
		//true,可取消
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage(message);
		// Cancelable, so the user can close it with back, unlike the dialog that progressHander
		// shows.
		progress.setCancelable(true);
		progress.show();
	}
	/**
	 * 30秒超时处理
	 *
	 */
	private class ProgressTimeOut extends Thread {
		public void run() {
			try {
				// Waits 30 seconds (30*1000 ms), then sends an empty message to disProgressHander,
				// which dismisses whichever dialog is current at that moment.
				sleep(30*1000);
				Message message = new Message();
				disProgressHander.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 设置Message跟更新进度条
	 */
	public Handler progressHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progress != null) {
				progress.dismiss();
			}
			progress = new ProgressDialog(Container.this);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setMessage(msg.obj.toString());
			// This dialog cannot be cancelled by the user, so a later dismiss call must close it.
			progress.setCancelable(false);
			progress.show();
		};
	};
	
	
	/**
	 * dismiss Message跟更新进度条
	 */
	public Handler disProgressHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progress != null) {
				progress.dismiss();
			}
		};
	};
	
	
	/**
	 * 提示语
	 */
	public static final  Handler handler = new Handler();
	public void showErrorMsg(final String message){
		
		 handler.post(new Runnable() {
			@Override
			public void run() {
				// Builds the toast on the application context rather than the activity.
				Toast toast = Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();			 
				 
			}
		});
		 
	}
	/***
	 * 404错误
	 */
	public void showE404() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				final String msg = "手机信号差或服务器维护，请稍候重试。谢谢！";
				Toast toast = Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();			 
			}
		});		
	}	
	
	/*
	 * 隐藏进度条
	 */
	public void disShowProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}	
	/***
	 * 显示提示信息并且取消进度条
	 */
	public void showMsgAndDisProgress(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
				// Dismissal runs inside the posted runnable after the toast, so it happens on the
				// handler's thread and not the caller's.
				disShowProgress();
			}
		});
	}	
	/**
	 * 按id查找控件
	 */
	public TextView textView(int id) {
		// These lookups cast without checking; a missing id gives null and a view of another type
		// throws ClassCastException.
		return (TextView) this.findViewById(id);
	}
	public Button button(int id) {
		return (Button) this.findViewById(id);
	}
	public ImageView imageView(int id) {
		return (ImageView) this.findViewById(id);
	}
	public EditText editText(int id) {
		return (EditText) this.findViewById(id);
	}
	public Spinner spinner(int id) {
		return (Spinner) this.findViewById(id);
	}
	public LinearLayout linearLayout(int id) {
		return (LinearLayout) this.findViewById(id);
	}
}
