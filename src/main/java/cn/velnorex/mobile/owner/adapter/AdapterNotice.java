/*
 * Binds NoticeVO maintenance reminders to rows of the item_notice layout. Each row shows the
 * item's name, an action label picked from that name, a normal or warning status icon, and an
 * interval value. A car icon is shifted across the row according to each item's scale for the one
 * mileage given at construction. Clicks on the row's setting, action and service views all come to
 * this adapter's onClick, which passes them to the OnNoticeItemClick callback.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.model.NoticeVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import java.util.List;

/**
 * 车辆告警信息
 */
public class AdapterNotice extends BaseAdapter implements android.view.View.OnClickListener {

	List<NoticeVO> noticeVOs;
	private LayoutInflater mInflater;
	private OnNoticeItemClick onItemClick;
	/**
	 * Mileage shared by every row when computing the car icon's position; fixed at construction.
	 */
	float mileage=0;
	public AdapterNotice(Context mContext,List<NoticeVO> noticeVOs,float mileage, OnNoticeItemClick onItemClick) {
		this.noticeVOs = noticeVOs;
		this.mileage = mileage;
		this.onItemClick = onItemClick;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return noticeVOs == null ? 0 : noticeVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeVOs == null ? null : noticeVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return noticeVOs == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Rows are recycled: a new row inflates the layout and caches its child views in a
		// ViewHolder kept as the tag, while a reused row takes that holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_notice, null);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.lastvalue = (TextView) convertView.findViewById(R.id.lastValue);
			holder.value = (TextView) convertView.findViewById(R.id.value);
			holder.common = (TextView) convertView.findViewById(R.id.change);
			holder.car = (ImageView) convertView.findViewById(R.id.car_icon);
			holder.status = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.mtype = (TextView) convertView.findViewById(R.id.mtype);
			holder.mId = (TextView) convertView.findViewById(R.id.mId);
			holder.ntype = (TextView) convertView.findViewById(R.id.ntype);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(noticeVOs==null||noticeVOs.get(position)==null){
		}else{	
			NoticeVO vo=noticeVOs.get(position);	
		holder.title.setText(vo.getMaintainName());
		settingCommandName(vo.getMaintainName(),holder.common);
		holder.mtype.setText(vo.getMtype());
		holder.mId.setText(vo.getmId());
		holder.ntype.setText(vo.getNtype());
		// Status "0" shows the normal icon; any other value shows the warning icon.
		if(vo.getStatus().equals("0")){
			holder.status.setImageResource(R.drawable.notice_normal_icon);
		}else{
			holder.status.setImageResource(R.drawable.notice_warn_icon);
		}

			// Type "1" items show the configured distance with the kilometre unit; every other
			// type shows a day interval chosen from the name. The last value reads 0 either way.
			if("1".equals(vo.getNtype())){
				holder.lastvalue.setText("0");
				holder.value.setText(vo.getSetValue()+"(公里)");
			}else{
				holder.lastvalue.setText("0");
				setNoticeTime(holder.value,vo.getMaintainName());
			}

		// The item's scale for the shared mileage is converted to a float that positions the car
		// icon.
		float  scale=StringUtil.getFloat(vo.getScale(mileage));//得到保养运行比例
		doLocalCar(holder.car,scale,vo.getMaintainName());//图标移动
		}
		//OnClick监听
		
		TextView tv_setting = (TextView) convertView.findViewById(R.id.setting);
		tv_setting.setOnClickListener(this);
		
		holder.common.setOnClickListener(this);
		
		TextView tv_service = (TextView) convertView.findViewById(R.id.tv_service);
		tv_service.setOnClickListener(this);
		return convertView;
	}
	/**
	 * 根据不同的保养设置不同的时间
	 * @param tv_time
	 * @param name
	 */
	private void setNoticeTime(TextView tv_time, String name) {
		// The checks are independent rather than else-if, so a name matching several keywords gets
		// the text of the last matching check.
		if(name.contains("驾驶证")){
			tv_time.setText("6 × 365(天)");
		}
		if(name.contains("交强险")){
			tv_time.setText("365(天)");
		}
		if(name.contains("保险")){
			tv_time.setText("365(天)");
		}
		if(name.contains("车辆年审")){
			tv_time.setText("2 × 365(天)");
		}
	}
	/**
	 * 根据设置的名字显示相应的控件内容
	 * @param maintainName
	 * @param common
	 */
	private void settingCommandName(String maintainName, TextView common) {
		if("空调".equals(maintainName)||"油路".equals(maintainName)||"三元催化".equals(maintainName)){
			common.setText("清洗");
		}else if("车辆年审".equals(maintainName)||"驾驶证".equals(maintainName)){
			common.setText("年审");
		}else if("交强险".equals(maintainName)||"保险".equals(maintainName)){
			common.setText("购买");
		}else{
			common.setText("更换");
		}
	}
	/**
	 * 车辆移动的效果
	 * 
	 * @param iv_car
	 * @param scale
	 */
	private void doLocalCar(ImageView iv_car, float scale, String name) {
		Log.i(name+",车辆定位比例", scale+"");
		// Moves horizontally from 0 to scale times the parent's width, so a scale of 0.5 puts the
		// icon halfway across; the vertical offset stays 0.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, scale,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		// Zero duration with fill-after applies the shift at once and keeps it after the animation
		// ends, so the icon simply sits at the offset.
		translateAnimation.setDuration(0);
		translateAnimation.setFillAfter(true);
		iv_car.setAnimation(translateAnimation);
		translateAnimation.start();
	}

	private static final class ViewHolder {
		TextView title;
		TextView lastvalue;
		TextView value;
		TextView common;
		ImageView car;
		ImageView status;
		TextView mtype;
		TextView mId;
		TextView ntype;
	}

	public interface OnNoticeItemClick {
		public void onSetting(View view);

		public void onCommand(View view);

		public void onService(View view);

	}

	@Override
	public void onClick(View v) {
		// The callback gets the clicked view's grandparent, so each clickable view must sit two
		// levels below the view the callback expects. Clicks on other ids are ignored.
		View view = (View) v.getParent().getParent();
		switch (v.getId()) {
		case R.id.setting:
			onItemClick.onSetting(view);
			break;
		case R.id.change:
			onItemClick.onCommand(view);
			break;
		case R.id.tv_service:
			onItemClick.onService(view);
			break;
		}
	}

}
