/*
 * Holds four on/off flags: plane, Bluetooth, Wi-Fi and flash. Each starts false until its setter
 * is called, and the class does nothing else with them.
 */
package com.quatalia.lockscreenios10pro.models;

public class StateModel {
    /**
     * The fields are package-private, so code in the models package can read them without the
     * getters.
     */
    boolean statePlan, stateBluetooth, stateWifi, stateFlash;

    public boolean isStatePlan() {
        return statePlan;
    }

    public void setStatePlan(boolean statePlan) {
        this.statePlan = statePlan;
    }

    public boolean isStateBluetooth() {
        return stateBluetooth;
    }

    public void setStateBluetooth(boolean stateBluetooth) {
        this.stateBluetooth = stateBluetooth;
    }

    public boolean isStateWifi() {
        return stateWifi;
    }

    public void setStateWifi(boolean stateWifi) {
        this.stateWifi = stateWifi;
    }

    public boolean isStateFlash() {
        return stateFlash;
    }

    public void setStateFlash(boolean stateFlash) {
        this.stateFlash = stateFlash;
    }
}
