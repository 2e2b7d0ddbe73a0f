/*
 * Shows the trip menu. onActivityCreated registers this fragment as the click listener for the
 * create button and for each menu row. onClick then maps the clicked view's id to the activity to
 * start, adding a title and a travel type for the three trip-category rows.
 */
package cn.velnorex.mobile.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityCreateTravel;
import cn.velnorex.mobile.chat.activity.ActivityHotel;
import cn.velnorex.mobile.chat.activity.ActivityMyTravel;
import cn.velnorex.mobile.chat.activity.ActivityScenic;
import cn.velnorex.mobile.chat.activity.ActivityTravel;

/**
 * 行程
 */
public class FragmentTravel extends AbstractFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.fragment_travel,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		// Every registered view shares this one listener, so each new row also needs its own
		// branch in onClick.
		fragment.findViewById(R.id.btn_create).setOnClickListener(this);
		fragment.findViewById(R.id.rl_outside).setOnClickListener(this);
		fragment.findViewById(R.id.rl_buffet).setOnClickListener(this);
		fragment.findViewById(R.id.rl_long).setOnClickListener(this);
		fragment.findViewById(R.id.rl_hotel).setOnClickListener(this);//特色酒店
		fragment.findViewById(R.id.rl_viewpoint).setOnClickListener(this);//景点门票
		fragment.findViewById(R.id.rl_my_trval).setOnClickListener(this);//行程
		fragment.findViewById(R.id.rl_my_trval).setOnClickListener(this); 
	}

	@Override
	public void onClick(final View v) {
		Intent intent;
		// Ids are compared in an if/else chain, and a click on any view not matched there does
		// nothing.
		int id = v.getId();
		if (id == R.id.btn_create) {
			intent = new Intent(mContext, ActivityCreateTravel.class);
			startActivity(intent);
		} else if (id == R.id.rl_outside) { //境外游
			// Three rows open the same ActivityTravel and differ only in their extras: outside
			// sends type 3, buffet sends 1 and long sends 2, each with its own page title.
			intent = new Intent(mContext,ActivityTravel.class);
			intent.putExtra("pageTitle", "境外游");
			intent.putExtra("travelType", "3");
			startActivity(intent);
		} else if (id == R.id.rl_buffet) { //自助游
			intent = new Intent(mContext,ActivityTravel.class);
			intent.putExtra("pageTitle", "自助游");
			intent.putExtra("travelType", "1");
			startActivity(intent);
		} else if (id == R.id.rl_long) { // 国内长线游
			intent = new Intent(mContext,ActivityTravel.class);
			intent.putExtra("pageTitle", "国内长线游");
			intent.putExtra("travelType", "2");
			startActivity(intent);
		} else if (id == R.id.rl_hotel) { //特色酒店
			// The hotel and scenic rows start their activities with no extras.
			startActivity(new Intent(mContext,ActivityHotel.class));
		} else if (id == R.id.rl_viewpoint) { //景点门票
			startActivity(new Intent(mContext,ActivityScenic.class));
		} else if (id == R.id.rl_my_trval) {
			// Opens the user's own trip list with no extras.
			intent = new Intent(mContext, ActivityMyTravel.class);
			startActivity(intent);
		}
	}
}
