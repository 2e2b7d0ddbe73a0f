package cn.velnorex.mobile.chat.fragmenttab;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * 按标签切换页面：选中一项时，在同一个 Fragment 事务里通知离开的项与选中的项
 */
public class FragmentTab {
	private FragmentManager mFragmentManager;
	private Map<String, TabItem> mTabItems = new HashMap<String, TabItem>();
	private TabItem mSelectedItem;

	public FragmentTab(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	public void addTabItem(TabItem item) {
		mTabItems.put(item.getTag(), item);
	}

	/** 选中标签对应的页面，没有该标签的页面时不做任何事 */
	public void selectTab(String tag) {
		TabItem item = mTabItems.get(tag);
		if (item == null) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (item == mSelectedItem) {
			item.getTabListener().onTabReselected(item, ft);
		} else {
			if (mSelectedItem != null) {
				mSelectedItem.getTabListener().onTabUnselected(mSelectedItem, ft);
			}
			item.getTabListener().onTabSelected(item, ft);
			mSelectedItem = item;
		}
		ft.commit();
	}
}
