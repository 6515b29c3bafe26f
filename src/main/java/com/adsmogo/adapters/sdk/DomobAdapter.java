/*
 * Adapter that reads publisher and placement ids from the ration's JSON key and requests either an
 * interstitial (ad type 128) or a 320x50 banner (ad type 2) through the Domob SDK. handle()
 * resolves the activity and config center through weak references, starts a 30 second timer and
 * registers SDK listeners whose callbacks lead to sendResult, sendReadyed and sendCloseed. Each of
 * those three stops the timer and, while the activity is alive, notifies its listener and then
 * nulls it, so a later callback or timeout reports nothing more. For interstitials, readiness is
 * reported first and success only when showInterstitialAd displays the ad.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.domob.android.ads.DomobAdView;
import cn.domob.android.ads.DomobAdListener;
import cn.domob.android.ads.AdErrorInfo;
import cn.domob.android.ads.InterstitialAd;
import cn.domob.android.ads.InterstitialAdListener;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoTargeting;
import com.adsmogo.util.Gender;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class DomobAdapter extends AdsMogoAdapter
{
  private AdsMogoConfigCenter configCenter;
  private String PublisherID;
  private String PlacementId;
  private AdsMogoConfigInterface adsMogoConfigInterface;
  /**
   * Set only on the banner path, yet also passed to failure reports from the interstitial listener
   * and the timeout.
   */
  DomobAdView adView;
  /**
   * Resolved from a weak reference in handle(); the SDK callbacks call isFinishing() on it without
   * a null check, so it must be set before any of them fire.
   */
  Activity activity;
  /**
   * 广告分为全屏广告和Banner广告，intAD为全屏广告对象，adView为Banner广告对象
   */
  InterstitialAd intAD = null;

  public DomobAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration){
    super(adsMogoConfigInterface, ration);
  }

  /**
   * Stops the timer and tells the closed listener if the activity is still running; when the
   * activity is finishing, the listener is left in place.
   */
  final void sendCloseed() {
    shoutdownTimer();
    if (activity != null && !activity.isFinishing()) {
      if (adsMogoInterstitialCloseedListener != null)
        adsMogoInterstitialCloseedListener.onInterstitialCloseed();
      adsMogoInterstitialCloseedListener = null;
    }
  }

  /**
   * Marks the adapter ready and gives the ready listener the ration name, or the fixed fallback
   * label when the name is null or empty, then drops the listener so readiness is announced once.
   */
  final void sendReadyed() {
    shoutdownTimer();
    if (activity != null && !activity.isFinishing()) {
      setReadyed(true);
      if (adsMogoReadyCoreListener != null) {
        String name = getRation().name;
        adsMogoReadyCoreListener.onReadyed(TextUtils.isEmpty(name) ? "补余" : name);
      }
      adsMogoReadyCoreListener = null;
    }
  }

  /**
   * False goes to requestAdFail and true to requestAdSuccess with the code 29. Nothing is sent
   * when the activity is gone or finishing, or when an earlier report already cleared the
   * listener.
   */
  final void sendResult(boolean bl, ViewGroup view) {
    shoutdownTimer();
    if (activity != null && !activity.isFinishing() && adsMogoCoreListener != null) {
      if (!bl) {
        adsMogoCoreListener.requestAdFail(view);
      } else {
        adsMogoCoreListener.requestAdSuccess(view, 29);
      }
      adsMogoCoreListener = null;
    }
  }
  
  public Ration click()
  {
    return getRation();
  }

  /**
   * Drops only the banner view and core listener; the interstitial object and activity references
   * are kept.
   */
  public void finish() {
    if (adView != null) {
      adView = null;
    }
    if (adsMogoCoreListener != null) {
      adsMogoCoreListener = null;
    }
    L.d("AdsMOGO SDK", "Domob Finished");
  }

  public void handle() {
    try {
      // The config interface is held weakly, so any step below can find null, and a null at any
      // step ends the method without a report or a timer.
      this.adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
      if (this.adsMogoConfigInterface != null) {
        WeakReference adsMogoLayerReference = this.adsMogoConfigInterface.getActivityReference();
      if ((adsMogoLayerReference != null)) {
        this.activity = ((Activity)adsMogoLayerReference.get());
        if (this.activity != null) {
          this.configCenter = this.adsMogoConfigInterface.getAdsMogoConfigCenter();
          if (this.configCenter != null) {
            // A parse error, a missing PublisherId or PlacementId, or a malformed bgColor throws
            // into the outer catch, which reports failure directly.
            JSONObject params = new JSONObject(getRation().key);
            this.PublisherID = params.getString("PublisherId");
            this.PlacementId = params.getString("PlacementId");
            // Example: a bgColor of FFFFFF becomes "#FFFFFF" and parses to opaque white; only the
            // banner uses this color.
            int backgroundColor = Color.parseColor("#" + this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().bgColor);
            if (this.configCenter.getAdType() == 128) {//插屏
                try {
                    // If the 30 second timer cannot be started, the no-argument startTimer() is
                    // used instead.
                    startTimer(30000);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "startTimer(time) err " + e);
                    startTimer();
                }
                String size="300x250";
                // Example: a first dimension of 720 picks 600x500, while 480, or an array with
                // fewer than two entries, keeps 300x250.
                int[]widthAndHeight=AdsMogoScreenCalc.getWidthAndHeight(activity);
                if(widthAndHeight .length>1){
                	if(widthAndHeight[0]>=600){
                		size="600x500";
                	}
                }
                // The interstitial object is created once and reused by later calls, but its
                // listener is replaced on each call.
                if(intAD==null) {
                  intAD = new InterstitialAd(activity, this.PublisherID, this.PlacementId,size);
              }
                intAD.setAdListener(new InterstitialAdListener() {

                  public void onInterstitialAdDismiss() {
                    Log.i("AdsMOGO SDK", "DomobSDK onInterstitialAdDismiss");
                    DomobAdapter.this.sendCloseed();
                  }

                  public void onInterstitialAdFailed(AdErrorInfo info) {
                    L.d("AdsMOGO SDK", "Domob InterstitialAd Failed :" + info);
                    // This reports through the shared sendResult, passing adView, which the
                    // interstitial path never assigns.
                    if (!DomobAdapter.this.activity.isFinishing())
                      DomobAdapter.this.sendResult(false, DomobAdapter.this.adView);
                  }

                  public void onInterstitialAdLeaveApplication() {
                    Log.i("AdsMOGO SDK", "DomobSDK onInterstitialAdLeaveApplication");
                  }

                  public void onInterstitialAdPresent() {
                    Log.i("AdsMOGO SDK", "DomobSDK onInterstitialAdPresent");
                  }

                  public void onInterstitialAdReady() {
                      // Readiness rather than success is reported here; success is reported by
                      // showInterstitialAd.
                      if ((intAD != null) && (activity != null)) {
                          DomobAdapter.this.sendReadyed();
                      } else {
                          L.e("AdsMOGO SDK", "intAD or activity is null");
                      }
                  }

                  public void onLandingPageClose() {
                    Log.i("AdsMOGO SDK", "DomobSDK onLandingPageClose");
                  }

                  public void onLandingPageOpen() {
                    Log.i("AdsMOGO SDK", "DomobSDK onLandingPageOpen");
                  }
                });

               intAD.loadAd();
            }else if (this.configCenter.getAdType() == 2)
            {
              try {
                  startTimer(30000);
              } catch (Exception e) {
                  L.e("AdsMOGO SDK", "startTimer(time) err " + e);
                  startTimer();
              }

              // A new banner view with the fixed 320x50 size is created on each call to handle().
              this.adView = new DomobAdView(this.activity, this.PublisherID, this.PlacementId, "320x50");//发布者ID、广告位ID、广告尺寸
              this.adView.setAdListener(new DomobAdListener() {
                public void onDomobAdClicked(DomobAdView adView){
                }
                public void onDomobAdFailed(DomobAdView adView, AdErrorInfo errorInfo)
                {
                  L.d("AdsMOGO SDK", "Domob Failed");
                  if (!DomobAdapter.this.activity.isFinishing())
                    DomobAdapter.this.sendResult(false, DomobAdapter.this.adView);
                  // Clearing the view after reporting means a later timeout passes null.
                  DomobAdapter.this.adView = null;
                }

                public void onDomobAdOverlayDismissed(DomobAdView adView) {
                  L.d("AdsMOGO SDK", "Domob onDomobAdOverlayDismissed");
                }

                public void onDomobAdOverlayPresented(DomobAdView adView) {
                  L.d("AdsMOGO SDK", "Domob onDomobAdOverlayPresented");
                }

                public Context onDomobAdRequiresCurrentContext() {
                  return null;
                }

                public void onDomobAdReturned(DomobAdView adView) {
                  L.d("AdsMOGO SDK", "Domob Success");
                  // Only the first of success, failure or timeout reaches the core listener,
                  // because sendResult clears it after one report.
                  if (!DomobAdapter.this.activity.isFinishing())
                    DomobAdapter.this.sendResult(true, DomobAdapter.this.adView);
                }

                public void onDomobLeaveApplication(DomobAdView adView) {
                  L.d("AdsMOGO SDK", "Domob onDomobLeaveApplication");
                }
              });
              // 定向投放参数：性别、生日、邮编
              Gender gender = AdsMogoTargeting.getGender();
              // Targeting: an unknown gender sets nothing, a birth date is sent as eight yyyyMMdd
              // digits, and an empty or null postal code is skipped.
              if (gender == Gender.FEMALE) {
                this.adView.setGender("female");
              } else if (gender == Gender.MALE) {
                this.adView.setGender("male");
              }
              GregorianCalendar birthDate = AdsMogoTargeting.getBirthDate();
              if (birthDate != null) {
                this.adView.setBirthday(new java.text.SimpleDateFormat("yyyyMMdd").format(birthDate.getTime()));
              }
              String postalCode = AdsMogoTargeting.getPostalCode();
              if (!TextUtils.isEmpty(postalCode)) {
                this.adView.setPostcode(postalCode);
              }
              this.adView.setBackgroundColor(backgroundColor);
              RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
              layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
              // The banner is added centered to the layout before requestAd, so it is already
              // attached when the result callback arrives.
              this.adsMogoConfigInterface.addMogoView(this.adView, layoutParams);
              L.i("AdsMOGO SDK", "adViewRequest");
              this.adView.requestAd();} else {
              // Any other ad type fails at once through sendResult.
              L.e("AdsMOGO SDK", "nonsupport type");
              sendResult(false, null);
            }
          }
        }
      }
      }
    } catch (Exception e) {
        // This failure bypasses sendResult, so it is sent even if the activity is finishing; the
        // listener is cleared either way.
        L.e("AdsMOGO SDK", "domob err" + e);
        if (this.adsMogoCoreListener != null)
            this.adsMogoCoreListener.requestAdFail(null);
          this.adsMogoCoreListener = null;}
  }

  /**
   * Reports a timeout as a failure with the banner view, or null when no banner exists.
   */
  public void requestTimeOut() {
    L.e("AdsMOGO SDK", "domob time out");
    sendResult(false, this.adView);
  }

    @Override
    public void showInterstitialAd() {
        super.showInterstitialAd();
        // With no interstitial or activity a failure is reported. Otherwise the ad is shown and
        // success is reported right after showAd, and nothing is sent if the activity is
        // finishing.
        if (intAD == null || activity == null) {
            L.e("AdsMOGO SDK", "intAD or activity is null");
            sendResult(false, null);
        } else {
            if (!activity.isFinishing()) {
                L.d("AdsMOGO SDK", "Domob InterstitialAd Success");
                intAD.showAd(activity);
                sendResult(true, null);
            }
        }
    }


}
