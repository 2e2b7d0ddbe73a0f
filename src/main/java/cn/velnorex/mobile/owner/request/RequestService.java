/*
 * Runs one POST at a time on a background thread and reports the text reply or an error message
 * back through a Handler. startRequest stops any live request, flattens the MbAction parameters
 * and starts a RequestThread that copies the current session id and progress listener. The thread
 * posts a Bundle whose arg1 and key tell loadDataHandler whether to call requestSuccess or
 * requestFailed. A stopped thread still posts a message, but without obj, so the handler drops it.
 */
package cn.velnorex.mobile.owner.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.velnorex.mobile.chat.utils.StringUtil;

import java.io.Serializable;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求服务
 * 
 */
public class RequestService implements Serializable {
	/**
	 * 请求服务反馈接口
	 * 
	 */
	public interface RequestServiceListener {
		/**
		 * 请求成功
		 * 
		 * @param response
		 */
		public void requestSuccess(String response);

		/**
		 * 请求失败
		 * 
		 * @param error
		 */
		public void requestFailed(String error);
	}

	private static final long serialVersionUID = 7333467141290494196L;
	private static final String TAG = "RequestService";
	/**
	 * 单例
	 */
	private static RequestService instance;
	private String sessionid = null;
	/**
	 * 执行请求线程
	 */
	private RequestThread thread = null;
	/**
	 * 上传和下载进度处理接口
	 */
	private Request.RequestListener requestListener = null;
	private RequestServiceListener requestServiceListener;

	/**
	 * new Handler() binds to the Looper of the thread that builds the instance, so the first
	 * getInstance call must come from a thread with a Looper, and callbacks run on that thread.
	 */
	private Handler loadDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages without a Bundle, sent only after stopThread, are ignored, as are results
			// when no listener is set.
			if (msg.obj != null) {
				if (requestServiceListener != null) {
					Bundle bds = (Bundle) msg.obj;
					if (msg.arg1 == 1) {
						String str = bds.getString("Text");
						requestServiceListener.requestSuccess(str);
					} else {
						String e = bds.getString("error");
						requestServiceListener.requestFailed(e);
					}
				}
			}
		}
	};

	/**
	 * Created on the first call and reused afterwards, so the session id and listener are shared
	 * by all callers.
	 */
	public static RequestService getInstance() {
		if (instance == null) {
			instance = new RequestService();
		}
		return instance;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void startRequest(String actionURL, MbAction action) {
		stopConnect();
		MbParameter[] parameters = action.getParameterArray();
		thread = new RequestThread(actionURL, parameters);
		thread.start();
	}

	/**
	 * Only a thread still running is stopped; a finished one stays referenced until the next
	 * startRequest replaces it.
	 */
	public void stopConnect() {
		if (thread != null && thread.isAlive()) {
			thread.stopThread();
			thread = null;
		}
	}

	public RequestServiceListener getRequestListener() {
		return requestServiceListener;
	}

	public void setRequestListener(
			RequestServiceListener requestServiceListener) {
		this.requestServiceListener = requestServiceListener;
	}

	private class RequestThread extends Thread {
		private HttpRequest request = new HttpRequest();
		// 服务器请求的URL
		private String requestUrl;
		private MbParameter[] parameters;

		private boolean close = false;

		/**
		 * Listener and session id are read once here, so changing them later affects only the next
		 * request.
		 */
		public RequestThread(String url, MbParameter[] parameters) {
			this.requestUrl = url;
			this.parameters = parameters;
			request.setRequestListener(requestListener);
			request.setSessionid(getSessionid());
		}

		public void stopThread() {
			try {
				close = true;
				if (request != null)
					request.disconnect();
			} catch (Exception e) {
				Log.w(TAG, "ServiceThread close http request excetion", e);
			}
		}

		public boolean isClose() {
			return close;
		}

		public void run() {
			Message message = new Message();
			Bundle bds = new Bundle();
			String str = null;
			try {
				str = sendPost(requestUrl);
				Log.i(TAG, str);
				// A result that arrives after stopThread is not delivered, even if the post
				// succeeded.
				if (!this.isClose()) {
					bds.putString("Text", str);
					message.obj = bds;
					message.arg1 = 1;
					loadDataHandler.sendMessage(message);
				} else {
					Message msg = new Message();
					msg.arg1 = 0;
					loadDataHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				String error = e.getMessage();
				// SocketTimeoutException is not a SocketException subclass, so it still reaches
				// its own branch; other exceptions keep their own message.
				if (e instanceof UnknownHostException) {
					error = "无法连接服务器：请检查手机是否可以访问网络，或问服务器地址设置是否正确？";
				} else if (e instanceof SocketException) {
					error = "网络连接超时，或网络连接过程中意外中断。";
				} else if (e instanceof SocketTimeoutException) {
					error = "网络连接超时。";
				}
				if (!this.isClose()) {
					bds.putString("error", error);
					message.obj = bds;
					message.arg1 = 0;
					loadDataHandler.sendMessage(message);
				} else {
					Message msg = new Message();
					msg.arg1 = 1;
					loadDataHandler.sendMessage(msg);
				}

			}
		}
		
		private Map<String, String>  parameterToMap(){
			Map<String, String> map = null;
			// Returns null rather than an empty map when there are no parameters; a later
			// parameter with the same name overwrites an earlier one.
			if (parameters != null && parameters.length > 0) {
				map = new HashMap<String, String>();
				for (int i = 0; i < parameters.length; i++) {
					MbParameter p = parameters[i];
					if (p != null)
						map.put(p.getName(), p.getValue());
				}
			}
			return map;
		}

		private String sendPost(String url) throws Exception {
			// 描述请求的参数
			Map<String, String> map = parameterToMap();
			Log.i(TAG, "请求链接:" + requestUrl + (map != null ? map.toString() : ""));

			Response response = request.sendPost(requestUrl, map);
			if (response == null)
				throw new Exception("status = 1005; 请求数据出错");
			String str = response.toString();
			if (StringUtil.isBlank(str))
				throw new Exception("status = 1005; 请求数据出错");
			// Example: a body " [ERROR] bad id" is trimmed, loses its seven-character prefix and
			// fails with "status = 1006; bad id".
			if (str.trim().startsWith("[ERROR]")) {
				str = str.trim().substring(7);
				throw new Exception("status = 1006; " + str.trim());
			}
			// Any reply containing "Error" anywhere, case-sensitive, is treated as a failure even
			// if it is otherwise valid data.
			if (str.trim().indexOf("Error") >= 0) {
				throw new Exception("status = 1007; " + str.trim());
			}
			return str;
		}

	}

}
