/*
 * Runs the home screen: four bottom tabs that each switch a sub-menu, and a list of the user's
 * cars that is fetched again from the server on every onResume. Selecting or deleting a car calls
 * a backend endpoint. saveCarInfoLocal then refreshes the list and writes the car whose status is
 * "1" into preferences, which also sets the title. onCreate builds the views, starts the message
 * and push services, checks for an app update, hooks a chat connection listener that forces logout
 * on a "conflict" disconnect, and registers a broadcast receiver that onDestroy unregisters.
 * Pressing back twice within three seconds moves the task to the background.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.service.MessageService;
import cn.velnorex.mobile.owner.adapter.AdapterMyCarList;
import cn.velnorex.mobile.owner.business.UpdateManager;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.owner.model.CarVO;
import cn.velnorex.mobile.owner.service.PushService;
import cn.velnorex.mobile.chat.utils.DialogUtil;
import cn.velnorex.mobile.chat.utils.GsonUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.owner.widget.ViewSubMenu;

import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class ActivityHome extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "ActivityHome";
	private HorizontalScrollView hsv_menu;
	private Context mContext;
	private RelativeLayout rl_menu_show_more;
	private ViewSubMenu view;
	/**
	 * Index order is home, service, message, mine; tabIcon, tabIconSelector, the positions set in
	 * onClick and doSelect all rely on this same order.
	 */
	private TextView[] tabs = new TextView[4];
	private int pageIndex = 0;
	/**
	 * This list is handed to the adapter in initView and is only changed in place. Each change is
	 * followed by saveCarInfoLocal, which calls notifyDataSetChanged.
	 */
	private List<CarVO> cars = new ArrayList<CarVO>();
	private AdapterMyCarList adapter;

	/**
	 * Row buttons carry their row position as an Integer tag, and the car is looked up in cars by
	 * that index. A tag of any other type would throw ClassCastException.
	 */
	private AdapterMyCarList.OnMyViewClickListener myListener = new AdapterMyCarList.OnMyViewClickListener() {
		@Override
		public void onSelect(View view) {
			int position = (Integer) view.getTag();
			CarVO car = cars.get(position);
			doSelectCar(car);
		}

		@Override
		public void onDelete(View view) {
			int position = (Integer) view.getTag();
			final CarVO car = cars.get(position);
			// The delete request is sent only from the dialog's positive button, so cancelling
			// leaves the car and the server untouched.
			DialogUtil.showDialog(mContext, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doDeleteCar(car);
				}
			}, "提示", "确定删除车辆吗?");
		}
	};

	private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.d(TAG, "ItemClick=" + position);
		}
	};

	private boolean isFristLoadCars = true;

	private BroadcastReceiver msgReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * initView must run before setView, because setView resizes the tabs and wires
	 * rl_menu_show_more, both of which initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_home);
		MyActivityManager.getInstance().addActivity(this);
		initView();
		setView();
		// 启动消息服务
		startMessageService();
		// 启动推送服务
		startPushService();
		// 版本更新
		versionUpdate();
		// The connection listener is added before setAppInited, so a conflict disconnect reported
		// right after init still reaches showConflictDialog.
		EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
		EMChat.getInstance().setAppInited();

		// 注册一个接收消息的BroadcastReceiver
		registerBroadcastReceiver();
	}

	/**
	 * The ViewSubMenu must be created before doSelect(0), since doSelect calls view.showSubMenu
	 * first.
	 */
	private void initView() {
		tabs[0] = findTextViewById(R.id.tv_homepage);
		tabs[1] = findTextViewById(R.id.tv_service);
		tabs[2] = findTextViewById(R.id.tv_message);
		tabs[3] = findTextViewById(R.id.tv_mine);

		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		tabs[2].setOnClickListener(this);
		tabs[3].setOnClickListener(this);

		hsv_menu=(HorizontalScrollView)findViewById(R.id.hsv_menu);
		rl_menu_show_more=(RelativeLayout)findViewById(R.id.rl_menu_show_more);
		LinearLayout ll_sub_menu=(LinearLayout)findViewById(R.id.ll_sub_menu);
		view=new ViewSubMenu(mContext, getSupportFragmentManager());
		ll_sub_menu.addView(view);
		doSelect(0);
		ListView lv_car = (ListView) findViewById(R.id.lv_car);
		lv_car.setAdapter(adapter = new AdapterMyCarList(mContext, cars, myListener));
		lv_car.setOnItemClickListener(itemClicklistener);
		findViewById(R.id.tv_edit_car).setOnClickListener(this);
	}

	/**
	 * Sends the stored userId and expects a body.results JSON array of cars. The list is not
	 * fetched in onCreate; onResume triggers it each time the screen becomes visible.
	 */
	private void loadCars() {
		String url = "https://api.owner-app.example/backweb/appCarList.do";
		RequestParams params = new RequestParams();
		String userId = UtilPreference.getStringValue(mContext, "userId");
		params.add("userId", userId);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONObject obj = json.getJSONObject("body");
					String results = obj.getString("results");
					List<CarVO> list = (List<CarVO>) GsonUtil.getInstance()
							.convertJsonStringToList(results,
									new TypeToken<List<CarVO>>() {
									}.getType());
					// Clearing and refilling keeps the same list object the adapter was given.
					// Assigning a new list here would leave the adapter showing stale rows.
					cars.clear();
					cars.addAll(list);
					// The button text is reset to 编辑, but the adapter's edit mode is only changed
					// through the tv_edit_car click.
					findTextViewById(R.id.tv_edit_car).setText("编辑");
					if (isFristLoadCars) {
						
						isFristLoadCars = false;
					}
					// Network and JSON failures both leave cars and the stored car unchanged, so
					// the previous list stays on screen.
					saveCarInfoLocal();
				} catch (JSONException e) {
					e.printStackTrace();
					showErrorMsg("加载车辆信息失败");
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg("系统繁忙，请稍候再试");
			}
		});
	}

	/**
	 * Marks the chosen car as selected only if the server's result text contains 成功. For example,
	 * with A at "1" and B at "0", selecting B sets A to "0" and B to "1", and saveCarInfoLocal
	 * then stores B.
	 */
	private void doSelectCar(final CarVO car) {
		String url = "https://api.owner-app.example/backweb/appChooseCar.do";
		RequestParams params = new RequestParams();
		params.add("carId", car.getCarId());
		params.add("userId", car.getUserId());
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONObject obj = json.getJSONObject("body");
					String result = obj.getString("result");
					if (result.contains("成功")) {
						for (CarVO vo : cars) {
							if (vo.getCarId().equals(car.getCarId())) {
								vo.setStatus("1");
							} else {
								vo.setStatus("0");
							}
						}
					}else{
						// Returning here skips saveCarInfoLocal, so local statuses and stored car
						// info stay as they were.
						DialogUtil.showAlert(mContext, null, "提示", result);
						return;
					}
					saveCarInfoLocal();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg("系统繁忙，请稍候再试");
			}
		});
	}

	/**
	 * The request sends carId and deviceId. After the server confirms, the same CarVO instance
	 * taken from cars is removed from the list.
	 */
	private void doDeleteCar(final CarVO car) {
		String url = "https://api.owner-app.example/backweb/appDelCar.do";
		RequestParams params = new RequestParams();
		params.add("carId", car.getCarId());
		params.add("deviceId", car.getDeviceId());
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONObject obj = json.getJSONObject("body");
					String result = obj.getString("result");
					if (result.contains("成功")) {
						cars.remove(car);
						saveCarInfoLocal();
					}else{
						DialogUtil.showAlert(mContext, null, "提示", result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void failed(Throwable error) {
				showErrorMsg("系统繁忙，请稍候再试");
			}
		});
	}

	/* 保存车辆信息 */
	private void saveCarInfoLocal() {
		// The stored car info is blanked first, so if no car has status "1" (an empty list, or the
		// selected car was deleted) the stored car ends up empty and the title falls back to 首页.
		adapter.notifyDataSetChanged();
		UtilPreference.saveCarInfo(mContext, "", "", "", "");
		// Only the first car with status "1" is saved; the loop stops there.
		for (CarVO vo : cars) {
			if ("1".equals(vo.getStatus())) {
				UtilPreference.saveCarInfo(mContext, vo.getCarId(),
						vo.getChepai(), vo.getDeviceId(), vo.getIsBandObd());
				break;
			}
		}
		// The title is read back from the preference key chePai rather than taken from the loop's
		// CarVO, so it reflects whatever saveCarInfo stored.
		String chepai = UtilPreference.getStringValue(mContext, "chePai");
		if (!StringUtil.isBlank(chepai)) {
			findTextViewById(R.id.tv_homepage_title).setText(chepai);
		} else {
			findTextViewById(R.id.tv_homepage_title).setText("首页");
		}
	}

	/**
	 * Each tab gets a quarter of the screen width; on a 1080 px screen that is 1080/4 = 270 px.
	 * The cast requires every tab's parent to be a LinearLayout.
	 */
	private void setView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenWidth = dm.widthPixels;
		int menuWidth=screenWidth/4;

		for (int i = 0; i < tabs.length; i++) {
			View menu = tabs[i];
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) menu
					.getLayoutParams();
			linearParams.width = menuWidth;
			menu.setLayoutParams(linearParams);
		}
		
		rl_menu_show_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The "more" button scrolls the horizontal menu right by one full screen width.
				hsv_menu.smoothScrollBy(screenWidth, 0);
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_service:
			pageIndex = 1;
			doSelect(pageIndex);
			break;
		case R.id.tv_homepage:
			pageIndex = 0;
			doSelect(pageIndex);
			break;
		case R.id.tv_message:
			pageIndex = 2;
			doSelect(pageIndex);
			break;
		case R.id.tv_mine:
			pageIndex = 3;
			doSelect(pageIndex);
			break;
		case R.id.tv_edit_car:
			TextView editCar = (TextView) v;
			if ("编辑".equals(editCar.getText().toString())) {
				editCar.setText("完成");
			} else {
				editCar.setText("编辑");
			}
			// Edit mode is derived from the text just set, so the button label and the adapter's
			// mode always flip together.
			adapter.changeEditStatus("完成".equals(editCar.getText().toString()));
			break;
		}
	}

	/**
	 * 返回键连按计数，按两次将应用移到后台
	 */
	private int clickCount = 0;

	/**
	 * Back is always consumed here. The first press increments clickCount to 1, shows a toast and
	 * schedules a reset to 0 after 3000 ms. A second press within that window moves the task to
	 * the background. A third press inside the window matches no case and does nothing until the
	 * timer clears the count.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isClose = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 执行连击操作
			switch (clickCount++) {
			case 0:
				showErrorMsg("再按一次退出");
				Timer timer = new Timer();
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						// This runs on the Timer's own thread, not the UI thread.
						clickCount = 0;
					}
				};
				timer.schedule(tt, 3000); // 3秒内无连击，则相当于单击
				break;
			case 1:
				// 连按两次时将应用移到后台
				MyActivityManager.getInstance()
						.moveTaskToBack(mContext);
				break;
			}
			isClose = true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return isClose;
	}

	/**
	 * Both icon arrays are indexed in parallel with tabs: unselected icons here, highlighted ones
	 * in tabIconSelector.
	 */
	private static final int[] tabIcon = { R.drawable.tab_menu_homepage,
			R.drawable.tab_menu_service, R.drawable.tab_menu_message,
			R.drawable.tab_menu_mine };
	private static final int[] tabIconSelector = {
			R.drawable.tab_menu_homepage_selector,
			R.drawable.tab_menu_service_selector,
			R.drawable.tab_menu_message_selector,
			R.drawable.tab_menu_mine_selector };

	/**
	 * Shows the sub-menu for the given position, then gives that tab its highlighted icon in blue
	 * and every other tab its plain icon in gray. setBounds is required because
	 * setCompoundDrawables draws with the drawable's existing bounds; without it the icons would
	 * not appear.
	 */
	private void doSelect(int position) {
		view.showSubMenu(position);

		Resources res = getResources();
		for (int i = 0; i < tabIcon.length; i++) {
			if (i == position) {
				Drawable selected = res.getDrawable(tabIconSelector[i]);
				selected.setBounds(0, 0, selected.getMinimumWidth(),
						selected.getMinimumHeight());
				tabs[i].setCompoundDrawables(null, selected, null, null);
				tabs[i].setTextColor(res.getColor(R.color.blue));
			} else {
				Drawable unselected = res.getDrawable(tabIcon[i]);
				unselected.setBounds(0, 0, unselected.getMinimumWidth(),
						unselected.getMinimumHeight());
				tabs[i].setCompoundDrawables(null, unselected, null, null);
				tabs[i].setTextColor(res.getColor(R.color.gray));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(TAG, "onSaveInstanceState()");
	}

	public void startMessageService() {
		// The service is started from a short-lived background thread, so onCreate does not wait
		// on this call.
		Thread serviceThread = new Thread(new Runnable() {

			public void run() {
				Intent intent = MessageService.getIntent();
				mContext.startService(intent);
			}
		});
		serviceThread.start();
	}

	// 启动推送服务
	public void startPushService() {
		Thread serviceThread = new Thread(new Runnable() {

			public void run() {
				Intent intent = PushService.getIntent();
				mContext.startService(intent);
			}
		});
		serviceThread.start();
	}

	public void showErrorMsg(final String str) {
		// Posting to Container.handler lets this be called from HTTP callbacks or timer threads,
		// while the toast is built where the handler runs.
		Container.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	// 版本更新
	private void versionUpdate() {
		// If the update check reports that an update is required, this activity finishes.
		UpdateManager.getUpdateManager().setCallBack(new UpdateManager.OnCheckFinished() {
			@Override
			public void onNeedToUpdate() {
				finish();
			}
		});
		UpdateManager.getUpdateManager().checkAppUpdate(mContext, false);
	}

	private TextView findTextViewById(int viewId) {
		return (TextView) findViewById(viewId);
	}

	/**
	 * isConflictDialogShow is set as soon as showConflictDialog starts and blocks onNewIntent from
	 * opening a second dialog. isConflict is set only after the dialog is shown and stops onResume
	 * from calling activityResumed.
	 */
	private AlertDialog.Builder conflictBuilder;
	private boolean isConflictDialogShow;
	private boolean isConflict = false;

	/**
	 * Only onDisConnected acts, and only when its error text contains "conflict"; the other
	 * callbacks are empty.
	 */
	private class MyConnectionListener implements ConnectionListener {
		@Override
		public void onReConnecting() {
		}

		@Override
		public void onReConnected() {
		}

		@Override
		public void onDisConnected(String errorString) {
			if (errorString != null && errorString.contains("conflict")) {
				showConflictDialog();
			}
		}

		@Override
		public void onConnecting(String progress) {
		}

		@Override
		public void onConnected() {
		}
	}

	/**
	 * The dialog is skipped if the activity is finishing, and it cannot be cancelled. Its only
	 * button clears all local preferences and logs out through MyActivityManager. Any exception
	 * raised while building or showing it is logged, not rethrown.
	 */
	private void showConflictDialog() {
		isConflictDialogShow = true;
		if (!ActivityHome.this.isFinishing()) {
			try {
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(
							ActivityHome.this);
				conflictBuilder.setTitle("下线通知");
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								conflictBuilder = null;
								UtilPreference.clearLocalValues(mContext);
								MyActivityManager.getInstance().logout(
										mContext);
							}
						});
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {
				Log.e(TAG, "同一账号在别处登录逼退报错" + e.getMessage());
			}

		}
	}
	
	private void registerBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.velnorex.mazguard@chatType");
		intentFilter.addAction("cn.velnorex.mazguard@contactType");
		intentFilter.addAction("cn.velnorex.mazguard@groupType");
		intentFilter.addAction("cn.velnorex.mazguard@customerType");
		// Priority only affects ordering for ordered broadcasts sent to these four actions.
		intentFilter.setPriority(3);
		mContext.registerReceiver(msgReceiver, intentFilter);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A relaunch intent with the boolean extra "conflict" opens the logout dialog unless it is
		// already showing.
		if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
			showConflictDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the cars each time the user comes back from another screen.
		loadCars();
		if (!isConflict) {
			EMChatManager.getInstance().activityResumed();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(conflictBuilder != null) {
			conflictBuilder.create().dismiss();
			conflictBuilder = null;
		}
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
		// the try block keeps that from crashing teardown.
		try {
			// 取消注册广播
			mContext.unregisterReceiver(msgReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
