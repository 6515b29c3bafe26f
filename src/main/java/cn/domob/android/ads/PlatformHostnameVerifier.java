package cn.domob.android.ads;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks HTTPS host names with the verifier that was the default before this one was created
 */
final class PlatformHostnameVerifier implements HostnameVerifier {

    final HttpPoster poster;
    /**
     * Read when this object is created, so it holds whatever verifier was the default then. If an
     * earlier instance was installed, calls chain through it.
     */
    private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    PlatformHostnameVerifier(HttpPoster poster) {
        this.poster = poster;
    }

    @Override
    public final boolean verify(String hostname, SSLSession sslpoint) {
        return platformVerifier.verify(hostname, sslpoint);
    }

}
