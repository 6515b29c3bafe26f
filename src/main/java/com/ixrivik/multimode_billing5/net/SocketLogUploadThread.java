package com.ixrivik.multimode_billing5.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

class SocketLogUploadThread extends Thread
{
  private final String host;
  private final AsyncMultimode.RequestListener listener;
  private final String port;
  private final AsyncMultimode multimode;

  SocketLogUploadThread(AsyncMultimode paramAsyncMultimode, String paramString1, String paramString2, AsyncMultimode.RequestListener paramRequestListener)
  {
    this.multimode = paramAsyncMultimode;
    this.host = paramString1;
    this.port = paramString2;
    this.listener = paramRequestListener;
  }

  public void run()
  {
    FileInputStream localFileInputStream = null;
    Socket localSocket = null;
    OutputStream localOutputStream = null;
    PrintWriter localPrintWriter = null;
    byte [] arrayOfByte = new byte[this.multimode.BUF_SIZE];
    int i = 0;	
   
    try
    {
      localSocket = new Socket(this.host, Integer.valueOf(this.port).intValue());
      localSocket.setSoTimeout(15000);
      File localFile1 = new File("/mnt/sdcard/log");
      File localFile2 = new File("/mnt/sdcard/log/smsSdkLog.txt");
      if (!localFile1.exists())
        localFile1.mkdirs();
      if (!localFile2.exists())
        localFile2.createNewFile();
      localFileInputStream = new FileInputStream(localFile2);
      localOutputStream = localSocket.getOutputStream();
      localPrintWriter = new PrintWriter(localOutputStream);
      int j = localFileInputStream.available(); 
    
      // the length line goes out before the raw file bytes
      localPrintWriter.println(j);
      localPrintWriter.flush();
      i = j / this.multimode.BUF_SIZE;
      if (j % this.multimode.BUF_SIZE != 0)
        i++;
      for (int k = 0; k < i; k++)
      {
        localOutputStream.write(arrayOfByte, 0, localFileInputStream.read(arrayOfByte, 0, this.multimode.BUF_SIZE));
      }
      this.listener.onComplete("success");
    }
    catch (Exception localException)
    {
      this.listener.onError(localException);
    }
    finally
    {
      if (localSocket != null)
      {
        try
        {
          localSocket.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
      }
      if (localFileInputStream != null)
      {
        try
        {
          localFileInputStream.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
      }
      if (localPrintWriter != null)
        localPrintWriter.close();
      if (localOutputStream != null)
      {
        try
        {
          localOutputStream.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
      }
    }
  }
}
