/*
 * Shows the user's car, phone and friends on a map and refreshes friend positions every 30
 * seconds. onCreate sets up the map, picks a location source from a stored OBD flag, wires the
 * detail panel and asks the server whether location sharing is on. Location callbacks store the
 * phone position and start a Timer, whose task posts to a Handler on the thread that created it;
 * that handler requests the car position when OBD is bound and fetches friends, and both results
 * redraw the map through updateMap. Tapping a friend marker fills a sliding panel and sets
 * clickVO, which the navigation, chat and share buttons read; tapping the map hides it. Pause,
 * stop and destroy cancel the timer, and resume restarts it.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.DevicestatusVO;
import cn.velnorex.mobile.chat.model.GoodFriendsMap;
import cn.velnorex.mobile.chat.utils.BMapUtil;
import cn.velnorex.mobile.chat.utils.CarAzimuthAndColor;
import cn.velnorex.mobile.chat.utils.DialogUtil;
import cn.velnorex.mobile.chat.utils.MyActivityManager;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.AZUtil;
import cn.velnorex.mobile.chat.widget.BaiduMapView;
import cn.velnorex.mobile.chat.widget.EaseMobWidget;
import cn.velnorex.mobile.chat.widget.ViewGoodFriendMenu;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGoodFriends extends Container {

	/**
	 * Replaced by startRefreshTimer and cancelled, with the timer, in onPause, onStop and
	 * onDestroy.
	 */
	private TimerTask mRefreshTask;
	private Timer mRefreshTimer;
	/**
	 * Refresh period in milliseconds, 30 000 ms.
	 */
	private final int SECOND = 30 * 1000;

	/**
	 * Slides up when a friend marker is tapped and slides down on a map tap.
	 */
	private LinearLayout dialogLL;// 汽车详情
	private TextView carName, carTelephone, carChepai, carSpeed, tv_carStatus;
	private ImageButton ib_locate;// 定位我的车或者手机按键
	private BaiduMapView baiduMap = new BaiduMapView();
	/**
	 * True while the friend detail panel is showing; onMapClick only hides the panel when this is
	 * set.
	 */
	private boolean whetherShare;// 是否有车主信息
	
	private ImageView iv_logo;

	private ImageView intimacy;// 亲密度
	/**
	 * Filled from the location fix's address string or from reverse geocoding; while null, sharing
	 * is refused and navigation uses a fixed start label.
	 */
	private String myAddress;// 手机所在地址
	/**
	 * Mirrors the server-side sharing flag; it is changed locally before sendLocation posts it.
	 */
	private boolean userStatus = false;// 用户共享位置
	/**
	 * isTimerRun lets only the first location callback start the timer; initCarLocate stays true
	 * until updateMap first fits the map to car and friends.
	 */
	private boolean isTimerRun = true, initCarLocate = true;
	/**
	 * carLatLng takes the phone position when there is no car status.
	 */
	private LatLng telephoneLatLng, carLatLng;
	private boolean isBandObd = true;

	/**
	 * The Timer task runs on a background thread and only posts here, so the map and network calls
	 * run on the thread that created this Handler. loadDatas does nothing until a phone position
	 * is known.
	 */
	private Handler loadFriendsInfo = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isBandObd) {
				baiduMap.requestOneCarLocation(mapCallBack);
			}
			loadDatas();
		};
	};
	/**
	 * Friend whose marker was last tapped; null when the panel is closed.
	 */
	private GoodFriendsMap clickVO;
	private DevicestatusVO carStatus;
	/**
	 * Replaced on each successful load; a marker's index is its position in this list, and the
	 * marker handler reads that index back from msg.what.
	 */
	private List<GoodFriendsMap> goodFriends; // 好友地图详情
	protected static final String TAG = "好友圈";
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.mContext = this;
		setContentView(R.layout.activity_dating_friends);

		MyActivityManager.getInstance().addActivity(this);
		TextView tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("好友圈");
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		// initMap runs first so baiduMap has its map view before bandObd starts location requests.
		initMap();
		bandObd();
		initViews();
		loadUserStatus();
		initWakeLock();

	}

	private void initWakeLock() {
		Window w = getWindow();
		/**
		 * 锁屏不黑屏，即锁住屏幕不能休息
		 */
		w.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * 检查用户是否绑定有OBD
	 */
	private void bandObd() {
		String _isBandObd = UtilPreference.getStringValue(mContext, "isBandObd");
		// A missing value or anything other than "1" counts as no OBD bound.
		if (_isBandObd != null && _isBandObd.equals("1")) {
			Log.i(TAG, "如果用户有绑定车辆OBD");
			isBandObd = true;
			/* 获取手机的位置 */
			baiduMap.telephoneLocation(mContext, mapCallBack);
		} else {
			Log.i(TAG, "NO OBD");
			isBandObd = false;
			/* 获取手机的位置 */
			baiduMap.myLocation(mapCallBack);
		}
	}

	/**
	 * Shared by every baiduMap request in this activity. Car data leads to a redraw, and the two
	 * phone location callbacks store the position and start the refresh timer once.
	 */
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {

		@Override
		public void carInfo(DevicestatusVO _carStatus) throws Exception {
			/* 获取到车辆OBD信息,更新本地车辆信息 */
			if (_carStatus == null || _carStatus.getLat() == 0) {
				// A zero latitude counts as no car fix. carStatus keeps its previous value and no
				// redraw happens; the phone location is requested instead.
				showErrorMsg("没有车辆经纬度，将请求手机GPS位置~");
				baiduMap.myLocation(mapCallBack);
			} else {
				carStatus = _carStatus;
				updateMap();
			}
		}

		@Override
		public void telephoneLocation(BDLocation location) {
			/* 获取到手机位置，并启动定时器 */
			telephoneLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			myAddress = location.getAddrStr();
			// Clearing the flag after the first start keeps later fixes from restarting the timer.
			if (isTimerRun) {
				startRefreshTimer();
				isTimerRun = false;
			}
		}

		@Override
		public void address(BDLocation location) throws Exception {
			/* 获取到手机位置，并反向解析位置 */
			telephoneLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			if (isTimerRun) {
				startRefreshTimer();
				isTimerRun = false;
			}
			// Reverse geocoding runs only while no address is known; its result arrives in
			// address(ReverseGeoCodeResult).
			if (myAddress == null) {
				baiduMap.parsingTheAddress(telephoneLatLng, mapCallBack);
			}
		}

		@Override
		public void interestSearch(String lat, String lon, String address)
				throws Exception {

		}

		@Override
		public void address(ReverseGeoCodeResult location) throws Exception {
			/* 反向解析成功 */
			myAddress = location.getAddress();
		}

	};

	private void startRefreshTimer() {
		// Cancelling the old task avoids two refresh tasks on the same schedule after a restart.
		if (mRefreshTask != null) {
			mRefreshTask.cancel();
		}
		/* 创建一个定时器 */
		mRefreshTimer = new Timer();
		/* 创建一个任务 */
		mRefreshTask = new RefreshTimer();
		/* 开始执行定时器 */
		mRefreshTimer.schedule(mRefreshTask, 0, SECOND);
		Log.i(TAG, "定时器启动成功！");
	}

	public class RefreshTimer extends TimerTask {
		public void run() {
			Log.i("TAG", "start load user status!");
			// Message contents are ignored; any message triggers one refresh.
			loadFriendsInfo.sendEmptyMessage(0);
		}
	}

	private void initViews() {
		mContext = this;

		carName = (TextView) findViewById(R.id.carname);
		carTelephone = (TextView) findViewById(R.id.cartelephone);
		carChepai = (TextView) findViewById(R.id.carchepai);
		carSpeed = (TextView) findViewById(R.id.carspeed);
		tv_carStatus = (TextView) findViewById(R.id.carstatus);
		dialogLL = (LinearLayout) findViewById(R.id.ll);
		ib_locate = (ImageButton) findViewById(R.id.locate);

		LinearLayout headLL = (LinearLayout) findViewById(R.id.view_head_goodfriend_ll);
		// 100 out of 255 makes the header background about 39% opaque.
		headLL.getBackground().setAlpha(100);

		// All three panel buttons act on clickVO, the friend last tapped.
		findViewById(R.id.sharelocation).setOnClickListener(sharelocation);
		findViewById(R.id.navigation).setOnClickListener(navigation);
		findViewById(R.id.chat).setOnClickListener(chat);
		iv_logo = imageView(R.id.logo);
	}

	private void userShareDialog() {
		DialogUtil.showDialog(mContext,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Confirming turns sharing on locally, posts the new state and switches
						// the icon.
						userStatus = true;
						sendLocation();
						imageView(R.id.locationshare).setImageResource(
								R.drawable.locationshare4);
					}
				}, "位置分享", "是否分享位置", "我要分享", "暂不分享");
	}

	/** 访问接口，获取当前用户是否共享位置状态 */
	private void loadUserStatus() {
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		String url = "http://api.example/appFCLoadLoactionContorlStatus.do";
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// A body of 1 means sharing is on. Any other number turns it off and prompts
					// the user to share. A parse error or failed request leaves userStatus false.
					userStatus = json.getInt("body") == 1 ? true : false;
					if (userStatus) {
						imageView(R.id.locationshare).setImageResource(
								R.drawable.locationshare4);
					} else {
						imageView(R.id.locationshare).setImageResource(
								R.drawable.locationshare3);
						userShareDialog();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {

			}
		});
	}

	/** 一键定位车辆或手机位置 */
	public void locate(View v) {
		LatLng _latLng;
		// The car position takes precedence. After the first updateMap without car data, carLatLng
		// already holds the phone position.
		if (carLatLng != null) {
			_latLng = carLatLng;
		} else if (telephoneLatLng != null) {
			_latLng = telephoneLatLng;
		} else {
			showErrorMsg("不能移动到目标，请稍候再试！");
			return;
		}
		/* 移动到当前位置 */
		baiduMap.moveLatLng(_latLng);
		// Same zoom level the map was created with.
		baiduMap.zoomTo(16);
	}

	/** 用户位置共享 */
	public void clickLocationShare(View v) {
		ImageView iv = (ImageView) v;
		// Icon and flag flip first; sendLocation then posts the new flag.
		if (userStatus) {
			iv.setImageResource(R.drawable.locationshare0);
			userStatus = false;
		} else {
			iv.setImageResource(R.drawable.locationshare1);// 开启位置共享
			userStatus = true;
		}
		sendLocation();
	}

	/** 访问接口，改变当前用户共享位置状态 */
	private void sendLocation() {
		String status;
		// The server receives the sharing state as "1" or "0".
		if (userStatus) {
			status = "1";
		} else {
			status = "0";
		}
		RequestParams params = new RequestParams();
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		params.add("loaction_contorl", status);
		String url = "http://api.example/appFCChangeLoactionContorl.do";
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					String alert;
					// The text is chosen from userStatus when the reply arrives, so it reflects
					// the latest toggle.
					if (userStatus) {
						alert = "位置共享开启";
					} else {
						alert = "位置共享关闭";
					}
					JSONObject json = new JSONObject(response);
					int code = json.getInt("body");
					// A body of 1 is reported as success; any other value is reported as failure.
					String message = code == 1 ? "成功" : "失败";
					showErrorMsg(alert + message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg("修改失败：" + error.getMessage());
			}
		});
	}

	/** 开始初始化百度地图 */
	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		/* 1，初始化百度地图 */
		baiduMap.initMap(mContext);
		/* 2，设置Map View 缩放级别 */
		baiduMap.setMapView(mMapView, 16);
		/* 3，初始化百度地图搜索类 */
		baiduMap.initNavigation();

		// Map clicks are used only to close the friend panel.
		mMapView.getMap().setOnMapClickListener(onMapClickListener);
	}

	/** 地图点击事件 */
	private BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			// Returning false leaves POI taps unhandled by this listener.
			return false;
		}

		@Override
		public void onMapClick(LatLng arg0) {
			/**
			 * 消失车主信息框
			 */
			if (whetherShare) {
				// Panel slides down 250 px over 250 ms, while the locate button fades in from 0.1
				// to 1.0 opacity over 300 ms.
				TranslateAnimation mTranslateAnimation = new TranslateAnimation(
						0, 0, 0, 250);
				mTranslateAnimation.setDuration(250);
				mTranslateAnimation.setRepeatCount(0);
				dialogLL.setAnimation(mTranslateAnimation);
				dialogLL.setVisibility(View.GONE);
				AlphaAnimation mAlphaAnimation = new AlphaAnimation(
						0.0f + 0.1f, 0.0f + 1.0f);
				mAlphaAnimation.setDuration(300);
				mAlphaAnimation.setRepeatCount(0);
				ib_locate.setAnimation(mAlphaAnimation);
				ib_locate.setVisibility(View.VISIBLE);
				whetherShare = false;
				Log.w(TAG, "取消定位" + clickVO.getNick_name());
				// With clickVO cleared, the navigation and chat buttons do nothing until another
				// marker is tapped.
				clickVO = null;
			}
		}
	};

	/** 打开好友圈的抽屉菜单 */
	public void menu(View v) {
		// Vibrates before opening the menu activity.
		AZUtil.vibrator(mContext);
		startActivity(new Intent(mContext, ViewGoodFriendMenu.class));
	}

	/* 异步拉取服务器的好友位置数据 */
	private void loadDatas() {
		if (telephoneLatLng != null) {
			String userId = UtilPreference.getStringValue(mContext, "userId");
			RequestParams params = new RequestParams();
			params.add("userId", userId);
			// The phone's current coordinates go with the user id, so each refresh reports this
			// position.
			params.add("latitude",
					String.valueOf(telephoneLatLng.latitude));
			params.add("longitude",
					String.valueOf(telephoneLatLng.longitude));
			String url = "https://api.example/appFCLoadingFriendsLoaction.do";
			HttpUtil.post(url, params, new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					try {
						// A fresh list is assigned before parsing, so a malformed reply leaves
						// goodFriends empty and the old markers on the map.
						goodFriends = new ArrayList<>();
						JSONObject json = new JSONObject(response);
						String rows = json.getString("rows");
						Gson gson = new Gson();
						// The TypeToken keeps the generic element type, so Gson builds
						// GoodFriendsMap objects rather than maps.
						List<GoodFriendsMap> datas = gson.fromJson(rows,
								new TypeToken<List<GoodFriendsMap>>() {
								}.getType());
						goodFriends.addAll(datas);
						updateMap();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failed(Throwable error) {
					showErrorMsg(error.getMessage());
				}
			});
		}
	}

	/* 更新百度地图上的汽车和好友的地理位置 */
	private void updateMap() {
		LatLngBounds.Builder boundsBuilder = null;

		// Every redraw clears all markers, then adds the car and each friend again.
		baiduMap.removeAllMarks();

		/**
		 * 添加车位置
		 */
		if (carStatus != null) {
			CarAzimuthAndColor azimuth = new CarAzimuthAndColor(carStatus);
			carLatLng = new LatLng(carStatus.getLat(),carStatus.getLon());
			baiduMap.setMarker(carLatLng, azimuth.getIcon());
			// Early redraws center on the car; after the first bounds fit they stop moving the map
			// here.
			if (initCarLocate) {
				baiduMap.moveLatLng(carLatLng);
			}
		} else {
			// Without car data no car marker is drawn, and the phone position stands in for the
			// car.
			carLatLng = telephoneLatLng;
			if (initCarLocate) {
				baiduMap.moveLatLng(carLatLng);
			}
		}

		/**
		 * 添加好友位置
		 */
		if (goodFriends != null && !goodFriends.isEmpty()) {
			int len = goodFriends.size();
			for (int i = 0; i < len; i++) {
				GoodFriendsMap friend = goodFriends.get(i);
				// Friends without coordinates are skipped, but i still advances, so marker indexes
				// keep matching list positions.
				if (StringUtil.isBlank(friend.getLat())
						|| StringUtil.isBlank(friend.getLon())) {
					continue;
				}
				// A missing azimuth draws the icon unrotated.
				int azimuth = 0;
				if (friend.getAzimuth() != null) {
					azimuth = StringUtil.getInt(friend.getAzimuth());// 角度
				}
				Bitmap accBitmap = getAccBitmap(friend.getAcc());
				LatLng latLng = new LatLng(Double.parseDouble(friend.getLat()),
						Double.parseDouble(friend.getLon()));// 位置信息
				String url;
				// A blank head_path falls back to iconurl for the picture.
				if (StringUtil.isBlank(friend.getHead_path())) {
					url = "http://api.example" + friend.getIconurl();
				} else {
					url = "http://api.example" + friend.getHead_path();
				}
				// The image loads asynchronously, so this friend's marker appears after updateMap
				// returns, tagged with index i.
				haveAvatar(url, accBitmap, latLng, i, azimuth, friend.getAcc());

				// First fit example: with three friends and initCarLocate true, the first drawn
				// friend creates the builder with the car position, friends two and three are
				// added, and the map fits car plus those two. With a single friend, that friend is
				// added at once. Later calls leave the builder null and only follow the selected
				// friend, matched by nick name.
				if (boundsBuilder == null && !initCarLocate) {
					// 跟随当前选中的好友移动
					if (clickVO != null 
							&& !StringUtil.isBlank(clickVO.getNick_name()) 
							&& friend != null 
							&& !StringUtil.isBlank(friend.getNick_name())
							&& clickVO.getNick_name().equals(friend.getNick_name())) {
						baiduMap.moveLatLng(latLng);
					}
				} else if (boundsBuilder == null) {
					// 如果是第一个并且是第一次
					Log.i(TAG, "加入车位置");
					boundsBuilder = new LatLngBounds.Builder();
					boundsBuilder.include(carLatLng);
					if (len == 1) {
						Log.i(TAG, "加入好友位置");
						boundsBuilder.include(latLng);
					}
					initCarLocate = false;
				} else {
					Log.i(TAG, "加入好友位置");
					boundsBuilder.include(latLng);
				}
				// The same click handler is set again for each friend.
				baiduMap.setMakerListener(handler);
				}
			// The builder exists only on the first fitting call, so later refreshes don't reset
			// the view.
			if (boundsBuilder != null) {
				Log.i(TAG, "移动到好友位置");
				LatLngBounds bounds = boundsBuilder.build();
				baiduMap.moveBoundsLatLngs(bounds);
			}
		}
	}

	/** 有头像的获取 */
	private void haveAvatar(String url, final Bitmap accBitmap,
			final LatLng latLng, final int i, final int azimuth, final String acc) {
		// Avatars are requested at 100 by 100.
		ImageSize mIamgeSize = new ImageSize(100, 100);// 初始化图片尺寸
		ImageLoader.getInstance().loadImage(url, mIamgeSize,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason error) {
						// On failure a rotated car icon colored by ACC replaces the avatar, and
						// the reason is shown.
						baiduMap.setMarkerNoAnchor(latLng, setNoAvatar(acc, azimuth), i);
						showErrorMsg("头像下载失败" + (error.getCause() == null ? error.getType() : error.getCause().getMessage()));

					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap avatarBitmap) {
						// Avatar, ACC car image and heading merge into one marker image.
						Bitmap newWayBitmap = BMapUtil.createCoincideBitmap(
								mContext, avatarBitmap, accBitmap, azimuth);
						baiduMap.setMarkerNoAnchor(latLng, newWayBitmap, i);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
	}

	/** 点击标点后显示该标点的车主信息 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (goodFriends != null) {
				TranslateAnimation mTranslateAnimation = new TranslateAnimation(
						0, 0, 250, 0);
				mTranslateAnimation.setDuration(250);
				mTranslateAnimation.setRepeatCount(0);
				ib_locate.setVisibility(View.GONE);
				dialogLL.setAnimation(mTranslateAnimation);
				dialogLL.setVisibility(View.VISIBLE);
				whetherShare = true;
				clickVO = goodFriends.get(msg.what);
				Log.w(TAG, "定位" + clickVO.getNick_name());
				setCarMasterInfo();
				super.handleMessage(msg);
			}
		};
	};

	/** 根据ACC状态取得车辆的Bitmap */
	private Bitmap getAccBitmap(String acc) {
		int avatar = R.drawable.car_close;
		// An ACC value that parses to 1 selects the running car image; otherwise the stopped one
		// is used.
		if (acc != null && StringUtil.getInt(acc) == 1) {
			avatar = R.drawable.car_run;
		}
		return ((BitmapDrawable) getResources().getDrawable(avatar))
				.getBitmap();
	}

	/** 无头像的客户获取 */
	private Bitmap setNoAvatar(String acc, int azimuth) {
		int car = R.drawable.ic_car_coloryellow1;
		if (acc != null && StringUtil.getInt(acc) == 1) {
			// ACC 1 gives the green car; anything else gives yellow.
			car = R.drawable.ic_car_colorgreen1;
		}
		Bitmap carBitmap = ((BitmapDrawable) getResources().getDrawable(car))
				.getBitmap();
		return BMapUtil.createRotatebitmap(carBitmap, azimuth);
	}

	/** 发起到我的好友导航 */
	private View.OnClickListener navigation = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Needs a selected friend with coordinates and a phone fix; (0, 0) counts as no fix.
			if (clickVO == null || StringUtil.isBlank(clickVO.getLat())
					|| StringUtil.isBlank(clickVO.getLon())) {
				return;
			} else if (telephoneLatLng == null
					|| (telephoneLatLng.latitude == 0 && telephoneLatLng.longitude == 0)) {
				return;
			} else {
				String startAddress;
				if (myAddress == null) {
					startAddress = "从我这里";

				} else {
					startAddress = myAddress;

				}
				String friendName;
				// Destination label prefers the customer name and falls back to the nick name.
				if (clickVO.getCust_name() == null) {
					friendName = clickVO.getNick_name();
				} else {
					friendName = clickVO.getCust_name();
				}

				baiduMap.baiduNavigation(telephoneLatLng.latitude,
						telephoneLatLng.longitude, startAddress,
						StringUtil.getDouble(clickVO.getLat()),
						StringUtil.getDouble(clickVO.getLon()), "到我的好友" + friendName);
			}
		}
	};

	/** 好友聊天 */
	private View.OnClickListener chat = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Chat opens only when the friend has a chat channel id.
			if (clickVO != null
					&& !StringUtil.isBlank(clickVO.getChannel_id())) {
				EaseMobWidget.getInstance().chat(mContext,
						clickVO.getChannel_id());
			}
		}
	};

	/** 分享给某个好友 */
	private View.OnClickListener sharelocation = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Sharing waits until the phone address is known, since the message text is that
			// address.
			if (myAddress != null) {
				if (clickVO.getChannel_id() == null) {
					showErrorMsg("您的好友聊天帐号为空，不能分享给他信息！");
					return;
				}
				String nickname;
				// Own nick name and head path are sent with the text, as empty strings when not
				// stored.
				if (UtilPreference.getStringValue(mContext, "nickName") == null) {
					nickname = "";
				} else {
					nickname = UtilPreference.getStringValue(mContext,
							"nickName");
				}
				String text, url;
				if (UtilPreference.getStringValue(mContext, "head_path") == null) {
					url = "";
				} else {
					url = UtilPreference.getStringValue(mContext,
							"head_path");
				}
				text = "我现在位置是：" + myAddress;
				EaseMobWidget.getInstance().sendText(mContext, text,
						clickVO.getChannel_id(), nickname, url);
				showErrorMsg("分享位置成功！");
			} else {
				showErrorMsg("正在获取手机地址，请稍候分享~");
			}
		}
	};

	/** 点击位置方法 */
	protected void setCarMasterInfo() {

		// 车主名字
		if (!StringUtil.isBlank(clickVO.getCust_name())) {
			// Each field is cleared when blank so the previous friend's data doesn't linger.
			carName.setText("姓名:" + clickVO.getCust_name());
		} else {
			carName.setText("");
		}
		// 车主电话号码
		if (!StringUtil.isBlank(clickVO.getTele())) {
			carTelephone.setText("电话:" + clickVO.getTele());
		} else {
			carTelephone.setText("");
		}
		// 车主的车牌
		if (!StringUtil.isBlank(clickVO.getCar_chepai())) {
			carChepai.setText("车牌:" + clickVO.getCar_chepai());
		} else {
			carChepai.setText("");
		}
		// The logo stays hidden until setBrankLogo finishes loading the new one.
		iv_logo.setVisibility(View.INVISIBLE);
		//车主的车标
		if (!StringUtil.isBlank(clickVO.getIconurl())) {
			setBrankLogo(clickVO.getIconurl());
		}
		
		// 车主的车速
		if (!StringUtil.isBlank(clickVO.getObdspeed())) {
			carSpeed.setText("速度:" + clickVO.getObdspeed());
		}
		
		// 车主的车辆状态
		if (!StringUtil.isBlank(clickVO.getCarstatus())) {
			// Status 0 shows as stopped; any other value shows as driving.
			int status = StringUtil.getInt(clickVO.getCarstatus());
			tv_carStatus.setText("状态:"
					+ ((status == 0) ? "熄火" : "行驶"));
		}
		
		//地图移动到车主的位置
		if (clickVO.getLat() != null
				&& !StringUtil.isBlank(clickVO.getLat())
				&& clickVO.getLon() != null
				&& !StringUtil.isBlank(clickVO.getLon())) {
			LatLng latLng = new LatLng(Double.parseDouble(clickVO.getLat()),
					Double.parseDouble(clickVO.getLon()));
			baiduMap.moveLatLng(latLng);
		}
	}
	
	/**
	 * A failed load leaves the logo hidden, as setCarMasterInfo left it.
	 */
	private void setBrankLogo(String logoUri) {
		ImageSize imagesize = new ImageSize(100, 100);
		ImageLoader.getInstance().loadImage(
				"http://api.example" + logoUri,
				imagesize, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {

					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {
						iv_logo.setImageBitmap(bitmap);
						iv_logo.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
	}

	public interface callBack {
		void callDates();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops map rendering and the refresh task while the activity is not in the foreground.
		if (mMapView != null) {
			mMapView.onPause();
		}
		if (mRefreshTimer != null) {
			mRefreshTimer.cancel();
			Log.i(TAG, "取消定时任务成功");
			mRefreshTask.cancel();
			Log.i(TAG, "删除定时器里面的任务成功");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mMapView != null) {
			mMapView.onPause();
		}
		if (mRefreshTimer != null) {
			mRefreshTimer.cancel();
			Log.i(TAG, "取消定时任务成功");
			mRefreshTask.cancel();
			Log.i(TAG, "删除定时器里面的任务成功");
		}
		Log.i(TAG, "onStop");
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
		// On first launch this runs right after onCreate, before any location arrives. Until then,
		// ticks only request the car position when OBD is bound, because loadDatas waits for a
		// phone position.
		startRefreshTimer(); // 开始执行刷新任务
	}
  
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			// The map view is released before the wrapper, then the timer is stopped.
			mMapView.onDestroy();
			Log.i(TAG, "卸载百度地图成功!");
		}
		if (baiduMap != null) {
			baiduMap.onDestory();
			Log.i(TAG, "百度地图封装卸载成功!");
		}
		if (mRefreshTimer != null) {
			mRefreshTimer.cancel();
			Log.i(TAG, "取消定时任务成功");
			mRefreshTask.cancel();
			Log.i(TAG, "删除定时器里面的任务成功");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
