/*
 * Runnable that passes a config file path to native code for parsing; the owning GameConfigTask is
 * stored alongside the path.
 */
package org.cocos2dx.lib;

final class ParseConfigPathRunnable implements Runnable {
	private final String path;
	final GameConfigTask owner;

	ParseConfigPathRunnable(GameConfigTask inOwner, String inPath) {
		owner = inOwner;
		path = inPath;
	}

    @Override
    public final void run() {
        NativeWrapper.nativeParseGameConfigPath(path);
    }
}
