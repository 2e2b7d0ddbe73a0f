package cn.velnorex.mobile.chat.model;

import java.util.List;

/**
 * 好友心情
 */
public class MoodListVO {
	private String msg_id;
	private String user_id;
	private String nick_name;
	private String head_path;
	private String content;
	private String send_time;
	private String send_loaction;
	private String send_lat;
	private String send_lon;
	private List<String> imgs;// 图片路径
	private List<MoodCommentsVO> comments;// 赞与评论

	public String getMsg_id() {
		return msg_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getHead_path() {
		return head_path;
	}

	public String getContent() {
		return content;
	}

	public String getSend_time() {
		return send_time;
	}

	public String getSend_loaction() {
		return send_loaction;
	}

	public String getSend_lat() {
		return send_lat;
	}

	public String getSend_lon() {
		return send_lon;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public List<MoodCommentsVO> getComments() {
		return comments;
	}
}
