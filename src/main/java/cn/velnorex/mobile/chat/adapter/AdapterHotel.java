package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.HotelVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 酒店列表
 */
public class AdapterHotel extends ArrayAdapter<HotelVO> {
	private LayoutInflater inflater;

	public AdapterHotel(Context context, int res, List<HotelVO> list) {
		super(context, res, list);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_hotel, parent, false);
		HotelVO vo = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(vo.getHOTEL_NAME());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(vo.getVIEWADDRESS());
		((TextView) convertView.findViewById(R.id.tv_price)).setText(vo.getMIN_PRICE() + "元起");
		((TextView) convertView.findViewById(R.id.tv_distance)).setText(vo.getDISTANCE() + "米");
		ImageLoader.getInstance().displayImage(vo.getIMG(), (ImageView) convertView.findViewById(R.id.iv_logo));
		return convertView;
	}
}
