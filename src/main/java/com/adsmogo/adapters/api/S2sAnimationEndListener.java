package com.adsmogo.adapters.api;

import android.view.animation.Animation;

final class S2sAnimationEndListener
  implements Animation.AnimationListener
{
  private AdsMogoS2sAdapter adapter;

  S2sAnimationEndListener(AdsMogoS2sAdapter paramAdsMogoS2sAdapter)
  {
    this.adapter = paramAdsMogoS2sAdapter;
  }


  /**
   * When the overlay animation ends, the overlay goes GONE (8) and the container's close button
   * becomes VISIBLE (0).
   */
  public final void onAnimationEnd(Animation paramAnimation)
  {
    //设置消失
      this.adapter.overlayView.setVisibility(8);
    this.adapter.adContainer.setCloseButtonVisibility(0);
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
