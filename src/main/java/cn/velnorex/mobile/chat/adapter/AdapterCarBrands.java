/*
 * Lists dealer entries by nickname, each with an add control that sends a contact request through
 * EaseMobWidget. A blank nickname is replaced with a placeholder on the stored record itself, so
 * the change stays in the list passed in. Rows are recycled through a ViewHolder kept in the view
 * tag.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.CarBrandsVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.chat.widget.EaseMobWidget;

import java.util.List;

/**
 * 车商列表
 * 
 */
public class AdapterCarBrands extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Shared with the caller and read again at click time, not only at bind time.
	 */
	private List<CarBrandsVO> carBrands;
	
	public AdapterCarBrands(Context context, List<CarBrandsVO> carBrands) {
		this.mContext = context;		
		this.mInflater = LayoutInflater.from(mContext);
		this.carBrands = carBrands;
	}
	
	@Override
	public int getCount() {
		return (carBrands == null) ? 0 : carBrands.size();
	}
	
	@Override
	public Object getItem(int postion) {
		return (carBrands == null) ? null : carBrands.get(postion);
	}
	
	@Override
	public long getItemId(int postion) {
		return (carBrands == null) ? 0 : postion;
	}
	
	@Override
	public View getView(final int postion,View convertView, ViewGroup parent) {	
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_carbrands_layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.add = (TextView) convertView.findViewById(R.id.add);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// With a null or empty list the unbound row is returned; getCount is 0 then, so the list
		// does not normally ask.
		if( carBrands == null || carBrands.isEmpty() )return convertView;
		CarBrandsVO carBrand = carBrands.get(postion);
		
		if(StringUtil.isBlank( carBrand.getNICKNAME())){
			// Writes into the model object, so later binds and other holders of the list see the
			// placeholder.
			carBrand.setNICKNAME("Empty Name");
		}
		
		holder.name.setText( carBrand.getNICKNAME());
		
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener looks the record up again by the captured position at click time.
				// If the list has changed since binding, it acts on whatever is now at that index.
				// A null channel id shows a failure toast and sends no request.
				if(null ==  carBrands.get(postion).getFCHANNELID()){
					ToastUtil.showS(mContext, "添加好友失败");
					return;
				}	
				EaseMobWidget.getInstance().addContact(mContext,carBrands.get(postion).getFRIENDID(), carBrands.get(postion).getFCHANNELID());
			}
		});
		return convertView;
	}
	
	private final static class ViewHolder {
		TextView name,add;
	}
		
}
