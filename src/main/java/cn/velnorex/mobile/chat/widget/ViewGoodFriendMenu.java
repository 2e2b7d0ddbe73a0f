package cn.velnorex.mobile.chat.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityCarBrands;
import cn.velnorex.mobile.chat.activity.ActivityFriendMoodList;
import cn.velnorex.mobile.chat.activity.ActivityFriendsNearby;
import cn.velnorex.mobile.chat.activity.ActivityPhoneContact;
import cn.velnorex.mobile.chat.activity.ActivityWaveDating;
import cn.velnorex.mobile.chat.activity.Container;

/**
 * 好友圈的抽屉菜单：附近的人、加一加、好友心情
 */
public class ViewGoodFriendMenu extends Container {
	private static final String[] ITEMS = { "附近的人", "加一加", "好友心情", "手机通讯录", "车品牌" };
	private static final Class<?>[] TARGETS = { ActivityFriendsNearby.class, ActivityWaveDating.class,
			ActivityFriendMoodList.class, ActivityPhoneContact.class, ActivityCarBrands.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewgoodfriendmenu);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.viewgoodfriendmenu_item, R.id.tv_name, ITEMS));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(mContext, TARGETS[position]));
				finish();
			}
		});
	}
}
