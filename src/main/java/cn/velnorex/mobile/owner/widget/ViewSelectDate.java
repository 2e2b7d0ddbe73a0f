/*
 * A date bar with previous and next buttons around a text showing the current date, in either day
 * format or year-month format chosen at construction. The displayed text is the only date state:
 * each step reads it back, shifts it by one day or one month through StringUtil, writes it back,
 * and reports the new value to the OnSelectDate callback. In day format, tapping the text opens a
 * date picker whose result is formatted the same way. The header flag picks the header layout;
 * otherwise isCommon chooses between two footer layouts.
 */
package cn.velnorex.mobile.owner.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mazguard.R;
import cn.velnorex.mobile.chat.utils.StringUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择
 * 
 */
public class ViewSelectDate extends LinearLayout implements
		android.view.View.OnClickListener {

	private OnSelectDate onSelectDate;

	private Context mContext;

	/**
	 * 是否日期格式<br/>
	 * true日期<br/>
	 * false年月<br/>
	 */
	private boolean isDayFormat = true;
	/**
	 * 是页眉还是页脚
	 */
	private boolean isHeader = true;

	/**
	 * Inflation from XML goes through here; this path inflates no child layout and sets no
	 * callback or click listeners.
	 */
	public ViewSelectDate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewSelectDate(Context context, OnSelectDate onSelectDate,
			boolean isDayFormat, boolean isHeader) {
		// Delegates with isCommon false, which only affects the choice of footer layout.
		this(context, onSelectDate, isDayFormat, isHeader, false);
	}

	public ViewSelectDate(Context context, OnSelectDate onSelectDate,
			boolean isDayFormat, boolean isHeader, boolean isCommon) {
		super(context);
		mContext = context;
		this.isHeader = isHeader;

		View view = null;
		if (this.isHeader) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_date_select, null);
		} else {
			if (isCommon) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.layout_date_select_footer_with_common, null);
			} else {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.layout_date_select_footer, null);
			}

		}
		this.isDayFormat = isDayFormat;
		this.onSelectDate = onSelectDate;

		ib_pre_date = (ImageButton) view.findViewById(R.id.ib_pre_date);
		ib_pre_date.setOnClickListener(this);

		ib_next_date = (ImageButton) view.findViewById(R.id.ib_next_date);
		ib_next_date.setOnClickListener(this);

		tv_current_date = (TextView) view.findViewById(R.id.tv_current_date);
		tv_current_date.setOnClickListener(this);

		if (this.isDayFormat) {
			// The bar starts at today: day format uses StringUtil.getCurrentDate, and month format
			// uses a four-digit year, a dash and a two-digit month.
			tv_current_date.setText(StringUtil.getCurrentDate());
		} else {
			Date curDate = new Date(System.currentTimeMillis());
			tv_current_date.setText(StringUtil.getDate(curDate, "yyyy-MM"));
		}

		addView(view);
	}

	private TextView tv_current_date;
	ImageButton ib_pre_date;
	ImageButton ib_next_date;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_pre_date:
			// The step is computed from the text currently shown, so that text must stay in the
			// format the current mode expects.
			String current = tv_current_date.getText().toString();
			String date = "";
			if (isDayFormat) {
				date = StringUtil.dayCalculate(current, -1);
			} else {
				date = StringUtil.monthCalculate(current, -1);
			}
			tv_current_date.setText(date);
			onSelectDate.reloadDatas(date);
			break;
		case R.id.tv_current_date:
			// Tapping the text does nothing in year-month mode. In day mode the picker opens at
			// today's date, not at the date shown.
			if (isDayFormat) {
				Calendar c = Calendar.getInstance();
				DatePickerDialog dpd = new DatePickerDialog(mContext,
						mDateSetListener, c.get(Calendar.YEAR),
						c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				dpd.show();
			}
			break;
		case R.id.ib_next_date:
			String current1 = tv_current_date.getText().toString();
			String date1 = "";
			if (isDayFormat) {
				date1 = StringUtil.dayCalculate(current1, 1);
			} else {
				date1 = StringUtil.monthCalculate(current1, 1);
			}
			tv_current_date.setText(date1);
			onSelectDate.reloadDatas(date1);
			break;
		default:
			break;
		}
	}

	static final int DATE_DIALOG_ID = 0;
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// DatePicker months run from 0 to 11, so one is added; the month and day are then
			// padded to two digits. For example, month index 2 and day 7 become 03 and 07, giving
			// year-03-07.
			monthOfYear++;
			String selectMonth = "";
			if (monthOfYear < 10) {
				selectMonth = "0" + monthOfYear;
			} else {
				selectMonth = StringUtil.valueOf(monthOfYear);
			}
			String selectDayOfMonth = "";
			if (dayOfMonth < 10) {
				selectDayOfMonth = "0" + dayOfMonth;
			} else {
				selectDayOfMonth = StringUtil.valueOf(dayOfMonth);
			}
			String selectDate = new StringBuilder().append(year).append("-")
					.append(selectMonth).append("-").append(selectDayOfMonth)
					.toString();
			tv_current_date.setText(selectDate);
			onSelectDate.reloadDatas(selectDate);
		}
	};

	/**
	 * Called on every date change, whether from a step button or the picker, with the new text
	 * exactly as displayed.
	 */
	public interface OnSelectDate {
		public void reloadDatas(String date);
	}
}
