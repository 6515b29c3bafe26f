/*
 * Stand-in for the cocos2d-x engine's GL view (org.cocos2dx.lib.Cocos2dxGLSurfaceView): a plain
 * View that draws nothing; queueEvent posts the event to the UI thread, where the stand-in game
 * (libgame) takes its calls.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	/**
	 * GLSurfaceView runs queued events on its render thread instead.
	 */
	public void queueEvent(Runnable event) {
		handler.post(event);
	}
}
