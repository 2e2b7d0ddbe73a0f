package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.ClubMemberVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 俱乐部成员列表
 *
 */
public class AdapterClubMember extends ArrayAdapter<ClubMemberVO> {
    private LayoutInflater inflater;

    public AdapterClubMember(Context context, int res, List<ClubMemberVO> members) {
        super(context, res, members);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_club_member, parent, false);
        }

        ClubMemberVO vo = getItem(position);
        ImageLoader.getInstance().displayImage("http://service.example" + vo.getPathName(),
                (ImageView) convertView.findViewById(R.id.iv_avatar));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(vo.getNickName());

        return convertView;
    }

}
