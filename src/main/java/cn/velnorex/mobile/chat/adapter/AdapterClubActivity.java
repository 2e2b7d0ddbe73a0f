/*
 * ArrayAdapter that shows club activity records as rows of name, theme, business name and a
 * creation date formatted as yyyy-MM-dd. Each recycled row is inflated once and its TextViews are
 * cached in a ViewHolder on the tag. Rows have no click handling of their own.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.ClubActivityVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import java.util.List;

/**
 * 活动列表
 *
 */
public class AdapterClubActivity extends ArrayAdapter<ClubActivityVO> {
    private LayoutInflater inflater;

    public AdapterClubActivity(Context context, int res, List<ClubActivityVO> clubs) {
        super(context, res, clubs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against the parent without attaching, so the parent's layout params apply.
            convertView = inflater.inflate(R.layout.item_club_activity, parent, false);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // The holder is created on the first bind of a view that has none and is reused on later
        // binds of the same view.
        if (holder == null) {
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.theme = (TextView) convertView.findViewById(R.id.tv_theme);
            holder.busiName = (TextView) convertView.findViewById(R.id.tv_busiName);
            holder.createTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }

        // getItem reads from the list handed to the ArrayAdapter constructor.
        ClubActivityVO vo = getItem(position);
        holder.name.setText(vo.getActivityName());
        holder.theme.setText(vo.getActivityTheme());
        holder.busiName.setText(vo.getBusiName());
        // The raw creation time is passed to StringUtil with the yyyy-MM-dd pattern, so only the
        // day is shown.
        holder.createTime.setText(StringUtil.getDateForFormat(vo.getCreateTime(), "yyyy-MM-dd"));

        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView theme;
        TextView busiName;
        TextView createTime;
    }

}
