package cn.velnorex.mobile.owner.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.velnorex.mobile.StandInTest;

/** The progress rounds, made in code. */
public class BigRoundViewsTest extends StandInTest {

	@Test
	public void roundsDrawAndTellTheirEndOnce() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		BigRoundView round = new BigRoundView(activity);
		round.changeColor(Color.RED);
		round.startPaint();
		round.draw(canvas);
		int[] ends = { 0 };
		BigRoundViewRL roundRL = new BigRoundViewRL(activity);
		roundRL.startPaint(() -> ends[0]++);
		roundRL.stopPaint();
		roundRL.draw(canvas);
		roundRL.draw(canvas);
		assertEquals(1, ends[0]);
	}
}
