/*
 * Delegates HTTPS hostname checks to the default verifier that was in place before NetworkManager
 * installed this one process-wide. Each construction installs a new instance.
 */
package com.cyledor.usercenter;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class SystemHostnameVerifier implements HostnameVerifier {
    SystemHostnameVerifier(final NetworkManager networkManager) {
        this.networkManager = networkManager;
        // keep the verifier that was installed before this one, without wrapping an earlier instance again
        HostnameVerifier current = HttpsURLConnection.getDefaultHostnameVerifier();
        this.platformVerifier = current instanceof SystemHostnameVerifier
                ? ((SystemHostnameVerifier) current).platformVerifier : current;
    }

    final NetworkManager networkManager;
    private final HostnameVerifier platformVerifier;

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The result is exactly the earlier verifier's; the NetworkManager reference plays no
        // part.
        return platformVerifier.verify(hostname, session);
    }
}
