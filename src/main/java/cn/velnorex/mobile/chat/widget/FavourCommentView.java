/*
 * A LinearLayout that inflates view_favourcomment and adds it as its only child.
 */
package cn.velnorex.mobile.chat.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.velnorex.mazguard.chat.R;

public class FavourCommentView extends LinearLayout {
	Context mContext;
	View view;

	public FavourCommentView(Context context) {
		super(context);
		mContext = context;
		view = View.inflate(mContext, R.layout.view_favourcomment, null);
		addView(view);
	}
}
