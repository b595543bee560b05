/*
 * Listener contract for Home key presses, short and long.
 */
package com.quatalia.lockscreenios10pro.callbacks;

public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
