package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.model.SuggestionSearchVO;

import java.util.List;

/**
 * 地址建议列表适配器：地址名称及其城市、区域
 */
public class AdapterSuggestionSearch extends ArrayAdapter<SuggestionSearchVO> {
	private int resource;

	public AdapterSuggestionSearch(Context context, int resource, List<SuggestionSearchVO> list) {
		super(context, resource, list);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, null);
			holder = new ViewHolder();
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_district = (TextView) convertView.findViewById(R.id.tv_district);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SuggestionSearchVO vo = getItem(position);
		holder.tv_address.setText(vo.getAddress());
		holder.tv_district.setText((StringUtil.isBlank(vo.getCity()) ? "" : vo.getCity())
				+ (StringUtil.isBlank(vo.getDistrict()) ? "" : vo.getDistrict()));
		return convertView;
	}

	private static final class ViewHolder {
		TextView tv_address;
		TextView tv_district;
	}
}
