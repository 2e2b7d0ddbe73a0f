package cn.velnorex.mobile.chat.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Fragment基类：上下文、根视图、进度框与提示
 */
public abstract class AbstractFragment extends Fragment {
	public Context mContext;
	// Fragment的根视图
	public View fragment;
	private ProgressDialog progress;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fragment = view;
	}

	@Override
	public void onPause() {
		super.onPause();
		disShowProgress();
	}

	public TextView findTextViewById(int id) {
		return (TextView) fragment.findViewById(id);
	}

	public ImageView findImageViewById(int id) {
		return (ImageView) fragment.findViewById(id);
	}

	/** 本版本支持库没有子Fragment管理器，使用所在页面的管理器 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	public void showProgress(String msg) {
		disShowProgress();
		progress = new ProgressDialog(mContext);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage(msg);
		progress.setCancelable(true);
		progress.show();
	}

	public void disShowProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	public void showErrorMsg(String msg) {
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
