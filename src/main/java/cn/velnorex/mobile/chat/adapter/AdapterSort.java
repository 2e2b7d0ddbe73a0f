package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.chat.model.SortModelVO;

import java.util.List;

/**
 * 城市列表：按拼音首字母排好的城市
 */
public class AdapterSort extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SortModelVO> list;

	public AdapterSort(Context context, List<SortModelVO> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/** 换成筛选或排序后的数据 */
	public void updateData(List<SortModelVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 首字母为 section 的第一个城市的位置，没有时 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).getLetter().charAt(0) == section)
				return i;
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) convertView).setText(list.get(position).getName());
		return convertView;
	}
}
