package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.DrivingOwnerVO;

import java.util.List;

/**
 * 自驾游已报名的车主
 */
public class AdapterDrivingOwner extends ArrayAdapter<DrivingOwnerVO> {
	private LayoutInflater inflater;

	public AdapterDrivingOwner(Context context, int res, List<DrivingOwnerVO> list) {
		super(context, res, list);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_driving_owner, parent, false);
		DrivingOwnerVO vo = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(vo.getTITLE());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(vo.getUSERNAME());
		((TextView) convertView.findViewById(R.id.tv_tele)).setText(vo.getTELE());
		return convertView;
	}
}
