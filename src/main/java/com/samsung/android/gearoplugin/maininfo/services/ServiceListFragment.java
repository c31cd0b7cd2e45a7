/*
 * Shows the services list and turns a tap on one of its rows into a launch. The store row opens a
 * deep link, the payment row starts its package's launch intent, and the third row calls
 * WatchBixbyUtils.startActivityWatchBixbyMain. The binding is handed this fragment, so the
 * layout's click handlers reach onClickItem.
 */
package com.samsung.android.gearoplugin.maininfo.services;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.databinding.ServicesListLayoutBinding;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.WatchBixbyUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * The services list (store, Samsung Pay, Bixby); the layout's items call onClickItem through the
 * data binding.
 */
public class ServiceListFragment extends BaseFragment {
    public static final String TAG = "ServiceListFragment";
    private static final String STORE_DEEP_LINK = "samsungapps://GearMain/0";
    private static final String SAMSUNG_PAY_PACKAGE = "com.samsung.android.samsungpay.gear";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself; passing true would add it twice.
        ServicesListLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.services_list_layout, container, false);
        binding.setFragment(this);
        return binding.getRoot();
    }

    /**
     * Dispatches on the tapped view's id. An id matching none of the three rows only produces the
     * log line.
     */
    public void onClickItem(View view) {
        Context context = view.getContext();
        int id = view.getId();
        Log.i(TAG, "onClickItem: " + view);
        try {
            if (id == R.id.menu_store) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_DEEP_LINK));
                // The context comes from the view and need not be an activity; starting an
                // activity from a non-activity context without NEW_TASK throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (id == R.id.menu_samsung_pay) {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry, hence the check below.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(SAMSUNG_PAY_PACKAGE);
                if (intent != null) {
                    context.startActivity(intent);
                } else {
                    Log.w(TAG, "onClickItem: Samsung Pay is not installed");
                }
            } else if (id == R.id.menu_bixby) {
                WatchBixbyUtils.startActivityWatchBixbyMain(context);
            }
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "onClickItem: " + e);
        }
    }
}
