package cn.velnorex.mobile.chat.model;

/**
 * 行情资讯
 */
public class NewMarketVO extends NewVO {
	private String GID;
	// 图标地址
	private String FILEPATH;
	// 标题
	private String TITLE;
	// 内容页地址
	private String CONTENT;
	// 发布时间
	private String HANDLETIME;

	public String getGID() {
		return GID;
	}
	public String getFILEPATH() {
		return FILEPATH;
	}
	public String getTITLE() {
		return TITLE;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public String getHANDLETIME() {
		return HANDLETIME;
	}
}
