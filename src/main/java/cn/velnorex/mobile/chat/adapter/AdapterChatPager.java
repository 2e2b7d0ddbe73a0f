package cn.velnorex.mobile.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页卡适配器：ViewPager 的每一页是一个 Fragment
 */
public class AdapterChatPager extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public AdapterChatPager(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * 此版本的 Fragment 不能嵌套：页面与外层 Fragment 共用一个 FragmentManager，
	 * 外层事务执行中（如外层 Fragment 的 onActivityCreated）不能再执行事务，页面的事务延后提交
	 */
	@Override
	public void finishUpdate(final ViewGroup container) {
		container.post(new Runnable() {
			@Override
			public void run() {
				AdapterChatPager.super.finishUpdate(container);
			}
		});
	}
}
