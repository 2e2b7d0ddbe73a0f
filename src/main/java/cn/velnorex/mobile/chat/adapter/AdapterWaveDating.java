/*
 * Lists nearby users with an avatar, a nickname, an optional distance and an add button. getView
 * turns the DISTANCE string into metres or kilometres and joins it with the nickname into one
 * styled text. Tapping add re-reads the list at that position and asks EaseMobWidget to add the
 * contact, or shows a failure toast if the channel id is missing. A null list gives zero rows.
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
import cn.velnorex.mobile.chat.model.WaveDatingVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.chat.widget.EaseMobWidget;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterWaveDating extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<WaveDatingVO> waveDatings;
	private ListView mListView;

	public AdapterWaveDating(Context context, ListView mListView, List<WaveDatingVO> waveDatings) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.waveDatings = waveDatings;
		this.mListView = mListView;
	}

	@Override
	public int getCount() {
		return waveDatings == null ? 0 : waveDatings.size();
	}

	@Override
	public Object getItem(int postion) {
		// Returns the position as an Integer, or null when there is no list, not the WaveDatingVO.
		return waveDatings == null ? null : postion;
	}

	@Override
	public long getItemId(int postion) {
		return waveDatings == null ? 0 : postion;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the XML root's layout params are not applied.
			convertView = mInflater.inflate(R.layout.view_friendsnearby_layout, null);
			holder.avatar =  (ImageView) convertView.findViewById(R.id.avatar);
			holder.nickname =  (TextView) convertView.findViewById(R.id.nickname);
			holder.add =  (TextView) convertView.findViewById(R.id.add);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both early returns hand back the row without binding, so a recycled view keeps its
		// previous user's data.
		if (waveDatings == null || waveDatings.isEmpty()) {
			return convertView;
		}
		final WaveDatingVO wave = waveDatings.get(postion);
		if (wave == null)
			return convertView;
		
		String imgUrl = "http://api.example" + wave.getPATHNAME();
		ImageLoader.getInstance().displayImage(imgUrl, holder.avatar);
		String result = "";
		// Blank or zero DISTANCE shows no distance. A value that is not a number makes
		// Float.parseFloat throw.
		if (!StringUtil.isBlank(wave.getDISTANCE())
				&& Float.parseFloat(wave.getDISTANCE()) != 0) {
			float distance = Float.parseFloat(wave.getDISTANCE());
			// 如果距离小于1公里则显示米，否则显示公里
			if (distance < 1) {
				// The value is in kilometres: "0.35" becomes (int)350.0, shown as "350米", while
				// "2.5" stays "2.5公里".
				result = String.valueOf((int) (distance * 1000)) + "米";
			} else if (distance >= 1) {
				result = String.valueOf(distance) + "公里";
			}
		}

		if (StringUtil.isBlank(wave.getNICKNAME())){
			// The placeholder is written into the model, so it stays on that item after this call.
			wave.setNICKNAME("Empty Name");
		}
		
		// The nickname is followed by a line break and the distance text, which is empty when
		// there is no distance.
		Spanned html = Html.fromHtml("<font color='#000000'>" + wave.getNICKNAME() + "<font><br/>" + result);
		holder.nickname.setText(html);
		holder.add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The list is read at tap time by the captured position, so the tap uses whatever
				// item is at that index then.
				if(waveDatings.get(postion).getFCHANNELID() == null) {
					ToastUtil.showS(mContext, "添加好友失败");
					return;
				}
				EaseMobWidget.getInstance().addContact(mContext,  waveDatings.get(postion).getFRIENDID(), waveDatings.get(postion).getFCHANNELID());
			}
		});
		return convertView;
	}

	private static final class ViewHolder {
		ImageView avatar;
		TextView nickname;
		TextView add;
	}

}
