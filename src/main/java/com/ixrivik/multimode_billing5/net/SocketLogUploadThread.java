/*
 * Uploads a fixed log file to host:port over TCP, framing the payload with a decimal length and
 * then sending it in BUF_SIZE chunks. It reports "success" or the caught exception to the
 * listener. The finally block closes the socket, the file stream, the writer and the socket stream
 * whatever happens.
 */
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

  SocketLogUploadThread(AsyncMultimode multimode, String host, String port, AsyncMultimode.RequestListener listener)
  {
    this.multimode = multimode;
    this.host = host;
    this.port = port;
    this.listener = listener;
  }

  public void run()
  {
    FileInputStream fileIn = null;
    Socket socket = null;
    OutputStream socketOut = null;
    PrintWriter writer = null;
    byte [] buf = new byte[this.multimode.BUF_SIZE];
    int chunks = 0;	
   
    try
    {
      // A non-numeric port throws NumberFormatException here, and that exception reaches onError.
      socket = new Socket(this.host, Integer.valueOf(this.port).intValue());
      socket.setSoTimeout(15000);
      File logDir = new File("/mnt/sdcard/log");
      File logFile = new File("/mnt/sdcard/log/smsSdkLog.txt");
      if (!logDir.exists())
        logDir.mkdirs();
      // A missing log is created empty, so the upload then sends only a "0" line and no data.
      if (!logFile.exists())
        logFile.createNewFile();
      fileIn = new FileInputStream(logFile);
      socketOut = socket.getOutputStream();
      writer = new PrintWriter(socketOut);
      // available() serves as the file size.
      int length = fileIn.available(); 
    
      // the length line goes out before the raw file bytes
      writer.println(length);
      writer.flush();
      // Rounds up to whole chunks; for example, 2500 bytes with BUF_SIZE 1024 give 2 full chunks
      // plus 452 bytes left over, so 3 reads.
      chunks = length / this.multimode.BUF_SIZE;
      if (length % this.multimode.BUF_SIZE != 0)
        chunks++;
      for (int k = 0; k < chunks; k++)
      {
        // Each write sends only what the read returned; a read of -1 would make write throw, and
        // the error would go to onError.
        socketOut.write(buf, 0, fileIn.read(buf, 0, this.multimode.BUF_SIZE));
      }
      this.listener.onComplete("success");
    }
    catch (Exception e)
    {
      this.listener.onError(e);
    }
    finally
    {
      if (socket != null)
      {
        try
        {
          socket.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (fileIn != null)
      {
        try
        {
          fileIn.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (writer != null)
        writer.close();
      if (socketOut != null)
      {
        try
        {
          socketOut.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
