/*
 * Lists the people who signed up for an outing, showing name, phone and, for some rows, a signup
 * status. The status line is shown only when the entry's typeId is "1". Rows are recycled through
 * a ViewHolder kept in the row's tag. A callback interface with agree and delete actions is also
 * declared.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.TravelJoinerVO;

import java.util.List;

public class AdapterTravelJoiner extends ArrayAdapter<TravelJoinerVO> {

	private LayoutInflater inflater;

	public AdapterTravelJoiner(Context context, int res, List<TravelJoinerVO> clubs) {
		// res goes only to the superclass; getView always inflates R.layout.item_travel_joiner.
		super(context, res, clubs);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_travel_joiner, parent, false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tele = (TextView) convertView.findViewById(R.id.tv_tele);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}

		TravelJoinerVO vo = getItem(position);
		holder.name.setText(vo.getName());
		holder.tele.setText(vo.getJoin_tele());
		// Both branches set visibility, because a recycled row may have been hidden or shown by an
		// earlier item. A null typeId throws here.
		if (vo.getTypeId().equals("1")) {
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(vo.getJoin_status());
		} else {
			holder.status.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView tele;
		TextView status;
	}

	/**
	 * Two callbacks with no arguments, so an implementer must track which joiner they refer to.
	 */
	public interface OnJoinerItemClick {
		public void onAgree();

		public void onDelete();
	}
}
