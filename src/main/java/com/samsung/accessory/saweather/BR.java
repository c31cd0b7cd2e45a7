/*
 * Integer ids for data-binding variable names, 17 of them, numbered 0 to 16 in alphabetical order
 * with _all at 0, so that layouts and bindings can refer to variables by number instead of by
 * name.
 */
package com.samsung.accessory.saweather;

@SuppressWarnings("all")
public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int clickHandler = 2;

  public static final int data = 3;

  public static final int entity = 4;

  public static final int fragment = 5;

  public static final int icon = 6;

  public static final int listListener = 7;

  public static final int listener = 8;

  public static final int location = 9;

  public static final int model = 10;

  public static final int position = 11;

  public static final int provider = 12;

  public static final int spayVisible = 13;

  public static final int subHeaderTitle = 14;

  public static final int typeModel = 15;

  public static final int viewModel = 16;
}
