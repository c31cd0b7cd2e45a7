/*
 * Exposes a component's MusicListView to code that only needs the list.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

public interface ListViewableList {
    MusicListView getListView();
}
