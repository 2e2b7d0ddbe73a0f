package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.listener.MessageServiceListener;
import cn.velnorex.mobile.chat.model.GroupsVO;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.widget.MainConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群聊：第一行新建群聊，点击群进入群聊
 */
public class ActivityGroups extends BaseActivity {
	public static ActivityGroups instance;

	private List<GroupsVO> groups = new ArrayList<GroupsVO>();
	private ArrayAdapter<GroupsVO> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		instance = this;
		setContentView(R.layout.activity_groups);
		MyActivityManager.getInstance().addActivity(this);
		textView(R.id.tv_header).setText("群聊");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ListView listView = (ListView) findViewById(R.id.list);
		listView.addHeaderView(LayoutInflater.from(mContext).inflate(R.layout.row_add_group, listView, false));
		adapter = new ArrayAdapter<GroupsVO>(mContext, R.layout.row_group, groups) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.row_group, parent, false);
				}
				((TextView) convertView.findViewById(R.id.group_name)).setText(getItem(position).getGroupName());
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {// 新建群聊
					startActivity(new Intent(mContext, ActivityNewGroup.class));
				} else {
					GroupsVO group = adapter.getItem(position - 1);
					Intent intent = new Intent(mContext, ActivityChat.class);
					intent.putExtra("chatType", 2);
					intent.putExtra("groupId", group.getGroupId());
					intent.putExtra("groupFlag", group.getGroupFlag());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MessageServiceListener.getInstance(getApplicationContext()).loadGroups();
		showGroups();
	}

	/** 列出 group_list 中的群 */
	public void showGroups() {
		groups.clear();
		groups.addAll(MainConstant.getInstance(mContext).getGroups());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
