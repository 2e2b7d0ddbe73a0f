package cn.velnorex.mobile.owner.model;

/**
 * 广告
 */
public class AdInfo {
	private String gId;
	private String filePath;

	public String getgId() {
		return gId;
	}

	public void setgId(String gId) {
		this.gId = gId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
