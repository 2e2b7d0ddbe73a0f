/*
 * Shows shop rows from three parallel string lists, image URL, company and mileage, all read at
 * the same position. The image list sets the row count, so the company and mileage lists must be
 * at least as long. Images load asynchronously through the Universal Image Loader singleton, which
 * must be configured before the first row binds.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterShop extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context mContext;
	private ListView lvShop;
	private List<String> imageUrl,company,mileage;
	
	private static final String TAG = "AdapterShop";
	/**
	 * Holds the holder of the row currently being bound. It is reassigned on every getView call,
	 * so it carries nothing between rows.
	 */
	private ViewHolder holder = null;
	

	public AdapterShop(Context context,ListView lvShop,List<String> imageUrl,List<String> company,List<String> mileage) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.lvShop = lvShop;
		this.imageUrl = imageUrl;
		this.company = company;
		this.mileage = mileage;
	}

	
	@Override
	public int getCount() {		
		return imageUrl == null ? 0 : imageUrl.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrl == null ? null : imageUrl.get(position);
	}

	@Override
	public long getItemId(int position) {
		return imageUrl == null ? 0 : position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_shop, null);
			
			
			holder.mileage = (TextView) convertView.findViewById(R.id.mileage);
			holder.company = (TextView) convertView.findViewById(R.id.company);
			holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		String _mileage = mileage.get(position);
		String _company = company.get(position);
		String _imageUrl = imageUrl.get(position);
		// A null entry skips its setText, so a recycled row keeps the previous row's text for that
		// field.
		if(_mileage != null){
			holder.mileage.setText(_mileage);
		}
		if(_company != null){
			holder.company.setText(_company);
		}
		if(_imageUrl != null){
			ImageLoader.getInstance().displayImage(_imageUrl, holder.item_icon);
		}
		
		
		return convertView;
	}
	
	private static final class ViewHolder{
		TextView mileage;
		TextView company;
		ImageView item_icon;
		
	}
}
