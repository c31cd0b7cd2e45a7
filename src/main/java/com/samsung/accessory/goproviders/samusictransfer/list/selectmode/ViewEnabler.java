/*
 * Single-method contract for switching a view group between enabled and disabled.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.selectmode;

public interface ViewEnabler {
    void setViewEnabled(boolean enabled);
}
