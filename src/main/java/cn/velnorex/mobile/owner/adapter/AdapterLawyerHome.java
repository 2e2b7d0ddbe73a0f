package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.model.LawyerProblemVO;

import java.util.List;

/**
 * 律师援助问题列表
 */
public class AdapterLawyerHome extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<? extends LawyerProblemVO> list;

	public AdapterLawyerHome(Context context, List<? extends LawyerProblemVO> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lawyer, null);
		}
		LawyerProblemVO vo = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(vo.getTitle());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(vo.getCreateTime());
		return convertView;
	}
}
