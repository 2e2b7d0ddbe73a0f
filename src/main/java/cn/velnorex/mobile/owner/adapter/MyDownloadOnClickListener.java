/*
 * Callback for rows of offline map entries: a click with the Baidu update element, and a delete by
 * position.
 */
package cn.velnorex.mobile.owner.adapter;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

/**
 * 下载提示对话框初始化回调
 */

public interface MyDownloadOnClickListener {
	/**
	 * 点击事件
	 * @param view
	 */
	void onClick(View view,int position,MKOLUpdateElement element);
	
	void onDelete(int position);

}
