/*
 * Handles touches on the ad. On each press it stores the touch point on the adapter. If the
 * overlay is missing or not visible, it marks the overlay to be shown; otherwise it starts the
 * two-way animation and clears that mark.
 */
package com.adsmogo.adapters.api;

import android.view.MotionEvent;
import android.view.View;

final class S2sTouchToggleListener implements View.OnTouchListener
{
   //外层广告, s2s
   private AdsMogoS2sAdapter adapter;
   
   //构造
   S2sTouchToggleListener(AdsMogoS2sAdapter adapter)
   {
      // s2s
      this.adapter = adapter;
   }
   
   //点击控制,框体显示隐藏
   public final boolean onTouch(View view, MotionEvent event)
   {
      //按下
      if (event.getAction() == MotionEvent.ACTION_DOWN)
      {
         //取位置
         this.adapter.touchX = event.getX();
         //取位置
         this.adapter.touchY = event.getY();
         
         //如果内层广告对象为空或不可见
         if ((this.adapter.overlayView == null) || (this.adapter.overlayView.getVisibility() != View.VISIBLE))
         {
          //标志为显示
          this.adapter.showOverlay = true;
            // Every path returns false, so the touch is never consumed and other handlers still
            // get the rest of the gesture.
            return false;
         }
         //启动动画
         this.adapter.startTwoWayAnimation(0, 0);
         
         //设置关闭
         this.adapter.showOverlay = false;
         return false;
      }

      return false;
   }
}
