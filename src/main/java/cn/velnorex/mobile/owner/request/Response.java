package cn.velnorex.mobile.owner.request;

/**
 * 请求应答内容
 */
public class Response {
	private String content;

	public Response(String content) {
		this.content = content;
	}

	public String toString() {
		return content;
	}
}
