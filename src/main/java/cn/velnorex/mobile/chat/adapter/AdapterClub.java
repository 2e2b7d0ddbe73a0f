/*
 * ArrayAdapter for club rows. Each row shows an avatar, name, description, follower and member
 * counts, an agreed date formatted as yyyy-MM-dd, a five-star level and a join button. Avatars are
 * loaded asynchronously with Universal Image Loader from a fixed base address followed by the
 * record's path. The join button carries the club id in its tag and passes it to the
 * JoinClubListener. Holders are created lazily and cached in the view tag.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.ClubVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 车友会列表
 *
 */
public class AdapterClub extends ArrayAdapter<ClubVO> {
    private LayoutInflater inflater;
    private JoinClubListener joinClub;

    public AdapterClub(Context context, int res, List<ClubVO> clubs, JoinClubListener joinClub) {
        super(context, res, clubs);
        inflater = LayoutInflater.from(context);
        this.joinClub = joinClub;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against the parent with attachToRoot false, so layout params come from the
            // parent without the row being added to it.
            convertView = inflater.inflate(R.layout.item_club, parent, false);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // The holder is checked on the tag instead of being tied to the inflate branch, so any
        // recycled view that lacks one still gets one.
        if (holder == null) {
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.watch = (TextView) convertView.findViewById(R.id.tv_watch);
            holder.friends = (TextView) convertView.findViewById(R.id.tv_friends);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.join = (Button) convertView.findViewById(R.id.btn_join);

            holder.stars[0] = (ImageView) convertView.findViewById(R.id.iv_star_1);
            holder.stars[1] = (ImageView) convertView.findViewById(R.id.iv_star_2);
            holder.stars[2] = (ImageView) convertView.findViewById(R.id.iv_star_3);
            holder.stars[3] = (ImageView) convertView.findViewById(R.id.iv_star_4);
            holder.stars[4] = (ImageView) convertView.findViewById(R.id.iv_star_5);
            convertView.setTag(holder);
        }

        ClubVO vo = getItem(position);
        // The record's path is appended directly to the base address, so it has to carry its own
        // leading separator.
        String imgUrl = "http://api.example" + vo.getPathName();
        ImageLoader.getInstance().displayImage(imgUrl, holder.avatar);
        holder.name.setText(vo.getClubName());
        holder.desc.setText(vo.getDesc());
        // Each count is wrapped in a coloured font tag, and Html.fromHtml turns the snippet into
        // styled text.
        holder.watch.setText(Html.fromHtml("关注:<font color='#fbaa1d'>" + vo.getFocus() + "<font>"));
        holder.friends.setText(Html.fromHtml("车友:<font color='#fbaa1d'>" + vo.getPersons() + "<font>"));
        holder.time.setText(StringUtil.getDateForFormat(vo.getAgreeTime(), "yyyy-MM-dd"));

        // Stars with an index below the level are filled. For example, level 3 fills stars 0 to 2
        // and leaves 3 and 4 empty; a level of 0 or less fills none, and a level above 5 fills
        // all.
        int level = StringUtil.getInt(vo.getLevel());
        for (int i = 0; i < holder.stars.length; i++) {
            holder.stars[i].setImageResource(i < level ? R.drawable.star_yes : R.drawable.star_no);
        }

        holder.join.setTag(vo.getClubId());
        holder.join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read back from the tag set at bind time, so the listener does not
                // capture the row's record.
                String id = (String) v.getTag();
                joinClub.joinClub(id);
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView desc;
        TextView watch;
        TextView friends;
        TextView time;
        Button join;
        /**
         * Five slots, matching the five star views looked up when the holder is built.
         */
        ImageView[] stars = new ImageView[5];
    }

    /**
     * Receives the club id taken from the join button's tag.
     */
    public interface JoinClubListener {
        void joinClub(String id);
    }

}
