package com.example.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.imagepicker.R;
import com.example.imagepicker.utils.SDCardImageLoader;
import com.example.imagepicker.utils.ScreenUtils;
import com.example.imagepicker.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：最近照片与手机存储中含有图片的文件夹，选中后返回 code（200：最近照片，100：文件夹 folderPath）
 */
public class PhotoAlbumActivity extends Activity {
	/** 一行：文件夹路径（最近照片为 null）、名称、图片数与第一张图片 */
	private static class Album {
		String path, name, firstImg;
		int count;
	}

	private List<Album> albums = new ArrayList<Album>();
	private SDCardImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_album);
		((TextView) findViewById(R.id.tv_header)).setText(R.string.select_album);
		((Button) findViewById(R.id.backBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());

		int latestCount = getIntent().getIntExtra("latest_count", 0);
		if (latestCount > 0) {
			Album latest = new Album();
			latest.name = getString(R.string.latest_image);
			latest.count = latestCount;
			latest.firstImg = getIntent().getStringExtra("latest_first_img");
			albums.add(latest);
		}
		new Thread() {
			@Override
			public void run() {
				findAlbums(Environment.getExternalStorageDirectory(), 0);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((ListView) findViewById(R.id.select_img_listView)).setAdapter(new AlbumAdapter());
					}
				});
			}
		}.start();

		ListView listView = (ListView) findViewById(R.id.select_img_listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Album album = albums.get(position);
				Intent data = new Intent();
				if (album.path == null) {
					data.putExtra("code", 200);
				} else {
					data.putExtra("code", 100);
					data.putExtra("folderPath", album.path);
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/** 查找含有图片的文件夹（不进入隐藏文件夹） */
	private void findAlbums(File folder, int depth) {
		File[] files = folder.listFiles();
		if (files == null || depth > 5) {
			return;
		}
		Album album = null;
		for (File file : files) {
			if (file.isDirectory() && !file.getName().startsWith(".")) {
				findAlbums(file, depth + 1);
			} else if (file.isFile() && Utility.isImage(file.getName())) {
				if (album == null) {
					album = new Album();
					album.path = folder.getAbsolutePath();
					album.name = folder.getName();
					album.firstImg = file.getAbsolutePath();
					albums.add(album);
				}
				album.count++;
			}
		}
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoAlbumActivity.this).inflate(R.layout.photo_album_lv_item,
						parent, false);
			}
			Album album = albums.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.select_img_gridView_img);
			image.setTag(album.firstImg);
			if (album.firstImg != null) {
				loader.loadImage(4, album.firstImg, image);
			}
			((TextView) convertView.findViewById(R.id.select_img_gridView_path)).setText(album.name + "("
					+ album.count + ")");
			return convertView;
		}
	}
}
