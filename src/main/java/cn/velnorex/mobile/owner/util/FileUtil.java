package cn.velnorex.mobile.owner.util;

import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 文件大小转换为 B、K、M、G 表示
	 * 
	 * @param fileS
	 *            文件大小（字节）
	 */
	public static String FormetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (fileS < 1024) {
			return fileS + "B";
		} else if (fileS < 1048576) {
			return df.format(fileS / 1024.0) + "K";
		} else if (fileS < 1073741824) {
			return df.format(fileS / 1048576.0) + "M";
		}
		return df.format(fileS / 1073741824.0) + "G";
	}
}
