/*
 * Listener contract delivering one boolean from an event click.
 */
package com.quatalia.lockscreenios10pro.callbacks;

public interface EventClickCallBack {
    void eventClickListenner(boolean check);
}
