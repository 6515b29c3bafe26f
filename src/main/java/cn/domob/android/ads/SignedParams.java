/*
 * Holds the three values RequestSigner.sign produces; each starts as an empty string, and because
 * sign's encoding step runs before any setter, a failure there leaves all three empty.
 */
package cn.domob.android.ads;

final class SignedParams {
    private String timestamp = "";
    private String nonce = "";
    private String signature = "";

    protected final String getTimestamp() {
        return this.timestamp;
    }

    protected final void setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
    }

    protected final String getNonce() {
        return this.nonce;
    }

    protected final void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    protected final String getSignature() {
        return this.signature;
    }

    protected final void setSignature(final String signature) {
        this.signature = signature;
    }
}
