/*
 * Menu handler for a multi-item picker screen. It inflates the given menu resource, tints the
 * search icon white, and shows the transfer item only while the host activity reports at least one
 * picked item. The search target is chosen once at construction from the fragment or its activity.
 * Choosing transfer logs an analytics event and asks the activity to send if it is Sendable.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.menu;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.Sendable;
import com.samsung.accessory.goproviders.samusictransfer.list.ListViewFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.multiple.MultipleItemPickerManager;
import com.samsung.accessory.goproviders.samusictransfer.ui.SearchLaunchable;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;

public class MultipleItemPickerMenuGroup implements IMusicMenu {

    private final Fragment mFragment;
    private final int mMenuResId;
    private final SearchLaunchable mSearchLaunchable;

    public MultipleItemPickerMenuGroup(Fragment fragment, int menuResId) {
        mFragment = fragment;
        mMenuResId = menuResId;
        // getActivity returns null while the fragment is detached. instanceof is false for null,
        // so the search target then falls back to null.
        FragmentActivity activity = mFragment.getActivity();
        // The fragment takes priority over its activity. Because the choice is fixed here, a later
        // change of host is not seen.
        if (fragment instanceof SearchLaunchable) {
            mSearchLaunchable = ((SearchLaunchable)fragment);
        } else if (activity instanceof SearchLaunchable) {
            mSearchLaunchable = ((SearchLaunchable) activity);
        } else {
            mSearchLaunchable = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(mMenuResId, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        this.updateMenuVisiblePickerSearch(menu, R.id.menu_search);
        this.updateMenuVisiblePickerDone(menu, R.id.menu_transfer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_search) {
            // With no search target, the search item falls through and the method returns false,
            // so other handlers can still process it.
            if(mSearchLaunchable != null){
                mSearchLaunchable.launchSearch();
                return true;
            }
        }
        if (itemId == R.id.menu_transfer) {
            if (mFragment instanceof ListViewFragment) {
                SAMTransferLogUtil.insertSALog(((ListViewFragment) mFragment).getScreenId(), "4018");
            }

            FragmentActivity activity = mFragment.getActivity();
            if (activity instanceof Sendable) {
                ((Sendable) activity).send();
            }
            // The transfer item counts as handled even when the activity is null or not Sendable.
            return true;
        }
        return false;
    }

    private void updateMenuVisiblePickerSearch(Menu menu, int id) {
        MenuItem m = menu.findItem(id);
        if (m == null) {
            return;
        }
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        Drawable drawable = m.getIcon();
        if(drawable != null) {
            Resources res = activity.getResources();
            // mutate gives this drawable its own state, so the color filter does not tint other
            // users of the same icon resource.
            drawable.mutate();
            drawable.setColorFilter(res.getColor(R.color.music_transfer_white_opacity_100), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void updateMenuVisiblePickerDone(Menu menu, int id) {
        MenuItem m = menu.findItem(id);
        if (m == null) {
            return;
        }
        FragmentActivity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof MultipleItemPickerManager) {
            // For example, a count of 0 hides the transfer item and a count of 3 shows it. Hosts
            // that do not track picks never show it.
            m.setVisible(((MultipleItemPickerManager) activity).getCount() > 0);
        } else {
            m.setVisible(false);
        }
    }
}
