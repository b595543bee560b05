/*
 * Listener contract that reports a float blur value.
 */
package com.quatalia.lockscreenios10pro.callbacks;

public interface UnLockLayoutCallBack {
    void valueBlur(float blur);

}
