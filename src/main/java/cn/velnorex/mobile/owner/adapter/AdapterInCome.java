/*
 * Lists earnings records as rows of amount and date, with a bar scaled against the largest score
 * in the list. Scores are treated as hundredths. The amount is the score divided by 100 with two
 * decimals, and the bar's max and progress both use the score divided by 100. The maximum is
 * computed in the constructor and again on every notifyDataSetChanged, so the bars stay in scale
 * only if callers change the list and then call that method. The first row is drawn red and the
 * rest gray.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.owner.model.ScoreHistoryVO;
import cn.velnorex.mobile.owner.util.ArithUtil;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.owner.widget.MyProgressBar;

import java.util.List;

/**
 * 收益
 */
public class AdapterInCome extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ScoreHistoryVO> list;
	/**
	 * Holds the largest parsed score, or 0 when the list is empty or no score is positive.
	 */
	private int maxScore;
	
	public AdapterInCome(Context context,List<ScoreHistoryVO> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		// The list must be non-null here, since initMaxScore iterates it.
		initMaxScore();
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null?null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list==null?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_income, null);
			holder.myProgressBar = (MyProgressBar) convertView.findViewById(R.id.myProgressBar);
			holder.money = ((TextView) convertView.findViewById(R.id.tv_money));
			holder.time = ((TextView) convertView.findViewById(R.id.tv_time));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ScoreHistoryVO vo = list.get(position);
		// This uses integer division, so a maxScore of 12345 gives a max of 123.
		holder.myProgressBar.setMax(maxScore / 100);
		// "12345" becomes 123.45, and unparsable scores become 0.
		String money = ArithUtil.formatFractionDigits(StringUtil.getFloat(vo.getScore(), 0f) / 100f, 2);
		holder.money.setText(money);
		int score = StringUtil.getInt(vo.getScore(), 0);
		// A score of 5050 gives progress 50 against that max.
		holder.myProgressBar.setProgress(score / 100);
		
		// The color and drawable are set in both branches, so a recycled row never keeps the first
		// row's red.
		if(position == 0){
			//红色
			holder.money.setTextColor(mContext.getResources().getColor(R.color.red));
			Drawable d = mContext.getResources().getDrawable(R.drawable.progressbar_income_red);
			holder.myProgressBar.setProgressDrawable(d);
		} else {
			//灰色
			holder.money.setTextColor(mContext.getResources().getColor(R.color.gray));
			Drawable d = mContext.getResources().getDrawable(R.drawable.progressbar_income);
			holder.myProgressBar.setProgressDrawable(d);
		}
		
		// The date is parsed as yyyyMMdd and reformatted as yyyy-MM-dd; when that yields null, an
		// error label is shown instead.
		String date = StringUtil.getDate(StringUtil.getDate(vo.getScoreDate(), "yyyyMMdd"), "yyyy-MM-dd");
		holder.time.setText(date == null ? "日期有误" : date);
		return convertView;
	}
	
	/**
	 * 更新数据，重置最大值
	 */
	@Override
	public void notifyDataSetChanged() {
		// The max is recomputed before super, so the redraws that super triggers already use the
		// new maximum.
		initMaxScore();
		super.notifyDataSetChanged();
	}
	
	/**
	 * 初始化最大值
	 */
	private void initMaxScore() {
		int score = 0;
		maxScore = 0;
		for(ScoreHistoryVO vo : list){
			// Unparsable scores count as 0 and can never raise the maximum.
			score = StringUtil.getInt(vo.getScore(), 0);
			if(score > maxScore){
				maxScore = score;
			}
		}
	}
	
	private final static class ViewHolder {
		MyProgressBar myProgressBar;//进度条
		TextView money,time;
		
	}

}
