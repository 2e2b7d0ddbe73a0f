package cn.velnorex.mobile.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velnorex.mazguard.chat.R;

/**
 * 自驾游：行程与商城
 */
public class FragmentDriving extends AbstractFragment implements View.OnClickListener {
	public FragmentTravel fragmentTravel;
	public FragmentStore fragmentStore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_driving, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fragment.findViewById(R.id.tv_travel).setOnClickListener(this);
		fragment.findViewById(R.id.tv_store).setOnClickListener(this);
		fragmentTravel = new FragmentTravel();
		fragmentStore = new FragmentStore();
		// 子页面放进 Activity 的 FragmentManager：容器的 id 须与别的标签页不同
		int content = cn.velnorex.mazguard.R.id.driving_content;
		getChildFragmentManager().beginTransaction().add(content, fragmentTravel, "travel")
				.add(content, fragmentStore, "store").hide(fragmentStore).commit();
	}

	@Override
	public void onClick(View v) {
		boolean travel = v.getId() == R.id.tv_travel;
		fragment.findViewById(R.id.tv_travel).setSelected(travel);
		fragment.findViewById(R.id.tv_store).setSelected(!travel);
		getChildFragmentManager().beginTransaction().show(travel ? fragmentTravel : fragmentStore)
				.hide(travel ? fragmentStore : fragmentTravel).commit();
	}
}
