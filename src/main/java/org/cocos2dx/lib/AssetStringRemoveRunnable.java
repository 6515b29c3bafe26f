/*
 * Runnable that carries one string and passes it to AssetHelper.removeString on whichever thread
 * runs it.
 */
package org.cocos2dx.lib;

final class AssetStringRemoveRunnable implements Runnable {
    private final String message;

    AssetStringRemoveRunnable(String inMessage) {
	    message = inMessage;
    }

    @Override
    public final void run() {
	    AssetHelper.removeString(message);
    }
}
