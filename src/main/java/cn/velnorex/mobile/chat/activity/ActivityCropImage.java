package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.velnorex.mazguard.chat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：取图片中间的正方形，存好后把新路径（"path"）交回
 */
public class ActivityCropImage extends Container implements View.OnClickListener {
	private static final int SIZE = 300;
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.crop_modify_avatar);
		Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		if (bitmap == null) {
			showErrorMsg("图片没找到");
			finish();
			return;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		if (side > SIZE)
			cropped = Bitmap.createScaledBitmap(cropped, SIZE, SIZE, true);
		((ImageView) findViewById(R.id.iv_img)).setImageBitmap(cropped);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.backBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
			try {
				FileOutputStream out = new FileOutputStream(file);
				cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
			} catch (IOException e) {
				showErrorMsg("图片保存失败");
			}
		}
		finish();
	}
}
