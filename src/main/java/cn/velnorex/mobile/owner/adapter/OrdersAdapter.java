/*
 * Builds one list from two sections: a header, the OrderClosedVO rows, a second header showing the
 * OrderOpenedVO count, then the OrderOpenedVO rows. With c closed and o opened items the count is
 * c + o + 2. For example, c=3 and o=2 give 7 rows: headers at 0 and 4, closed rows at 1–3 and
 * opened rows at 5–6. Headers are inflated fresh on every call, while detail rows reuse recycled
 * views that carry a ViewHolder tag.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.model.OrderClosedVO;
import cn.velnorex.mobile.owner.model.OrderOpenedVO;

import java.util.List;

/**
 * 指令记录适配器
 *
 */
public class OrdersAdapter extends BaseAdapter{
	
	private  Context mContext;
	private List<OrderClosedVO> orderClosed;
	private List<OrderOpenedVO> orderOpened;
	
	
	public OrdersAdapter(Context context,List<OrderClosedVO> orderClosed,List<OrderOpenedVO> orderOpened){
		
		this.mContext = context;
		this.orderClosed = orderClosed;
		this.orderOpened = orderOpened;
		
	}

	@Override
	public int getCount() {
		// Both lists must be non-null; the two extra rows are the headers.
		return orderClosed.size() + orderOpened.size() + 2;
	}
	@Override
	public Object getItem(int position) {
		
		// Headers return null. A position p from 1 to c maps to closed index p-1, and p > c+1 maps
		// to opened index p-c-2; for example, with c=3, position 5 gives opened index 0.
		if(position <= orderClosed.size() && position > 0){
			
			return orderClosed.get(position - 1);
			
		}else if(position > orderClosed.size() + 1){
			
			return orderOpened.get(position - orderClosed.size() -2);
		}else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

		if(position == 0){
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_orders_head, null);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_head);
			tv.setText("待执行指令");
		}else if(position  == orderClosed.size() + 1){
			
			// The second header comes right after the last closed row and shows how many opened
			// records follow.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_orders_head, null);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_head);
			tv.setText("最近" + orderOpened.size() + "条命令执行情况");
		}else{
			
			ViewHolder holder ;
			
			// head rows carry no holder, so a recycled head view is inflated anew
			if(null == convertView || convertView.getTag() == null){
				
				holder = new ViewHolder();
				
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_orders_detail, null);
				holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
				holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
				holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
				
				convertView.setTag(holder);
			}else{
				
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			// Positions 1 to c fill the columns with the closed record's record time, work time
			// and order. Later positions fill them with the opened record's work time, order and
			// situation.
			if(position < orderClosed.size() + 1){
				
				holder.tv_1.setText(orderClosed.get(position-1).getRecordTime());
				holder.tv_2.setText(orderClosed.get(position-1).getWorkTime());
				holder.tv_3.setText(orderClosed.get(position-1).getOrder());
			}else{
				
				holder.tv_1.setText(orderOpened.get(position - orderClosed.size() - 2).getWorkTime());
				holder.tv_2.setText(orderOpened.get(position -orderClosed.size() -2).getOrder());
				holder.tv_3.setText(orderOpened.get(position - orderClosed.size() -2).getSituation());
				
			}
			
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
		
	}

}
