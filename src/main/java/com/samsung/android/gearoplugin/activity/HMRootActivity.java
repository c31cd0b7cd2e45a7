/*
 * Builds the tabbed root for one watch: the device id comes from the deviceid or device_address
 * extra, or else the host's current device. A three-page pager is filled by ViewPagerAdapter,
 * which makes each page on its first request. On each page change the tab listeners learn that the
 * old page's tab was left before the new one is selected. A static flag, readable without an
 * instance, records whether the watch face page is shown. Disconnect and connection status go
 * through ConnectionUtil for the stored device id.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.ClockCategoryFragment;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

/**
 * The plug-in's tabbed root screen: info, watch faces and discover pages in a ViewPager. Page
 * changes are announced to the tab listeners through HMTabsSubscriber.
 */
public class HMRootActivity extends HMKillableActivity {
    private static final String TAG = HMRootActivity.class.getSimpleName();

    private static final int PAGE_INFO = 0;
    private static final int PAGE_WATCHFACE = 1;
    private static final int PAGE_DISCOVER = 2;

    /**
     * Shared by all instances. It is cleared at the end of onCreate and in onDestroy and is set in
     * between only by page changes.
     */
    private static boolean sIsWatchfaceTabSelected = false;

    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * The last selected page, needed to tell the listeners which tab was left. It starts at the
     * info page, where the pager opens.
     */
    private int mCurrentPage = PAGE_INFO;

    public static boolean getIsWatchfaceTabSelected() {
        return sIsWatchfaceTabSelected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String deviceId = intent.getStringExtra("deviceid");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = intent.getStringExtra("device_address");
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = HostManagerUtils.getCurrentDeviceID(this);
        }
        setDeviceId(deviceId);
        Log.i(TAG, "onCreate() deviceId : " + deviceId);

        LayoutInflater.from(this).inflate(R.layout.activity_hm_root, mContent, true);
        mViewPager = findViewById(R.id.pager);
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), deviceId);
        // With three pages, an offscreen limit of 2 keeps every page alive whichever page is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Unselected is sent for the previous tab before mCurrentPage moves, then selected
                // for the new one. For example, going from info to watch faces sends unselected
                // for info, then selected for watch faces.
                HMTabsSubscriber.getInstance().notifyUnSelected(toTab(mCurrentPage));
                mCurrentPage = position;
                sIsWatchfaceTabSelected = position == PAGE_WATCHFACE;
                HMTabsSubscriber.getInstance().notifySelected(toTab(position));
            }
        });
        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mViewPager);
        }
        sIsWatchfaceTabSelected = false;
    }

    private static int toTab(int page) {
        // Any page number other than watch faces or discover maps to the info tab.
        switch (page) {
            case PAGE_WATCHFACE:
                return ITabs.TAB_WATCHFACE;
            case PAGE_DISCOVER:
                return ITabs.TAB_DISCOVER;
            default:
                return ITabs.TAB_INFO;
        }
    }

    /** The watch faces page; null until the pager has made it. */
    public Fragment getWatchFaceFragment() {
        // getItem makes and caches the page if it does not exist yet, so this returns the instance
        // cached in the adapter.
        return mViewPagerAdapter != null ? mViewPagerAdapter.getItem(PAGE_WATCHFACE) : null;
    }

    /** Closes the plug-in as a user exit, so the process may be ended once it is gone. */
    public void finishActivityByUser() {
        isFinishedByUser = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        sIsWatchfaceTabSelected = false;
        super.onDestroy();
    }

    @Override
    protected void disconnect(Handler handler) {
        ConnectionUtil.disconnectDevice(mDeviceId, handler, this);
    }

    @Override
    protected Drawable getSelectedAppIcon() {
        // The selected and normal states use the same application icon.
        return getApplicationInfo().loadIcon(getPackageManager());
    }

    @Override
    protected Drawable getNormalAppIcon() {
        return getApplicationInfo().loadIcon(getPackageManager());
    }

    @Override
    public int getDeviceStatus() {
        DeviceRegistryData data = ConnectionUtil.getDeviceRegistryDataByDeviceId(mDeviceId, this);
        // No registry record for the device gives 0; otherwise the record's isConnected value is
        // returned as is.
        return data != null ? data.isConnected : 0;
    }

    /** Holds the root's pages; each page is made once and kept. */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * One slot per page, indexed by page number. getCount returns the array length, so the
         * pager asks only for positions 0 to 2.
         */
        private final Fragment[] mPages = new Fragment[3];
        private final String mDeviceId;

        ViewPagerAdapter(FragmentManager fm, String deviceId) {
            super(fm);
            mDeviceId = deviceId;
        }

        @Override
        public Fragment getItem(int position) {
            if (mPages[position] == null) {
                switch (position) {
                    case PAGE_INFO:
                        HMInfoTab infoTab = HMInfoTab.newInstance();
                        // The presenter is made together with the tab and is not kept here.
                        new InfoPresenter(infoTab, mDeviceId);
                        mPages[position] = infoTab;
                        break;
                    case PAGE_WATCHFACE:
                        mPages[position] = new ClockCategoryFragment();
                        break;
                    // Every position other than info and watch faces, that is the discover page,
                    // lands here.
                    default:
                        HMDiscoverTab discoverTab = HMDiscoverTab.newInstance();
                        new DiscoverPresenter(discoverTab, mDeviceId);
                        mPages[position] = discoverTab;
                        break;
                }
            }
            return mPages[position];
        }

        @Override
        public int getCount() {
            return mPages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case PAGE_WATCHFACE:
                    return getString(R.string.hm_root_tab_watchfaces);
                case PAGE_DISCOVER:
                    return getString(R.string.hm_root_tab_discover);
                default:
                    return getString(R.string.hm_root_tab_info);
            }
        }
    }
}
