/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.samsung.android.weather.persistence.source.local.room;

public class WXRoomConstant {
}
