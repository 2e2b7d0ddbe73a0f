/*
 * Shows the user's cars with an icon, plate text and either a checkbox or a delete button;
 * changeEditStatus switches every row between the two. The adapter is the click listener for both
 * controls and stores the row position in their tags on each bind. It then passes the clicked view
 * to OnMyViewClickListener, whose handlers can read the position from v.getTag(). The checked
 * state comes from each CarVO's status, and edit mode comes from its edit flag.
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
import cn.velnorex.mobile.owner.model.CarVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterMyCarList extends BaseAdapter implements View.OnClickListener{
	private List<CarVO> list;
	private LayoutInflater mInflater;
	/**
	 * This must be non-null before any row control is clicked, because onClick calls it with no
	 * check.
	 */
	private OnMyViewClickListener myListener;
	
	/**
	 * Both callbacks receive the clicked view, tagged with its Integer row position.
	 */
	public interface OnMyViewClickListener{
		public void onDelete(View v);
		public void onSelect(View v);
	}

	public AdapterMyCarList(Context context, List<CarVO> list,
			OnMyViewClickListener listener) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.myListener = listener;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_mycar, null);
			
			holder.item_delete = convertView.findViewById(R.id.item_delete);
			// Listeners are attached only at inflation; because the adapter itself handles clicks,
			// reused rows need only fresh tags.
			holder.item_delete.setOnClickListener(this);
			holder.item_checked = (ImageView)convertView.findViewById(R.id.item_checked);
			holder.item_checked.setOnClickListener(this);
			holder.item_icon = (ImageView)convertView.findViewById(R.id.item_icon);
			holder.item_content = (TextView)convertView.findViewById(R.id.item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final CarVO vo = list.get(position);
		// Status "1" shows the checked image, and any other value, including null, shows the
		// unchecked one.
		if("1".equals(vo.getStatus())){
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.checked, holder.item_checked);
		}else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.checked_not, holder.item_checked);
		}
		// The tag is refreshed on each bind so a recycled row reports its current position.
		holder.item_delete.setTag(position);
		holder.item_checked.setTag(position);
		
		// Exactly one of the delete button and the checkbox is visible in each row.
		if(vo.isEdit()){//可编辑
			holder.item_delete.setVisibility(View.VISIBLE);
			holder.item_checked.setVisibility(View.GONE);
		} else {//不可编辑
			holder.item_delete.setVisibility(View.GONE);
			holder.item_checked.setVisibility(View.VISIBLE);
		}
		
		// The icon path is appended to the prefix with no separator added.
		String imgPath = "http://api.example/backweb" + vo.getIconurl();
		ImageLoader.getInstance().displayImage(imgPath, holder.item_icon);
		holder.item_content.setText(vo.getChepai());
		return convertView;
	}
	
	/**
	 * 改变编辑状态
	 * @param isEdit 是否可编辑
	 */
	public void changeEditStatus(boolean isEdit) {
		// The flag is set on every car, then the refresh makes each row choose the delete button
		// or the checkbox.
		for(CarVO car : list){
			car.setEdit(isEdit);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Views with any other id are ignored.
		switch (v.getId()) {
		case R.id.item_delete:
			myListener.onDelete(v);
			break;

		case R.id.item_checked:
			myListener.onSelect(v);
			break;
		}
	}

	private final static class ViewHolder {
		View item_delete;
		ImageView item_checked,item_icon;
		TextView item_content;
	}
}
