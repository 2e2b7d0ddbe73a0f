/*
 * Serializable carrier for one vehicle's scores, lock state, user id and an amount. Scores and ids
 * are strings as received, while money is a float.
 */
package cn.velnorex.mobile.owner.model;

import java.io.Serializable;

/**
 * 车辆得分
 * 
 */
public class ScoreVO implements Serializable{

	/**
	 * Kept fixed so instances serialized earlier still deserialize after compatible field changes;
	 * changing it makes old serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	public static final  int SCORE_RATE = 100;
	private String carId;//车辆id
	private String driveScore;//行驶得分
	private String hisScore;//历史得分
	private String lock;//锁车状态
	private String stopScore;//停车时得分
	private String totalScore;//总得分
	private String usrId;//用户ID
	/**
	 * Unlike the other fields this is a primitive, so it cannot be null and getMoney returns 0.0
	 * before setMoney is called.
	 */
	private float money;//金额
	
	
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getDriveScore() {
		return driveScore;
	}
	public void setDriveScore(String driveScore) {
		this.driveScore = driveScore;
	}
	public String getHisScore() {
		return hisScore;
	}
	public void setHisScore(String hisScore) {
		this.hisScore = hisScore;
	}
	public String getLock() {
		return lock;
	}
	public void setLock(String lock) {
		this.lock = lock;
	}
	public String getStopScore() {
		return stopScore;
	}
	public void setStopScore(String stopScore) {
		this.stopScore = stopScore;
	}
	public String getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	public String getUsrId() {
		return usrId;
	}
	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
}
