/*
 * Empty class in this package that declares no fields or methods.
 */
package com.samsung.android.gearoplugin;

public class DataBindingInfo {
}
