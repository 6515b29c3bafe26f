/*
 * Forwards interstitial window events to the ad's listener, if one is set, and records each event
 * with the tracker under the ad's identifier. Present is tracked with duration 0, and progress and
 * dismiss with the tracker's current duration. On dismiss the tracking call runs before the
 * listener.
 */
package cn.domob.android.ads;

/**
 * 插页广告内部事件转发器，用于封装从插页广告窗口转发来的事件，再统一分发给各监听器。
 */
final class InterstitialEventForwarder implements InterstitialEventListener {

    final InterstitialAd ad;

    InterstitialEventForwarder(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onPresent() {
        if (ad.adListener != null) {
            ad.adListener.onInterstitialAdPresent();
        }
        ad.tracker.track(ad.adConfig.getIdentifier(), "s", "s", 0L);
    }

    @Override
    public final void onProgress() {
        ad.tracker.track(
                ad.adConfig.getIdentifier(), "m", "s", ad.tracker.getDuration());
    }

    @Override
    public final void onDismiss() {
        ad.tracker.track(
                ad.adConfig.getIdentifier(), "f", "s", ad.tracker.getDuration());
        if (ad.adListener != null) {
            ad.adListener.onInterstitialAdDismiss();
        }
    }
}
