package com.samsung.android.gearoplugin.searchable.view;

/**
 * Runnable carrying a search query that can be updated.
 */
public abstract class SearchRunnable implements Runnable {
    public String query = null;
    public abstract void setQuery(String query);
}
