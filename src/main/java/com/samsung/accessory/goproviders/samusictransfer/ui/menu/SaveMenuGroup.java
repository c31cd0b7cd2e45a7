/*
 * Builds an options menu from a layout resource the caller chooses, and handles the save item by
 * logging an event on list screens and asking the hosting activity to send. The fragment is kept
 * from construction, and its activity is looked up only when save is picked.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.Sendable;
import com.samsung.accessory.goproviders.samusictransfer.list.ListViewFragment;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;

public class SaveMenuGroup implements IMusicMenu {

    private final Fragment mFragment;
    private final int mMenuResId;

    public SaveMenuGroup(Fragment fragment, int menuResId) {
        mFragment = fragment;
        mMenuResId = menuResId;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(mMenuResId, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem m = menu.findItem(R.id.menu_save);
        if (m == null) {
            return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the save item returns true, which marks the click as handled; any other id returns
        // false so other handlers can take it.
        if (itemId == R.id.menu_save) {
            FragmentActivity activity = mFragment.getActivity();
            if (mFragment instanceof ListViewFragment) {
                SAMTransferLogUtil.insertSALog(((ListViewFragment) mFragment).getScreenId(), "4046");
            }
            // If the activity is null or is not Sendable, nothing is sent, but the click still
            // counts as handled.
            if (activity instanceof Sendable) {
                ((Sendable) activity).send();
            }
            return true;
        }
        return false;
    }
}
