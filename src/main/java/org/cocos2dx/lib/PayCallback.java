/*
 * Callback for a payment flow that answers queries on payment progress and the order id and
 * receives notices of the start, messages, data and an integer result.
 */
package org.cocos2dx.lib;

public interface PayCallback {
    
    
    public boolean isPaying();
    public void onPayStart();
    public String getOrderId();
    public void onPayMessage(String message);
    public void onPayData(String data);
    public void onPayResult(int resultCode);
}
