package com.adsmogo.adapters.api;

import android.view.View;
import android.view.animation.Animation;

final class S2sAnimationEndListener
  implements Animation.AnimationListener
{
  private AdsMogoS2sAdapter adapter;

  S2sAnimationEndListener(AdsMogoS2sAdapter adapter)
  {
    this.adapter = adapter;
  }


  /**
   * When the overlay animation ends, the overlay goes GONE and the container's close button
   * becomes VISIBLE.
   */
  public final void onAnimationEnd(Animation animation)
  {
    //设置消失
      this.adapter.overlayView.setVisibility(View.GONE);
    this.adapter.adContainer.setCloseButtonVisibility(View.VISIBLE);
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
