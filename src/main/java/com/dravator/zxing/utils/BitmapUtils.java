/*
 * Declares an empty utility class with no fields or methods.
 */
package com.dravator.zxing.utils;

public class BitmapUtils {
}
