/*
 * Turns a list of purchase-request records into rows with a title, a two-line detail text and up
 * to two action buttons. Each row's status code decides which buttons show. A button click hands
 * the record's id and a target status code to the OnBuyListItemClick callback given to the
 * constructor. Rows are recycled through a ViewHolder kept in the view tag.
 */
package cn.velnorex.mobile.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.BuyListVO;
import cn.velnorex.mobile.chat.utils.StringUtil;

import java.util.List;

/**
 * 求购列表适配器，把数据映射到ListView身上
 * 
 */
public class AdapterBuyList extends BaseAdapter {

	/**
	 * May be null, in which case the count is 0; getView reads it without a null check.
	 */
	private List<BuyListVO> buyListVOList;
	private Context mContext;
	private OnBuyListItemClick onBuyListItemClick;

	public AdapterBuyList(Context context, List<BuyListVO> buyListVOList,
			OnBuyListItemClick onBuyListItemClick) {
		this.buyListVOList = buyListVOList;
		this.mContext = context;
		this.onBuyListItemClick = onBuyListItemClick;
	}

	@Override
	public int getCount() {
		return buyListVOList == null ? 0 : buyListVOList.size();
	}

	@Override
	public Object getItem(int position) {
		return buyListVOList == null ? null : buyListVOList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return buyListVOList == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise its cached holder is
		// reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_buylist, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.detail = (TextView) convertView.findViewById(R.id.detail);
			holder.ok = (Button) convertView.findViewById(R.id.ok);
			holder.cancle = (Button) convertView.findViewById(R.id.cancle);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The detail text is built as two lines; for example, quantity 5 and description "red"
		// give "求购数量：5\n商品描述：red".
		final BuyListVO vo = buyListVOList.get(position);
		StringBuffer sb = new StringBuffer();
		holder.title.setText(vo.getPUR_NAME());
		sb.append("求购数量：" + vo.getPUR_NUMBER());
		sb.append("\n商品描述：" + vo.getPUR_DESC());
		holder.detail.setText(sb.toString());
		final String status = vo.getPUR_STATUS();
		// Status "1" with a non-blank id shows both buttons, with the second labelled 取消. Status
		// "0" shows only the second button, labelled 删除. Any other status hides both.
		if ("1".equals(status) && !StringUtil.isBlank(vo.getPUR_ID())) {
			holder.ok.setVisibility(View.VISIBLE);
			holder.cancle.setVisibility(View.VISIBLE);
			holder.cancle.setText("取消");
		} else if("0".equals(status)){
			holder.ok.setVisibility(View.GONE);
			holder.cancle.setVisibility(View.VISIBLE);
			holder.cancle.setText("删除");
		}else {
			holder.ok.setVisibility(View.GONE);
			holder.cancle.setVisibility(View.GONE);
		}
		// The id is stored on each button's tag so the click listeners read it from the clicked
		// view instead of from the position.
		holder.ok.setTag(vo.getPUR_ID());
		holder.cancle.setTag(vo.getPUR_ID());
		
		holder.ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String purId =  v.getTag().toString();
				// The first button always requests target status "2".
				onBuyListItemClick.onAgree(purId,"2");
			}
		});
		// A fresh listener is set on every bind, so the captured status belongs to the row
		// currently shown.
		holder.cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String purId =  v.getTag().toString();
				// The second button maps status "1" to "0" and status "0" to "3"; any other status
				// sends nothing, matching the hidden button.
				if("1".equals(status)){
					onBuyListItemClick.onAgree(purId,"0");
				}else if("0".equals(status)){
					onBuyListItemClick.onAgree(purId,"3");
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Implemented by the hosting screen. purId comes from the button tag, and status is the new
	 * status code chosen by the button.
	 */
	public interface OnBuyListItemClick {

		void onAgree(String purId,String status);

		void onCancel(String purId,String status);
	}

	private static class ViewHolder {
		TextView title;
		TextView detail;
		Button ok;
		Button cancle;
	}

}
