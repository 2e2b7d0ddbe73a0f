/*
 * Fills each vehicle row with the device name, its id and a remote icon. It also shows an action
 * icon that is the same for every row, chosen once by the constructor's isEdit flag. The inflater
 * and context are not declared here and come from AdapterBase. The list is also kept in this class
 * so items can be read by position.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.model.LongDeviceStatusVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterCarList extends AdapterBase<LongDeviceStatusVO>{
	private boolean isEdit;
	/**
	 * This is the same list handed to the superclass.
	 */
	private List<LongDeviceStatusVO> data;
	
	public AdapterCarList(List<LongDeviceStatusVO> data, Context context,boolean isEdit) {
		super(data, context);
		this.isEdit = isEdit;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_car_message, null);
			holder.item_name = (TextView) convertView.findViewById(R.id.tv_funpet_name);
			holder.item_time = (TextView) convertView.findViewById(R.id.tv_funpet_time);
			holder.item_icon = (ImageView) convertView.findViewById(R.id.iv_car_icon);
			holder.item_content = (ImageView) convertView.findViewById(R.id.iv_car_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position must lie within data, because the item is read with no null or bounds check.
		LongDeviceStatusVO vo = data.get(position);
		holder.item_name.setText(vo.getDeviceName());
		// The time field shows the device id.
		holder.item_time.setText(vo.getId());
		
		// The options fall back to the user drawable when the load fails or the URI is empty; they
		// are rebuilt for each row.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.user)
		.showImageForEmptyUri(R.drawable.user)
		.build();
		
		// The image URL is the fixed backend prefix followed by the device's path.
		ImageLoader.getInstance().displayImage("http://api.example/backweb/" + vo.getPath(), holder.item_icon,options);
		// Both branches set the icon, so a recycled row never keeps the other image: true shows
		// car_edit and false shows car_delete.
		if(isEdit){
			holder.item_content.setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_edit));
		}else{
			holder.item_content.setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_delete));
		}
		
		return convertView;
	}
	
	private final static class ViewHolder {
		TextView item_name, item_time;
		ImageView item_icon, item_content;
	}
}
