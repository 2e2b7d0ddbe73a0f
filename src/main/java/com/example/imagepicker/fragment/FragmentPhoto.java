package com.example.imagepicker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.imagepicker.R;
import com.example.imagepicker.utils.SDCardImageLoader;
import com.example.imagepicker.utils.ScreenUtils;

/**
 * 预览一张图片
 */
public class FragmentPhoto extends Fragment {
	private String path;

	public FragmentPhoto() {
	}

	public FragmentPhoto(String path) {
		this.path = path;
		Bundle arguments = new Bundle();
		arguments.putString("path", path);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		path = getArguments().getString("path");
		View view = inflater.inflate(R.layout.photoview, container, false);
		ImageView photo = (ImageView) view.findViewById(R.id.photoview);
		photo.setTag(path);
		new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH()).loadImage(1, path, photo);
		return view;
	}
}
