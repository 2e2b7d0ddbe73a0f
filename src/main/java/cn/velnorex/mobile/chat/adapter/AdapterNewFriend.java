/*
 * Shows pending friend and group join requests in a list, each row with a name, an avatar and a
 * button to approve the request. getView stores a Bundle on the button holding the request id, its
 * type and its row position. The shared myOnClickListener reads that Bundle and calls
 * doApplyProcess with the endpoint for that type. A successful reply greys out the button and sets
 * the item's status to "2", so later rebinds of the row show it as added. Tapping a friend row's
 * avatar opens ActivityFriendInfo, using a second Bundle stored on the avatar.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityFriendInfo;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.ApplyVO;
import cn.velnorex.mobile.chat.model.FriendApplyVO;
import cn.velnorex.mobile.chat.model.GroupApplyVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterNewFriend extends ArrayAdapter<ApplyVO> {

	private LayoutInflater inflater;
	private int res;
	private Context mContext;

	/**
	 * The layout id is kept in res so getView can inflate it; the context is kept for toasts,
	 * preferences and starting activities.
	 */
	public AdapterNewFriend(Context context, int resource, List<ApplyVO> objects) {
		super(context, resource, objects);

		inflater = LayoutInflater.from(context);
		res = resource;
		mContext = context;

	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the root's layout params from the XML are not applied.
			convertView = inflater.inflate(res, null);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView nick = (TextView) convertView.findViewById(R.id.tv_nick);
		Button button = (Button) convertView.findViewById(R.id.btn_add);

		// applyId, name and status start empty, so an item of neither known subclass shows a blank
		// name and falls into the "已拒绝" label.
		ApplyVO obj = getItem(position);
		Bundle bundle = new Bundle();

		String applyId = "";
		String name = "";
		String status = "";
		if (obj instanceof FriendApplyVO) {
			FriendApplyVO vo = (FriendApplyVO) obj;
			applyId = vo.getApplyId();
			name = vo.getNickName();
			status = vo.getApplyStatus();

			// applyType "1" sends the click to applyFriendProcess.do and "2" sends it to
			// addUserToGroup.do.
			bundle.putString("applyType", "1");
			String imgUrl = "http://api.example" + vo.getPathName();
			ImageLoader.getInstance().displayImage(imgUrl, avatar);
			// 添加点击显示详情
			Bundle b = new Bundle();
			b.putString("fchannelId", vo.getFchannelId());
			b.putString("nickName", vo.getNickName());
			b.putString("friendId", vo.getFriendId());
			// The avatar's own Bundle carries what friendInfoClick needs to open the profile,
			// separate from the button's Bundle.
			avatar.setTag(b);
			avatar.setOnClickListener(friendInfoClick);
		} else if (obj instanceof GroupApplyVO) {
			GroupApplyVO vo = (GroupApplyVO) obj;
			applyId = vo.getApplyId();
			name = vo.getGroupName();
			status = vo.getApplyStatus();

			bundle.putString("applyType", "2");
			// A recycled row may still have a friend avatar loading; cancelling it stops that
			// image from landing on a group row, and clearing the listener stops group avatars
			// from opening a profile.
			ImageLoader.getInstance().cancelDisplayTask(avatar);
			avatar.setImageResource(R.drawable.default_avatar);
			avatar.setOnClickListener(null);
		}

		nick.setText(name);
		// Status "1" is pending and gets an enabled orange "添加"; "2" is "已添加". Any other value
		// reads "已拒绝", but only "2" and "3" are greyed and disabled below.
		if (status.equals("1")) {
			button.setText("添加");
			button.setBackgroundColor(Color.rgb(242, 129, 0));
			button.setTextColor(Color.BLACK);
			button.setEnabled(true);
		} else if (status.equals("2")) {
			button.setText("已添加");
		} else {
			button.setText("已拒绝");
		}

		if (status.equals("2") || status.equals("3")) {
			button.setBackgroundColor(Color.rgb(224, 224, 224));
			button.setTextColor(Color.BLACK);
			button.setEnabled(false);
		}

		bundle.putString("applyId", applyId);
		// The position is stored so doApplyProcess can find the backing item from the clicked view
		// alone.
		bundle.putInt("position", position);
		button.setTag(bundle);
		button.setOnClickListener(myOnClickListener);

		return convertView;
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle = (Bundle) v.getTag();
			String applyId = bundle.getString("applyId");
			String applyType = bundle.getString("applyType");
			// A blank applyId makes the click do nothing. Any applyType other than "1", including
			// a missing one, goes to the group endpoint.
			if (!StringUtil.isBlank(applyId)) {
				if (applyType.equals("1")) {
					String url = "http://api.example/applyFriendProcess.do";
					doApplyProcess(url, applyId, v);
				} else {
					String url = "http://api.example/addUserToGroup.do";
					doApplyProcess(url, applyId, v);
				}
			}
		}
	};

	private void doApplyProcess(String url, String applyId, final View v) {
		// The item is looked up when the request is sent, so the success callback updates that
		// object even if the row view is rebound meanwhile.
		final ApplyVO item = getItem(((Bundle) v.getTag()).getInt("position"));
		RequestParams params = new RequestParams();
		params.add("applyId", applyId);
		// Status "2" is always sent; this adapter only approves requests and never rejects them.
		params.add("applyStatus", "2");

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					// The toast text comes from body.result. If either key is missing, a
					// JSONException skips everything after it, so the button stays enabled and the
					// item keeps its old status.
					JSONObject result = new JSONObject(response).getJSONObject("body");

					Toast.makeText(mContext, result.getString("result"), Toast.LENGTH_SHORT).show();

					// Only the colours and enabled state change here; the label still reads "添加"
					// until the next getView, which sees status "2" and shows "已添加".
					Button btn = (Button) v;
					btn.setBackgroundColor(Color.rgb(224, 224, 224));
					btn.setTextColor(Color.BLACK);
					btn.setEnabled(false);
					// An item that is not a FriendApplyVO is cast to GroupApplyVO.
					if (item instanceof FriendApplyVO)
						((FriendApplyVO) item).setApplyStatus("2");
					else
						((GroupApplyVO) item).setApplyStatus("2");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				// On a network failure the button and item are left unchanged, so the user can tap
				// again.
				Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 查看好友详细信息
	private View.OnClickListener friendInfoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The current user's id and channel come from stored preferences; the friend's fields
			// come from the Bundle set on the avatar in getView.
			String userId = UtilPreference.getStringValue(mContext, "userId");
			String channelId = UtilPreference.getStringValue(mContext, "channelId");
			Bundle b = (Bundle) v.getTag();
			Intent intent = new Intent(mContext, ActivityFriendInfo.class);
			intent.putExtra("userId", userId);
			intent.putExtra("fchannelId", b.getString("fchannelId"));
			intent.putExtra("channelId", channelId);
			intent.putExtra("applyNickName", b.getString("nickName"));
			intent.putExtra("friendId", b.getString("friendId"));
			mContext.startActivity(intent);
		}
	};

	private static class ViewHolder {
		Button button;
		TextView nick;
		ImageView avatar;
	}
}
