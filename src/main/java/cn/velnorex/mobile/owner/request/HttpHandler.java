/*
 * Thin facade over one HttpRequest created with each handler. The shorter send overloads fill
 * missing arguments with null and end in the three-argument calls, which pass straight through;
 * the session id and listener live on that HttpRequest, so they apply to every call made through
 * this handler and to no other handler.
 */
package cn.velnorex.mobile.owner.request;

import java.util.Map;

/**
 * 请求封装 方便使用
 * 
 */
public final class HttpHandler {
	private HttpRequest request = new HttpRequest();

	public String getSessionid() {
		return request.getSessionid();
	}

	public void setSessionid(String sessionid) {
		request.setSessionid(sessionid);
	}

	public Response sendGet(String url, Map<String, String> parameters) throws Exception {
		return this.sendGet(url, parameters, null);
	}

	public Response sendPost(String url) throws Exception {
		return this.sendPost(url, null);
	}

	public Response sendPost(String url, Map<String, String> parameters) throws Exception {
		return this.sendPost(url, parameters, null);
	}

	public Response sendGet(String url, Map<String, String> parameters, Map<String, String> propertys)
			throws Exception {
		return request.sendGet(url, parameters, propertys);
	}

	public Response sendPost(String url, Map<String, String> parameters, Map<String, String> propertys)
			throws Exception {
		return request.sendPost(url, parameters, propertys);
	}

	public void disconnect() {
		request.disconnect();
	}

	public void setRequestListener(
			Request.RequestListener requestListener) {
		request.setRequestListener(requestListener);
	};
}
