/*
 * onPushMsg returns text that getMsg places between a comma and a full stop.
 */
package com.fenbenor.callback;

public abstract class GiftCallback {

    public abstract String onPushMsg(int price,int type);
}
