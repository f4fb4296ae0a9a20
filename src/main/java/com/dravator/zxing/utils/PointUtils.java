/*
 * Declares a final utility class that has no members at all.
 */
package com.dravator.zxing.utils;

public final class PointUtils {
}
