package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.MyTravelVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的自驾游：参加的（typeId 1）与创建的（typeId 0）
 */
public class AdapterMyTravel extends ArrayAdapter<MyTravelVO> {
	private LayoutInflater inflater;
	private OnMyTravelItemClick listener;

	public interface OnMyTravelItemClick {
		/** 查看报名成员 */
		public void onJoiner(String driverId, String typeId, String fenceStatus);

		/** 修改活动状态 */
		public void onStatus(String status, String driverId);
	}

	public AdapterMyTravel(Context context, int res, List<MyTravelVO> list, OnMyTravelItemClick listener) {
		super(context, res, list);
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_my_travel, parent, false);
		final MyTravelVO vo = getItem(position);
		ImageView logo = (ImageView) convertView.findViewById(R.id.iv_travel_logo);
		if (!StringUtil.isBlank(vo.getFILE_PATH()))
			ImageLoader.getInstance().displayImage("http://api.example" + vo.getFILE_PATH(), logo);
		else
			logo.setImageResource(R.drawable.ic_public_nophoto);
		((TextView) convertView.findViewById(R.id.tv_travel_name)).setText(vo.getDRIVING_THEME());
		((TextView) convertView.findViewById(R.id.tv_travel_info)).setText(vo.getDRIVING_ROUTE());
		((TextView) convertView.findViewById(R.id.tv_join)).setText("报名人数:" + vo.getJOIN_PERSONS());
		((TextView) convertView.findViewById(R.id.tv_status)).setText(vo.getACTIVITY_STATUS());
		convertView.findViewById(R.id.tv_join).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onJoiner(vo.getDRIVING_ID(), vo.getTypeId(), vo.getSET_STATUS());
			}
		});
		convertView.findViewById(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(vo.getTypeId()))// 只有发起人能开始、结束活动
					listener.onStatus(vo.getACTIVITY_STATUS(), vo.getDRIVING_ID());
			}
		});
		return convertView;
	}
}
