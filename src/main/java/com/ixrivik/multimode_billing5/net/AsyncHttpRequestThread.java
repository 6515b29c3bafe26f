/*
 * Runs one HTTP request off the calling thread through the owner's HttpNet and reads the whole
 * response into memory. It passes the response to the listener as a UTF-8 string. On failure it
 * calls the listener's onError and also posts a code to the owner's handler: a
 * NullPointerException is posted as SOCKET_TIME_OUT and any other exception as INTERNET_FAIL.
 */
package com.ixrivik.multimode_billing5.net;

import android.content.Context;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

class AsyncHttpRequestThread extends Thread
{
  private final Context context;
  private final AsyncMultimode multimode;
  private final String method;
  private final AsyncMultimode.RequestListener listener;
  private final Parameters parameters;
  private final String url;

  AsyncHttpRequestThread(AsyncMultimode multimode, Context context, String url, Parameters parameters, String method, AsyncMultimode.RequestListener listener)
  {
    this.context = context;
    this.multimode = multimode;
    this.url = url;
    this.parameters = parameters;
    this.method = method;
    this.listener = listener;
  }

  public void run()
  {
    try
    {
      // HttpNet.request returns null on a non-200 status or on any failure, so the read below then
      // throws the NullPointerException caught further down.
      InputStream in = AsyncMultimode.getNet(this.multimode).request(this.context, this.url, this.parameters, this.method);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[this.multimode.BUF_SIZE];
      int n;
      while ((n = in.read(buf)) != -1)
        out.write(buf, 0, n);
      in.close();
      // onComplete runs on this worker thread, not on the thread that started the request.
      this.listener.onComplete(new String(out.toByteArray(), HttpNet.UTF_8));
    }
    catch (NullPointerException e)
    {
      this.listener.onError(e);
      Message msg = new Message();
      msg.what = MultimodeConfig.SOCKET_TIME_OUT;

      AsyncMultimode.getHandler(this.multimode).sendMessage(msg);
    }
    catch (Exception e)
    {
      this.listener.onError(e);
      Message msg = new Message();
      msg.what = MultimodeConfig.INTERNET_FAIL;

      AsyncMultimode.getHandler(this.multimode).sendMessage(msg);
    }
  }
}
