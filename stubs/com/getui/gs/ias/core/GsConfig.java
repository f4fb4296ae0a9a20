/*
 * Stand-in for the Getui statistics SDK's settings (GsConfig), a closed SDK: keeps what it is given.
 */
package com.getui.gs.ias.core;

public final class GsConfig {
    public static boolean debugEnable;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
