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
 * Fragment 基类：上下文 mContext、页面根视图 fragment 与提示
 */
public abstract class AbstractFragment extends Fragment {
	public Context mContext;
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fragment = getView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		disShowProgress();
	}

	/** 按id查找页面中的控件 */
	public TextView findTextViewById(int id) {
		return (TextView) fragment.findViewById(id);
	}

	public ImageView findImageViewById(int id) {
		return (ImageView) fragment.findViewById(id);
	}

	/** 此版本的 Fragment 不能嵌套：子页面交给 Activity 的 FragmentManager */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	/** 显示进度条 */
	public void showProgress(String message) {
		disShowProgress();
		progress = new ProgressDialog(mContext);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage(message);
		progress.setCancelable(true);
		progress.show();
	}

	/** 隐藏进度条 */
	public void disShowProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	/** 提示语 */
	public void showErrorMsg(String message) {
		Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
