/*
 * Its onExit runs when CMCKMainActivity is destroyed, if it was registered through showMusic.
 */
package com.fenbenor.callback;

/**
 * K歌退出时的回调
 */
public abstract class ExitCallback {

    public abstract void onExit();
}
