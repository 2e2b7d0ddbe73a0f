package cn.velnorex.mobile.owner.model;

/**
 * 待执行指令
 */
public class OrderClosedVO {
	private String recordTime;
	private String workTime;
	private String order;

	public String getRecordTime() {
		return recordTime;
	}

	public String getWorkTime() {
		return workTime;
	}

	public String getOrder() {
		return order;
	}
}
