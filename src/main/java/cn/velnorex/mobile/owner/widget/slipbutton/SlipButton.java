package cn.velnorex.mobile.owner.widget.slipbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：点击切换开/关（开为选中状态），用户切换时通知监听
 */
public class SlipButton extends View {
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	/** 显示开关状态（不通知监听） */
	public void setChecked(boolean checked) {
		setSelected(checked);
	}

	@Override
	public boolean performClick() {
		setChecked(!isSelected());
		if (listener != null) {
			listener.OnChanged(this, isSelected());
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (52 * density), (int) (28 * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		paint.setColor(isSelected() ? Color.rgb(76, 175, 80) : Color.LTGRAY);
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(isSelected() ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
	}
}
