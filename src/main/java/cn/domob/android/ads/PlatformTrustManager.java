/*
 * Delegates certificate checks to the first X509TrustManager that the platform's default
 * TrustManagerFactory provides. HttpPoster creates one and installs it in the SSL context behind
 * its default socket factory. If no platform manager is found, every client and server check
 * throws CertificateException, so no peer passes, and getAcceptedIssuers returns null.
 */
package cn.domob.android.ads;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks HTTPS peers against the platform's default trust store
 */
final class PlatformTrustManager implements X509TrustManager {

    final HttpPoster poster;
    private final X509TrustManager platformTrustManager;

    PlatformTrustManager(HttpPoster poster) {
        this.poster = poster;
        platformTrustManager = findPlatformTrustManager();
    }

    /**
     * A null KeyStore makes the factory load the system's default trust store. The first X509
     * manager in the list is used, and null is returned when there is none or the factory fails.
     */
    private static X509TrustManager findPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // no platform trust manager available
        }
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        // With nothing to delegate to, the check rejects the chain rather than accepting it.
        if (platformTrustManager == null) {
            throw new CertificateException("No trust manager available");
        }
        platformTrustManager.checkClientTrusted(arg0, arg1);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
        if (platformTrustManager == null) {
            throw new CertificateException("No trust manager available");
        }
        platformTrustManager.checkServerTrusted(arg0, arg1);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        if (platformTrustManager == null) {
            return null;
        }
        return platformTrustManager.getAcceptedIssuers();
    }
}
