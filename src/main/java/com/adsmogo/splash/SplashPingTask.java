/*
 * Sends a GET request to the given URL, with 30-second connection and read timeouts. If the
 * response status is anything other than 200, or the request throws a protocol or I/O error, it
 * hands args back to splash.sendCount. A 200 response ends the task with no further action.
 */
package com.adsmogo.splash;

import com.adsmogo.util.L;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class SplashPingTask implements Runnable
{
	private AdsMogoSplash splash;
	private String url;
	/**
	 * The 11-element default is replaced by whatever array the constructor receives, which may be
	 * null.
	 */
	private Object[] args = new Object[11];

	public SplashPingTask(AdsMogoSplash splash, String exmetUrl, Object[] args)
	{
		this.splash = splash;
		this.url = exmetUrl;
		this.args = args;
	}

	@Override
	public final void run()
	{
		L.i("AdsMOGO SDK", "exmetUrl====" + url);

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		// 创建HttpClient对象
		HttpClient client = new DefaultHttpClient(httpParams);
		// 运用GET请求方法
		HttpGet http = new HttpGet(url);
		try
		{
			HttpResponse response = client.execute(http);
			// 检验状态码
			L.i("AdsMOGO SDK", "exmetUrl====Code:" + response.getStatusLine().getStatusCode());

			// Any status other than exactly 200, including other 2xx codes, goes to sendCount.
			if (response.getStatusLine().getStatusCode() != 200)
			{
				splash.sendCount(args);
			}
		}
		catch (ClientProtocolException e)
		{
			splash.sendCount(args);
			L.e("AdsMOGO SDK", "splash exmetUrlRunnable" + e.getMessage());
			e.printStackTrace();
		}
		catch (IOException e)
		{
			splash.sendCount(args);
			L.e("AdsMOGO SDK", "splash exmetUrlRunnable" + e.getMessage());
			e.printStackTrace();
		}

	}
}
