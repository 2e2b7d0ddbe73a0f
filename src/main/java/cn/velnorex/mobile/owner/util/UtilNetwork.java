/*
 * Sends form-encoded or multipart POST requests with Apache HttpClient and fetches GET streams,
 * through one eagerly created shared instance. Each POST path builds a fresh DefaultHttpClient,
 * turns off Expect: 100-continue, reads the whole body as a string, unescapes it and logs it.
 * request and requestEntity run that work in an AsyncTask and report through OnReceive on the main
 * thread. requestWithNoSync runs it on the caller's thread and posts a Handler message instead.
 * Any exception is printed and swallowed, so a failed call shows up only as a null result or a
 * missing message.
 */
package cn.velnorex.mobile.owner.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.velnorex.mobile.chat.utils.Log;
import cn.velnorex.mobile.chat.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UtilNetwork {
	/**
	 * Built when the class loads, so getInstance never returns null.
	 */
	private static UtilNetwork instance = new UtilNetwork();

	private UtilNetwork() {

	}

	public static UtilNetwork getInstance() {
		return instance;
	}

	/**
	 * 在后台线程发送 POST 请求，结果通过 OnReceive 的 onSuccess() 和 onFail() 回调返回
	 * 
	 * @param requestParams
	 *            请求参数
	 * */
	public void request(final String url, final List<NameValuePair> requestParams,  final OnReceive onReceive) {
		// 判断请求地址是否为空
		if (url != null) {
			// A null url makes the method return without calling onReceive at all.
			Log.info("UtilNetwork", "请求链接:"+url + requestParams.toString());
			// 向服务器发送请求
			new AsyncTask<String, Object, String>() {

				protected void onPreExecute() {
				};

				@Override
				protected String doInBackground(String... params) {
					String result = null;
					HttpResponse httpResponse = null;
					HttpPost httpPost = new HttpPost(params[0]);
					try {
						UrlEncodedFormEntity se = new UrlEncodedFormEntity(
								requestParams, "UTF-8");

						httpPost.setEntity(se);
						
						// set the default http properties
						HttpParams parameters = httpPost.getParams();		
						// Disables the Expect: 100-continue handshake so the body is sent with the
						// headers rather than after a server go-ahead.
						parameters.setParameter("http.protocol.expect-continue",false);
						HttpClient httpclient = new DefaultHttpClient();
						httpResponse = httpclient.execute(httpPost);

						if (httpResponse != null) {
							result = EntityUtils.toString(httpResponse.getEntity());				
							result = new String(result.getBytes("utf-8"), "utf-8");
						}

						// 反转义响应内容
						result = StringUtil.unescape(result);
						Log.info("UtilNetwork",result);

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Stays null if no response arrived or any exception was caught, which
					// onPostExecute turns into the busy-server failure message.
					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					// A null onReceive is allowed here: the result is then dropped.
					if (onReceive != null && result != null) {
						onReceive.onSuccess(result);
					} else if (onReceive != null) {
						onReceive.onFail("服务器繁忙，请稍候再试.....");
					}
				};

				@Override
				protected void onCancelled() {
					// Runs instead of onPostExecute if the task is cancelled, so the caller still
					// gets a failure callback.
					if (onReceive != null) {
						onReceive.onFail("task cancled");
					}
				};

			}.execute(url);
		}
	}

	/**
	 * 在调用线程同步发送 POST 请求，结果通过 Handler 消息返回
	 * @param requestParams
	 *            请求参数
	 * */
	public void requestWithNoSync(final String url, final List<NameValuePair> requestParams,Handler receiveHandler) {
		// 判断请求地址是否为空
		if (url != null) {
			// Blocks the calling thread for the whole round trip, so it must not run on the main
			// thread.
			Log.info("requestWithNoSync", "请求链接:"+url+ requestParams.toString());

			HttpResponse httpResponse = null;
			HttpPost httpPost = new HttpPost(url);
			String result = null;
			try {
				UrlEncodedFormEntity se = new UrlEncodedFormEntity(
						requestParams, "UTF-8");

				httpPost.setEntity(se);
				
				// set the default http properties
				HttpParams parameters = httpPost.getParams();		
				parameters.setParameter("http.protocol.expect-continue",false);
				HttpClient httpclient = new DefaultHttpClient();
				httpResponse = httpclient.execute(httpPost);

				if (httpResponse != null) {
					result = EntityUtils.toString(httpResponse.getEntity());				
					result = new String(result.getBytes("utf-8"), "utf-8");
				}

				// 反转义响应内容
				result = StringUtil.unescape(result);
				Log.info("UtilNetwork",result);
				
				// The result travels in a Bundle under the key Text, placed in message.obj rather
				// than the message data, so the handler must read obj and cast it.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("Text", result);
				message.obj = bundle;
				if(receiveHandler!=null){
					receiveHandler.sendMessage(message);					
				}
			} catch (UnsupportedEncodingException e) {
				// On any exception no message is sent, so the handler receives nothing for a
				// failed request.
				e.printStackTrace();
				Log.error("UnsupportedEncodingException", "请求告警、到期提醒信息失败："+e.getMessage());
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.error("ClientProtocolException", "请求告警、到期提醒信息失败："+e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				Log.error("Exception", "请求告警、到期提醒信息失败："+e.getMessage());
			}
		}
	}

	/** 判断网络是否连通 */
	public static boolean isNetworkAvailable(Context context) {
		// Stays false when there is no connectivity service or no active network.
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager != null) {
			NetworkInfo network = conManager.getActiveNetworkInfo();
			if (network != null) {
				bisConnFlag = network.isAvailable();
			}
		}
		return bisConnFlag;
	}

	/**
	 * Callback for request and requestEntity, invoked on the main thread from onPostExecute or
	 * onCancelled.
	 */
	public interface OnReceive {
		void onSuccess(String result);

		void onFail(String errMsg);
	}

	/** 发送数据 */
	public void requestEntity(final Context context,final String url,
			final MultipartEntity entity, final OnReceive onReceive)
			throws Exception {
		// Created on the caller's thread. It is shown in onPreExecute and dismissed after the
		// callback, and context must be an Activity because of the cast in onPostExecute.
		final ProgressDialog progress = new ProgressDialog(context);
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				String result = null;
				HttpResponse httpResponse = null;
				HttpPost httppost = new HttpPost(url);
				try {
					httppost.setEntity(entity);
					Log.debug("requestEntity", "请求链接："+url+httppost.getURI());
					
					// set the default http properties
					HttpParams parameters = httppost.getParams();		
					parameters.setParameter("http.protocol.expect-continue",false);
					
					HttpClient httpclient = new DefaultHttpClient();
					// Sets UTF-8 as the content charset on the client, which only this multipart
					// path does.
					httpclient.getParams().setParameter("http.protocol.content-charset", Charset.forName("UTF-8"));
					httpResponse = httpclient.execute(httppost);
					if (httpResponse != null) {
						result = EntityUtils.toString(httpResponse.getEntity());
						result = new String(result.getBytes("utf-8"), "utf-8");
					}

					// 反转义响应内容
					result = StringUtil.unescape(result);
					Log.info("UtilNetwork",result);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return result;
			};

			protected void onPreExecute() {
				progress.setTitle("发布");
				progress.setMessage("正在发送，请稍候!");
				progress.show();
				super.onPreExecute();
			};

			protected void onProgressUpdate(Object... values) {
				super.onProgressUpdate(values);
			};

			protected void onPostExecute(Object result) {
				if (result != null) {
					// onReceive is called without a null check here, so callers must supply one.
					onReceive.onSuccess((String) result);
				} else {
					onReceive.onFail("服务器繁忙，请稍候再试.....");
				}
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progress.dismiss();
					}

				});

				super.onPostExecute(result);
			};

		}.execute(url);

	}

	// 字节流
	/** 下载图片； */
	public InputStream getStream(String imagePath) {
		try {
			URL url = new URL(imagePath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect phase is limited to 10000 ms; reading has no timeout set here.
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");
			// Any status other than 200, or any exception, ends in a null return; on success the
			// caller owns and must close the stream.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Like OnReceive but delivers the result as an Object.
	 */
	public interface OnReceiveSoap {
		void onSuccess(Object result);

		void onFail(String errMsg);
	}
}
