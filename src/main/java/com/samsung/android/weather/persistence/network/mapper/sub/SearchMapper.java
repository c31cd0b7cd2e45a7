package com.samsung.android.weather.persistence.network.mapper.sub;

/**
 * Maps one search response type to R for both search and autocomplete.
 */
public interface SearchMapper<T, R> {
    R search(T t);
    R autocomplete(T t);
}
