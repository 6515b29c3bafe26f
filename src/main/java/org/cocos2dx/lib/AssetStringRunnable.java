/*
 * Runnable that carries one string and passes it to AssetHelper.addString on whichever thread runs
 * it.
 */
package org.cocos2dx.lib;

final class AssetStringRunnable implements Runnable {
    private final String message;

    AssetStringRunnable(String inMessage) {
	    message = inMessage;
    }

    @Override
    public final void run() {
	    AssetHelper.addString(message);
    }
}
