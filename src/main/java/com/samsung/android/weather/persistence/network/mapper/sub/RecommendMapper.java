/*
 * Maps one recommendation response T to result R.
 */
package com.samsung.android.weather.persistence.network.mapper.sub;

public interface RecommendMapper<T, R> {
    R recommend(T t);
}
