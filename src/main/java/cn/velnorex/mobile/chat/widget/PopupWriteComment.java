/*
 * Shows a small horizontal popup anchored to a view, offering like and comment actions on one mood
 * post, and posts the chosen action to the server. showActionWindow builds one labelled TextView
 * per entry of tabs, uses Integer entries as left-hand drawable ids, and tags each item with its
 * index. onClick maps index 0 to an immediate like and index 1 to a text-input dialog, then closes
 * the popup. Both paths end in sendComment, which reports the server's answer in a toast. The mood
 * stored by showActionWindow is the post every action refers to.
 */
package cn.velnorex.mobile.chat.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.MoodListVO;
import cn.velnorex.mobile.chat.utils.DialogUtil;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupWriteComment<T> implements View.OnClickListener {
	/** 各项的文字，与 onClick 的序号一致：0 赞，1 评论 */
	private static final String[] WORDS = { "赞", "评论" };
	private PopupWindow popupWindow;
	int width = 0;
	private Context mContext;
	private MoodListVO mood;

	public PopupWriteComment(Context context) {
		mContext = context;
	}

	/**
	 * tabs may hold at most two entries, because each index also selects a label from WORDS; a
	 * non-Integer entry gets drawable id 0, which shows no icon.
	 */
	public void showActionWindow(View v, Context context, MoodListVO mood,
			List<T> tabs) {
		View view = getView(context, tabs);
		this.mood = mood;
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.anim.loading_animation);
		// A focusable, outside-touchable popup with a background set can be dismissed by touching
		// outside it or pressing Back.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Offsets are measured from the anchor's bottom-left corner. For a 40×40 px anchor, xPos =
		// -200 shifts the popup 200 px left, and yPos = -60 puts its top edge 20 px above the
		// anchor's top.
		int xPos = -v.getWidth() * (5);
		int yPos = -(v.getHeight() + (v.getHeight() / 2));
		popupWindow.showAsDropDown(v, xPos, yPos);
	}

	private View getView(Context context, List<T> tabs) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams containparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(containparam);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundResource(R.drawable.png_button);
		layout.setGravity(Gravity.CENTER);
		for (int i = 0; i < tabs.size(); i++) {
			if (i != tabs.size()) {
				int logo = 0;
				if (tabs.get(i) instanceof Integer) {
					logo = (Integer) tabs.get(i);
				}
				TextView item = getImageView(context, logo, WORDS[i]);
				// This tag is the index onClick switches on, so the order of tabs must match
				// WORDS.
				item.setTag(i);
				item.setOnClickListener(this);
				layout.addView(item);
			}
		}
		return layout;
	}

	private static TextView getImageView(Context context, int id, String word) {
		TextView item = new TextView(context);
		item.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
		item.setText(word);
		item.setTextColor(Color.WHITE);
		item.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		item.setLayoutParams(imageParams);
		// Padding is given in raw pixels, so the spacing varies with screen density.
		item.setPadding(30, 5, 30, 5);
		return item;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		switch (index) {
		case 0:
			sendComment(1, null, null, "赞");
			break;
		case 1:
			comment();
			break;
		}
		// The popup closes for either choice, and also for any other tag, after the action has
		// been started.
		popupWindow.dismiss();
	}

	/**
	 * 评论
	 */
	private void comment() {
		final EditText et = new EditText(mContext);
		DialogUtil.showView(mContext, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text is read only when the dialog's button callback fires; blank text shows
				// a prompt instead of sending.
				String commentMsg = et.getText().toString();
				if (StringUtil.isBlank(commentMsg))
					ToastUtil.showS(mContext, "请输入评论内容");
				else {
					sendComment(2, commentMsg, null, "评论");
				}
			}

		}, et, "评论", "请输入评论");
	}

	/**
	 * evaType 1 is a like and carries no content, while 2 is a comment that adds eva_content.
	 * parent_id is added only when non-null, and both callers here pass null.
	 */
	private void sendComment(int evaType, String comment, String parent_id,
			final String typeAlert) {
		String userId = UtilPreference.getStringValue(mContext, "userId");
		RequestParams params = new RequestParams();

		params.add("eva_type", evaType + "");
		if (parent_id != null)
			params.add("parent_id", parent_id + "");
		if (evaType != 1)
			params.add("eva_content", comment + "");
		// mood must already be set by showActionWindow, since its msg_id identifies the post.
		params.add("msg_id", mood.getMsg_id());
		params.add("channel_id", "123");
		params.add("userId", userId);
		HttpUtil.post("http://api.service.example/appFCEvaluateInfo.do", params,
				new HttpUtil.RequestListener() {

					@Override
					public void success(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// The response's "body" must be an integer: 1 means success and any
							// other number means failure. A non-integer body is only logged, with
							// no toast.
							if (json.getInt("body") == 1)
								ToastUtil.showS(mContext, typeAlert + "成功");
							else
								ToastUtil.showS(mContext, typeAlert + "失败～");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failed(Throwable error) {
						// Transport failures add the error's message to the toast on a new line.
						ToastUtil.showS(mContext, typeAlert + "失败～\n"
								+ error.getMessage());
					}
				});
	}

}
