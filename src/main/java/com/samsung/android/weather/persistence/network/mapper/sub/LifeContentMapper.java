/*
 * Maps one life content response T to result R.
 */
package com.samsung.android.weather.persistence.network.mapper.sub;

public interface LifeContentMapper<T, R> {
    R getLifeContent(T lifeContentGSon);
}
