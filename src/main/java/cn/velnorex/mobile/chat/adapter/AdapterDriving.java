/*
 * ArrayAdapter for driving-lead rows showing title, status, follower count and sign-up count, with
 * the values highlighted through small HTML snippets. One click listener supplied by the caller is
 * shared by every row's sign-up text. The row's driver id goes into that view's tag so the
 * listener can tell rows apart.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.DrivingVO;

import java.util.List;

/**
 * 推荐领驾列表
 *
 */
public class AdapterDriving extends ArrayAdapter<DrivingVO> {
    private LayoutInflater inflater;
    /**
     * One instance is attached to every row's sign-up view, so it must read the clicked view's tag
     * to know which row was hit.
     */
    private View.OnClickListener mylistener;

    public AdapterDriving(Context context, int res, List<DrivingVO> clubs, View.OnClickListener mylistener) {
        super(context, res, clubs);
        inflater = LayoutInflater.from(context);
        this.mylistener = mylistener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against the parent without attaching, so the parent's layout params apply.
            convertView = inflater.inflate(R.layout.item_driving, parent, false);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.focus = (TextView) convertView.findViewById(R.id.tv_focus);
            holder.join = (TextView) convertView.findViewById(R.id.tv_join);
            convertView.setTag(holder);
        }

        DrivingVO vo = getItem(position);
        holder.name.setText(vo.getTITLE());
        holder.focus.setText(Html.fromHtml("关注：<font color='#fbaa1d'>" + vo.getFOCUS() + "<font>"));
        // The sign-up count is underlined as well as coloured, marking it as the clickable part of
        // the row.
        holder.join.setText(Html.fromHtml("<u>报名人数：<font color='#fbaa1d'>" + vo.getJOINCOUNT() + "<font></u>"));
        holder.status.setText(Html.fromHtml("状态：<font color='#fbaa1d'>" + vo.getSTATUS() + "<font>"));

        // The tag is refreshed on every bind, so a recycled view carries the driver id of the row
        // it currently shows.
        holder.join.setTag(vo.getDRIVERID());
        holder.join.setOnClickListener(mylistener);

        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView status;
        TextView focus;
        TextView join;
    }

}
