/*
 * Serializable record of one photo: its id, thumbnail and full-size paths, and a selection flag
 * that defaults to false.
 */
package cn.velnorex.mobile.chat.utils.imageutil;

import java.io.Serializable;

/**
 * 照片数据实体类
 * 
 *
 */
public class ImageItem implements Serializable
{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
