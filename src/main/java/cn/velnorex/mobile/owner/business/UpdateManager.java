package cn.velnorex.mobile.owner.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 版本更新：取服务器上的最新版本，比本应用新时提示下载
 */
public class UpdateManager {
	private static final String VERSION_URL = "https://download.vendor-backend.example/oem/mazguard/appversions.json";
	private static UpdateManager updateManager;
	private OnCheckFinished callBack;

	public interface OnCheckFinished {
		/** 用户选择下载新版本 */
		public void onNeedToUpdate();
	}

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	public void setCallBack(OnCheckFinished callBack) {
		this.callBack = callBack;
	}

	/**
	 * 检查更新
	 * 
	 * @param isShowMsg
	 *            已是最新版本或检查失败时是否提示
	 */
	public void checkAppUpdate(final Context context, final boolean isShowMsg) {
		HttpUtil.get(VERSION_URL, new RequestParams(), new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					if (json.getInt("versionCode") > current) {
						showUpdateDialog(context, json.getString("versionName"), json.getString("downloadUrl"));
					} else if (isShowMsg) {
						ToastUtil.showS(context, "已是最新版本");
					}
				} catch (Exception e) {
					failed(e);
				}
			}

			@Override
			public void failed(Throwable error) {
				if (isShowMsg) {
					ToastUtil.showS(context, "检查更新失败");
				}
			}
		});
	}

	private void showUpdateDialog(final Context context, String versionName, final String downloadUrl) {
		new AlertDialog.Builder(context).setTitle("软件更新").setMessage("发现新版本 " + versionName + "，是否下载？")
				.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
						if (callBack != null) {
							callBack.onNeedToUpdate();
						}
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
