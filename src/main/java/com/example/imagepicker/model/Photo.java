package com.example.imagepicker.model;

import java.io.Serializable;

/**
 * 一张图片：路径与状态（0-未选择 1-已选中；上传时 2-成功 3-失败 4-删除）
 */
public class Photo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imgPath;
	private int status;

	public Photo(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgPath() {
		return imgPath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
