/*
 * Lists travel outings, each row showing a logo, a theme, a route, focus and signup counts, and a
 * status. Rows are recycled through a ViewHolder kept in the row's tag. The signup counter of each
 * row is tagged with the outing's DRIVING_ID and wired to a listener passed in by the caller.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.TravelVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterTravel extends ArrayAdapter<TravelVO> {

	private LayoutInflater inflater;
	private View.OnClickListener mylistener;

	public AdapterTravel(Context context, int res, List<TravelVO> clubs, View.OnClickListener mylistener) {
		// res goes only to the superclass; getView always inflates R.layout.item_travel.
		super(context, res, clubs);
		inflater = LayoutInflater.from(context);
		this.mylistener = mylistener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_travel, parent, false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_travel_logo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_travel_name);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_travel_info);
			holder.focus = (TextView) convertView.findViewById(R.id.tv_focus);
			holder.join = (TextView) convertView.findViewById(R.id.tv_join);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}

		TravelVO vo = getItem(position);
		// A blank FILE_PATH shows the no-photo placeholder; otherwise the relative path is added
		// to the server host and loaded.
		if (!StringUtil.isBlank(vo.getFILE_PATH())) {
			String path = "http://api.example" + vo.getFILE_PATH();
			ImageLoader.getInstance().displayImage(path, holder.logo);
		} else {
			holder.logo.setImageResource(R.drawable.ic_public_nophoto);
		}

		holder.name.setText(vo.getDRIVING_THEME());
		holder.desc.setText(vo.getDRIVING_ROUTE());
		// Html.fromHtml lets only the number be coloured; for example FOCUS "12" shows "关注:"
		// followed by an orange "12".
		holder.focus.setText(Html.fromHtml("关注:<font color='#feb360'>" + vo.getFOCUS() + "</font>"));
		holder.join.setText(Html.fromHtml("报名人数:<font color='#feb360'>" + vo.getJOIN_PERSONS() + "</font>"));
		holder.status.setText(vo.getACTIVITY_STATUS());

		// The id on the tag is how the caller's listener tells which outing's signup count was
		// tapped.
		holder.join.setTag(vo.getDRIVING_ID());
		holder.join.setOnClickListener(mylistener);
		return convertView;
	}

	private static class ViewHolder {
		ImageView logo;
		TextView name;
		TextView desc;
		TextView focus;
		TextView join;
		TextView status;
	}
}
