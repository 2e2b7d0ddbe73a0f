/*
 * Lists offline map entries known to the download manager, one row per MKOLUpdateElement. Rows use
 * the same layout and status-to-display rules as the city list's child rows. Each row's action
 * label passes its click, with the city id and the element, to the MyDownloadOnClickListener given
 * at construction.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.util.FileUtil;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

import java.util.List;

/**
 * 地图下载列表适配器
 *
 */
public class AdapterProvinceCityDownload extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MKOLUpdateElement> list;
	
	private MyDownloadOnClickListener myOnClickListener;

	public AdapterProvinceCityDownload(Context mContext,List<MKOLUpdateElement> list,MyDownloadOnClickListener listener) {
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
		this.myOnClickListener = listener;
	}

	@Override
	public int getCount() {
		// A null list reports no rows, so the list requests none.
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list==null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Recycled rows reuse the holder stored in the tag; new rows inflate the layout and cache
		// their child views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_city_child, null);
			holder.iv_map_status = (ImageView) convertView.findViewById(R.id.iv_map_status);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_map_size = (TextView) convertView.findViewById(R.id.tv_map_size);
			holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
			holder.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MKOLUpdateElement vo = list.get(position);
		// The percentage appears only for ratios strictly between 0 and 100; for example, 30 gives
		// the name followed by (30%).
		holder.tv_name.setText(vo.cityName+(vo.ratio > 0 && vo.ratio < 100 ? " (" + vo.ratio + "%)" : ""));
		// Icon, progress bar visibility and size are reset on every bind so a recycled row does
		// not keep the previous entry's state.
		holder.iv_map_status.setImageResource(R.drawable.download_blue);
		holder.progressbar.setVisibility(View.INVISIBLE);
		holder.tv_map_size.setText("地图："+FileUtil.FormetFileSize(vo.serversize));
		holder.tv_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myOnClickListener != null) {
					myOnClickListener.onClick(v, vo.cityID, vo);
				}
			}
		});
		// Status decides the progress bar, icon and action label. Error states 5 to 9 only replace
		// the name with a suffixed one, which also drops any percentage added above.
		switch (vo.status) {
		case 1://下载中
			holder.progressbar.setVisibility(View.VISIBLE);
			holder.progressbar.setProgress(vo.ratio);
			holder.tv_action.setText("暂停");
			// A downloading entry at 100 is shown as finished, or as updatable when update is set.
			if (vo.ratio == 100) {
				holder.progressbar.setVisibility(View.INVISIBLE);
				holder.iv_map_status.setImageResource(R.drawable.yes_green);
				holder.tv_action.setText("已下载");
				if (vo.update) {
					holder.tv_action.setText("更新");
				}
			}
			break;
		case 4://下载完成 
			holder.iv_map_status.setImageResource(R.drawable.yes_green);
			holder.tv_action.setText("已下载");
			if (vo.update) {
				holder.tv_action.setText("更新");
			}
			break;
		case 2://等待下载
			holder.progressbar.setVisibility(View.VISIBLE);
			holder.progressbar.setProgress(vo.ratio);
			holder.tv_action.setText("等待中");
			break;
		case 3://暂停下载
			holder.progressbar.setVisibility(View.VISIBLE);
			holder.progressbar.setProgress(vo.ratio);
			holder.tv_action.setText("继续下载");
			break;
		case 5://数据校验失败
			holder.tv_name.setText(vo.cityName + " (校验失败)");
			break;
		case 6://网络异常
			holder.tv_name.setText(vo.cityName + " (网络异常)");
			break;
		case 7://读写异常
			holder.tv_name.setText(vo.cityName + " (读写异常)");
			break;
		case 8://wifi网络异常
			holder.tv_name.setText(vo.cityName + " (wifi网络异常)");
			break;
		case 9://数据丢失
			holder.tv_name.setText(vo.cityName + " (数据丢失)");
			break;
		default:
			break;
		}
		return convertView;
	}

	private static final class ViewHolder {
		ImageView iv_map_status;
		TextView tv_name;
		TextView tv_map_size;
		TextView tv_action;
		ProgressBar progressbar;
	}
}
