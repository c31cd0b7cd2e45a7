/*
 * Abstraction supplying one integer build value through getSemInt.
 */
package com.samsung.android.weather.sdk.libinterface;

public interface IBuild {
    public int getSemInt();
}
