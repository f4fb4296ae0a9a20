/*
 * The floating small-video window. No screen of this app opens one, so there is never a window to remove.
 */
package com.dravator.basic.core.widget.floatUtil;

public class FloatWindow {
    public static void destroy() {
    }
}
