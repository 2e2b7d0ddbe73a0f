package cn.velnorex.mobile.chat.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * 确认、列表与自定义视图对话框
 */
public class DialogUtil {

	public static void showAlert(Context context, DialogInterface.OnClickListener ok, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", ok).show();
	}

	public static void showDialog(Context context, DialogInterface.OnClickListener ok, String title, String message) {
		showDialog(context, ok, title, message, "确定", "取消");
	}

	public static void showDialog(Context context, DialogInterface.OnClickListener ok, String title, String message,
			String okText, String cancelText) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(okText, ok)
				.setNegativeButton(cancelText, null).show();
	}

	public static void showDialogList(Context context, String[] items, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setItems(items, listener).show();
	}

	/** 带标题的列表对话框（列表对话框不显示 message，提示语接在标题后） */
	public static void showDialogList(Context context, String[] items, DialogInterface.OnClickListener listener,
			String title, String message) {
		new AlertDialog.Builder(context).setTitle(title + "：" + message).setItems(items, listener).show();
	}

	public static void showView(Context context, DialogInterface.OnClickListener ok, View view, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(view)
				.setPositiveButton("确定", ok).setNegativeButton("取消", null).show();
	}

	/** 全屏显示视图，点击关闭 */
	public static void showViewFullScreen(Context context, View view) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		dialog.setContentView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
