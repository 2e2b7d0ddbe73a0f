/*
 * Offers a share dialog and a system share chooser. showShareDialog lists three targets. Sina
 * Weibo posts "title url" on a background thread using saved access tokens, or starts
 * authorisation when none are saved. QQ Weibo is the second target. The third writes a screenshot
 * to external storage and passes it to showShareMore, which bundles the available images with a
 * fixed subject and text into an ACTION_SEND_MULTIPLE chooser.
 */
package cn.velnorex.mobile.owner.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.util.UtilFile;
import cn.velnorex.mobile.weibo.common.AccessInfo;
import cn.velnorex.mobile.weibo.common.AppConfig;
import cn.velnorex.mobile.weibo.common.QQWeiboHelper;
import cn.velnorex.mobile.weibo.common.SinaWeiboHelper;

import java.io.File;
import java.util.ArrayList;

public class UIHelper {
	
	/**
	 * 自定义show分享dialog
	 */
	public static void showShareDialog(final Activity context, final String title, final String url, String imgPath) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.btn_star);
		builder.setTitle(context.getString(R.string.share));
		builder.setItems(R.array.app_share_items, new DialogInterface.OnClickListener() {
			
			// Read once when the dialog is built, so tokens saved after that are not seen by this
			// dialog's clicks.
			AppConfig cfgHelper = AppConfig.getAppConfig(context);
			AccessInfo access = cfgHelper.getAccessInfo();
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// 分享新浪微博
				case 0:
					final String shareMessage = title + " " + url;
					
					// The Weibo client is created on demand, before either sharing or authorising.
					if(SinaWeiboHelper.isWeiboNull())
						SinaWeiboHelper.initWeibo();
					
					if(access != null) {
						
						// The spinner is shown on the main thread before the token setup and
						// sharing start on the background thread.
						SinaWeiboHelper.progressDialog = new ProgressDialog(context);
						SinaWeiboHelper.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						SinaWeiboHelper.progressDialog.setMessage(context.getString(R.string.sharing));
						SinaWeiboHelper.progressDialog.setCancelable(true);
						SinaWeiboHelper.progressDialog.show();

						new Thread() {
							public void run() {
								
								SinaWeiboHelper.setAccessToken(access.getAccessToken(), access.getAccessSecret(), access.getExpiresIn());

								SinaWeiboHelper.shareMessage(context, shareMessage);
							
							}
						}.start();		
					
					}else {
						SinaWeiboHelper.authorize(context, shareMessage);
					}
					break;
				// 分享腾讯微博
				case 1:
					QQWeiboHelper.shareToQQ(context, title, url);
					break;
				// 其他方式
				case 2:
					String screenImgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/heiche/heiche_share.png";
					File filePath = new File(screenImgPath);
					
					// The cast means this option requires the dialog's Activity to be an
					// ActivityHome; any other Activity throws ClassCastException here.
					ScreenShot.shoot((ActivityHome)context, filePath);// 截图
					
					showShareMore(context, filePath);

					break;
				}
			}
		});
		builder.create().show();
		
	}
	
	// 自定义分享
	public static void showShareMore(final Activity context, File screenFile)
	{
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

		ArrayList<Uri> imageUris=new ArrayList<Uri>();//放置多张图片uri集合
		
		// 复制到SDCard
		String imgPath = UtilFile.copyFileFromRawToSDCard(context, 0);
		File codeImgPath = new File(imgPath);
		
		// 预处理
		if(screenFile!=null && screenFile.exists() && screenFile.isFile()){
			intent.setType("image/*");
			imageUris.add(Uri.fromFile(screenFile));
		}
		
		if(codeImgPath!=null && codeImgPath.exists() && codeImgPath.isFile()){
			intent.setType("image/*");
			imageUris.add(Uri.fromFile(codeImgPath));
		}
        
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,imageUris);  
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享：");
		String emailSend = "ODBAPP下载地址：http://vendor.example/yhbbdownapp.html";
		intent.putExtra(Intent.EXTRA_TEXT, emailSend);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, "请选择"));
	}
}
