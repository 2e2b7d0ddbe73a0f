package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.Constant;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.Sidebar;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：固定条目（新的朋友、群聊、客服）在前，好友按拼音首字母分组
 */
public class AdapterContact extends ArrayAdapter<User> implements SectionIndexer {
	private LayoutInflater inflater;
	private int res;
	private List<String> sections = new ArrayList<String>();
	private List<Integer> positions = new ArrayList<Integer>();

	public AdapterContact(Context context, int resource, List<User> objects, Sidebar sidebar) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		res = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(res, null);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView header = (TextView) convertView.findViewById(R.id.header);
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);

		User user = getItem(position);
		String letter = user.getHeader();
		if (!StringUtil.isBlank(letter) && (position == 0 || !letter.equals(getItem(position - 1).getHeader()))) {
			header.setVisibility(View.VISIBLE);
			header.setText(letter);
		} else {
			header.setVisibility(View.GONE);
		}
		name.setText(StringUtil.isBlank(user.getNick()) ? user.getUsername() : user.getNick());
		if (user.getUnreadMsgCount() > 0) {
			unread.setVisibility(View.VISIBLE);
			unread.setText(String.valueOf(user.getUnreadMsgCount()));
		} else {
			unread.setVisibility(View.INVISIBLE);
		}
		if (Constant.NEW_FRIENDS_USERNAME.equals(user.getUsername())) {
			avatar.setImageResource(R.drawable.contact_new_friends);
		} else if (Constant.GROUP_USERNAME.equals(user.getUsername())) {
			avatar.setImageResource(R.drawable.group_icon);
		} else if (Constant.CUSTOMER_SERVICE.equals(user.getUsername())) {
			avatar.setImageResource(R.drawable.contact_customer_service);
		} else {
			avatar.setImageResource(R.drawable.default_avatar);
		}
		if (!StringUtil.isBlank(user.getAvatar())) {
			ImageLoader.getInstance().displayImage("http://api.example" + user.getAvatar(), avatar);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		sections.clear();
		positions.clear();
		for (int i = 0; i < getCount(); i++) {
			String letter = getItem(i).getHeader();
			if (!StringUtil.isBlank(letter) && !sections.contains(letter)) {
				sections.add(letter);
				positions.add(i);
			}
		}
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		return positions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
}
