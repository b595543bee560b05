/*
 * Holds the app's custom permission name as a string constant for code to reference.
 */
package com.quatalia.lockscreenios10pro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.quatalia.lockscreenios10pro.permission.C2D_MESSAGE";
    }
}
