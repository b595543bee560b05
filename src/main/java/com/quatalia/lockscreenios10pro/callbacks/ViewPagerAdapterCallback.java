/*
 * Listener contract reporting a float blur value, same shape as UnLockLayoutCallBack.
 */
package com.quatalia.lockscreenios10pro.callbacks;

public interface ViewPagerAdapterCallback {
    void valueBlur(float blur);
}
