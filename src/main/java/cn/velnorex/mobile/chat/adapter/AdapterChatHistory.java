package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.GroupsVO;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.StringUtil;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Date;
import java.util.List;

/**
 * 最近会话：好友或群、最后一条消息、时间与未读数
 */
public class AdapterChatHistory extends ArrayAdapter<EMContact> {
	private LayoutInflater inflater;

	public AdapterChatHistory(Context context, int resource, List<EMContact> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView message = (TextView) convertView.findViewById(R.id.message);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);

		EMContact contact = getItem(position);
		if (contact instanceof GroupsVO) {
			name.setText(((GroupsVO) contact).getGroupName());
		} else {
			User user = (User) contact;
			name.setText(StringUtil.isBlank(user.getNick()) ? user.getUsername() : user.getNick());
		}
		EMConversation conversation = EMChatManager.getInstance().getConversation(contact.getUsername());
		if (conversation.getUnreadMsgCount() > 0) {
			unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
			unread.setVisibility(View.VISIBLE);
		} else {
			unread.setVisibility(View.INVISIBLE);
		}
		EMMessage last = conversation.getLastMessage();
		if (last != null) {
			message.setText(last.getBody() != null ? last.getBody().getMessage() : "");
			time.setText(StringUtil.getDate(new Date(last.getMsgTime()), "MM-dd HH:mm"));
		} else {
			message.setText("");
			time.setText("");
		}
		return convertView;
	}
}
