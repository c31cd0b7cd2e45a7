/*
 * Lets a menu handler ask a fragment or activity to open its search.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui;

public interface SearchLaunchable {
    public void launchSearch();
}
