/*
 * A clip frame; Anchor names the edge of it being dragged.
 */
package com.lantavel.picture_edit.core.clip;

public interface IMGClip {
  enum Anchor {
    LEFT, TOP, RIGHT, BOTTOM
  }
}
