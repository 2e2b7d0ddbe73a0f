package cn.velnorex.mobile.chat.fragmenttab;

/**
 * 底部菜单的一项：页面标签与它的切换响应
 */
public interface TabItem {

	/** 页面标签 */
	public String getTag();

	/** 切换到该项、离开该项时的响应 */
	public TabListener getTabListener();
}
