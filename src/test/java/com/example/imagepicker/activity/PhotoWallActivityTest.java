package com.example.imagepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.imagepicker.R;
import com.example.imagepicker.model.Photo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mobile.StandInTest;

public class PhotoWallActivityTest extends StandInTest {
	private List<String> photos = new ArrayList<String>();

	/** Two photos in the phone's camera folder. */
	@Before
	public void cameraPhotos() throws Exception {
		byte[] png = Base64.getDecoder()
				.decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGOQ63gKRAwQCgAoJgYtPxbTHgAAAABJRU5ErkJggg==");
		for (String name : new String[] { "a.png", "b.jpg" }) {
			File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
			photo.getParentFile().mkdirs();
			Files.write(photo.toPath(), png);
			photos.add(photo.getPath());
		}
	}

	/** The picker allowing needCount photos, showing the camera folder the user chose in the album. */
	private PhotoWallActivity wall(int needCount) throws Exception {
		PhotoWallActivity wall = pickCameraFolder(needCount, () -> {
		});
		GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
		waitFor(() -> grid.getChildCount() == 2);
		return wall;
	}

	/** Opens the album from the picker, and picks the camera folder once whenChosen has run. */
	private PhotoWallActivity pickCameraFolder(int needCount, Runnable whenChosen) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivity.class).putExtra("NeedCount", needCount);
		PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class, intent).setup().get();
		wall.findViewById(R.id.phonealbum).performClick();
		Intent albumIntent = shadowOf(wall).getNextStartedActivityForResult().intent;
		PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, albumIntent).setup().get();
		ListView folders = (ListView) album.findViewById(R.id.select_img_listView);
		waitFor(() -> folders.getChildCount() > 0);// the album scans the phone off the main thread
		assertEquals("Camera(2)", ((TextView) folders.getChildAt(0).findViewById(R.id.select_img_gridView_path)).getText().toString());
		whenChosen.run();
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		shadowOf(wall).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		return wall;
	}

	private static void check(PhotoWallActivity wall, int cell) {
		((GridView) wall.findViewById(R.id.photo_wall_grid)).getChildAt(cell).findViewById(R.id.photo_wall_item_cb).performClick();
	}

	private static List<String> chosen(Activity activity) {
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getStringArrayListExtra("paths");
	}

	@Test
	public void picksPhotosFromAFolderOfThePhone() throws Exception {
		PhotoWallActivity wall = wall(2);
		check(wall, 0);
		check(wall, 1);
		assertEquals("(2/2)完成", ((TextView) wall.findViewById(R.id.btn_common)).getText().toString());
		wall.findViewById(R.id.btn_common).performClick();
		assertEquals(new HashSet<String>(photos), new HashSet<String>(chosen(wall)));
	}

	@Test
	public void moreThanTheLimitIsRefused() throws Exception {
		PhotoWallActivity wall = wall(1);
		check(wall, 0);
		check(wall, 1);
		assertEquals("选择图片不能超过1张", ShadowToast.getTextOfLatestToast());
		wall.findViewById(R.id.btn_common).performClick();
		assertEquals(1, chosen(wall).size());
	}

	@Test
	public void aFolderEmptiedMeanwhileShowsNoPhotos() throws Exception {
		PhotoWallActivity wall = pickCameraFolder(2, () -> photos.forEach(photo -> new File(photo).delete()));
		assertEquals("Camera", ((TextView) wall.findViewById(R.id.tv_header)).getText().toString());
		assertEquals(0, ((GridView) wall.findViewById(R.id.photo_wall_grid)).getAdapter().getCount());
	}

	@Test
	public void thePreviewKeepsItsPhotoWhenTheScreenTurns() throws Exception {
		PhotoWallActivity wall = wall(2);
		((GridView) wall.findViewById(R.id.photo_wall_grid)).getChildAt(1).findViewById(R.id.photo_item_click).performClick();
		ActivityController<PhotoScanActivity> scan = Robolectric.buildActivity(PhotoScanActivity.class,
				shadowOf(wall).getNextStartedActivityForResult().intent).setup();
		scan.recreate();
		ViewPager pager = (ViewPager) scan.get().findViewById(R.id.viewpager);
		HashSet<Object> shown = new HashSet<Object>();
		for (int i = 0; i < pager.getChildCount(); i++)
			shown.add(pager.getChildAt(i).findViewById(R.id.photoview).getTag());
		assertEquals(new HashSet<Object>(photos), shown);
	}

	@Test
	public void thePreviewPagesThroughThePhotosAndReturnsTheChosenOne() throws Exception {
		PhotoWallActivity wall = wall(2);
		GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
		grid.getChildAt(1).findViewById(R.id.photo_item_click).performClick();
		Intent scanIntent = shadowOf(wall).getNextStartedActivityForResult().intent;
		PhotoScanActivity scan = Robolectric.buildActivity(PhotoScanActivity.class, scanIntent).setup().get();
		TextView current = (TextView) scan.findViewById(R.id.curr_select);
		assertEquals("(2/2)", current.getText().toString());
		((ViewPager) scan.findViewById(R.id.viewpager)).setCurrentItem(0);
		assertEquals("(1/2)", current.getText().toString());
		scan.findViewById(R.id.ll_phoneselect).performClick();
		scan.findViewById(R.id.btn_common).performClick();
		String first = ((Photo) grid.getAdapter().getItem(0)).getImgPath();
		assertEquals(Arrays.asList(first), chosen(scan));

		shadowOf(wall).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
		assertEquals(Arrays.asList(first), chosen(wall));
	}
}
