package cn.velnorex.mobile.chat.utils.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velnorex.mazguard.chat.R;

import java.io.IOException;

/**
 * 待发布图片的缩略图，最后一格为添加图片（满 9 张时隐藏）
 */
public class AdapterThumbnail extends BaseAdapter {
	private Context mContext;
	private Handler handler = new Handler(Looper.getMainLooper());

	public AdapterThumbnail(Context context) {
		mContext = context;
	}

	/** 为新选的图片（Bimp.drr 中 Bimp.max 之后的）生成缩略图与压缩副本 */
	public void update() {
		new Thread() {
			@Override
			public void run() {
				synchronized (Bimp.class) {
					while (Bimp.max < Bimp.drr.size()) {
						String path = Bimp.drr.get(Bimp.max);
						try {
							final Bitmap bm = Bimp.revitionImageSize(path);
							FileUtils.saveBitmap(bm, path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
							Bimp.max++;
							handler.post(new Runnable() {
								@Override
								public void run() {
									Bimp.bmp.add(bm);
									notifyDataSetChanged();
								}
							});
						} catch (IOException | RuntimeException e) {
							e.printStackTrace();
							Bimp.drr.remove(Bimp.max);
						}
					}
				}
			}
		}.start();
	}

	@Override
	public int getCount() {
		return Bimp.bmp.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < Bimp.bmp.size() ? Bimp.bmp.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thumbnail, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		View add = convertView.findViewWithTag("add");// 添加图片的字
		if (position == Bimp.bmp.size()) {
			image.setImageResource(R.drawable.icon_addpic_unfocused);
			image.setVisibility(position == 9 ? View.GONE : View.VISIBLE);
			add.setVisibility(image.getVisibility());
		} else {
			image.setImageBitmap(Bimp.bmp.get(position));
			image.setVisibility(View.VISIBLE);
			add.setVisibility(View.GONE);
		}
		return convertView;
	}
}
