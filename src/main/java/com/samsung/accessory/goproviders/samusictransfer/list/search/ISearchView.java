/*
 * Contract for a search box that exposes its query text and lets callers add and remove query text
 * listeners.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.search;

import androidx.appcompat.widget.SearchView;

public interface ISearchView {

    String DEFAULT_QUERY_TEXT = "";

    void addOnQueryTextListener(SearchView.OnQueryTextListener listener);

    String getQueryText();

    void removeOnQueryTextListener(SearchView.OnQueryTextListener listener);

    void setQueryText(String query);

}
