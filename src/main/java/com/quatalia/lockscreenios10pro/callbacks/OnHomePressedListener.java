package com.quatalia.lockscreenios10pro.callbacks;

public interface OnHomePressedListener {
    public abstract void onHomePressed();

    public abstract void onHomeLongPressed();
}
