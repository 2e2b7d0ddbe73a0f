package cn.velnorex.mobile.owner.model;

/**
 * 服务公告
 */
public class NoticeServiceVO {
	private String filePath;

	public String getFilePath() {
		return filePath;
	}
}
