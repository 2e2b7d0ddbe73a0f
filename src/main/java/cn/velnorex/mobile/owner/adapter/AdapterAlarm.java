/*
 * Binds a list of WarnVO alarm records to rows that show longitude, latitude, reason and time, and
 * makes each row's address view open ActivityLookAddress. getCount, getItem and getItemId treat a
 * null list as empty. getView inflates a row once, caches its text views in a ViewHolder tag, and
 * rebinds them on every call. The click handler reads the coordinates back from the row's own text
 * views rather than from the list, so the values it sends are whatever that row currently
 * displays.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.activity.ActivityLookAddress;
import cn.velnorex.mobile.owner.model.WarnVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import java.util.List;

public class AdapterAlarm extends BaseAdapter{
	private Context mContext;
	
	private LayoutInflater mInflater;
	
	List<WarnVO> warnVOs;
	
	public AdapterAlarm(Context context, List<WarnVO> warnVOs) {
		this.mContext = context;
		this.warnVOs = warnVOs;
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return warnVOs==null?0:warnVOs.size();
	}
	
	@Override
	public Object getItem(int position) {
		return warnVOs==null?null:warnVOs.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return warnVOs==null?0:position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_alarm_detail, null);
			holder.address = (TextView) convertView.findViewById(R.id.alarm_address);
			
			holder.lon = (TextView)convertView.findViewById(R.id.tv_lon);
			holder.lat = (TextView)convertView.findViewById(R.id.tv_lat);
			holder.content = (TextView) convertView.findViewById(R.id.alarm_content);
			holder.times = (TextView) convertView.findViewById(R.id.alarm_time);
			// The holder is kept as the view's tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Fields are rebound only when both the list and the element at this position are
		// non-null.
		if (warnVOs != null && warnVOs.get(position) != null) {
			WarnVO vo = warnVOs.get(position);
			// These strings are what the click handler later reads back and sends as the "lon" and
			// "lat" extras.
			holder.lon.setText(StringUtil.valueOf(vo.getLon()));
			holder.lat.setText(StringUtil.valueOf(vo.getLat()));
			// The reason is shown after a fixed label prefix.
			holder.content.setText("原因:"+vo.getWarnTips());
			String date = vo.getWarnTime();
			holder.times.setText(date);
			// A new listener is set on every bind and replaces the one left from the row's
			// previous position.
			holder.address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// tv_lon and tv_lat are looked up under the address view's parent, so in
					// item_alarm_detail they must sit under that same parent.
					View parent = (View) v.getParent();
					TextView tv_lon = (TextView) parent.findViewById(R.id.tv_lon);
					TextView tv_lat = (TextView) parent.findViewById(R.id.tv_lat);
					String lon = tv_lon.getText().toString();
					String lat = tv_lat.getText().toString();
					Intent intent = new Intent(mContext, ActivityLookAddress.class);
					// Coordinates travel as strings under the keys "lon" and "lat", together with
					// a fixed title.
					intent.putExtra("lon", lon);
					intent.putExtra("lat", lat);
					intent.putExtra("title", "告警地址");
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	private final static class ViewHolder {
		TextView address;
		TextView lon;
		TextView lat;
		TextView content;
		TextView times;
	}
}
