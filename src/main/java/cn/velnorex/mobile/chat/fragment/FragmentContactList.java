/*
 * Lists the user's contacts from the shared contact map in MainConstant, with three fixed entries
 * (new friends, groups, customer service) pinned on top and the rest sorted by header. Tapping a
 * row opens the screen for a fixed entry or a chat with that contact; a long press on a contact
 * row offers deletion, which calls the server and then removes the user from the local database,
 * the shared map and the adapter. getContactList rebuilds contactList in place, and refresh reruns
 * it on the UI thread whenever the fragment is shown or resumed.
 */
package cn.velnorex.mobile.chat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityChat;
import cn.velnorex.mobile.chat.activity.ActivityCustomer;
import cn.velnorex.mobile.chat.activity.ActivityGroups;
import cn.velnorex.mobile.chat.activity.ActivityNewFriend;
import cn.velnorex.mobile.chat.adapter.AdapterContact;
import cn.velnorex.mobile.chat.db.InviteMessgeDao;
import cn.velnorex.mobile.chat.db.UserDao;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MainConstant;
import cn.velnorex.mobile.chat.widget.Sidebar;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentContactList extends AbstractFragment {

	private InputMethodManager inputMethodManager;
	private List<User> contactList;
	private ListView listView;
	/**
	 * Mirrors the value from onHiddenChanged so onResume refreshes only while the fragment is
	 * shown.
	 */
	private boolean hidden;
	private Sidebar sidebar;
	private String userId;

	private AdapterContact adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.fragment_contact,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		userId = UtilPreference.getStringValue(mContext, "userId");

		inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) fragment.findViewById(R.id.list);
		sidebar = (Sidebar) fragment.findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		// Created once and handed to the adapter; getContactList refills this same instance, so
		// notifyDataSetChanged is enough to show changes.
		contactList = new ArrayList<User>();
		getContactList();

		adapter = new AdapterContact(mContext, R.layout.item_row_contact, contactList,sidebar);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String username = adapter.getItem(position).getUsername();

				// Fixed entries are recognised by their username keys; for new friends and
				// customer service the unread count of the entry in the shared map is reset to 0
				// before the screen opens.
				if ("item_new_friends".equals(username)) {
					User newFriends = MainConstant.getInstance(mContext).getContactList().get("item_new_friends");
					newFriends.setUnreadMsgCount(0);
					mContext.startActivity(new Intent(mContext,ActivityNewFriend.class));
					
				} else if ("item_groups".equals(username)) {
					mContext.startActivity(new Intent(mContext,ActivityGroups.class));
				} else if ("item_customer".equals(username)) {
					User newFriends = MainConstant.getInstance(mContext).getContactList().get("item_customer");
					newFriends.setUnreadMsgCount(0);
					mContext.startActivity(new Intent(mContext,ActivityCustomer.class));
					
				} else {
					String toChatUsername = adapter.getItem(position).getUsername();
					Intent intent = new Intent(mContext, ActivityChat.class);
					intent.putExtra("userId", toChatUsername);
					mContext.startActivity(intent);
				}
			}
		});
		
		// Touching the list hides the keyboard when the window is not set to keep it hidden and
		// some view has focus; returning false lets the list still handle the touch.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (((Activity) mContext).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& ((Activity) mContext).getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(((Activity) mContext)
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});

		registerForContextMenu(listView);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Positions 0 to 2 are the three pinned entries, so the delete menu is offered only from
		// position 3 on.
		if (((AdapterView.AdapterContextMenuInfo) menuInfo).position > 2) {
			getActivity().getMenuInflater().inflate(R.menu.context_contact_list, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_contact) {
			
			// The saved invite messages for this user are deleted right away, while the contact
			// itself is removed locally only after the server replies.
			final User tobeDeleteUser = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
			
			deleteContact(tobeDeleteUser);
			InviteMessgeDao dao = new InviteMessgeDao(getActivity());
			dao.deleteMessage(tobeDeleteUser.getUsername());
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			refresh();// 好友页面显示时刷新
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			refresh();
		}
	}

	/**
	 * If the fragment is detached, getActivity returns null; the exception this raises is caught
	 * and printed.
	 */
	public void refresh() {
		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getContactList();
					adapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends ownerId and friendId to the delete endpoint; a parseable reply triggers local removal
	 * and a toast with body.result, while a failed request shows the error message.
	 */
	private void deleteContact(final User user) {

		String url = "http://api.example/delFriend.do";

		RequestParams data = new RequestParams();
		data.add("ownerId", userId);
		data.add("friendId", user.getFriendId());

		HttpUtil.get(url, data, new HttpUtil.RequestListener() {
			public void success(String result) {
				try {
					JSONObject json = new JSONObject(result);
					JSONObject body = json.getJSONObject("body");

					// Local removal runs only once body has been read; a reply without a body
					// object skips it.
					delLocalContact(user);
					Toast.makeText(mContext, "" + body.getString("result"),
							Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			public void failed(Throwable t) {
				Toast.makeText(mContext, "删除失败: " + t.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		});

	}
	
	/**
	 * The database delete and the shared-map removal run on a background thread; the adapter
	 * update is posted back to the UI thread, and any exception is shown there as a toast.
	 */
	private void delLocalContact(final User tobeDeleteUser){
		new Thread(new Runnable() {
			public void run() {
				try {
					// delete user
					UserDao dao = new UserDao(mContext);
					dao.deleteContact(tobeDeleteUser.getUsername());
					MainConstant.getInstance(mContext).getContactList().remove(tobeDeleteUser.getUsername());

					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.remove(tobeDeleteUser);
							adapter.notifyDataSetChanged();

						}
					});
				} catch (final Exception e) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "删除失败: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * A null contact map leaves the list empty. Otherwise every entry except the three fixed keys
	 * is copied and sorted by header with String.compareTo, then the fixed entries are inserted at
	 * index 0 in reverse order, so the final order is new friends, groups, customer service. For
	 * example, headers "B" and "A" give [new friends, groups, customer service, A, B].
	 */
	private void getContactList() {
		contactList.clear();
		Map<String, User> users = MainConstant.getInstance(mContext.getApplicationContext()).getContactList();
		if (users == null)
			return;

		// 排除新朋友、群组、客服这几个固定条目
		Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, User> entry = iterator.next();
			if (!entry.getKey().equals("item_new_friends")&& !entry.getKey().equals("item_groups")&& !entry.getKey().equals("item_customer"))
				contactList.add(entry.getValue());
		}
		// 按header排序
		Collections.sort(contactList, new Comparator<User>() {
			@Override
			public int compare(final User lhs, final User rhs) {

				return lhs.getHeader().compareTo(rhs.getHeader());
			}
		});

		contactList.add(0, users.get("item_customer"));
		contactList.add(0, users.get("item_groups"));
		contactList.add(0, users.get("item_new_friends"));
		

	}
}
