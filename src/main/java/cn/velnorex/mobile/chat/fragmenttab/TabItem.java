package cn.velnorex.mobile.chat.fragmenttab;

/**
 * 底部菜单的一项：以 tag 区分，选中状态的变化交给它的 TabListener
 */
public interface TabItem {
	public String getTag();

	public TabListener getTabListener();
}
