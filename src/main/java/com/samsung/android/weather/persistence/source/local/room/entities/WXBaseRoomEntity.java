package com.samsung.android.weather.persistence.source.local.room.entities;

/**
 * Common parent of the weather Room row entities; declares no columns.
 */
public abstract class WXBaseRoomEntity {
}
