/*
 * Performs a blocking GET or POST and returns the response body stream. It returns null when the
 * status is not 200, when the method is neither constant, or when anything throws. encodeUrl turns
 * the parameters into an ampersand-joined, URL-encoded string, which GET appends to the address
 * and POST writes as the body.
 */
package com.ixrivik.multimode_billing5.net;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpNet
{
  public static final String GET = "GET";
  public static final String POST = "POST";
  public static final String UTF_8 = "utf-8";
  public static final int timeoutConnection = 20000;
  public static final int timeoutSocket = 20000;
  private HttpClient httpClient;

  /**
   * Encodes keys and values with URLEncoder in insertion order; for example a=1 and b="x y" give
   * "a=1&b=x+y", and null parameters give "".
   */
  public static String encodeUrl(Parameters parameters)
  {
    if (parameters == null)
      return "";
    StringBuilder localStringBuilder = new StringBuilder();
    int i = 1;
    for (int j = 0; ; j++)
    {
      if (j >= parameters.size() )
      { 
        return localStringBuilder.toString();
      }
      // i is set only for the first pair, so "&" goes between pairs and never before the first
      // one.
      if (i != 0)
        i = 0;
      else
        localStringBuilder.append("&");
      try
      {
        localStringBuilder.append(URLEncoder.encode(parameters.getKey(j), UTF_8)).append("=").append(URLEncoder.encode(parameters.getValue(j), UTF_8));
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
    }
  }

public InputStream request(Context context, String address, Parameters parameters, String method)
  {
    InputStream localInputStream = null;
    try {
    if (method.equals(GET)) {
	    StringBuffer localStringBuffer = new StringBuffer(address);
	    // The query is appended with no separator, so an address passed for GET must already end
	    // with the character that starts the query.
	    localStringBuffer.append(encodeUrl(parameters));
	    System.out.println("URL=" + localStringBuffer);
	    HttpGet localHttpGet = new HttpGet(localStringBuffer.toString());
	      BasicHttpParams localBasicHttpParams = new BasicHttpParams();
	      HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, timeoutConnection);
	      HttpConnectionParams.setSoTimeout(localBasicHttpParams, timeoutSocket);
	      // Every GET replaces the field with a new client that has 20-second connect and read
	      // timeouts.
	      this.httpClient = new DefaultHttpClient(localBasicHttpParams);
	      HttpResponse localHttpResponse = this.httpClient.execute(localHttpGet);
	      if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
	        localInputStream = localHttpResponse.getEntity().getContent();
	      }
    }
	  else if (method.equals(POST)) {
		  	//建立连接
		  	//1.获取URL对象
		  	//2.获取HttpURLConnection连接对象
		  	String str = encodeUrl(parameters);
		  	URL url = new URL(address);
		  	HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		  	
		  	//3.设置连接属性
		  	connection.setDoInput(true);
		  	connection.setDoOutput(true);
		  	connection.setConnectTimeout(30000);
		  	connection.setReadTimeout(30000);
		  	connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		  	// The length counts characters, which matches the bytes written because URL-encoded
		  	// text is ASCII only.
		  	connection.setRequestProperty("Content-Length", Integer.toString(str.length()));
		  	connection.setUseCaches(false);
		  	DataOutputStream writer = new DataOutputStream(connection.getOutputStream());
		  	
		  	//4.写入DataOutputStream流中
		  	writer.write(str.getBytes());
		  	//5.清空缓存
		  	writer.flush();
		  	writer.close();
		  	//6.获取返回码
		  	if(connection.getResponseCode() == 200){
		   // 7. 从正确返回的流中获取数据
		   localInputStream = connection.getInputStream();
		  	}
		  	}
    } catch (Exception e) {
		// Exceptions are only printed, so callers see any failure as the null return value.
		e.printStackTrace();
    }
    return localInputStream;
  }
}
