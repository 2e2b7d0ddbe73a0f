package cn.velnorex.mobile.owner.model;

/**
 * 收益记录
 */
public class ScoreHistoryVO {
	private String score;
	private String scoreDate;

	public String getScore() {
		return score;
	}

	public String getScoreDate() {
		return scoreDate;
	}
}
