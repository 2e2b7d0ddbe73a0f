package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.ScenicVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 景点列表
 */
public class AdapterScenic extends ArrayAdapter<ScenicVO> {
	private LayoutInflater inflater;

	public AdapterScenic(Context context, int res, List<ScenicVO> list) {
		super(context, res, list);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_scenic, parent, false);
		ScenicVO vo = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(vo.getPRODUCTNAME());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(vo.getVIEWADDRESS());
		((TextView) convertView.findViewById(R.id.tv_price)).setText(vo.getMARKETPRICE() + "元");
		((TextView) convertView.findViewById(R.id.tv_distance)).setText(vo.getDISTANCE() + "米");
		ImageLoader.getInstance().displayImage(vo.getIMG(), (ImageView) convertView.findViewById(R.id.iv_logo));
		return convertView;
	}
}
