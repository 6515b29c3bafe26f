/*
 * Runnable that hands its stored message to BankManager.handleMessage on whichever thread runs it.
 */
package org.cocos2dx.lib;

final class BankStringRunnable implements Runnable {
    private final String message;

    BankStringRunnable(String inMessage) {
	    message = inMessage;
    }

    @Override
    public final void run() {
        BankManager.handleMessage(message);
    }
}
