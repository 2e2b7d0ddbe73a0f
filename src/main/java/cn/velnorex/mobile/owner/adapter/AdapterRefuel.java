/*
 * Binds RefuelVO records to rows built from the item_refuel layout, and reuses inflated rows
 * through a ViewHolder kept in the view tag. Each row shows refuel figures and an underlined oil
 * value that acts as a link: its tag carries the oil id to the caller's listener. An address link
 * reads the row's longitude and latitude text and starts ActivityLookAddress. Two tabs in each row
 * switch which of two sub-layouts is visible, working only on that row's views, so no adapter
 * state changes.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.activity.ActivityLookAddress;
import cn.velnorex.mobile.owner.model.RefuelVO;

import java.util.List;

public class AdapterRefuel extends BaseAdapter{

	/**
	 * Backing data. It may be null, in which case the list shows no rows.
	 */
	List<RefuelVO> list;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Caller-supplied listener set on every oil value view; it can tell rows apart by the oil id
	 * stored in the clicked view's tag.
	 */
	private OnClickListener clickListener;
	
	public AdapterRefuel(Context context,List<RefuelVO> list,OnClickListener clickListener) {
		this.list = list;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not follow items when the data changes.
		return list == null ? 0 : position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		// Each view is looked up once per inflated row and cached in the holder; recycled rows
		// take the holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_refuel, null);
			holder.tv_lon = (TextView) convertView.findViewById(R.id.tv_lon);
			holder.tv_lat = (TextView) convertView.findViewById(R.id.tv_lat);
			
			holder.tv_current_refuel = (TextView) convertView.findViewById(R.id.tv_current_refuel);
			holder.tv_last_refuel = (TextView) convertView.findViewById(R.id.tv_last_refuel);
			
			holder.tv_address_value = (TextView) convertView.findViewById(R.id.tv_address_value);
			holder.tv_time_value = (TextView) convertView.findViewById(R.id.tv_time_value);
			holder.tv_address_name = (TextView) convertView.findViewById(R.id.tv_address_name);
			holder.tv_oil_value = (TextView) convertView.findViewById(R.id.tv_oil_value);
			
			holder.tv_current_mileage_value = (TextView) convertView.findViewById(R.id.tv_current_mileage_value);
			holder.tv_mileage_value = (TextView) convertView.findViewById(R.id.tv_mileage_value);
			holder.tv_use_oil_value = (TextView) convertView.findViewById(R.id.tv_use_oil_value);
			holder.tv_avg_oil_value = (TextView) convertView.findViewById(R.id.tv_avg_oil_value);
			holder.tv_oil_quality_value = (TextView) convertView.findViewById(R.id.tv_oil_quality_value);
			holder.tv_emission_value = (TextView) convertView.findViewById(R.id.tv_emission_value);
					
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// A null item skips this block, so a recycled row keeps the previous row's text, but the
		// click listeners below are still attached.
		if(list != null && list.get(position) != null){
			RefuelVO vo = list.get(position);
			
			// Coordinates are written into the row itself so lookAddress can read them back from
			// the clicked view without knowing the position.
			holder.tv_lon.setText(vo.getLon());
			holder.tv_lat.setText(vo.getLat());
			
			holder.tv_time_value.setText(vo.getTime());
			
			// The oil value is underlined through HTML and coloured so it reads as a link, and its
			// tag holds the oil id that clickListener receives through the view.
			holder.tv_oil_value.setText(Html.fromHtml("<u>"+vo.getOil()+"</u>"));
			holder.tv_oil_value.setTextColor(Color.rgb(51, 102, 205));
			
			holder.tv_oil_value.setTag(vo.getOilId());
			holder.tv_oil_value.setOnClickListener(clickListener);
			
			holder.tv_current_mileage_value.setText(vo.getCurrentMile());
			holder.tv_address_value.setText(Html.fromHtml("<u>点击查看</u>"));
			holder.tv_address_value.setTextColor(Color.rgb(51, 102, 205));
			holder.tv_mileage_value.setText(vo.getDriverMile());//加油行驶里程
			holder.tv_use_oil_value.setText(vo.getUsedOil());//总耗油量
			holder.tv_avg_oil_value.setText(vo.getAvgOil());
			holder.tv_oil_quality_value.setText(vo.getOilType());//汽油型号
			holder.tv_emission_value.setText(vo.getEmissions());//排放标准
			convertView.setTag(holder);
		}
		
		// A new listener is created on every bind. It captures no position, because lookAddress
		// finds the coordinates relative to the clicked view.
		holder.tv_address_value.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				lookAddress(v);
				
			}
		});
		
		//切换当前加油
		holder.tv_current_refuel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Climbing two levels from the tab reaches the container that holds both tabs and
				// both sub-layouts, so changing the nesting in the row layout breaks these
				// lookups.
				View parent =  (View) v.getParent().getParent();
				TextView tv_current = (TextView) parent.findViewById(R.id.tv_current_refuel);
				TextView tv_last = (TextView) parent.findViewById(R.id.tv_last_refuel);
				
				//把当前加油变成高亮
				tv_current.setTextColor(Color.rgb(238, 178, 33));
				tv_last.setTextColor(Color.BLACK);
				
				RelativeLayout rl_current = (RelativeLayout) parent.findViewById(R.id.rl_current_layotu);
				// Showing one sub-layout while hiding the other keeps exactly one of them visible.
				rl_current.setVisibility(View.VISIBLE);
				
				RelativeLayout rl_last = (RelativeLayout) parent.findViewById(R.id.rl_last_layotu);
				rl_last.setVisibility(View.GONE);
			}
		});
		
		//切换上次加油
		holder.tv_last_refuel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Mirrors the handler above with the same two-level climb, but with the colours
				// and visibility swapped.
				View parent =  (View) v.getParent().getParent();
				TextView tv_current = (TextView) parent.findViewById(R.id.tv_current_refuel);
				TextView tv_last = (TextView) parent.findViewById(R.id.tv_last_refuel);
				
				//把上次加油变成高亮
				tv_current.setTextColor(Color.BLACK);
				tv_last.setTextColor(Color.rgb(238, 178, 33));
				
				RelativeLayout rl_current = (RelativeLayout) parent.findViewById(R.id.rl_current_layotu);
				rl_current.setVisibility(View.GONE);
				
				RelativeLayout rl_last = (RelativeLayout) parent.findViewById(R.id.rl_last_layotu);
				rl_last.setVisibility(View.VISIBLE);
			}
		});
		
		return convertView;
	}
	
	//查看地址
	private void lookAddress(View v){
		
		// Only the direct parent is searched, so tv_lon and tv_lat must sit in the same container
		// as the address view.
		View parent = (View) v.getParent();
		
		TextView tv_lon = (TextView) parent.findViewById(R.id.tv_lon);
		TextView tv_lat = (TextView) parent.findViewById(R.id.tv_lat);
		
		String lon = tv_lon.getText().toString();
		String lat = tv_lat.getText().toString();
		
		// The coordinates travel as plain strings under the extras lon and lat, together with a
		// fixed title.
		Intent intent = new Intent(mContext,ActivityLookAddress.class);
		intent.putExtra("lon", lon);
		intent.putExtra("lat", lat);
		intent.putExtra("title", "加油地址");
		mContext.startActivity(intent);
		
	}

	
	private static final class ViewHolder{
		TextView tv_current_refuel;
		TextView tv_last_refuel;
		
		TextView tv_address_name;
		TextView tv_address_value;
		TextView tv_time_value;
		TextView tv_oil_value;
		
		TextView tv_current_mileage_value;
		TextView tv_mileage_value;
		TextView tv_use_oil_value;
		TextView tv_avg_oil_value;
		TextView tv_oil_quality_value;
		TextView tv_emission_value;
		
		TextView tv_lon;
		TextView tv_lat;
	}
	
}
