/*
 * Binds device status records to rows showing name, id, remote icon, last online time and online
 * text. For devices that report a battery reading, a row also shows a percentage label and a
 * progress bar. The inflater comes from AdapterBase, and the list is also kept here for lookup by
 * position. Each getView call creates or reuses a ViewHolder and resets the text, image and
 * battery visibility for the row it binds.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.model.LongDeviceStatusVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterDeviceList extends AdapterBase<LongDeviceStatusVO>{
	
	private List<LongDeviceStatusVO> data;
	public AdapterDeviceList(List<LongDeviceStatusVO> data, Context context) {
		super(data, context);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_device_message, null);
			holder.item_name = (TextView) convertView.findViewById(R.id.tv_device_name);
			holder.item_time = (TextView) convertView.findViewById(R.id.tv_device_time); 
			holder.item_mode = (TextView) convertView.findViewById(R.id.tv_device_mode); 
			holder.item_num = (TextView) convertView.findViewById(R.id.tv_device_num); 
			holder.item_progress = (TextView) convertView.findViewById(R.id.tv_device_progress);
			holder.progressbar = (ProgressBar) convertView.findViewById(R.id.my_progress);
			holder.item_icon = (ImageView) convertView.findViewById(R.id.iv_device_icon);
			holder.ll_item_1 = (LinearLayout) convertView.findViewById(R.id.ll_item_1);
			holder.ll_item_2 = (LinearLayout) convertView.findViewById(R.id.ll_item_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position must lie within data, because the item is read with no null check.
		LongDeviceStatusVO vo = data.get(position);
		holder.item_name.setText(vo.getDeviceName());
		// The number field shows the device id.
		holder.item_num.setText(vo.getId());
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.user)
		.showImageForEmptyUri(R.drawable.user)
		.build();
		
		// Missing or failed images fall back to the user drawable through the options above.
		ImageLoader.getInstance().displayImage("http://api.example/backweb/" + vo.getPath(), holder.item_icon,options);
		// Both branches set visibility, so a row reused from a device with a battery reading does
		// not keep showing the bar.
		if (vo.isHasAdc()) {
			holder.item_progress.setVisibility(View.VISIBLE);
			holder.progressbar.setVisibility(View.VISIBLE);
			holder.item_progress.setText(vo.getElectricity() + "%");
			// The same value feeds the label and the bar: 80 shows "80%" and sets progress to 80.
			holder.progressbar.setProgress(Integer.valueOf(vo.getElectricity()));
		} else {
			holder.item_progress.setVisibility(View.GONE);
			holder.progressbar.setVisibility(View.GONE);
		}
		holder.item_time.setText(vo.getLastOnlineTime());
		holder.item_mode.setText(vo.getOnlineText());
		return convertView;
	}
	
	private final static class ViewHolder {
		ProgressBar progressbar;
		LinearLayout ll_item_1,ll_item_2;
		TextView item_mode,item_name,item_time,item_num,item_progress;
		ImageView item_icon;
	}
}
