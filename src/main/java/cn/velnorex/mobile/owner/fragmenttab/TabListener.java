package cn.velnorex.mobile.owner.fragmenttab;

import android.support.v4.app.FragmentTransaction;

import cn.velnorex.mobile.chat.fragmenttab.TabItem;

/**
 * 切换页面的选中接口，当点击底部按钮时，需要调用TabListener的抽象方法，
 * 用来实现实际页面的显示，隐藏，移除等一系类的生命周期委托
 *
 */
public interface TabListener {

	/**
	 * 该点击项未被选中到被选中的响应方法
	 * 
	 * @param tab
	 *            需要响应更新的点击的项
	 * @param ft
	 *            Fragment事务
	 */
	public void onTabSelected(TabItem tab, FragmentTransaction ft);

	/**
	 * 回调方法，该点击项被选中，但是又被点击时的响应方法
	 * 
	 * @param tab
	 *            需要响应更新的点击的项
	 * @param ft
	 *            Fragment事务
	 */
	public void onTabReselected(TabItem tab, FragmentTransaction ft);

	/**
	 * 该点击项从选中状态到未选中状态的响应方法
	 * 
	 * @param tab
	 *            需要响应更新的点击的项
	 * @param ft
	 *            Fragment事务
	 */
	public void onTabUnselected(TabItem tab, FragmentTransaction ft);
}
