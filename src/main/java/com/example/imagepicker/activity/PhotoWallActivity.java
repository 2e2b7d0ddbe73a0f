/*
 * Shows device images in a grid for multi-selection, starting with the newest images from
 * MediaStore, and can switch to a single folder chosen in PhotoAlbumActivity. Selection is held in
 * the set list shared with PhotoWallAdapter, which also gets the confirm button. Confirming
 * returns the adapter's paths as the "paths" result. The preview button hands the selected paths
 * to PhotoScanActivity, and whatever that screen confirms is passed on unchanged as this
 * activity's result. isLatest and currentFolder record which source the grid shows, so a repeated
 * album pick can skip reloading.
 */
package com.example.imagepicker.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.example.imagepicker.R;
import com.example.imagepicker.adapter.PhotoWallAdapter;
import com.example.imagepicker.model.Photo;
import com.example.imagepicker.utils.Utility;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoWallActivity extends Activity implements OnClickListener {

	private GridView mPhotoWall;
	private PhotoWallAdapter adapter;
	/**
	 * Backing list for the grid; this instance is handed to the adapter once, so later content
	 * changes must be made in place.
	 */
	private List<Photo> list = new ArrayList<Photo>();
	// 最近照片数量
	private int latest_count;
	// 最近照片第一张图片
	private String latest_first_img;

	private TextView titleTV;
	private static final int requestCode_phone = 1;
	public static final int requestCode_scan = 2;

	// 标志是否是最近图片
	private boolean isLatest = true;
	// 前一个选择文件夹
	private String currentFolder = null;
	/**
	 * Selected paths, shared with the adapter; its size feeds the confirm label.
	 */
	private List<String> set = new ArrayList<String>();
	private Button confirmBtn;
	/**
	 * Most images read from MediaStore; 99 unless the caller passes "LastmaxCount".
	 */
	private int maxCount = 99;
	private int needCount = -1;
	private boolean firstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall);
		maxCount = getIntent().getIntExtra("LastmaxCount", 99);
		needCount = getIntent().getIntExtra("NeedCount", -1);
		// Zero or less from the caller is raised to 9999, so the recent-image read is never capped
		// at zero.
		if (maxCount <= 0)
			maxCount = 9999;
		// initTitle must run first, because it assigns confirmBtn, which initView passes to the
		// adapter and sets text on.
		initTitle();
		initView();
	}

	private void initView() {
		Button phonealbum = (Button) findViewById(R.id.phonealbum);
		phonealbum.setOnClickListener(this);
		Button phonescan = (Button) findViewById(R.id.phonescan);
		phonescan.setOnClickListener(this);

		mPhotoWall = (GridView) findViewById(R.id.photo_wall_grid);
		list = getLatestImagePaths(maxCount);
		if (list != null && list.size() > 0) {
			// Count and first path of the recent images, passed to the album screen as extras.
			latest_count = list.size();
			latest_first_img = list.get(0).getImgPath();
		}
		adapter = new PhotoWallAdapter(this, list, set, confirmBtn, needCount);
		mPhotoWall.setAdapter(adapter);
		if (needCount > 0)
			confirmBtn.setText("(" + set.size() + "/" + needCount + ")完成");
		else
			confirmBtn.setText("(" + set.size() + ")完成");
	}

	/**
	 * 标题设置
	 */
	private void initTitle() {
		titleTV = (TextView) findViewById(R.id.tv_header);
		titleTV.setText("选择照片");
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmBtn = (Button) findViewById(R.id.btn_common);
		confirmBtn.setOnClickListener(this);
	}

	/**
	 * 更新选择图片显示图片列表
	 * 
	 * @param code
	 *            100：指定文件夹图片  200：最近图片
	 */
	private void updateView(int code, String folderPath) {
		// Cleared in place, not replaced, so the adapter, which holds this same list, sees the new
		// contents after notifyDataSetChanged.
		list.clear();
		if (code == 100) {
			int lastSeparator = folderPath.lastIndexOf(File.separator);
			// The folder name is the part after the last separator, e.g. "/sdcard/DCIM/Camera"
			// gives "Camera".
			String folderName = folderPath.substring(lastSeparator + 1);
			titleTV.setText(folderName);
			List<Photo> photos = getAllImagePathsByFolder(folderPath);
			// A null result, from an unreadable or empty folder, leaves the grid empty.
			if (photos != null)
				list.addAll(photos);
		} else if (code == 200) {
			titleTV.setText(R.string.latest_image);
			list.addAll(getLatestImagePaths(maxCount));
		}
		adapter.notifyDataSetChanged();
		if (list.size() > 0) {
			mPhotoWall.smoothScrollToPosition(0);
		}
	}
	
	/**
	 * 获取相应文件夹下所有图片列表
	 * 
	 * @param folderPath
	 *            指定文件夹路径
	 * @return 图片列表，文件夹为空时返回null
	 */
	private List<Photo> getAllImagePathsByFolder(String folderPath) {
		File folder = new File(folderPath);
		// File.list returns null when the path cannot be listed as a directory, and its order is
		// not guaranteed; the loop below walks the array from the end.
		String[] allFileNames = folder.list();
		List<Photo> imageFilePaths = null;
		if (allFileNames != null && allFileNames.length != 0) {
			imageFilePaths = new ArrayList<Photo>();
			// 倒序读取文件名数组
			for (int i = allFileNames.length - 1; i >= 0; i--) {
				// Keeps only names that Utility.isImage accepts and joins each one to the folder
				// path.
				if (Utility.isImage(allFileNames[i])) {
					imageFilePaths.add(new Photo(folderPath + File.separator
							+ allFileNames[i]));
				}
			}
		}
		return imageFilePaths;
	}

	/**
	 * 根据MediaStore获取最近使用的图片
	 * 
	 * @param maxCount
	 *            最大数目
	 * @return 图片列表
	 */
	private List<Photo> getLatestImagePaths(int maxCount) {
		final Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
		String key_MIME_TYPE = Media.MIME_TYPE;
		String key_DATA = Media.DATA;
		ContentResolver mContentResolver = this.getContentResolver();
		List<Photo> latest = new ArrayList<Photo>();
		// 只查询jpg和png的图片,按最新修改排序
		Cursor cursor = mContentResolver.query(mImageUri, new String[] { key_DATA },
				key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=? or "
						+ key_MIME_TYPE + "=?", new String[] { "image/jpg",
						"image/jpeg", "image/png" }, Media.DATE_MODIFIED);
		if (cursor != null) {
			// 从最新的图片开始读取.
			// 当cursor中没有数据时，cursor.moveToLast()将返回false
			if (cursor.moveToLast()) {
				do {
					// 获取图片的路径
					String path = cursor.getString(0);
					latest.add(new Photo(path));
				} while (latest.size() < maxCount && cursor.moveToPrevious());
			}
			cursor.close();
		}
		return latest;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.phonealbum) {
			Intent intent = new Intent(this, PhotoAlbumActivity.class);
			// Recent-image extras are sent only when the first load found images.
			if (latest_count > 0) {
				intent.putExtra("latest_count", latest_count);
				intent.putExtra("latest_first_img", latest_first_img);
			}
			startActivityForResult(intent, requestCode_phone);
		} else if (v.getId() == R.id.btn_common) {
			// The cast relies on adapter.getData returning an ArrayList, which
			// putStringArrayListExtra needs.
			ArrayList<String> paths = (ArrayList<String>) adapter.getData();
			Intent data = new Intent();
			data.putStringArrayListExtra("paths", paths);
			setResult(Activity.RESULT_OK, data);
			finish();
		} else if (v.getId() == R.id.phonescan) {
			ArrayList<String> paths = (ArrayList<String>) adapter.getData();
			List<Photo> photos = new ArrayList<Photo>();
			for (int i = 0; i < paths.size(); i++) {
				// Each path gets status 1 so the preview opens with all of them checked.
				Photo p = new Photo(paths.get(i));
				p.setStatus(1);
				photos.add(p);
			}
			// With nothing selected, the preview is not opened.
			if (photos.size() > 0) {
				Intent intent = new Intent(this, PhotoScanActivity.class);
				intent.putExtra("paths", (Serializable) photos);
				intent.putExtra("NeedCount", needCount);
				startActivityForResult(intent, requestCode_scan);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK, such as leaving either screen by its back button, change
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case requestCode_phone:
				// Code 100 means a folder was picked and 200 means the recent images; recent
				// images are reloaded only while a folder is shown.
				int code = data.getIntExtra("code", -1);
				if (code == 100) {
					String folderPath = data.getStringExtra("folderPath");
					// Reloading is skipped when a folder is already shown and the reply is null or
					// names that same folder.
					if (!isLatest
							&& (folderPath == null || folderPath
									.equals(currentFolder)))
						break;
					currentFolder = folderPath;
					updateView(100, currentFolder);
					isLatest = false;
				} else if (code == 200 && !isLatest) {
					// 选择最新照片
					updateView(200, null);
					isLatest = true;
				}
				break;
			case requestCode_scan:
				// The preview's confirmed list is passed straight up as this activity's result, so
				// confirming there closes this screen too.
				ArrayList<String> list = (ArrayList<String>) data
						.getSerializableExtra("paths");
				setResult(Activity.RESULT_OK,
						new Intent().putStringArrayListExtra("paths", list));
				finish();
				break;
			}
		}
	}

}
