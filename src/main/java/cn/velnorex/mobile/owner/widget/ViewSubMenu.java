package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.fragmenttab.FragmentTab;

/**
 * 子菜单
 * 
 */

public class ViewSubMenu extends LinearLayout implements View.OnClickListener {

	private Context mContext;

	private View[] subMenu = new View[4];

	private FragmentTab mFragmentTab;

	private RelativeLayout selectTab;

	public ViewSubMenu(Context context) {
		super(context);
	}

	public ViewSubMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewSubMenu(Context context, FragmentManager mFragmentManager) {
		super(context);
		mContext = context;

		View view = LayoutInflater.from(context).inflate(
				R.layout.view_sub_menu, null);

		addView(view);

		mFragmentTab = new FragmentTab(mFragmentManager);
		subMenu[0] = findRelativeLayoutById(view, R.id.rl_homepage);
		subMenu[1] = findRelativeLayoutById(view, R.id.rl_service);
		subMenu[2] = findRelativeLayoutById(view, R.id.rl_message);
		subMenu[3] = findRelativeLayoutById(view, R.id.rl_mine);
		initView(view);
	}

	public void showSubMenu(int tabIndex) {
		switch (tabIndex) {
		case 0:
			mFragmentTab.selectTab("homepage");
			break;
		case 1:
			mFragmentTab.selectTab("service");
			break;
		case 2:
			mFragmentTab.selectTab("message");
			break;
		case 3:
			mFragmentTab.selectTab("mine");
			break;
		default:
			break;
		}
		for (int i = 0; i < subMenu.length; i++) {
			if (i != tabIndex) {
				subMenu[i].setVisibility(View.GONE);
			} else {
				subMenu[i].setVisibility(View.VISIBLE);
			}
		}
	}

	private void initView(View v) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	// 显示被选择标题
	private void resetSelect(View v) {
		v.findViewWithTag("sub_menu_selected").setVisibility(View.VISIBLE);
		if (selectTab != null && !selectTab.equals(v)) {
			selectTab.findViewWithTag("sub_menu_selected").setVisibility(
					View.INVISIBLE);
		}
		selectTab = (RelativeLayout) v;
	}

	private TextView findTextViewById(View view, int id) {
		return (TextView) view.findViewById(id);
	}

	private ImageView findImageViewById(View view, int id) {
		return (ImageView) view.findViewById(id);
	}

	private LinearLayout findLayoutById(View view, int id) {
		return (LinearLayout) view.findViewById(id);
	}

	private RelativeLayout findRelativeLayoutById(View view, int id) {
		return (RelativeLayout) view.findViewById(id);
	}
}
