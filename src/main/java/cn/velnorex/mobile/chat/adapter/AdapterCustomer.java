package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.CustomerVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import java.util.List;

/**
 * 客服列表：名称与未读消息数
 */
public class AdapterCustomer extends ArrayAdapter<CustomerVO> {
	private LayoutInflater inflater;
	private int res;

	public AdapterCustomer(Context context, int resource, List<CustomerVO> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		res = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(res, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);

		CustomerVO vo = getItem(position);
		name.setText(vo.getNAME());
		String count = CustomerVO.getInstance().getUnreadMsgNumber(vo.getCHANNELID());
		if (!StringUtil.isBlank(count) && StringUtil.getInt(count) > 0) {
			unread.setText(count);
			unread.setVisibility(View.VISIBLE);
		} else {
			unread.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
