/*
 * Contract for classes that report the analytics screen id used in their log calls.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

public interface ScreenIdGetter {
    String getScreenId();
}
