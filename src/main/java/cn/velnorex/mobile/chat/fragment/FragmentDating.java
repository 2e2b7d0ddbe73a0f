package cn.velnorex.mobile.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.listener.MyContactListener;
import cn.velnorex.mobile.chat.model.Constant;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.CommonUtils;
import cn.velnorex.mobile.chat.widget.MainConstant;
import cn.velnorex.mobile.chat.widget.ViewDatingChat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;

/**
 * 交友：会话列表与通讯录
 */
public class FragmentDating extends AbstractFragment implements View.OnClickListener {
	/** 当前页：0 会话, 1 地图, 2 通讯录 */
	public int currIndex = 0;
	public ViewDatingChat fragmentChat;
	public FragmentContactList fragmentContact;
	public FragmentMap fragmentMap;

	private TextView unreadLabel;
	private TextView unreadAddressLabel;

	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (currIndex == 0) {
				fragmentChat.refresh();
			}
			updateUnreadLabel();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dating, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		CommonUtils.initContactList(mContext);
		unreadLabel = (TextView) fragment.findViewById(R.id.unread_msg_number);
		unreadAddressLabel = (TextView) fragment.findViewById(R.id.unread_address_number);
		fragment.findViewById(R.id.rl_chat).setOnClickListener(this);
		fragment.findViewById(R.id.rl_find).setOnClickListener(this);
		fragment.findViewById(R.id.rl_contact).setOnClickListener(this);

		fragmentChat = new ViewDatingChat(mContext, this);
		((ViewGroup) fragment.findViewById(R.id.content)).addView(fragmentChat);
		fragmentContact = new FragmentContactList();
		getFragmentManager().beginTransaction().add(R.id.content, fragmentContact).hide(fragmentContact).commit();

		EMContactManager.getInstance().setContactListener(new MyContactListener(this));

		IntentFilter filter = new IntentFilter(Constant.BROADCAST_TYPE_CHAT);
		filter.addAction(Constant.BROADCAST_TYPE_CONTACT);
		filter.addAction(Constant.BROADCAST_TYPE_GROUP);
		mContext.registerReceiver(msgReceiver, filter);
		updateUnreadLabel();
	}

	@Override
	public void onClick(View v) {
		int index = v.getId() == R.id.rl_contact ? 2 : v.getId() == R.id.rl_find ? 1 : 0;
		if (index == currIndex) {
			return;
		}
		currIndex = index;
		fragmentChat.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (index == 1 && fragmentMap == null) {// 地图在第一次打开时才定位、加载附近的好友
			fragmentMap = new FragmentMap();
			transaction.add(R.id.content, fragmentMap);
		}
		if (fragmentMap != null) {
			transaction = index == 1 ? transaction.show(fragmentMap) : transaction.hide(fragmentMap);
		}
		transaction = index == 2 ? transaction.show(fragmentContact) : transaction.hide(fragmentContact);
		if (index == 0) {
			fragmentChat.refresh();
		}
		transaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (fragmentChat != null && currIndex == 0) {
			fragmentChat.refresh();
		}
		updateUnreadLabel();
	}

	/** 未读消息数与新的朋友的未读数 */
	public void updateUnreadLabel() {
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		unreadLabel.setText(String.valueOf(count));
		unreadLabel.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
		User newFriends = MainConstant.getInstance(mContext).getContactList().get(Constant.NEW_FRIENDS_USERNAME);
		int applies = newFriends != null ? newFriends.getUnreadMsgCount() : 0;
		unreadAddressLabel.setText(String.valueOf(applies));
		unreadAddressLabel.setVisibility(applies > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_message && currIndex == 0) {
			return fragmentChat.onContextItemSelected(item);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			mContext.unregisterReceiver(msgReceiver);
		} catch (Exception e) {
		}
	}
}
