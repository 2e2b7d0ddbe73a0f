/*
 * Lists key/value pairs from two parallel string lists, one row per key, using the item_scan_entry
 * layout. The key list sets the row count, so the value list must be at least as long.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.R;

import java.util.List;

public class AdaterRealtimeScan extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<String> key,value;
	
	/**
	 * Holder of the row currently being bound, reassigned on each getView call.
	 */
	private ViewHolder mViewHolder;

	public AdaterRealtimeScan(Context context,List<String> key,List<String> value) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.key = key;
		this.value = value;
	}

	@Override
	public int getCount() {
		return key == null ? 0 : key.size();
	}

	@Override
	public Object getItem(int postion) {
		
		return key == null ? null : key.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		
		return  key == null ? 0 : postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_scan_entry, null);
			mViewHolder.key = (TextView) convertView.findViewById(R.id.text1);
			mViewHolder.value = (TextView) convertView.findViewById(R.id.text2);
			mViewHolder.icon = (ImageView) convertView.findViewById(R.id.image);
			
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder)convertView.getTag();  
		}
		
		String _key = key.get(postion);
		String _value = value.get(postion);
		
		// A null string skips its setText, so a recycled row keeps its old text for that field.
		if(_key != null){
			mViewHolder.key.setText(_key);
		}
		if(_value != null){
			mViewHolder.value.setText(_value);
		}
		
		// These rows show no icon, so the image view is hidden on every bind, recycled rows
		// included.
		mViewHolder.icon.setVisibility(View.GONE);
		
		return convertView;
	}
	
	private static final class ViewHolder{
		public TextView key,value;
		public ImageView icon;
	}

}
