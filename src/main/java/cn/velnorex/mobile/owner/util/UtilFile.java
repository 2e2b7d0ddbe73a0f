package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class UtilFile {
	private static final String TAG = "UtilFile";

	/**
	 * 把 raw 里的图片复制到 SD 卡
	 * 
	 * @return 复制后的文件路径（资源不存在时文件不会生成）
	 */
	public static String copyFileFromRawToSDCard(Context context, int rawId) {
		File file = new File(Environment.getExternalStorageDirectory(), "heiche/raw_" + rawId + ".png");
		try {
			file.getParentFile().mkdirs();
			InputStream in = context.getResources().openRawResource(rawId);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e(TAG, "复制图片失败：" + e.getMessage());
		}
		return file.getAbsolutePath();
	}
}
