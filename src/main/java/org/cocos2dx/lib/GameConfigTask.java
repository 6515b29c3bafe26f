/*
 * Writes the config file on whichever thread runs this task, then queues the path onto the GL
 * thread in a ParseConfigPathRunnable. With no GL view the file is still written but no parse is
 * queued.
 */
package org.cocos2dx.lib;

final class GameConfigTask implements Runnable {
	private final String config;
	
	GameConfigTask(String config) {
		this.config = config;
	}
	
	@Override
	public final void run() {
		String configPath = ConfigHelper.process(config);
		Cocos2dxGLSurfaceView view = CocosAppHelper.getGLSurfaceView();
        if (view != null) {
        	view.queueEvent(new ParseConfigPathRunnable(this, configPath));
        }		
	}
}
