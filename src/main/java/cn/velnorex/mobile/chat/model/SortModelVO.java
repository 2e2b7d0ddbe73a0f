package cn.velnorex.mobile.chat.model;

/**
 * 城市列表的一条：名称与拼音首字母
 */
public class SortModelVO {
	private String name;
	private String letter;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
