package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.CarModelSeriesVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import java.util.List;

/**
 * 车品牌、车系、车型列表（有分组标题时按标题分组）
 */
public class AdapterCarSeriesModel extends ArrayAdapter<CarModelSeriesVO> {
	private LayoutInflater inflater;
	private int res;

	public AdapterCarSeriesModel(Context context, int resource, List<CarModelSeriesVO> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		res = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(res, parent, false);
		}
		TextView header = (TextView) convertView.findViewById(R.id.header);
		TextView name = (TextView) convertView.findViewById(R.id.name);

		CarModelSeriesVO vo = getItem(position);
		String title = vo.getHeader();
		if (!StringUtil.isBlank(title) && (position == 0 || !title.equals(getItem(position - 1).getHeader()))) {
			header.setText(title);
			header.setVisibility(View.VISIBLE);
		} else {
			header.setVisibility(View.GONE);
		}
		name.setText(vo.getText());
		return convertView;
	}
}
