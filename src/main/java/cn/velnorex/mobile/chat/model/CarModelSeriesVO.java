package cn.velnorex.mobile.chat.model;

import java.io.Serializable;

/**
 * 车品牌、车系、车型（carBSMList.do 的一项，id 为 -1 的是"全部"）
 */
public class CarModelSeriesVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String text;
	private String header;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
