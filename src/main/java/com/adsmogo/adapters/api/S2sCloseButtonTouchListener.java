package com.adsmogo.adapters.api;

import android.view.MotionEvent;
import android.view.View;

/**
 * Close button handler. It acts only on ACTION_DOWN but returns true for every touch, so no
 * touch reaches other handlers.
 */
final class S2sCloseButtonTouchListener
  implements View.OnTouchListener
{
  private AdsMogoS2sAdapter adapter;

  S2sCloseButtonTouchListener(AdsMogoS2sAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
      switch (event.getAction())
      {
      case MotionEvent.ACTION_DOWN:
        this.adapter.getRation().cc = "/1?";
        this.adapter.sendReport(this.adapter.reportData);
        this.adapter.overlayView.setVisibility(View.GONE);
        this.adapter.adContainer.setCloseButtonVisibility(View.VISIBLE);
      }
    return true;
  }
}
