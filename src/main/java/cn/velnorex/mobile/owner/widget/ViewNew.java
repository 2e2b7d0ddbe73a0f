/*
 * Shows a list of news items, or a no-data text in its place when the list is empty, and opens a
 * detail screen when a row is tapped. loadDatas installs a fresh adapter on each call. The click
 * listener then reads the row's model back from view tags on the row's title and time views, turns
 * it into JSON, and passes it along with the type as intent extras.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.activity.ActivityNewDetail;
import cn.velnorex.mobile.chat.adapter.AdapterNew;
import cn.velnorex.mobile.chat.model.NewMarketVO;
import cn.velnorex.mobile.chat.model.NewSaleVO;
import cn.velnorex.mobile.chat.model.NewVO;
import cn.velnorex.mobile.chat.utils.GsonUtil;

import java.util.List;

public class ViewNew extends LinearLayout {

	private Context mContext;

	private ListView lv_new;

	private TextView tv_not_data;

	public ViewNew(Context context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_new,
				null);
		lv_new = (ListView) view.findViewById(R.id.lv_new);
		lv_new.setOnItemClickListener(myOnItemClickListener);
		tv_not_data = (TextView) view.findViewById(R.id.tv_not_data);
		// The inflated layout becomes this view's only child; because it was inflated with a null
		// parent, the layout root's own layout params are dropped.
		addView(view);
	}

	public void loadDatas(List<NewVO> list, int newType) {
		// A new adapter is built on every call instead of refreshing the old one, so list must be
		// non-null; an empty list hides the ListView and shows tv_not_data instead.
		lv_new.setAdapter(new AdapterNew(mContext, list, lv_new, newType));
		if (list.size() > 0) {
			tv_not_data.setVisibility(View.GONE);
			lv_new.setVisibility(View.VISIBLE);
		} else {
			tv_not_data.setVisibility(View.VISIBLE);
			lv_new.setVisibility(View.GONE);
		}
	}

	private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView tv_data = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_type = (TextView) view.findViewById(R.id.tv_time);
			// The type comes from the tag on the tv_time view. Type 0 reads a NewMarketVO from the
			// tv_title tag and type 1 reads a NewSaleVO; any other value sends an empty dataStr.
			int new_type = (Integer) tv_type.getTag();
			Log.i("ViewNew", "选择资讯类型:" + new_type);
			String data = "";
			if (new_type == 0) {
				NewMarketVO vo = (NewMarketVO) tv_data.getTag();
				data = GsonUtil.getInstance().convertObjectToJsonString(vo);
			}
			if (new_type == 1) {
				NewSaleVO vo = (NewSaleVO) tv_data.getTag();
				data = GsonUtil.getInstance().convertObjectToJsonString(vo);
			}
			// 进入资讯详情页
			mContext.startActivity(new Intent(mContext, ActivityNewDetail.class)
					.putExtra("dataStr", data).putExtra("new_type", new_type));
		}
	};
}
