package cn.velnorex.mobile.owner.request;

import java.io.Serializable;

/**
 * 客户端Action 参数
 */
public class MbParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
