/*
 * Shows offline map regions as an expandable list of groups and their child cities, with a filter
 * that narrows the list by city name. Each child row combines the search record with the local
 * download info from OfflineMapManager; when that info exists it decides the name suffix, size,
 * progress bar, icon and action label. A click on the action label goes to the
 * MyDownloadOnClickListener with the city id and that info. Filtering swaps the list field that
 * the group and child methods read, while mOriginalValues keeps the full data that every filter
 * pass starts from.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.util.FileUtil;
import cn.velnorex.mobile.chat.utils.GsonUtil;
import cn.velnorex.mobile.owner.util.OfflineMapManager;
import cn.velnorex.mobile.chat.utils.StringUtil;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图列表适配器
 */
public class AdapterProvinceCity extends BaseExpandableListAdapter implements
		Filterable {
	private static final String TAG = "AdapterProvinceCity";
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Records currently shown; replaced by each filter result.
	 */
	private List<MKOLSearchRecord> list;
	/**
	 * Full record list for filtering; starts as the same list object passed to the constructor.
	 */
	private List<MKOLSearchRecord> mOriginalValues;
	private MyDownloadOnClickListener myOnClickListener;

	public AdapterProvinceCity(Context context, List<MKOLSearchRecord> list,
			MyDownloadOnClickListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.mOriginalValues = list;
		this.myOnClickListener = listener;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Publishing only replaces the list the getters read; an empty result invalidates
				// the data set instead of just reporting a change.
				list = (List<MKOLSearchRecord>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}

			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<MKOLSearchRecord> filteredArrList = new ArrayList<MKOLSearchRecord>();
				if (mOriginalValues == null) {
					mOriginalValues = new ArrayList<MKOLSearchRecord>(list);
				}
				
				/********** 这段代码为了在每次过滤前把原始数据拷贝把数据上 ************/
				// 前置过虑，当过虑字符为 null 或空字符时，直接把原始数据拷贝给 filterArrayList
				if (constraint == null || constraint.length() == 0) {
					results.count = mOriginalValues.size();
					results.values = mOriginalValues;
				} else {
					String filterStr = constraint.toString();
					/*********** 这段代码主要为了实现过虑功能的 ***********/
					for (MKOLSearchRecord vo : mOriginalValues) {
						// Each record is copied through a JSON round trip so that trimming the
						// copy's childCities leaves the original intact for later filter passes.
						String objStr = GsonUtil.getInstance().convertObjectToJsonString(vo);
						MKOLSearchRecord group = (MKOLSearchRecord) GsonUtil.getInstance().convertJsonStringToObject(objStr, MKOLSearchRecord.class);
						// Type 1 groups are always kept, holding only the children whose names
						// contain the text. For example, a group of three children where one name
						// matches keeps that one child; with no match it stays with an empty child
						// list. Other records are kept only when their own name matches, and blank
						// names are skipped.
						if(group.cityType==1){
							ArrayList<MKOLSearchRecord> childs=new ArrayList<MKOLSearchRecord>();
							for(MKOLSearchRecord child: group.childCities){
								String name = child.cityName;
								if (StringUtil.isBlank(name)) {
									continue;
								}
								if (name.contains(filterStr)) {
									childs.add(child);
								}
							}
							group.childCities=childs;
							filteredArrList.add(group);
						}else{
							String name = group.cityName;
							if (StringUtil.isBlank(name)) {
								continue;
							}
							if (name.contains(filterStr)) { // indexOf 和 contain 一样，
								// 但 contains 内部是调用 IndexOf，并根据大于 -1 来返回 Boolean
								filteredArrList.add(group);
							}
						}
					}

					results.count = filteredArrList.size();
					results.values = filteredArrList;
				}
				return results;
			}
		};
		return filter;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		MKOLSearchRecord group = list.get(groupPosition);
		// Type 1 groups return the child at that index; type 2 groups act as their own single
		// child. Any other type gives null, which leaves the child row unfilled.
		return group.cityType == 1 ? list.get(groupPosition).childCities.get(childPosition) : (group.cityType == 2 ? list.get(groupPosition) : null);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<MKOLSearchRecord> childs = list.get(groupPosition).childCities;
		// A record without a child list still shows one child row, which getChild maps to the
		// record itself for type 2.
		return childs!=null ? childs.size() : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = inflater.inflate(R.layout.item_city_child, null);
			childHolder.iv_map_status = (ImageView) convertView.findViewById(R.id.iv_map_status);
			childHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			childHolder.tv_map_size = (TextView) convertView.findViewById(R.id.tv_map_size);
			childHolder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
			childHolder.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		// Defaults are reset before the status switch because recycled rows would otherwise keep
		// the previous city's progress, icon or label.
		final MKOLSearchRecord child = (MKOLSearchRecord) AdapterProvinceCity.this.getChild(groupPosition, childPosition);
		if (child != null) {
			childHolder.tv_name.setText(child.cityName);
			childHolder.tv_map_size.setText("地图："+ FileUtil.FormetFileSize(child.size));
			childHolder.iv_map_status.setImageResource(R.drawable.download_blue);
			childHolder.progressbar.setVisibility(View.INVISIBLE);
			// Local download state for this city; when non-null it overrides the name and size
			// taken from the search record.
			final MKOLUpdateElement vo = OfflineMapManager.getInstance().getUpdateInfo(child.cityID);
			childHolder.tv_action.setText("下载");
			// The listener receives the download info as looked up, which may be null.
			childHolder.tv_action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (myOnClickListener != null) {
						myOnClickListener.onClick(v, child.cityID, vo);
					}
				}
			});
			if (vo != null) {
				// The percentage is added only strictly between 0 and 100: a ratio of 45 shows the
				// name followed by (45%), while 0 or 100 shows the plain name.
				childHolder.tv_name.setText(vo.cityName+(vo.ratio > 0 && vo.ratio < 100 ? " (" + vo.ratio + "%)" : ""));
				childHolder.tv_map_size.setText("地图："+FileUtil.FormetFileSize(vo.serversize));
				switch (vo.status) {
				case 1://下载中
					childHolder.progressbar.setVisibility(View.VISIBLE);
					childHolder.progressbar.setProgress(vo.ratio);
					childHolder.tv_action.setText("暂停");
					// A downloading entry that has reached 100 is shown as finished, or with the
					// update label when a newer version is flagged.
					if (vo.ratio == 100) {
						childHolder.progressbar.setVisibility(View.INVISIBLE);
						childHolder.iv_map_status.setImageResource(R.drawable.yes_green);
						childHolder.tv_action.setText("已下载");
						if (vo.update) {
							childHolder.tv_action.setText("更新");
						}
					}
					break;
				case 4://下载完成 
					childHolder.iv_map_status.setImageResource(R.drawable.yes_green);
					childHolder.tv_action.setText("已下载");
					if (vo.update) {
						childHolder.tv_action.setText("更新");
					}
					break;
				case 2://等待下载
					childHolder.progressbar.setVisibility(View.VISIBLE);
					childHolder.progressbar.setProgress(vo.ratio);
					childHolder.tv_action.setText("等待中");
					break;
				case 3://暂停下载
					childHolder.progressbar.setVisibility(View.VISIBLE);
					childHolder.progressbar.setProgress(vo.ratio);
					childHolder.tv_action.setText("继续下载");
					break;
				// Error states only replace the name with a suffixed one, dropping any percentage;
				// the progress bar, icon and label keep the defaults set above.
				case 5://数据校验失败
					childHolder.tv_name.setText(vo.cityName + " (校验失败)");
					break;
				case 6://网络异常
					childHolder.tv_name.setText(vo.cityName + " (网络异常)");
					break;
				case 7://读写异常
					childHolder.tv_name.setText(vo.cityName + " (读写异常)");
					break;
				case 8://wifi网络异常
					childHolder.tv_name.setText(vo.cityName + " (wifi网络异常)");
					break;
				case 9://数据丢失
					childHolder.tv_name.setText(vo.cityName + " (数据丢失)");
					break;
				default:
					break;
				}
			}
		}
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView == null) {
			groupHolder = new GroupHolder();
			convertView = inflater.inflate(R.layout.item_province_group, null);
			groupHolder.arrow = (ImageView) convertView
					.findViewById(R.id.arrow);
			groupHolder.group_name = (TextView) convertView
					.findViewById(R.id.group_name);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// The arrow image follows the expanded state; the group name is set only when the list has
		// entries.
		if (isExpanded) {
			groupHolder.arrow.setImageResource(R.drawable.arrow_triangle_down);
		} else {
			groupHolder.arrow.setImageResource(R.drawable.arrow_triangle_right);
		}
		if(list!=null&&list.size()>0){
			MKOLSearchRecord group = (MKOLSearchRecord) getGroup(groupPosition);
			groupHolder.group_name.setText(group.cityName);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class GroupHolder {
		public TextView group_name;
		public ImageView arrow;
	}

	static class ChildHolder {
		ImageView iv_map_status;
		TextView tv_name;
		TextView tv_map_size;
		TextView tv_action;
		ProgressBar progressbar;
	}

}
