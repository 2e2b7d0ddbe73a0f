/*
 * Shows alarm settings as rows, each with a name, a value and two checkboxes, one for SMS and one
 * for phone, each ticked when its flag equals "1". The adapter is itself the click listener for
 * both boxes. It routes each click by view id to the caller's OnAlarmItemCheckedChanged and passes
 * the row container and the new checked state. No position is passed, so the caller must identify
 * the row from that view.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.model.SettingAlarmVO;

import java.util.List;

public class AdapterSettingAlarm extends BaseAdapter implements OnClickListener{
	
	private LayoutInflater mInflater;
	List<SettingAlarmVO> alarmList;
	/**
	 * Callback that onClick forwards every checkbox click to.
	 */
	private OnAlarmItemCheckedChanged onItemCheckedChanged;

	public AdapterSettingAlarm(Context context,List<SettingAlarmVO> alarmList,OnAlarmItemCheckedChanged onItemCheckedChanged) {
		this.alarmList = alarmList;
		this.onItemCheckedChanged = onItemCheckedChanged;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return alarmList == null ? 0 : alarmList.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmList == null ? null : alarmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return alarmList == null ? 0 : position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_setting_alarm, null);
			
			holder.name = (TextView) convertView.findViewById(R.id.tv_setting_alarm_name);
			holder.value = (TextView) convertView.findViewById(R.id.tv_setting_alarm_value);
			
			holder.cb_sms = (CheckBox) convertView.findViewById(R.id.cb_alarm_sms);
			holder.cb_tel = (CheckBox) convertView.findViewById(R.id.cb_alarm_tel);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(alarmList != null && alarmList.get(position) != null){
			SettingAlarmVO vo = alarmList.get(position);
			//统一处理所有报警名称
			holder.name.setText(vo.getWarnName());
			holder.value.setText(vo.getWarnId());
			// Any flag other than "1" leaves the box unticked. Setting the state on every bind
			// keeps recycled rows from showing a stale tick.
			holder.cb_sms.setChecked(vo.getIsSetMsg().equals("1") ? true : false);
			// Because this is a click listener rather than a change listener, the setChecked calls
			// above trigger no callback.
			holder.cb_sms.setOnClickListener(this);
			
			holder.cb_tel.setChecked(vo.getIsSetPhone().equals("1") ? true : false);
			holder.cb_tel.setOnClickListener(this);
		}
		
		return convertView;
	}

	public interface OnAlarmItemCheckedChanged {

		public void onSMSClick(View parent,boolean checkState);
		
		public void onTelClick(View parent,boolean checkState);
	}

	private static final class ViewHolder {
		TextView name;
		TextView value;
		CheckBox cb_sms,cb_tel;
	}

	@Override
	public void onClick(View v) {
		// Two levels up from the checkbox is the row container that is handed to the callback.
		View parent  = (View) v.getParent().getParent();
		switch (v.getId()) {
		case R.id.cb_alarm_sms:{
			// A CheckBox has already toggled by the time onClick runs, so isChecked gives the new
			// state.
			boolean checked = ((CheckBox)v).isChecked();
			onItemCheckedChanged.onSMSClick(parent, checked);
			break;
		}
		case R.id.cb_alarm_tel: {
			boolean checked = ((CheckBox)v).isChecked();
			onItemCheckedChanged.onTelClick(parent, checked);
			break;
		}
		default:
			break;
		}
	}
}
