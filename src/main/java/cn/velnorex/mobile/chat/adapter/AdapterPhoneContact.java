/*
 * Lists phone contacts with one button each, labelled from the contact's ISSTATUS: invite, already
 * added, or add. The Bundle stored on each button carries the status plus either the phone number
 * or the friend's ids. The caller's listener reads it to decide what a tap does. Rows are recycled
 * through a ViewHolder kept in the row's tag.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.PhoneContactVO;

import java.util.List;

public class AdapterPhoneContact extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PhoneContactVO> contacts;
	private View.OnClickListener listener;

	public AdapterPhoneContact(Context context, List<PhoneContactVO> contacts, View.OnClickListener listener) {
		super();
		inflater = LayoutInflater.from(context);
		this.contacts = contacts;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the contact; callers needing the contact must
		// index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_phone_contact, parent, false);
		}
		// A recycled row already carries its ViewHolder, so findViewById runs only once per
		// inflated view.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.add = (Button) convertView.findViewById(R.id.btn_add);
			convertView.setTag(holder);
		}

		PhoneContactVO vo = contacts.get(position);
		holder.name.setText(vo.getContactName());

		String status = vo.getISSTATUS();
		Bundle b = new Bundle();// 点击时区分是添加好友还是发送短信邀请
		b.putString("status", status);
		holder.add.setBackgroundResource(android.R.drawable.btn_default);// 复用的行：先恢复可点的按钮
		holder.add.setTextColor(Color.BLACK);
		holder.add.setEnabled(true);
		// "0" means not yet a user, so only the phone number is packed; "1" disables the button
		// and packs nothing else. Any other value, for example "2", takes the add branch with
		// fchannelId, friendId and applyNickName.
		if (status.equals("0")) {
			holder.add.setText("邀请");
			b.putString("tel", vo.getPHONE());
		} else if (status.equals("1")) {
			holder.add.setText("已添加");
			holder.add.setBackgroundColor(Color.rgb(224, 224, 224));
			holder.add.setTextColor(Color.BLACK);
			holder.add.setEnabled(false);
		} else {
			holder.add.setText("添加");
			b.putString("fchannelId", vo.getFCHANNELID());
			b.putString("friendId", vo.getFRIENDID());
			b.putString("applyNickName", vo.getContactName());
		}
		holder.add.setTag(b);
		// The one shared listener is set on every row; it tells rows apart only through the Bundle
		// in the tag.
		holder.add.setOnClickListener(listener);

		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		Button add;
	}

}
