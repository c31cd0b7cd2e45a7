package com.samsung.android.gearoplugin.searchable.enhancedsearch;

/** Gives the text of an item that fuzzy search compares with the query. */
public interface SearchAdapter<T> {
    String convertToString(T object);
}
