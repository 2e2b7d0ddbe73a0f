package cn.velnorex.mobile;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.velnorex.mazguard.R;

/** The placeholder art shows: images at their own size have one, decoded ones are bitmaps, states differ. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtTest {
	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	@Test
	public void imagesShownAtTheirOwnSizeHaveOne() {
		for (int id : new int[] { R.drawable.tab_menu_homepage, R.drawable.tab_menu_service_selector, R.drawable.images_on,
				R.drawable.images_off, R.drawable.scan_item_error, R.drawable.ic_microphone7, R.drawable.png_heart,
				R.drawable.png_remindbox, R.drawable.fence_add, R.drawable.header_back, R.drawable.arrow_triangle_down })
			assertTrue(res.getResourceEntryName(id), res.getDrawable(id, null).getIntrinsicWidth() > 0);
	}

	@Test
	public void markersAndTheBannerDecodeAsBitmaps() {
		for (int id : new int[] { R.drawable.icon2, R.drawable.mark_me, R.drawable.ic_car_colorgreen0,
				R.drawable.ic_car_coloryellow0, R.drawable.ic_car_manangertrajectoryplayback_comeback_start,
				R.drawable.ic_car_manangertrajectoryplayback_comeback_end, R.drawable.compass_red9 }) {
			assertNotNull(res.getResourceEntryName(id), BitmapFactory.decodeResource(res, id));
		}
		assertTrue(res.getDrawable(R.drawable.banner_new, null) instanceof BitmapDrawable);
	}

	@Test
	public void aControlsStatesLookDifferent() {
		assertNotEquals(color(R.drawable.images_on), color(R.drawable.images_off));
		assertNotEquals(color(R.drawable.tab_menu_mine), color(R.drawable.tab_menu_mine_selector));
		assertNotEquals(color(R.drawable.arrow_triangle_down), color(R.drawable.arrow_triangle_right));
		assertNotEquals(color(R.drawable.default_avatar), color(R.drawable.group_icon));
	}

	private int color(int id) {
		return ((GradientDrawable) res.getDrawable(id, null)).getColor().getDefaultColor();
	}
}
