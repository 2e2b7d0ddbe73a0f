package cn.velnorex.mobile.owner.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 基于HttpURLConnection的请求，参数以表单方式提交
 */
public class HttpRequest extends Request {
	private String sessionid;
	private HttpURLConnection connection;

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	@Override
	public Response sendGet(String url, Map<String, String> parameters, Map<String, String> propertys)
			throws Exception {
		String query = encode(parameters);
		if (query.length() > 0)
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		return send(url, "GET", null, propertys);
	}

	@Override
	public Response sendPost(String url, Map<String, String> parameters, Map<String, String> propertys)
			throws Exception {
		return send(url, "POST", encode(parameters), propertys);
	}

	@Override
	public void disconnect() {
		if (connection != null)
			connection.disconnect();
	}

	private Response send(String url, String method, String form, Map<String, String> propertys)
			throws Exception {
		if (requestListener != null)
			requestListener.startRequest();
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(30 * 1000);
		connection.setReadTimeout(30 * 1000);
		if (sessionid != null)
			connection.setRequestProperty("Cookie", "JSESSIONID=" + sessionid);
		if (propertys != null)
			for (Map.Entry<String, String> e : propertys.entrySet())
				connection.setRequestProperty(e.getKey(), e.getValue());
		if (form != null) {
			byte[] body = form.getBytes("UTF-8");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			if (requestListener != null)
				requestListener.requesting(body.length, body.length);
		}
		int code = connection.getResponseCode();
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		for (int n; in != null && (n = in.read(b)) > 0;)
			buf.write(b, 0, n);
		if (in != null)
			in.close();
		if (requestListener != null)
			requestListener.requested();
		if (code >= 400)
			throw new Exception("status = " + code + "; 请求数据出错");
		return new Response(buf.toString("UTF-8"));
	}

	private static String encode(Map<String, String> parameters) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (parameters != null)
			for (Map.Entry<String, String> e : parameters.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		return sb.toString();
	}
}
