package cn.velnorex.mobile.owner.model;

/**
 * 律师援助问题
 */
public class LawyerProblemVO {
	private String id;
	private String title;
	private String createTime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateTime() {
		return createTime;
	}
}
