package cn.velnorex.mobile.owner.model;

/**
 * 下拉框选项：键（id）和显示的名称（value）
 */
public class Pair {
	private String id;
	private String value;

	public Pair(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	/** 下拉框显示名称 */
	@Override
	public String toString() {
		return value;
	}
}
