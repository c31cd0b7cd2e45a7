/*
 * Options-menu handler contract that mirrors the framework's create, prepare and item-selection
 * callbacks. onOptionsItemSelected returns true when the item was handled.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface IMusicMenu {

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
    public void onPrepareOptionsMenu(Menu menu);
    public boolean onOptionsItemSelected(MenuItem item);

}
