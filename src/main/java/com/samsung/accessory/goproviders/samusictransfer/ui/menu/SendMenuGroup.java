/*
 * Menu handler for a screen where sending is in progress; cancel is its only handled item.
 * Choosing cancel logs an analytics event, stops the transfer through ServiceSendUtils, shows a
 * short cancelled toast and closes the host activity.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.service.ServiceSendUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;

public class SendMenuGroup implements IMusicMenu {
    private final Fragment mFragment;
    private final int mMenuResId;

    public SendMenuGroup(Fragment fragment, int menuResId) {
        mFragment = fragment;
        mMenuResId = menuResId;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(mMenuResId, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem m = menu.findItem(R.id.menu_cancel);
        if (m == null) {
            return;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_cancel) {
            SAMTransferLogUtil.insertSALog("409", "4049");
            Activity activity = mFragment.getActivity();
            if (activity != null) {
                // The application context is passed because it outlives the activity that is
                // finished just below.
                ServiceSendUtils.cancel(activity.getApplicationContext());
                Toast.makeText(activity, R.string.transfer_cancelled, Toast.LENGTH_SHORT).show();
                // The check avoids calling finish again on an activity that is already finishing.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            // Cancel is reported handled even while detached, when nothing has been stopped.
            return true;
        }
        return false;
    }
}
