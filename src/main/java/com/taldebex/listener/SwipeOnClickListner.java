/*
 * Callback with no arguments, invoked through its single onClick method.
 */
package com.taldebex.listener;

public interface SwipeOnClickListner {
    public void onClick();
}
