/*
 * Abstract base for HTTP requests. The one- and two-argument send methods fill the missing
 * parameters and properties with null and delegate to the abstract three-argument forms, so a
 * subclass implements only those plus disconnect.
 */
package cn.velnorex.mobile.owner.request;

import java.util.Map;

/**
 * 请求封装
 */
public abstract class Request {

	/**
	 * Protected so subclasses can report progress through it; it is null until setRequestListener
	 * is called.
	 */
	protected RequestListener requestListener;

	public Response sendGet(String url) throws Exception {
		return this.sendGet(url, null);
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

	public RequestListener getRequestListener() {
		return requestListener;
	}

	public void setRequestListener(RequestListener requestListener) {
		this.requestListener = requestListener;
	}

	public abstract Response sendGet(String url, Map<String, String> parameters, Map<String, String> propertys)
			throws Exception;

	public abstract Response sendPost(String url, Map<String, String> parameters, Map<String, String> propertys)
			throws Exception;

	public abstract void disconnect();
	
	/**
	 * Callbacks for one request's lifecycle: start, cancel, progress given as current and total
	 * sizes, and end.
	 */
	public interface RequestListener {
		/**
		 * 请求开始
		 */
		public void startRequest();

		/**
		 * 请求取消
		 */
		public void cancelRequest();

		/**
		 * 正在提交
		 * 
		 * @param currentsize
		 * @param totalsize
		 */
		public void requesting(long currentsize, long totalsize);

		/**
		 * 请求结束
		 */
		public void requested();

	}

}
