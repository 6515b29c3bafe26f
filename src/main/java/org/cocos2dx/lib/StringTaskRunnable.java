/*
 * Runnable that hands its stored message to the TaskManager singleton's handleMessage on whichever
 * thread runs it.
 */
package org.cocos2dx.lib;

final class StringTaskRunnable implements Runnable {
    private final String message;

    StringTaskRunnable(String inMessage) {
	    message = inMessage;
    }

    @Override
    public final void run() {
        TaskManager.getInstance().handleMessage(message);
    }
}
