/*
 * View contract that receives its presenter, typed by T.
 */
package com.samsung.android.gearoplugin;

public interface BaseView<T> {
  void setPresenter(T presenter);
}
