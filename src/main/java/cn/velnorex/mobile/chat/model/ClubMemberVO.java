package cn.velnorex.mobile.chat.model;

/**
 * 车友会成员
 */
public class ClubMemberVO {
	private String nickName;
	private String pathName;

	public String getNickName() {
		return nickName;
	}

	public String getPathName() {
		return pathName;
	}
}
