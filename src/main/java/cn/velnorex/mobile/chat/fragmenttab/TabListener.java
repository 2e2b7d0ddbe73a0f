/*
 * Callbacks for a TabItem being selected, reselected or unselected, each given a
 * FragmentTransaction.
 */
package cn.velnorex.mobile.chat.fragmenttab;

import android.support.v4.app.FragmentTransaction;

public interface TabListener {
	public void onTabSelected(TabItem tab, FragmentTransaction ft);

	public void onTabReselected(TabItem tab, FragmentTransaction ft);

	public void onTabUnselected(TabItem tab, FragmentTransaction ft);
}
