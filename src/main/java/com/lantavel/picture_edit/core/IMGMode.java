/*
 * Editing modes of an IMGImage: none, mosaic (paints from the coarse mosaic bitmap) and clip.
 */
package com.lantavel.picture_edit.core;

public enum IMGMode {
  NONE, MOSAIC, CLIP
}
