/*
 * A menu panel with four sections, only one visible at a time, each tied to a FragmentTab key:
 * homepage, service, message or mine. Tapping a menu entry does one of three things: opens an
 * Activity with the entry's own text passed as its title, fetches the full device list before
 * opening the fleet screen, or shows a share dialog. The panel also acts as the callback for an
 * embedded ViewSelectDate, storing the chosen day so the trace entry can request that whole day.
 * Only the constructor taking a FragmentManager builds the panel; the other two leave the context,
 * tabs and sections unset.
 */
package cn.velnorex.mobile.owner.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.activity.ActivityUserInfo;
import cn.velnorex.mobile.chat.fragmenttab.FragmentTab;
import cn.velnorex.mobile.chat.fragmenttab.TabItemImpl;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.activity.ActivityAlarms;
import cn.velnorex.mobile.owner.activity.ActivityAllCarManager;
import cn.velnorex.mobile.owner.activity.ActivityBindDevice;
import cn.velnorex.mobile.owner.activity.ActivityCarList;
import cn.velnorex.mobile.owner.activity.ActivityCarTraceMap;
import cn.velnorex.mobile.owner.activity.ActivityMsgCenter;
import cn.velnorex.mobile.owner.activity.ActivityNavAddress;
import cn.velnorex.mobile.owner.activity.ActivityNavigation;
import cn.velnorex.mobile.owner.activity.ActivityOfflineMap;
import cn.velnorex.mobile.owner.activity.ActivityOrderRecord;
import cn.velnorex.mobile.owner.activity.ActivityPassword;
import cn.velnorex.mobile.owner.activity.ActivitySettingHelp;
import cn.velnorex.mobile.owner.activity.ActivitySettingInfo;
import cn.velnorex.mobile.owner.activity.ActivitySettingOther;
import cn.velnorex.mobile.owner.fragment.FragmentNews;
import cn.velnorex.mobile.owner.model.LongDeviceStatusVO;
import cn.velnorex.mobile.owner.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子菜单
 * 
 */

