/*
 * Backs a photo grid in which the item at the last position is always drawn as an add-picture icon
 * from the app's assets, never as a photo. Every other cell loads its photo's path through an
 * SDCardImageLoader sized to the screen, then draws an overlay chosen by the photo's status.
 * Status 1 tints the image and shows a progress bar, and statuses 2, 3 and 4 show an icon for
 * success, failure or delete. Cells are recycled through a ViewHolder kept in the view tag, so
 * every branch sets the tint and both visibilities again.
 */
package com.example.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.imagepicker.R;
import com.example.imagepicker.model.Photo;
import com.example.imagepicker.utils.SDCardImageLoader;
import com.example.imagepicker.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainGVAdapter extends BaseAdapter {

	private Context context; // 上下文
	private SDCardImageLoader loader; // 图片加载对象
	private List<Photo> imagePathList = new ArrayList<Photo>(); // 图片列表

	public MainGVAdapter(Context context, List<Photo> imagePathList) {
		this.context = context;
		// The caller's list is stored, not copied, so items the caller adds show up after
		// notifyDataSetChanged.
		this.imagePathList = imagePathList;
		// 屏幕的宽和高
		loader = new SDCardImageLoader(
				ScreenUtils.getScreenW(),
				ScreenUtils.getScreenH());
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, so the grid stays empty instead of failing here.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Photo photo = (Photo) getItem(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.main_gridview_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.main_gridView_item_photo);
			holder.iv_status = (ImageView)convertView.findViewById(R.id.iv_status);
			holder.progressbar = (ProgressBar)convertView.findViewById(R.id.load_progressBar);
			// Keeping the holder in the tag lets recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 将最后一张图片设置添加照片图标
		if (position == imagePathList.size() - 1) {
			// With 5 items, position 4 shows the add icon and positions 0 to 3 show photos. The
			// tag is set to an empty string here, replacing any path left by a recycled photo
			// cell.
			holder.imageView.setTag("");
			String url="assets://icon_addpic_unfocused.png";
			ImageLoader.getInstance().displayImage(url, holder.imageView);
			// A recycled cell may carry a tint, status icon or progress bar from a photo, so all
			// three are cleared.
			holder.imageView.setColorFilter(null);
			holder.iv_status.setVisibility(View.GONE);
			holder.progressbar.setVisibility(View.GONE);
		} else {
			// The tag and loadImage get the same path.
			holder.imageView.setTag(photo.getImgPath());
			loader.loadImage(3, photo.getImgPath(), holder.imageView);
			// Status 1 tints the photo and shows the progress bar in place of a status icon.
			if(photo.getStatus() == 1){
				holder.imageView.setColorFilter(context.getResources().getColor(R.color.image_checked_bg2));
				holder.iv_status.setVisibility(View.GONE);
				holder.progressbar.setVisibility(View.VISIBLE);
			}else if(photo.getStatus() == 2){//成功
				holder.imageView.setColorFilter(null);
				holder.iv_status.setVisibility(View.VISIBLE);
				holder.progressbar.setVisibility(View.GONE);
				holder.iv_status.setImageDrawable(context.getResources().getDrawable(R.drawable.scan_item_normal));
			}else if(photo.getStatus() == 3){//失败
				holder.imageView.setColorFilter(null);
				holder.iv_status.setVisibility(View.VISIBLE);
				holder.progressbar.setVisibility(View.GONE);
				holder.iv_status.setImageDrawable(context.getResources().getDrawable(R.drawable.scan_item_error));
			}else if(photo.getStatus() == 4){//删除
				holder.imageView.setColorFilter(null);
				holder.iv_status.setVisibility(View.VISIBLE);
				holder.progressbar.setVisibility(View.GONE);
				holder.iv_status.setImageDrawable(context.getResources().getDrawable(R.drawable.scan_item_delete));
			}else{
				// Any other status, such as 0, shows the plain photo with no overlay.
				holder.progressbar.setVisibility(View.GONE);
				holder.imageView.setColorFilter(null);
				holder.iv_status.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		ImageView iv_status;
		ProgressBar progressbar;
	}

}
