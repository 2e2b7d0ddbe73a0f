/*
 * Conversation-list view for the dating chat screen. It lists contacts and groups that have at
 * least one message, newest conversation first, and opens the matching chat on tap. It is built
 * inside a FragmentDating, which registers the list for a context menu; onContextItemSelected
 * deletes the chosen conversation and asks the fragment to update its unread count. refresh
 * rebuilds the list from the chat manager, and a Friends button opens the friends screen.
 */
package cn.velnorex.mobile.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityChat;
import cn.velnorex.mobile.chat.activity.ActivityGoodFriends;
import cn.velnorex.mobile.chat.adapter.AdapterChatHistory;
import cn.velnorex.mobile.chat.db.InviteMessgeDao;
import cn.velnorex.mobile.chat.fragment.FragmentDating;
import cn.velnorex.mobile.chat.model.GroupsVO;
import cn.velnorex.mobile.chat.model.User;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

// 会话列表视图
public class ViewDatingChat extends LinearLayout implements View.OnClickListener{
	private Context mContext;
	private FragmentDating fragment;
	// 会话列表adapter
	private AdapterChatHistory adapter;
	// 会话列表控件
	private ListView listView;
	private Map<String, User> contactList;
	private InputMethodManager inputMethodManager;
	public RelativeLayout errorItem;
	public TextView errorText;

	/**
	 * This constructor only stores the context. The layout, list and listeners are created by the
	 * two-argument constructor alone, so this form leaves the view empty.
	 */
	public ViewDatingChat(Context context) {
		super(context);
		mContext = context;
	}

	public ViewDatingChat(Context context, Fragment fragment) {
		super(context);
		mContext = context;
		// The fragment must be a FragmentDating; any other Fragment fails this cast.
		this.fragment = (FragmentDating) fragment;

		View view = LayoutInflater.from(mContext).inflate(R.layout.view_dating_chat, null);
		addView(view);
		view.findViewById(R.id.tv_friends).setOnClickListener(this);		
		errorItem = (RelativeLayout) view.findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The map reference is taken once here and reused by every reload, so a map later set
		// through setContactList is not seen by this view.
		contactList = MainConstant.getInstance(mContext).getContactList();
		listView = (ListView) view.findViewById(R.id.list);
		adapter = new AdapterChatHistory(mContext, 1,
				loadUsersWithRecentChat());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The username is checked against the logged-in user first. A group then opens in
				// group mode (chatType 2) with its flag and id, and any other contact opens a
				// one-to-one chat by username.
				EMContact emContact = adapter.getItem(position);
				if (adapter.getItem(position).getUsername()
						.equals(
								MainConstant.getInstance(mContext)
										.getUserName())) {
					Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mContext, ActivityChat.class);
					if (emContact instanceof GroupsVO){
						intent.putExtra("chatType", 2);
						intent.putExtra("groupFlag", ((GroupsVO)emContact).getGroupFlag());
						intent.putExtra("groupId", ((GroupsVO)emContact).getGroupId());
					}
					else
						intent.putExtra("userId", emContact.getUsername());
					mContext.startActivity(intent);
				}
			}
		});
		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the soft keyboard when the list is touched while a view has focus;
				// mContext must be an Activity for these casts to work.
				if (((Activity) mContext).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& ((Activity) mContext).getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(
							((Activity) mContext).getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false leaves the touch unconsumed, so scrolling and item clicks still
				// work.
				return false;
			}
		});
		// 注册上下文菜单
		fragment.registerForContextMenu(listView);
	}

	public boolean onContextItemSelected(MenuItem item) {
		// Finds the long-pressed entry by its position. It then deletes that conversation and its
		// stored invite messages under the same username, removes the entry from the adapter and
		// updates the unread badge, always reporting the item as handled.
		EMContact tobeDeleteUser = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo()).position);
		// 删除此会话
		EMChatManager.getInstance().deleteConversation(
				tobeDeleteUser.getUsername());
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
		inviteMessgeDao.deleteMessage(tobeDeleteUser.getUsername());
		adapter.remove(tobeDeleteUser);
		adapter.notifyDataSetChanged();

		// 更新消息未读数
		fragment.updateUnreadLabel();
		return true;
	}

	public void refresh() {
		Log.i("FragmentChatHistory", "刷新聊天页面");
		// A new adapter is built from a fresh query instead of updating the old one, so later
		// context-menu actions work on the current list.
		adapter = new AdapterChatHistory(mContext, R.layout.row_chat_history,
				loadUsersWithRecentChat());
		listView.setAdapter(adapter);
		((AdapterChatHistory) listView.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * 获取有聊天记录的users和groups
	 */
	private List<EMContact> loadUsersWithRecentChat() {
		List<EMContact> resultList = new ArrayList<EMContact>();
		// A contact or group is listed only when its conversation holds at least one message;
		// contacts are looked up by username and groups by group flag.
		for (User user : contactList.values()) {
			// 获取与此user的会话对象;
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(user.getUsername());
			if (conversation.getMsgCount() > 0)
				resultList.add(user);
		}
		// Groups come from the JSON list stored in preferences, which is empty when nothing is
		// stored.
		List<GroupsVO> groups = MainConstant.getInstance(mContext).getGroups();
		for (GroupsVO group : groups) {
			// 获取与此group的会话对象;
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(group.getGroupFlag());
			if (conversation.getMsgCount() > 0)
				resultList.add(group);
		}
		sortUserByLastChatTime(resultList);
		return resultList;
	}

	/**
	 * 根据最后一条消息的时间排序
	 */
	private void sortUserByLastChatTime(List<EMContact> contactList) {
		// Sorts newest first: with last-message times 100 for user1 and 200 for user2, 200 > 100
		// returns 1 and user1 is placed after user2. Every compared conversation needs a last
		// message, and loadUsersWithRecentChat admits only conversations with at least one
		// message.
		Collections.sort(contactList, new Comparator<EMContact>() {
			@Override
			public int compare(final EMContact user1, final EMContact user2) {
				EMConversation conversation1 = EMChatManager.getInstance()
						.getConversation(user1.getUsername());
				EMConversation conversation2 = EMChatManager.getInstance()
						.getConversation(user2.getUsername());

				EMMessage user2LastMessage = conversation2.getLastMessage();
				EMMessage user1LastMessage = conversation1.getLastMessage();
				if (user2LastMessage.getMsgTime() == user1LastMessage
						.getMsgTime()) {
					return 0;
				} else if (user2LastMessage.getMsgTime() > user1LastMessage
						.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The Friends button opens the friends list screen.
		if (view.getId() == R.id.tv_friends) {//好友按钮
			mContext.startActivity(new Intent(mContext, ActivityGoodFriends.class));
		}
	}
}
