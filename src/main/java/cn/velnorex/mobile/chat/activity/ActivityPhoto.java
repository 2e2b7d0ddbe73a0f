package cn.velnorex.mobile.chat.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.utils.imageutil.Bimp;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览待发布的图片（从第 ID 张开始），可删除；完成后保存修改
 */
public class ActivityPhoto extends Container {
	private List<Bitmap> bmp = new ArrayList<Bitmap>(Bimp.bmp);
	private List<String> drr = new ArrayList<String>(Bimp.drr.subList(0, Bimp.bmp.size()));
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(adapter);
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		findViewById(R.id.photo_bt_exit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.photo_bt_del).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int current = pager.getCurrentItem();
				bmp.remove(current);
				drr.remove(current);
				if (bmp.isEmpty()) {
					save();
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		});
		findViewById(R.id.photo_bt_enter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		Bimp.bmp.clear();
		Bimp.bmp.addAll(bmp);
		Bimp.drr.clear();
		Bimp.drr.addAll(drr);
		Bimp.max = bmp.size();
		finish();
	}

	private PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return bmp.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(mContext);
			image.setImageBitmap(bmp.get(position));
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};
}