public class ViewSubMenu extends LinearLayout implements View.OnClickListener,
		ViewSelectDate.OnSelectDate {

	private Context mContext;

	/**
	 * Holds sections 0 to 3, in the same order as the tab keys in showSubMenu.
	 */
	private View[] subMenu = new View[4];

	private FragmentTab mFragmentTab;

	private RelativeLayout selectTab;

	// 轨迹回放的日期
	private String traceDate = StringUtil.getCurrentDate();

	public ViewSubMenu(Context context) {
		super(context);
	}

	public ViewSubMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewSubMenu(Context context, FragmentManager mFragmentManager) {
		super(context);
		mContext = context;

		View view = LayoutInflater.from(context).inflate(
				R.layout.view_sub_menu, null);

		addView(view);

		// The tab helper is created before initView, because initView registers the news fragment
		// with it.
		mFragmentTab = new FragmentTab(mFragmentManager);
		subMenu[0] = findRelativeLayoutById(view, R.id.rl_homepage);
		subMenu[1] = findRelativeLayoutById(view, R.id.rl_service);
		subMenu[2] = findRelativeLayoutById(view, R.id.rl_message);
		subMenu[3] = findRelativeLayoutById(view, R.id.rl_mine);
		initView(view);
	}

	/**
	 * A tabIndex outside 0 to 3 selects no tab and the loop below hides all four sections; subMenu
	 * must already be filled, which only the FragmentManager constructor does.
	 */
	public void showSubMenu(int tabIndex) {
		switch (tabIndex) {
		case 0:
			mFragmentTab.selectTab("homepage");
			break;
		case 1:
			mFragmentTab.selectTab("service");
			break;
		case 2:
			mFragmentTab.selectTab("message");
			break;
		case 3:
			mFragmentTab.selectTab("mine");
			break;
		default:
			break;
		}
		for (int i = 0; i < subMenu.length; i++) {
			if (i != tabIndex) {
				subMenu[i].setVisibility(View.GONE);
			} else {
				subMenu[i].setVisibility(View.VISIBLE);
			}
		}
	}

	private void initView(View v) {
		// Every id listed must resolve to a TextView in the inflated layout; onClick dispatches on
		// these same ids.
		int[] entries = { R.id.tv_all_car, R.id.tv_trace, R.id.tv_navigation,
				R.id.tv_nav_address, R.id.tv_offline_map, R.id.tv_chat_home,
				R.id.tv_msg_center, R.id.tv_alarms, R.id.tv_order_record,
				R.id.tv_my_device, R.id.tv_edit_device, R.id.tv_bind_device, R.id.tv_password,
				R.id.tv_user_info, R.id.tv_setting_info, R.id.tv_setting_other,
				R.id.tv_setting_help, R.id.tv_share };
		for (int id : entries) {
			// All entries share this view as their click listener, so adding a menu item means
			// adding its id both here and in onClick.
			findTextViewById(v, id).setOnClickListener(this);
		}
		// 轨迹回放的日期
		findLayoutById(v, R.id.ll_trace_date).addView(
				new ViewSelectDate(mContext, this, true, true));
		// 服务公告
		try {
			// A failure while building the notice view is caught and logged, so the news tab below
			// is still registered.
			findLayoutById(v, R.id.ll_notice).addView(
					new NoticeServiceImageView(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 汽车资讯
		mFragmentTab.addTabItem(new TabItemImpl<FragmentNews>(mContext,
				"service", FragmentNews.class));
	}

	@Override
	public void reloadDatas(String date) {
		// Only stores the date; nothing is loaded until the trace entry is tapped.
		traceDate = date;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_all_car:
			loadAllCars();
			break;
		case R.id.tv_trace:
			// The trace screen receives the whole stored day. A stored date D is sent as time1 D
			// 00:00:00 and time2 D 23:59:59, so traceDate must be in the day format the date bar
			// produces.
			intent = new Intent(mContext, ActivityCarTraceMap.class).putExtra(
					"time1", traceDate + " 00:00:00").putExtra("time2",
					traceDate + " 23:59:59");
			break;
		case R.id.tv_navigation:
			intent = new Intent(mContext, ActivityNavigation.class);
			break;
		case R.id.tv_nav_address:
			intent = new Intent(mContext, ActivityNavAddress.class);
			break;
		case R.id.tv_offline_map:
			intent = new Intent(mContext, ActivityOfflineMap.class);
			break;
		case R.id.tv_chat_home:
			intent = new Intent(mContext,
					cn.velnorex.mobile.chat.activity.ActivityHome.class);
			break;
		case R.id.tv_msg_center:
			intent = new Intent(mContext, ActivityMsgCenter.class);
			break;
		case R.id.tv_alarms:
			intent = new Intent(mContext, ActivityAlarms.class);
			break;
		case R.id.tv_order_record:
			// The device number saved in preferences under deviceNo is passed to the order screen
			// as deviceId.
			intent = new Intent(mContext, ActivityOrderRecord.class).putExtra(
					"deviceId",
					UtilPreference.getStringValue(mContext, "deviceNo"));
			break;
		case R.id.tv_my_device:
			intent = new Intent(mContext, ActivityCarList.class);
			break;
		case R.id.tv_edit_device:
			// Opens the same list screen as tv_my_device, with mark set to isEdit.
			intent = new Intent(mContext, ActivityCarList.class).putExtra("mark", "isEdit");
			break;
		case R.id.tv_bind_device:
			intent = new Intent(mContext, ActivityBindDevice.class);
			break;
		case R.id.tv_password:
			intent = new Intent(mContext, ActivityPassword.class);
			break;
		case R.id.tv_user_info:
			intent = new Intent(mContext, ActivityUserInfo.class);
			break;
		case R.id.tv_setting_info:
			intent = new Intent(mContext, ActivitySettingInfo.class);
			break;
		case R.id.tv_setting_other:
			intent = new Intent(mContext, ActivitySettingOther.class);
			break;
		case R.id.tv_setting_help:
			intent = new Intent(mContext, ActivitySettingHelp.class);
			break;
		case R.id.tv_share:
			// This cast needs mContext to be an Activity. No intent is built here, so no title
			// extra is added.
			UIHelper.showShareDialog((Activity) mContext,
					mContext.getString(R.string.app_name),
					"http://vendor.example/yhbbdownapp.html", null);
			break;
		default:
			break;
		}
		// Only entries that built an intent reach this point; tv_all_car starts its screen after
		// the network reply, and tv_share shows a dialog. The cast to TextView holds because every
		// registered entry is a TextView.
		if (intent != null) {
			// 页面标题为菜单项的名称
			mContext.startActivity(intent.putExtra("title", ((TextView) v)
					.getText().toString()));
		}
	}

	// 加载全部设备，进入全部车辆
	private void loadAllCars() {
		// Requests every device for the user id stored in preferences. The reply must carry status
		// success, case-insensitive, and a JSON array in obj, which Gson turns into
		// LongDeviceStatusVO objects.
		RequestParams params = new RequestParams();
		params.put("memberId", UtilPreference.getStringValue(mContext, "userId"));
		HttpUtil.get("https://api.vendor.example/backweb/carapp/device/appListAll",
				params, new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							if ("success".equalsIgnoreCase(obj.optString("status", ""))) {
								ArrayList<LongDeviceStatusVO> list = new Gson().fromJson(
										obj.getString("obj"),
										new TypeToken<ArrayList<LongDeviceStatusVO>>() {
										}.getType());
								Bundle bundle = new Bundle();
								// The list travels as a Serializable under the key List, inside a
								// Bundle stored under the intent extra Bundle; the fleet screen
								// must read it back through both keys.
								bundle.putSerializable("List", list);
								mContext.startActivity(new Intent(mContext,
										ActivityAllCarManager.class).putExtra("Bundle", bundle));
							} else {
								// A non-success status and a request failure show the same toast.
								// A body that does not parse as JSON is only logged, so the user
								// sees nothing.
								ToastUtil.showS(mContext, "获取设备列表失败！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failed(Throwable error) {
						ToastUtil.showS(mContext, "获取设备列表失败！");
					}
				});
	}

	// 显示被选择标题
	private void resetSelect(View v) {
		v.findViewWithTag("sub_menu_selected").setVisibility(View.VISIBLE);
		if (selectTab != null && !selectTab.equals(v)) {
			selectTab.findViewWithTag("sub_menu_selected").setVisibility(
					View.INVISIBLE);
		}
		selectTab = (RelativeLayout) v;
	}

	private TextView findTextViewById(View view, int id) {
		return (TextView) view.findViewById(id);
	}

	private ImageView findImageViewById(View view, int id) {
		return (ImageView) view.findViewById(id);
	}

	private LinearLayout findLayoutById(View view, int id) {
		return (LinearLayout) view.findViewById(id);
	}

	private RelativeLayout findRelativeLayoutById(View view, int id) {
		return (RelativeLayout) view.findViewById(id);
	}
}
