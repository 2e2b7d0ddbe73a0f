package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.NewMarketVO;
import cn.velnorex.mobile.chat.model.NewSaleVO;
import cn.velnorex.mobile.chat.model.NewVO;
import cn.velnorex.mobile.chat.utils.ImageDownloader;

import java.util.List;

/**
 * 资讯列表：newType 0 行情，1 买卖信息。
 * 标题的tag为资讯对象，时间的tag为资讯类型，供点击时取用
 */
public class AdapterNew extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<NewVO> list;
	private ListView listView;
	private int newType;
	private ImageDownloader downloader = new ImageDownloader();

	public AdapterNew(Context context, List<NewVO> list, ListView listView, int newType) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.listView = listView;
		this.newType = newType;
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
			convertView = mInflater.inflate(R.layout.item_new, null);
		}
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		NewVO vo = list.get(position);
		String path;
		if (newType == 0) {
			NewMarketVO market = (NewMarketVO) vo;
			tv_title.setText(market.getTITLE());
			tv_time.setText(market.getHANDLETIME());
			path = market.getFILEPATH();
		} else {
			NewSaleVO sale = (NewSaleVO) vo;
			tv_title.setText(sale.getTITLE() + "  " + sale.getPRICE() + "元");
			tv_time.setText(sale.getHANDLETIME());
			path = sale.getFILEPATH();
		}
		tv_title.setTag(vo);
		tv_time.setTag(newType);
		final String url = "http://api.example/backweb" + path;
		iv_img.setTag(url);
		iv_img.setImageDrawable(null);
		if (path != null && path.length() > 0) {
			downloader.loadDrawable(url, new ImageDownloader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable) {
					// 按地址找图片控件，列表项已被复用时找不到
					ImageView iv = (ImageView) listView.findViewWithTag(url);
					if (imageDrawable != null && iv != null) {
						iv.setImageDrawable(imageDrawable);
					}
				}
			});
		}
		return convertView;
	}
}
