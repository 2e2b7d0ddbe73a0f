package cn.velnorex.mobile.chat.fragmenttab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.velnorex.mazguard.chat.R;

/**
 * 一个 Fragment 页面的菜单项：第一次选中时创建页面，之后显示、隐藏
 */
public class TabItemImpl<T extends Fragment> implements TabItem, TabListener {
	private final Context mContext;
	private final String mTag;
	private final Class<T> mClass;
	private Fragment mFragment;

	public TabItemImpl(Context context, String tag, Class<T> clz) {
		mContext = context;
		mTag = tag;
		mClass = clz;
	}

	@Override
	public String getTag() {
		return mTag;
	}

	@Override
	public TabListener getTabListener() {
		return this;
	}

	@Override
	public void onTabSelected(TabItem tab, FragmentTransaction ft) {
		if (mFragment == null) {
			mFragment = Fragment.instantiate(mContext, mClass.getName());
			ft.add(R.id.fragment_container, mFragment, mTag);
		} else {
			ft.show(mFragment);
		}
	}

	@Override
	public void onTabReselected(TabItem tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabUnselected(TabItem tab, FragmentTransaction ft) {
		if (mFragment != null) {
			ft.hide(mFragment);
		}
	}
}
