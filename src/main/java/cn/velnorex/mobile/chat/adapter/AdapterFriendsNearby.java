/*
 * Adapter for nearby users. Each row shows an avatar loaded from a fixed base address plus the
 * record's path, a nickname with a distance line under it, and an add control. The distance text
 * is derived from the record's distance string, and a blank nickname is replaced in the stored
 * record. The add control sends a contact request with the user's friend id and channel id through
 * EaseMobWidget, or shows a failure toast when the channel id is null.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.FriendsNearbyVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.chat.widget.EaseMobWidget;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 附近的车友列表
 * 
 */
public class AdapterFriendsNearby extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<FriendsNearbyVO> friendsNearbyVOs;
	ListView mListView;
	
	public AdapterFriendsNearby(Context context,ListView mListView, List<FriendsNearbyVO> friendsNearbyVOs) {
		this.mContext = context;
		this.mListView = mListView;
		this.mInflater = LayoutInflater.from(mContext);
		this.friendsNearbyVOs = friendsNearbyVOs;
	}
	
	@Override
	public int getCount() {
		return (friendsNearbyVOs == null) ? 0 : friendsNearbyVOs.size();
	}
	
	@Override
	public Object getItem(int postion) {
		return (friendsNearbyVOs == null) ? null : friendsNearbyVOs.get(postion);
	}
	
	@Override
	public long getItemId(int postion) {
		return (friendsNearbyVOs == null) ? 0 : postion;
	}
	
	@Override
	public View getView(final int postion,View convertView, ViewGroup parent) {	
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_friendsnearby_layout, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.add = (TextView) convertView.findViewById(R.id.add);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// With a null or empty list the unbound row is returned; getCount is 0 then.
		if( friendsNearbyVOs == null || friendsNearbyVOs.isEmpty() )return convertView;
		FriendsNearbyVO friendsNearbyVO = friendsNearbyVOs.get(postion);
		// A null entry returns the row without binding any of its fields.
		if(friendsNearbyVO == null)return convertView;
	
		String imgUrl = "http://api.example"+friendsNearbyVO.getPATHNAME();
		ImageLoader.getInstance().displayImage(imgUrl, holder.avatar);
		
		// Stays empty when the distance is blank, which leaves the second line of the name text
		// empty.
		String result = "";
		
		if(!StringUtil.isBlank(friendsNearbyVO.getDISTANCE())){
			// A distance below 1 is multiplied by 1000 and truncated to whole metres, so 0.4567
			// becomes 456米. A distance of 1 or more is printed as the float itself, so 2.5 becomes
			// 2.5公里.
			float distance = StringUtil.getFloat(friendsNearbyVO.getDISTANCE());
			if(distance < 1){
				result = String.valueOf((int)(distance*1000))+"米";
			}else if(distance >=1){
				result = String.valueOf(distance)+"公里";
			}
		}
		
		if(StringUtil.isBlank(friendsNearbyVO.getNICKNAME())){
			// Writes into the model object, so the placeholder stays in the caller's list.
			friendsNearbyVO.setNICKNAME("Empty Name");
		}
		
		// The nickname is shown in black, followed by a line break and the distance text.
		Spanned html = Html.fromHtml("<font color='#000000'>"+ friendsNearbyVO.getNICKNAME() + "<font>"+"<br/>"+result);
		
		holder.nickname.setText(html);
		
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The record is looked up again by the captured position at click time, so it
				// reflects the list's contents at the moment of the click.
				if(null ==  friendsNearbyVOs.get(postion).getFCHANNELID()){
					ToastUtil.showS(mContext, "添加好友失败");
					return;
				}	
				EaseMobWidget.getInstance().addContact(mContext,friendsNearbyVOs.get(postion).getFRIENDID(), friendsNearbyVOs.get(postion).getFCHANNELID());
			}
		});
		return convertView;
	}
	
	private final static class ViewHolder {
		TextView nickname,add;
		ImageView avatar;
	}
		
}
