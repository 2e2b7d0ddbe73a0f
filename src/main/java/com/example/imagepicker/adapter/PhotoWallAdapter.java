/*
 * Fills a photo selection grid in which each cell shows an image and a checkbox. Tapping the
 * checkbox toggles the Photo's status between 0 and 1 and adds or removes its path in the shared
 * data list, capped at needCount when that is positive. Each toggle rewrites the confirm button's
 * count, then notifyDataSetChanged redraws the grid. Tapping the image opens PhotoScanActivity
 * with the full list and the position, started for a result through PhotoWallActivity. getData
 * returns the same list this adapter changes.
 */
package com.example.imagepicker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.example.imagepicker.R;
import com.example.imagepicker.activity.PhotoScanActivity;
import com.example.imagepicker.activity.PhotoWallActivity;
import com.example.imagepicker.model.Photo;
import com.example.imagepicker.utils.SDCardImageLoader;
import com.example.imagepicker.utils.ScreenUtils;
import com.example.imagepicker.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片墙
 */
public class PhotoWallAdapter extends BaseAdapter {

	private Context context; // 上下文
	private SDCardImageLoader loader; // 图片加载对象
	private List<Photo> imagePathList = new ArrayList<Photo>(); // 图片路径集合
	private Button confirmBtn;
	/**
	 * A value of 0 or below means there is no limit on how many photos can be picked.
	 */
	private int needCount;
	private List<String> data = new ArrayList<String>(); // 用来存放选择的图片路径

	@SuppressWarnings("static-access")
	public PhotoWallAdapter(Context context, List<Photo> imagePathList, List<String> data, Button confirmBtn ,int needCount) {
		this.context = context;
		this.imagePathList = imagePathList;
		this.confirmBtn = confirmBtn;
		this.needCount = needCount;
		// The caller's list is kept by reference, so every pick made here is seen by the caller as
		// well.
		this.data = data;
		// 屏幕的宽和高
		loader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
	}

	@Override
	public int getCount() {
		return imagePathList == null ? 0 : imagePathList.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_wall_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.photo_wall_item_cb);
			holder.photo_item_click = (ImageView) convertView.findViewById(R.id.photo_item_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listeners below capture this Photo and position, and each bind sets new listeners,
		// so a recycled cell acts on the photo it now shows.
		final Photo vo = imagePathList.get(position);

		// 图片状态 0-未选择； 1-已选中
		if (vo.getStatus() == 1) {
			holder.checkBox.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_checked));
			holder.imageView.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
		} else {
			holder.checkBox.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_normal));
			holder.imageView.setColorFilter(null);
		}

		holder.imageView.setTag(vo.getImgPath());
		loader.loadImage(4, vo.getImgPath(), holder.imageView);

		// 选择框的监听器
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With needCount 3 and three paths already picked, the toast shows and the status
				// stays 0. With needCount 0 the check never blocks.
				if (vo.getStatus() == 0) {
					if (needCount > 0 && (data.size()  >= needCount)){
						Utility.showToast(context, "选择图片不能超过"+needCount+"张");
					} else {
						vo.setStatus(1);
						// The contains check stops a path from being added twice and only logs
						// when it is already there.
						if (!data.contains(vo.getImgPath())){
							data.add(vo.getImgPath());
						}else{
							Log.d("", vo.getImgPath() + "图片位置添加出错");
						}
					}
				} else {
					// Any non-zero status goes back to 0 when tapped.
					vo.setStatus(0);
					if (data.contains(vo.getImgPath())){
						data.remove(vo.getImgPath());
					}else{
						Log.d("", vo.getImgPath() + "图片位置去除出错");
					}
				}
				// The label reads "(2/3)完成" when a limit is set, or "(2)完成" when it is not.
				if (needCount>0) {
					confirmBtn.setText("(" + data.size() + "/" + needCount + ")完成");
				} else {
					confirmBtn.setText("(" + data.size() + ")完成");
				}
				// Redrawing updates the checkbox and tint of the tapped cell.
				notifyDataSetChanged();
			}
		});

		holder.photo_item_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The context must be a PhotoWallActivity, or the cast used to start the activity
				// throws ClassCastException.
				Intent intent = new Intent(context, PhotoScanActivity.class);
				// The cast requires the list's runtime class to implement Serializable.
				intent.putExtra("paths", (Serializable) imagePathList);
				intent.putExtra("position", position);
				intent.putExtra("NeedCount", needCount);
				((PhotoWallActivity) context).startActivityForResult(intent, PhotoWallActivity.requestCode_scan);
			}
		});

		return convertView;
	}

	public List<String> getData() {
		return data;
	}

	private class ViewHolder {
		ImageView imageView;
		ImageView checkBox;
		ImageView photo_item_click;
	}

}
