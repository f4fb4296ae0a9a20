/*
 * Holds a text string with its text color and background color as ints; toString renders all three
 * fields.
 */
package com.lantavel.picture_edit.core;

/**
 * 文本
 */
public class IMGText {

  public String text;
  public int textColor;
  public int backgroundColor;

  @Override
  public final String toString() {
    return "IMGText{" +
            "text='" + text + '\'' +
            ", textColor=" + textColor +
            ", backgroundColor=" + backgroundColor +
            '}';
  }
}
