package cn.velnorex.mobile.chat.fragmenttab;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * 底部菜单切换页面：按 tag 选中一项，通知之前选中的项与新选中的项
 */
public class FragmentTab {
	private FragmentManager mFragmentManager;
	private Map<String, TabItem> mTabs = new HashMap<String, TabItem>();
	private TabItem mSelected;

	public FragmentTab(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	public void addTabItem(TabItem item) {
		mTabs.put(item.getTag(), item);
	}

	public void selectTab(String tag) {
		TabItem tab = mTabs.get(tag);
		if (tab == null) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (tab == mSelected) {
			tab.getTabListener().onTabReselected(tab, ft);
		} else {
			if (mSelected != null) {
				mSelected.getTabListener().onTabUnselected(mSelected, ft);
			}
			tab.getTabListener().onTabSelected(tab, ft);
			mSelected = tab;
		}
		ft.commit();
	}
}
