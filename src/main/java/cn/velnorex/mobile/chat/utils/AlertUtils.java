package cn.velnorex.mobile.chat.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * 提示对话框
 */
public class AlertUtils {

	public static void alert(String message, Context context) {
		alert(message, context, null);
	}

	public static void alert(String message, Context context, DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", ok).show();
	}

	public static void alert(String title, String message, Context context, DialogInterface.OnClickListener ok) {
		alert(title, message, context, "确定", "取消", ok, null);
	}

	public static void alert(String title, String message, Context context, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		alert(title, message, context, "确定", "取消", ok, cancel);
	}

	public static void alert(String title, String message, Context context, String okText, String cancelText,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(okText, ok)
				.setNegativeButton(cancelText, cancel).show();
	}

	/** 确认对话框：view 为自定义内容（可为 null），theme 为对话框主题 */
	public static void alert(String title, String message, Context context, String okText, String cancelText,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel, View view, boolean cancelable,
			boolean canceledOnTouchOutside, int theme) {
		AlertDialog dialog = new AlertDialog.Builder(context, theme).setTitle(title).setMessage(message).setView(view)
				.setPositiveButton(okText, ok).setNegativeButton(cancelText, cancel).setCancelable(cancelable).create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}

	/** 选项列表 */
	public static void alert(Context context, String[] items, String title, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).show();
	}

	public static void showDialogList(Context context, String[] items, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setItems(items, listener).show();
	}

	/** 输入框 */
	public static void editAlert(Context context, String title, EditText editText, DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(context).setTitle(title).setView(editText).setPositiveButton("确定", ok)
				.setNegativeButton("取消", null).show();
	}
}
