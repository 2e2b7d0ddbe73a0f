package cn.velnorex.mobile.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.ChatStandInTest;
import cn.velnorex.mobile.chat.model.MoodListVO;
import cn.velnorex.mobile.chat.utils.imageutil.Bimp;
import cn.velnorex.mobile.chat.utils.imageutil.FileUtils;

public class ActivityReleaseMoodTest extends ChatStandInTest {
	/** A 2 x 2 PNG. */
	static final byte[] PNG = Base64.getDecoder()
			.decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGOQ63gKRAwQCgAoJgYtPxbTHgAAAABJRU5ErkJggg==");

	/** No photo chosen yet (the choice lives in Bimp for the app's life). */
	@Before
	public void noPhotos() {
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
	}

	@After
	public void noPosition() {
		System.clearProperty("standin.latitude");
		System.clearProperty("standin.longitude");
	}

	@Test
	public void releasesAMoodWithAPhotoAndThePlaceThatThenShowsInTheList() throws Exception {
		System.setProperty("standin.latitude", "39.915");
		System.setProperty("standin.longitude", "116.404");
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/car.png");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), PNG);

		ActivityController<ActivityFriendMoodList> moods = Robolectric.buildActivity(ActivityFriendMoodList.class).setup();
		moods.get().findViewById(R.id.release).performClick();
		ActivityController<ActivityReleaseMood> release = Robolectric.buildActivity(ActivityReleaseMood.class,
				shadowOf(moods.get()).getNextStartedActivity()).setup();
		ActivityReleaseMood activity = release.get();
		activity.editText(R.id.et_content).setText("洗车了");
		activity.findViewById(R.id.tv_location).performClick();
		waitFor(() -> activity.textView(R.id.tv_location).getText().toString().startsWith("Lat"));

		// the add cell, "从相册中选取", and the photo the picker returns
		GridView photos = (GridView) activity.findViewById(R.id.gv_imgs);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ActivityThumbnail album = Robolectric.buildActivity(ActivityThumbnail.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(9, picker.getIntExtra("NeedCount", 0));
		shadowOf(album).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(photo.getPath()))));
		assertTrue(album.isFinishing());
		release.pause().stop().restart().start().resume();
		waitFor(() -> photos.getAdapter().getCount() == 2);

		activity.findViewById(R.id.tv_common).performClick();
		waitFor(activity::isFinishing);
		Map<String, Object> mood = backend.find("moods", "content", "洗车了");
		assertEquals("39.915", mood.get("send_lat"));
		assertEquals(1, ((List<?>) mood.get("imgs")).size());

		moods.pause().resume();
		ListView list = ((PullToRefreshListView) moods.get().findViewById(R.id.list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("洗车了", ((MoodListVO) list.getAdapter().getItem(list.getHeaderViewsCount())).getContent());
	}

	@Test
	public void theMoodLeavesOutAPhotoRemovedInThePreview() throws Exception {
		Bimp.drr.add("/sdcard/DCIM/Camera/car.png");
		Bimp.bmp.add(BitmapFactory.decodeByteArray(PNG, 0, PNG.length));
		Bimp.max = 1;
		ActivityController<ActivityReleaseMood> release = Robolectric.buildActivity(ActivityReleaseMood.class).setup();
		GridView photos = (GridView) release.get().findViewById(R.id.gv_imgs);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		Intent preview = shadowOf(release.get()).getNextStartedActivity();
		assertEquals(0, preview.getIntExtra("ID", -1));
		ActivityPhoto photo = Robolectric.buildActivity(ActivityPhoto.class, preview).setup().get();
		photo.findViewById(R.id.photo_bt_del).performClick();
		assertTrue(photo.isFinishing());
		release.pause().stop().restart().start().resume();
		assertEquals(1, photos.getAdapter().getCount());
		assertTrue(Bimp.drr.isEmpty());
	}

	@Test
	public void anEmptyMoodIsRefused() throws Exception {
		ActivityReleaseMood activity = Robolectric.buildActivity(ActivityReleaseMood.class).setup().get();
		activity.findViewById(R.id.tv_common).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertEquals(3, backend.collection("moods").size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// with a photo chosen (saved for upload), nothing is uploaded and the photo stays chosen
		new File(FileUtils.SDPATH).mkdirs();
		Files.write(new File(FileUtils.SDPATH, "car.JPEG").toPath(), PNG);
		Bimp.drr.add("/sdcard/DCIM/Camera/car.png");
		Bimp.bmp.add(BitmapFactory.decodeByteArray(PNG, 0, PNG.length));
		ShadowToast.reset();
		activity.findViewById(R.id.tv_common).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, Bimp.drr.size());
		assertEquals(1, backend.collection("pictures").size());
	}
}
