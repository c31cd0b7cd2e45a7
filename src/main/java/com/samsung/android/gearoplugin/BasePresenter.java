/*
 * Minimal presenter contract with a single no-argument start() entry point.
 */
package com.samsung.android.gearoplugin;

public interface BasePresenter {
  void start();
}
