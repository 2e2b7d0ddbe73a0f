/*
 * Reads the phone's contacts, keeps the numbers that pass a cell phone check, and sends them to
 * the server in one request. Only the returned records whose phone matches a local contact are
 * listed, each labeled with its local name. mContactsPhone and mContactsName are parallel lists
 * filled together, so an index into one finds the matching entry in the other. Each row carries a
 * Bundle tag: a status of "0" offers an SMS invitation, and any other status sends a friend
 * request unless the target is the user or already a contact. The progress dialog opened while
 * reading contacts closes when the server replies, or at once if no usable number was found.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterPhoneContact;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.PhoneContactVO;
import cn.velnorex.mobile.chat.utils.AlertUtils;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MainConstant;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录
 * 
 */
public class ActivityPhoneContact extends Container {
	/**
	 * The column order here must match the index constants below: name at 0, number at 1.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID };
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;

	/**
	 * Kept in step with mContactsPhone: both are appended together only for numbers that pass the
	 * cell phone check.
	 */
	private ArrayList<String> mContactsName = new ArrayList<String>();
	private ArrayList<String> mContactsPhone = new ArrayList<String>();

	private String userId;
	private String channelId;

	private ListView list;
	/**
	 * The same list instance is handed to the adapter, so loadData adds to it and then calls
	 * notifyDataSetChanged instead of replacing it.
	 */
	private List<PhoneContactVO> contacts = new ArrayList<PhoneContactVO>();
	private AdapterPhoneContact adapter;
	private TextView tv_not_data;

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final Bundle b = (Bundle) v.getTag();
			// The row's Bundle must hold a status string. "0" means the number is not registered,
			// so an invitation SMS is offered instead of a friend request.
			if (b.getString("status").equals("0")) {
				AlertUtils.alert("确定发送邀请？", mContext,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 短信息
								sendApply(b.getString("tel"));
							}
						});
			} else {
				addContact(b.getString("fchannelId"), b.getString("friendId"),
						b.getString("applyNickName"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_phone_contact);
		MyActivityManager.getInstance().addActivity(this);

		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("通讯录");
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		userId = UtilPreference.getStringValue(mContext, "userId");
		channelId = UtilPreference.getStringValue(mContext, "channelId");
		initView();
		// 得到手机通讯录联系人信息
		getPhoneContacts();
	}

	private void initView() {
		list = (ListView) findViewById(R.id.lv_list);
		// The list is emptied before it is handed to the adapter, so the list view starts empty.
		contacts.clear();
		adapter = new AdapterPhoneContact(mContext, contacts, listener);
		list.setAdapter(adapter);
		tv_not_data = (TextView) findViewById(R.id.tv_not_data);
	}

	private void loadData(String phoneStr) {
		// 数据加载
		String url = "https://api.chat.example/appAddrBook.do";
		RequestParams params = new RequestParams();
		params.add("phone", phoneStr);
		params.add("page", "1");
		params.add("userId", userId);
		// One page of up to 5000 rows is requested, so every submitted number is looked up in a
		// single call.
		params.add("rows", "5000");

		HttpUtil.post(url, params, new HttpUtil.RequestListener() {
			public void success(String response) {
				disShowProgress();
				try {
					JSONObject jsonObj = new JSONObject(response);
					// rows is read back as raw JSON text and parsed by Gson into PhoneContactVO
					// objects.
					String results = jsonObj.getString("rows");
					Gson gson = new Gson();
					List<PhoneContactVO> datas = gson.fromJson(results,new TypeToken<List<PhoneContactVO>>() {}.getType());
					for (PhoneContactVO vo : datas) {
						// The match is an exact string comparison against the normalized local
						// numbers. If one number appears under two local contacts, indexOf picks
						// the first, so that contact's name is used.
						if (mContactsPhone.contains(vo.getPHONE())) {
							int index = mContactsPhone.indexOf(vo.getPHONE());
							String name = mContactsName.get(index);
							vo.setContactName(name);
							contacts.add(vo);
						}
					}

					// The empty-state text and the list swap visibility depending on whether any
					// server record matched.
					if (contacts.size() > 0) {
						tv_not_data.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
					} else {
						tv_not_data.setVisibility(View.VISIBLE);
						list.setVisibility(View.GONE);
					}

					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void failed(Throwable error) {
				disShowProgress();
				showErrorMsg(error.getMessage());
			}
		});
	}

	/** 发送OBD申请短信 */
	private void sendApply(String tel) {
		// A fixed invitation text is sent to the given number through the server's SMS endpoint,
		// and the server's result text is shown.
		String content = "您的好友邀请你加入OBD，OBDandroid app下载地址：http://download.chat.example:8787/oem/app/client.apk";

		String url = "http://api.chat.example/sendSms.do";
		RequestParams params = new RequestParams();
		params.add("tele", tel);
		params.add("content", content);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			public void success(String result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONObject body = jsonObj.getJSONObject("body");
					String data = body.getString("result");
					showErrorMsg(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void failed(Throwable error) {
				showErrorMsg(error.getMessage());
			}
		});
	}

	/**
	 * A single listener is shared by every friend request sent through doRequest. A failure is
	 * only logged, with no message to the user.
	 */
	HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
		public void success(String response) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				JSONObject body = jsonObj.getJSONObject("body");
				String result = body.getString("result");
				showErrorMsg(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void failed(Throwable error) {
			error.printStackTrace();
		}
	};

	/**
	 * 添加好友
	 */
	public void addContact(String fchannelId, String friendId,
			String applyNickName) {
		// The user's own name is compared with the target's fchannelId, and the contact map is
		// keyed by fchannelId as well, so both checks run before any request.
		if (MainConstant.getInstance(mContext).getUserName().equals(fchannelId)) {
			showErrorMsg("不能添加自己");
		} else if (MainConstant.getInstance(mContext).getContactList()
				.containsKey(fchannelId)) {
			showErrorMsg("此用户已是你的好友");
		} else {
			String url = "http://api.chat.example/appApplyFriend.do";
			RequestParams params = new RequestParams();
			params.add("userId", userId);
			params.add("channelId", channelId);
			params.add("friendId", friendId);
			params.add("fchannelId", fchannelId);
			// The note the receiver sees is built from the nickname carried in the row's Bundle.
			params.add("applyNote", applyNickName + "申请添加您为好友");
			doRequest(url, params);
		}
	}

	private void doRequest(String url, RequestParams params) {
		HttpUtil.get(url, params, requestListener);
	}

	/** 获取手机通讯录联系人信息 */
	private void getPhoneContacts() {
		showProgress("正在加载数据...");
		// Collects each accepted number followed by a comma; this string is the one sent to
		// loadData.
		String phoneStr = "";

		ContentResolver resolver = mContext.getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor
						.getString(PHONES_NUMBER_INDEX);
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// Normalizes before checking. For example, "+86 138 0000 0000" becomes " 138 0000
				// 0000" and then "13800000000".
				phoneNumber = phoneNumber.replace("+86", "");
				phoneNumber = phoneNumber.replaceAll(" +", "");
				// Numbers that fail the check are dropped completely, so they are neither sent nor
				// matched later.
				if (StringUtil.isCellPhone(phoneNumber)) {
					phoneStr += phoneNumber + ",";
					mContactsPhone.add(phoneNumber);
					String contactName = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);
					mContactsName.add(contactName);
				}
			}
			phoneCursor.close();
		}
		// With no usable number there is no request, so the progress dialog must be closed here.
		if (!StringUtil.isBlank(phoneStr)) {
			loadData(phoneStr);
		} else {
			disShowProgress();
		}
	}
}
