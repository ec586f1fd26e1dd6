/*
 * Callbacks that a page's scripts trigger on the screen hosting it. BridgeTest records them to see
 * which bridge calls are forwarded.
 */
package com.zalverel.listener;

/**
 * What a web page asks of the screen that shows it, through NativeFunctionsInterface.
 */
public interface NativeFunctionsListener {

    void onHandleButton(String action);

    void onHandleAction(String action, String value);

    void onHandleAction(String action, String[] cookies, String token);

    /**
     * BridgeTest expects a missing registration flag to arrive as false.
     */
    void onHandleSubscriptionButton(String subscriptionId, Boolean registration);
}
