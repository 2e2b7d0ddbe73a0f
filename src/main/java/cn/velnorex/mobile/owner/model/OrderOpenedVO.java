package cn.velnorex.mobile.owner.model;

/**
 * 已执行指令
 */
public class OrderOpenedVO {
	private String workTime;
	private String order;
	private String situation;

	public String getWorkTime() {
		return workTime;
	}

	public String getOrder() {
		return order;
	}

	public String getSituation() {
		return situation;
	}
}
