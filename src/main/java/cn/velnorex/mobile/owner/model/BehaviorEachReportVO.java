package cn.velnorex.mobile.owner.model;

/**
 * 单次驾驶行为报告
 */
public class BehaviorEachReportVO {
	private String startTime;
	private String endTime;
	private String feetime;
	private String idleTime;
	private String avgOil;
	private String avgSpeed;
	private String maxSpeed;
	private String driverMile;
	private String oil;
	private String oilFee;

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFeetime() {
		return feetime;
	}

	public String getIdleTime() {
		return idleTime;
	}

	public String getAvgOil() {
		return avgOil;
	}

	public String getAvgSpeed() {
		return avgSpeed;
	}

	public String getMaxSpeed() {
		return maxSpeed;
	}

	public String getDriverMile() {
		return driverMile;
	}

	public String getOil() {
		return oil;
	}

	public String getOilFee() {
		return oilFee;
	}
}
