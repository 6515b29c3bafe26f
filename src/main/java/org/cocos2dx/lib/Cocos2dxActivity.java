/*
 * Creates the GL view in onCreate and registers the activity and view with CocosAppHelper, where
 * the rest of the Java side reads them. setContentView then inserts the GL view at index 0 of the
 * content frame, which places it behind every view of the layout.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * The game's activity: makes the game's GL view and hands both to CocosAppHelper.
 */
public class Cocos2dxActivity extends Activity {

	protected Cocos2dxGLSurfaceView glSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Must run before anything calls CocosAppHelper.getActivity() or getGLSurfaceView().
		CocosAppHelper.setGameContext(this, glSurfaceView);
	}

	/** The GL view stays under the layout's views. */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		((ViewGroup) findViewById(android.R.id.content)).addView(glSurfaceView, 0);
	}
}
