/*
 * Worker thread that streams an HTTP response body into a target file in 1024-byte chunks and
 * reports the outcome through DownloadHelper.callback.onStatus. A local step counter records how
 * far the work got, so the catch block can turn a failure into a code: 4 when opening the file
 * failed, 5 during the transfer, -1 otherwise. A response code of 400 or more is not thrown and is
 * reported as 1. On every path the finally block calls DownloadHelper.finishDownload after the
 * status callback, then closes the streams and disconnects.
 */
package org.cocos2dx.lib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread
{
    private final String downloadUrl;
    private final File targetFile;

    DownloadThread(String url, File dest)
    {
        downloadUrl = url;
        targetFile = dest;
    }

    @Override
    public final void run()
    {
        HttpURLConnection conn;
        InputStream is = null;
        FileOutputStream fos = null;
        int downloadCount = 0;
        // Progress marker read only by the catch block: 0 bad URL, 1 connecting, 2 connected, 3
        // opening the file, 4 transferring.
        int step = 1;

        conn = null;
        try
        {
            // create URL
            URL url;
            try
            {
                url = new URL(downloadUrl);
            }
            catch (Exception e)
            {
                // create url error
                step = 0;
                // Rethrowing with step 0 sends a malformed URL to the default -1 status.
                throw e;
            }
            conn = (HttpURLConnection)url.openConnection();
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Any 4xx or 5xx reply is logged as a timeout and reported as status 1, and no file is
            // created.
            if (responseCode >= 400)
            {
                // 超时
                DownloadHelper.log("连接超时(" + downloadUrl + ")");
                DownloadHelper.callback.onStatus(1);
            }
            else
            {
                // connected
                step = 2;
                is = conn.getInputStream();
                if (is != null)
                {
                    // create file stream
                    step = 3;
                    fos = new FileOutputStream(
                        targetFile);
                    byte buf[] = new byte[1024];
                    // downloading
                    step = 4;
                    do
                    {
                        int numread = is.read(buf);
                        // read returns -1 at end of stream, and a count of 0 also ends the loop.
                        if (numread <= 0)
                        {
                            break;
                        }
                        else
                        {
                            fos.write(buf, 0, numread);
                            // Running total for the log, e.g. 3072 after three full 1024-byte
                            // chunks.
                            downloadCount += numread;
                            DownloadHelper.log("download data Bytes:" + downloadCount);
                        }
                    }
                    while (true);
                    DownloadHelper.log("downlaod complete!");
                    // The finally block closes both streams again and ignores any error from that.
                    fos.close();
                    is.close();
                    step = 4;
                    DownloadHelper.callback.onStatus(0);
                }
                else
                {
                    // Failed to open url stream
                    DownloadHelper.log("conn.getInputStream 失败");
                    DownloadHelper.callback.onStatus(-1);
                }
            }
        }
        catch (Exception e)
        {
            // report the step at which the download failed
            DownloadHelper.log("Step:" + step);
            // Only steps 3 and 4 get their own codes, so a failure while connecting (step 1) or
            // reading the stream handle (step 2) reports -1.
            switch (step)
            {
                case 3:
                    DownloadHelper.callback.onStatus(4);
                    break;

                case 4:
                    DownloadHelper.callback.onStatus(5);
                    break;

                default:
                    DownloadHelper.callback.onStatus(-1);
                    break;
            }
        }
        finally
        {
            // Runs after onStatus on every path, including the 400-and-above and null-stream
            // branches.
            DownloadHelper.finishDownload();
            try
            {
                if (fos != null) fos.close();
                if (is != null) is.close();
            }
            catch (Exception e)
            {
            }
            // conn stays null only when URL creation or openConnection failed.
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }
}
