package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.Constant;
import cn.velnorex.mobile.chat.model.User;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.MainConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群成员：结果 newmembers 为选中好友的环信用户名
 */
public class ActivityPickContacts extends BaseActivity {
	private List<User> contacts = new ArrayList<User>();
	private List<String> picked = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_group_pick_contacts);
		MyActivityManager.getInstance().addActivity(this);
		textView(R.id.tv_header).setText("选择群成员");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		for (User user : MainConstant.getInstance(mContext).getContactList().values()) {
			String name = user.getUsername();
			if (!name.equals(Constant.NEW_FRIENDS_USERNAME) && !name.equals(Constant.GROUP_USERNAME)
					&& !name.equals(Constant.CUSTOMER_SERVICE)) {
				contacts.add(user);
			}
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<User>(mContext, R.layout.row_contact_with_checkbox, contacts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.row_contact_with_checkbox, parent, false);
				}
				User user = getItem(position);
				((TextView) convertView.findViewById(R.id.name)).setText(StringUtil.isBlank(user.getNick()) ? user.getUsername() : user.getNick());
				((CheckBox) convertView.findViewById(R.id.checkbox)).setChecked(picked.contains(user.getUsername()));
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = contacts.get(position).getUsername();
				if (!picked.remove(name)) {
					picked.add(name);
				}
				((CheckBox) view.findViewById(R.id.checkbox)).setChecked(picked.contains(name));
			}
		});

		button(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("newmembers", picked.toArray(new String[picked.size()])));
				finish();
			}
		});
	}
}
