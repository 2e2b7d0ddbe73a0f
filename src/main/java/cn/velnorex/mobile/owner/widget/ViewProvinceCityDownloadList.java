/*
 * Lists downloaded offline map packages and, when a row is tapped, asks whether to delete that
 * city's package. The view owns one list that the adapter shares by reference, so loadDatas
 * refills it in place and then notifies the adapter. The actual download and delete work is handed
 * to the listener passed to the constructor.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.adapter.AdapterProvinceCityDownload;
import cn.velnorex.mobile.owner.adapter.MyDownloadOnClickListener;
import cn.velnorex.mobile.chat.utils.AlertUtils;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

import java.util.ArrayList;
import java.util.List;

public class ViewProvinceCityDownloadList extends LinearLayout {

	private static final String TAG = "ViewProvinceCityDownloadList";
	private Context mContext;

	private ListView listview;
	private TextView tv_not_data;

	private List<MKOLUpdateElement> list = new ArrayList<MKOLUpdateElement>();

	private AdapterProvinceCityDownload adapter;

	public ViewProvinceCityDownloadList(Context context,
			MyDownloadOnClickListener downloadOnClickListener) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_listview, null);

		// The shared list layout contains a loading indicator that this view never uses, so it is
		// hidden from the start.
		view.findViewById(R.id.view_loading).setVisibility(View.GONE);

		tv_not_data = (TextView) view.findViewById(R.id.tv_not_data);
		listview = (ListView) view.findViewById(R.id.lv_new);
		adapter = new AdapterProvinceCityDownload(mContext, list,
				downloadOnClickListener);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes list directly; no header views are added to this ListView, so
				// row positions match list indexes.
				final MKOLUpdateElement vo = list.get(position);
				AlertUtils.alert("提示", "确定删除（" + vo.cityName + "）地图包？", mContext,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only the city ID reaches the listener, and only when the
								// positive button is chosen; the other button has a null handler.
								downloadOnClickListener.onDelete(vo.cityID);
							}
						}, null);

			}
		});
		addView(view);
	}

	public void loadDatas(List<MKOLUpdateElement> records) {
		// Because the list is cleared first, a null or empty records argument leaves it empty and
		// shows tv_not_data.
		list.clear();
		if (records != null && records.size() > 0) {
			list.addAll(records);
			tv_not_data.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		} else {
			tv_not_data.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}
}
