package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityPublicMap;
import cn.velnorex.mobile.chat.model.MoodCommentsVO;
import cn.velnorex.mobile.chat.model.MoodListVO;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.PopupWriteComment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * 好友心情列表：心情的图片、赞与评论，自己的心情可删除
 */
public class AdapterMoodList extends BaseAdapter {
	private Context mContext;
	private List<MoodListVO> moods;
	private OnItemClickListener listener;

	public interface OnItemClickListener {
		/** 只看这位好友的心情 */
		void onFriendMoodList(String friendId);

		void deleteMood(String msgId);
	}

	public AdapterMoodList(Context context, List<MoodListVO> moods, OnItemClickListener listener) {
		this.mContext = context;
		this.moods = moods;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return moods.size();
	}

	@Override
	public Object getItem(int position) {
		return moods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_mood, parent, false);
		}
		final MoodListVO vo = moods.get(position);
		ImageLoader.getInstance().displayImage("http://api.example" + vo.getHead_path(),
				(ImageView) convertView.findViewById(R.id.avatar));
		TextView nickname = (TextView) convertView.findViewById(R.id.nickname);
		nickname.setText(vo.getNick_name());
		nickname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onFriendMoodList(vo.getUser_id());
			}
		});
		((TextView) convertView.findViewById(R.id.content)).setText(vo.getContent());
		((TextView) convertView.findViewById(R.id.time)).setText(vo.getSend_time());
		((TextView) convertView.findViewById(R.id.address)).setText(vo.getSend_loaction());
		convertView.findViewById(R.id.address).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 心情发出的位置
				mContext.startActivity(new Intent(mContext, ActivityPublicMap.class).putExtra("lat", vo.getSend_lat())
						.putExtra("lon", vo.getSend_lon()).putExtra("addr", vo.getSend_loaction()));
			}
		});

		LinearLayout images = (LinearLayout) convertView.findViewById(R.id.ll);
		images.removeAllViews();
		if (vo.getImgs() != null) {
			int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
			for (String path : vo.getImgs()) {
				ImageView iv = new ImageView(mContext);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				images.addView(iv, new LinearLayout.LayoutParams(size, size));
				ImageLoader.getInstance().displayImage("http://api.example" + path, iv);
			}
		}

		View delete = convertView.findViewById(R.id.tv_delete);
		delete.setVisibility(UtilPreference.getStringValue(mContext, "userId").equals(vo.getUser_id()) ? View.VISIBLE
				: View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.deleteMood(vo.getMsg_id());
			}
		});
		convertView.findViewById(R.id.favourcomment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PopupWriteComment<Integer>(mContext).showActionWindow(v, mContext, vo,
						Arrays.asList(R.drawable.png_heart, R.drawable.png_remindbox));
			}
		});

		int favours = 0;
		StringBuilder comments = new StringBuilder();
		if (vo.getComments() != null) {
			for (MoodCommentsVO comment : vo.getComments()) {
				if ("1".equals(comment.getEva_type())) {
					favours++;
				} else {
					comments.append(comments.length() > 0 ? "\n" : "").append(comment.getPerson()).append("：")
							.append(comment.getEva_content());
				}
			}
		}
		((TextView) convertView.findViewById(R.id.favour_number)).setText(favours > 0 ? favours + "人觉得很赞" : "");
		((TextView) convertView.findViewById(R.id.tv_comment)).setText(comments);
		return convertView;
	}
}
