package cn.velnorex.mobile.owner.model;

/**
 * 报警提醒设置：报警类型编码与开关状态（1:开 0:关）
 */
public class WarnSettingVO {

	private String warnCode;

	private String warnStatus;

	public String getWarnCode() {
		return warnCode;
	}

	public String getWarnStatus() {
		return warnStatus;
	}
}
