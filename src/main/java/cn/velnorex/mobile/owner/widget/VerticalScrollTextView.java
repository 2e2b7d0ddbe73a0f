/*
 * Draws an array of lines as a vertical list centred on the line at index, using a fixed green
 * sans-serif paint. updateUI() starts a background Runnable that sets index to 0, 1, 2 and so on
 * every 150 ms, wrapping at the list length, and posts invalidate() to the main thread after each
 * step. stopUpdate() sets the runnable's close flag, so the loop exits after its current sleep.
 * setList must be called before the view draws with an index other than -1.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * 自定义文字垂直滚动
 * 
 */

public class VerticalScrollTextView extends TextView {
	private Paint mPaint;
	private float mX;
	private int mY;
	private String[] list;
	private float middleY;
	private static final int DY = 40;
	public int index = 0;
	Handler mHandler = new Handler();
	
	private UpdateThread updateThread;
	
	Runnable mUpdateResults = new Runnable() {
		public void run() {
			invalidate();
		}
	};
	
	public VerticalScrollTextView(Context context) {
		super(context);
		init();
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFocusable(true);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(20);
		mPaint.setColor(Color.rgb(55, 199, 6));
		mPaint.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0x0EFEFFFF);
		Paint p = mPaint;
		if(index !=-1){
			canvas.drawText(list[index], 0, middleY, p);
			float tempY = middleY;
			// 绘制当前行上方的行
			for (int i = index - 1; i >= 0; i--) {
				tempY -= DY;
				if (tempY < 0)
					break;
				canvas.drawText(list[i], 0, tempY, p);
			}
			tempY = middleY;
			// 绘制当前行下方的行
			for (int i = index + 1; i < list.length; i++) {
				tempY += DY;
				if (tempY > mY)
					break;
				canvas.drawText(list[i], 0, tempY, p);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		mX = w * 0.5f;
		mY = h;
		middleY = h * 0.5f;
	}

	public long updateIndex(int index) {
		// -1 leaves index unchanged and tells the update loop to stop.
		if (index == -1)
			return -1;
		this.index = index;
		return index;
	}

	public String[] getList() {
		return list;
	}

	public void setList(String[] list) {
		this.list = list;
	}
	
	public void updateUI(){
		updateThread = new UpdateThread();
		new Thread(updateThread).start();
		
	}
	
	public void stopUpdate(){
		
		if(updateThread != null){
			updateThread.stopThread();
			updateThread = null;
		}
	}
	

	class UpdateThread implements Runnable{
		// 文字消息滚动线程
			//滚动时间间隔
			private long time = 150;
			private int i = 0;
			
			private boolean close = false;
			
			public void stopThread(){
				Log.i("UpdateThread", "停止文字垂直滚动线程");
				close = true;
			}
			 
			@Override
			public void run() {
				while(!close){
					// i starts at 0, so the first post shows the first line; index changes off the
					// main thread, and the post makes the redraw happen on it.
					long sleeptime = updateIndex(i);
					mHandler.post(mUpdateResults);
					
					if(sleeptime == -1)
						break;
					
					try {
						Thread.sleep(time);
						i++;
						if(i == list.length)
							i=0;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
}
