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

  AsyncHttpRequestThread(AsyncMultimode paramAsyncMultimode, Context paramContext, String paramString1, Parameters paramParameters, String paramString2, AsyncMultimode.RequestListener paramRequestListener)
  {
    this.context = paramContext;
    this.multimode = paramAsyncMultimode;
    this.url = paramString1;
    this.parameters = paramParameters;
    this.method = paramString2;
    this.listener = paramRequestListener;
  }

  public void run()
  {
    try
    {
      InputStream in = AsyncMultimode.getNet(this.multimode).request(this.context, this.url, this.parameters, this.method);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[this.multimode.BUF_SIZE];
      int n;
      while ((n = in.read(buf)) != -1)
        out.write(buf, 0, n);
      in.close();
      this.listener.onComplete(new String(out.toByteArray(), HttpNet.UTF_8));
    }
    catch (NullPointerException localNullPointerException)
    {
      this.listener.onError(localNullPointerException);
      Message Msg = new Message();
      Msg.what = MultimodeConfig.SOCKET_TIME_OUT;

      AsyncMultimode.getHandler(this.multimode).sendMessage(Msg);
    }
    catch (Exception localException)
    {
      this.listener.onError(localException);
      Message Msg = new Message();
      Msg.what = MultimodeConfig.INTERNET_FAIL;

      AsyncMultimode.getHandler(this.multimode).sendMessage(Msg);
    }
  }
}
