/*
 * Bean for one comment on a post: message id, comment type, comment id, comment text and person,
 * all Strings stored as given by their setters.
 */
package cn.velnorex.mobile.chat.model;

public class MoodCommentsVO {

	private String msg_id;
	
	/**
	 * eva_type is free text that this class does not restrict to any set of values.
	 */
	private String eva_type;
	
	private String eva_id;
	
	private String eva_content;
	
	private String person;

	public String getEva_content() {
		return eva_content;
	}

	public void setEva_content(String eva_content) {
		this.eva_content = eva_content;
	}

	public String getEva_id() {
		return eva_id;
	}

	public void setEva_id(String eva_id) {
		this.eva_id = eva_id;
	}

	public String getEva_type() {
		return eva_type;
	}

	public void setEva_type(String eva_type) {
		this.eva_type = eva_type;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}
}
