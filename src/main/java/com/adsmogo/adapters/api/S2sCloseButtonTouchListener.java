package com.adsmogo.adapters.api;

import android.view.MotionEvent;
import android.view.View;

/**
 * Close button handler. It acts only on ACTION_DOWN (0) but returns true for every touch, so no
 * touch reaches other handlers.
 */
final class S2sCloseButtonTouchListener
  implements View.OnTouchListener
{
  private AdsMogoS2sAdapter adapter;

  S2sCloseButtonTouchListener(AdsMogoS2sAdapter paramAdsMogoS2sAdapter)
  {
    this.adapter = paramAdsMogoS2sAdapter;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
      switch (paramMotionEvent.getAction())
      {
      case 0:
        this.adapter.getRation().cc = "/1?";
        this.adapter.sendReport(this.adapter.reportData);
        // Overlay goes GONE (8) and the container's close button becomes VISIBLE (0).
        this.adapter.overlayView.setVisibility(8);
        this.adapter.adContainer.setCloseButtonVisibility(0);
      }
    return true;
  }
}
