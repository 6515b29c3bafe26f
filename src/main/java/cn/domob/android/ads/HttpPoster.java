/*
 * Posts request bodies to a fixed HTTPS endpoint and returns the response text, retrying by
 * recursion when a post fails. The constructor installs process-wide defaults on
 * HttpsURLConnection: an SSL socket factory backed by PlatformTrustManager, and
 * PlatformHostnameVerifier. Every later HttpsURLConnection in the process uses these defaults, not
 * only this class. post starts the count at zero, and requestWithRetry keeps the count and the
 * limit flag in instance fields, so concurrent posts on one instance would overwrite each other's
 * count.
 */
package cn.domob.android.ads;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import cn.domob.android.ads.util.DebugLogger;

/**
 * The HTTPS poster class for ads client request and server response.<br>
 * A response code of -1 or an IOException makes it retry the request up to<br>
 * 5 times; reaching that limit sets "isFetchFailedNumExceedLimit" to true
 */
class HttpPoster {
    //用于请求远程地址，发送广告请求
    private static String url = "https://api.adservice.example/d";
    private static DebugLogger log = new DebugLogger(
            HttpPoster.class.getSimpleName());
    private PlatformTrustManager trustManager;
    private PlatformHostnameVerifier hostnameVerifier;
    private Context context;
    /**
     * Depth of the current attempt, overwritten by each nested call; 0 is the first attempt.
     */
    private int retryCount = 0;

    public HttpPoster(Context context) {
        trustManager = new PlatformTrustManager(this);
        hostnameVerifier = new PlatformHostnameVerifier(this);
        retryCount = 0;
        this.context = context;
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered.
            sslContext.init(null, new X509TrustManager[] { trustManager },
                    new SecureRandom());
        } catch (GeneralSecurityException e) {
            // the default socket factory is kept when no context was created
        }
        if (sslContext != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
                    .getSocketFactory());
        }

        // Set even when the SSL context could not be built.
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
    }

    /**
     * Set once the chain of retries reaches depth 5, and never cleared.
     */
    private boolean isFetchFailedNumExceedLimit = false;

    /**
     * Posts {@code str} to the server, retrying as described above.
     */
    private String requestWithRetry(String str, int times,
            Object showDefaultAdTask) {
        // Nested calls share this field, so after a nested call returns it holds the deepest depth
        // reached, not this call's depth.
        retryCount = times;
        StringBuffer response = new StringBuffer("");
        HttpsURLConnection connection = null;
        OutputStream outputstream = null;
        InputStream inputstream = null;
        BufferedReader reader = null;
        try {
            URL realurl = new URL(url);
            connection = (HttpsURLConnection) realurl.openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("connection", "close");
            connection.setConnectTimeout(10000);// 10
            // seconds
            connection.setReadTimeout(10000);// 10 seconds
            outputstream = connection.getOutputStream();
            // Returns an empty string at once, without retrying.
            if (outputstream == null) {
                return "";
            }
            // getBytes() with no argument uses the platform default charset.
            outputstream.write(str.getBytes());
            outputstream.flush();
            outputstream.close();
            inputstream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputstream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            // The response code is checked only after the body has been read. A code of -1 means
            // there was no valid HTTP response, and it leads to at most five more attempts, at
            // depths 1 through 5.
            if (retryCount < 5
                    && connection.getResponseCode() == -1) {
                retryCount++;
                String retrystr;
                if ((retrystr = requestWithRetry(str, retryCount,
                        showDefaultAdTask)) != null) {
                    // requestWithRetry never returns null, so the retry's text always replaces
                    // whatever this attempt read.
                    response = new StringBuffer(retrystr);
                }
                // mark when the retry limit is reached
                if ((retryCount == 5)
                        && !isFetchFailedNumExceedLimit) {
                    isFetchFailedNumExceedLimit = true;
                }
            }
        } catch (MalformedURLException e) {
            // a bad URL is not retried
        } catch (IOException e) {
            // An IOException, including a connect or read timeout after 10 s, takes the same retry
            // path as a -1 response code.
            if (retryCount < 5) {
                retryCount++;
                String retrystr;
                if ((retrystr = requestWithRetry(str, retryCount,
                        showDefaultAdTask)) != null) {
                    response = new StringBuffer(retrystr);
                }
                // 重连次数达到上限时标记
                if ((retryCount == 5)
                        && !isFetchFailedNumExceedLimit) {
                    isFetchFailedNumExceedLimit = true;
                }
            }
        } catch (Throwable t) {
            // any other failure returns what was read so far
        } finally {
            // On success the output stream was already closed after writing; closing it again here
            // covers the paths that failed before that point.
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (outputstream != null) outputstream.close();
                if (inputstream != null) inputstream.close();
                if (reader != null) reader.close();
            } catch (Throwable t) {
                // closing failures are ignored
            }
        }
        // Empty when every attempt failed before any line was read; lines are joined without their
        // line breaks.
        return response.toString();
    }

    /**
     * 向服务器发送数据
     */
    protected final String post(String str,
            Object showDefaultAdTask) {
        // Starts the chain at depth 0.
        return requestWithRetry(str, 0, showDefaultAdTask);
    }
}
