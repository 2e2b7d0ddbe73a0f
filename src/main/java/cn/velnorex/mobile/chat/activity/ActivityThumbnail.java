package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.velnorex.mobile.chat.utils.imageutil.Bimp;

import com.example.imagepicker.activity.PhotoWallActivity;

import java.util.List;

/**
 * 从相册选取图片：在图片选择器中选中的图片加入待发布的图片（共 9 张以内）
 */
public class ActivityThumbnail extends Container {
	private static final int PICK_PHOTOS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Bimp.drr.size() >= 9) {
			showErrorMsg("最多选择9张图片");
			finish();
			return;
		}
		startActivityForResult(new Intent(this, PhotoWallActivity.class).putExtra("NeedCount", 9 - Bimp.drr.size()),
				PICK_PHOTOS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTOS && resultCode == RESULT_OK && data != null) {
			List<String> paths = data.getStringArrayListExtra("paths");
			if (paths != null) {
				for (String path : paths) {
					if (Bimp.drr.size() < 9 && !Bimp.drr.contains(path)) {
						Bimp.drr.add(path);
					}
				}
			}
		}
		finish();
	}
}
