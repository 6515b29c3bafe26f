package org.cocos2dx.lib;

final class StringResultTask implements Runnable {
	private final String input;
	
	StringResultTask(String input) {
		this.input = input;
	}
	
	@Override
	public final void run() {
		String result = ConfigHelper.process(input);
		Cocos2dxGLSurfaceView view = CocosAppHelper.getGLSurfaceView();
        if (view != null) {
        	view.queueEvent(new ParseConfigPathRunnable(this, result));
        }		
	}
}
