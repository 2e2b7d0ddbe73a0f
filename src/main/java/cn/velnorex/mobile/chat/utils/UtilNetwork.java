/*
 * Sends form-encoded HTTP POST requests and passes on the unescaped response text, either to an
 * OnReceive callback from a background AsyncTask or as a Handler message from a call that runs on
 * the caller's thread. A GET helper returns a raw response stream, and a static check reports
 * whether an active network exists. The single instance is created eagerly and keeps no
 * per-request state, so any number of requests can be in flight at once.
 */
package cn.velnorex.mobile.chat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络连接的控制类
 * 
 */
public class UtilNetwork 
{
	private static UtilNetwork instance=new UtilNetwork();
	private UtilNetwork(){}
	public static UtilNetwork getInstance()
	{
		return instance;
	}
	
	/**
	 * Callbacks for request: onSuccess gets the unescaped body, and onFail gets a message when no
	 * body came back or the task was cancelled.
	 */
	public interface OnReceive
	{
		public void onSuccess(String result);
		public void onFail(String message);
	}
	/**
	 * Returns at once. The POST runs in doInBackground, and the callback fires on the main thread
	 * from onPostExecute or onCancelled. A null url sends nothing and triggers no callback.
	 */
	public void request(final String url,final List<NameValuePair> requestParams,final OnReceive onReceive)
	{
		if(url!=null)
		{
			Log.info("UtilNetwork", "请求链接:"+url+requestParams.toString());
			new AsyncTask<String, Object, String>() 
			{		
		        @Override
		        protected void onPreExecute() { }
				@Override
				protected String doInBackground( String... params )
				{	
					String requestUrl = params[0];
					HttpPost httpRequest = new HttpPost(requestUrl);
					String strResult = null;
					// Exceptions are only printed. One thrown before the body is read leaves
					// strResult null, and onPostExecute reports that as onFail.
					try 
					{
						UrlEncodedFormEntity entity=new UrlEncodedFormEntity(requestParams,"UTF-8");
						httpRequest.setEntity(entity);	
						HttpParams httpParams=httpRequest.getParams();
						// Turns off the Expect: 100-continue handshake, so the form body goes out
						// with the headers instead of waiting for an interim server reply.
						httpParams.setParameter("http.protocol.expect-continue", false);
						HttpClient httpclient = new DefaultHttpClient();  
						HttpResponse httpResp=httpclient.execute(httpRequest);  
						if(httpResp!=null)
						{
							strResult = EntityUtils.toString(httpResp.getEntity(), "utf-8");	
						}
						strResult=StringUtil.unescape(strResult);
						Log.info("UtilNetwork", strResult);
					}
					catch (UnsupportedEncodingException e) 
					{
						e.printStackTrace();
					} 
					catch (ClientProtocolException e) 
					{
						e.printStackTrace();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					return strResult;
				}
			
				@Override
				protected void onPostExecute(String result) 
				{
					// A null result, from no response or an early exception, reaches onFail with a
					// fixed server-busy message.
					if(onReceive!=null&&result!=null)
					{
						onReceive.onSuccess(result);
					}
					else if(onReceive!=null)
					{
						onReceive.onFail("服务器繁忙，请稍候再试.....");
					}
				}
				@Override
				protected void onCancelled() 
				{
					if(onReceive!=null)
					{
						onReceive.onFail("task cancled");
					}
				}
			}.execute(url);
		}
	}
	/**
	 * Does the whole POST on the calling thread, so callers run it off the main thread. Results
	 * arrive at receiveHandler as a Message whose obj is a Bundle.
	 */
	public void requestWithNoSync(final String url,final List<NameValuePair> requestParams,final Handler receiveHandler)
	{
		if(url!=null)
		{
			Log.info("requestWithNoSync", "请求链接:"+url+requestParams.toString());
			HttpPost httpRequest = new HttpPost(url);
			String strResult = null;
			try 
			{
				UrlEncodedFormEntity entity=new UrlEncodedFormEntity(requestParams,"UTF-8");
				httpRequest.setEntity(entity);	
				HttpParams httpParams=httpRequest.getParams();
				httpParams.setParameter("http.protocol.expect-continue", false);
				HttpClient httpclient = new DefaultHttpClient();  
				HttpResponse httpResp=httpclient.execute(httpRequest);  
				if(httpResp!=null)
				{
					strResult = EntityUtils.toString(httpResp.getEntity(), "utf-8");	
				}
				strResult=StringUtil.unescape(strResult);
				Log.info("UtilNetwork", strResult);
				
				Message receiveMessage=new Message();
				Bundle bundle = new Bundle();   
				// On success the body is stored under the key Text.
				bundle.putString("Text", strResult);
				receiveMessage.obj=bundle;
				if(receiveHandler!=null)
				{
					receiveHandler.sendMessage(receiveMessage);
				}
			}
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
				Log.error("UnsupportedEncodingException", "请求告警、到期提醒信息失败："+e.getMessage());
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
				Log.error("ClientProtocolException", "请求告警、到期提醒信息失败："+e.getMessage());
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Log.error("Exception", "请求告警、到期提醒信息失败："+e.getMessage());
			}
			// If no body was read, a message with an empty Bundle is sent, so a receiver detects
			// failure by the missing Text key.
			if(strResult==null&&receiveHandler!=null)
			{
				Message failMessage=new Message();
				failMessage.obj=new Bundle();
				receiveHandler.sendMessage(failMessage);
			}
		}
	}
	
	
	public interface OnReceiveSoap
	{
		public void onSuccess(Object object);
		public void onFail(String message);
	}
	/**
	 * 判断网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) 
	{
        // Stays false when the connectivity service is missing or there is no active network. It
        // is true only when the active network reports isAvailable.
        boolean available = false;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) 
        {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) 
            {
                available = true;
            }
        }
        return available;
    }
	
	
	/**
	 * Returns the stream only for HTTP 200. Any other status, a malformed url or an IO error gives
	 * null. The connection is not disconnected, so closing the stream is left to the caller.
	 */
	public InputStream getStream(final String url) 
	{
		try 
		{
			URL url1 = new URL(url);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url1
					.openConnection();

			// 10 * 1000 ms limits connecting to ten seconds. No read timeout is set.
			httpURLConnection.setConnectTimeout(10 * 1000);
			httpURLConnection.setRequestMethod("GET");

			int ret = httpURLConnection.getResponseCode();
			if (ret == HttpURLConnection.HTTP_OK) 
			{
				return httpURLConnection.getInputStream();
			}

		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return null;
	}
}
