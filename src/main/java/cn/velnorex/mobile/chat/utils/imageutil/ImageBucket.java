/*
 * Plain holder for one media folder: its name, image count and the items in it.
 */
package cn.velnorex.mobile.chat.utils.imageutil;

import java.util.List;

/**
 * 媒体库文件夹
 * 
 *
 */
public class ImageBucket 
{
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
