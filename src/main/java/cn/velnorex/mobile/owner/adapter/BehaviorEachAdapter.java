/*
 * Renders one row per driving trip from BehaviorEachReportVO records. Each row shows a start–end
 * range formatted by StringUtil.getTime, along with time, idle, speed and average-oil figures and
 * three two-line summary labels. Text comes straight from the record's string getters. The one
 * exception is mileage, which StringUtil.getFloat parses to choose between the real distance and a
 * fixed under-1 label.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.model.BehaviorEachReportVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import java.util.List;

public class BehaviorEachAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater mInflater;
	private List<BehaviorEachReportVO> list;
	

	public BehaviorEachAdapter(Context context,List<BehaviorEachReportVO> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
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
		return list == null ? 0 : position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_each_behavior, null);
			holder.behavior_time = (TextView) convertView.findViewById(R.id.behavior_time);		//行驶时间
			holder.onway_val = (TextView) convertView.findViewById(R.id.onway_val);
			holder.delay_val = (TextView) convertView.findViewById(R.id.delay_val);
			holder.useoil_val = (TextView) convertView.findViewById(R.id.useoil_val);
			holder.avg_speed_val = (TextView) convertView.findViewById(R.id.avg_speed_val);
			holder.high_speed_val = (TextView) convertView.findViewById(R.id.high_speed_val);
			
			holder.tv_driver_mileage = (TextView) convertView.findViewById(R.id.tv_driver_mileage);
			holder.tv_use_oil = (TextView) convertView.findViewById(R.id.tv_use_oil);
			holder.tv_oil_money = (TextView) convertView.findViewById(R.id.tv_oil_money);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// getView is only called for positions below getCount, so list.get(position) stays in
		// range once the list is non-empty.
		if(list != null && list.size() > 0){
			BehaviorEachReportVO vo = list.get(position);
			// Both timestamps go through StringUtil.getTime and are joined with a double dash into
			// a single range string.
			String startTime = StringUtil.getTime(vo.getStartTime());
			String endTime = StringUtil.getTime(vo.getEndTime());
			String time = startTime + "——" + endTime;
			holder.behavior_time.setText(time);
			holder.onway_val.setText(vo.getFeetime());
			holder.delay_val.setText(vo.getIdleTime());
			holder.useoil_val.setText(vo.getAvgOil());
			holder.avg_speed_val.setText(vo.getAvgSpeed());
			holder.high_speed_val.setText(vo.getMaxSpeed());
			
			// A distance below 1, such as 0.6, shows fixed "less than 1 km" text instead of the
			// number. A distance of 1 or more, such as 12.5, shows 12.5 followed by the km unit. A
			// newline splits the label from the value.
			if(StringUtil.getFloat(vo.getDriverMile()) >= 1){
				holder.tv_driver_mileage.setText("行驶里程"+'\n'+vo.getDriverMile()+"公里");
			}else{
				holder.tv_driver_mileage.setText("行驶里程"+'\n'+"小于1公里");
			}
			
			
			// Oil in litres and fee in yuan use the same label, newline, value form with no
			// threshold.
			holder.tv_use_oil.setText("耗油量"+'\n'+vo.getOil()+"升");
			holder.tv_oil_money.setText("油费金额"+'\n'+vo.getOilFee()+"元");
		}
		
		
		return convertView;
	}
	
	private static final class ViewHolder{
		TextView behavior_time;
		TextView onway_val;
		TextView delay_val;
		TextView useoil_val;
		TextView avg_speed_val;
		TextView high_speed_val;
		
		TextView tv_driver_mileage;
		TextView tv_use_oil;
		TextView tv_oil_money;
	}
	
}
