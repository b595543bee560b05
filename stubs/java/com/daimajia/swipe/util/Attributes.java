// Stand-in for the swipe library's Attributes (com.daimajia.swipe), which no registry serves.
package com.daimajia.swipe.util;

public class Attributes {

    public enum Mode {
        Single, Multiple
    }
}
