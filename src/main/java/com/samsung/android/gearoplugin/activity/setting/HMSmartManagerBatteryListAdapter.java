/*
 * Binds per-app battery usage entries from the connected wearable to list rows, each showing an
 * icon, a name, a percentage and a progress bar. Icons are fetched as byte arrays through
 * HostManagerInterface for the current device ID, decoded into Drawables, and kept in a list that
 * runs parallel to the item list; getView reads both by row position. removeItem and insertItem
 * change both lists at the same position, and setMyAppsList rebuilds the icons for a new item
 * list. In UPS mode every row is drawn greyed out and reports itself disabled. destroyAdapter
 * releases the context, inflater and both lists, and the adapter cannot be used after that.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageAppInfo;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class HMSmartManagerBatteryListAdapter extends ArrayAdapter<WearableBatteryUsageAppInfo> {
    private static final String TAG = HMSmartManagerBatteryListAdapter.class.getSimpleName();

    private Context mContext = null;
    /**
     * Holder of the row most recently inflated or recycled in getView; destroyAdapter uses it to
     * detach that row's drawable and click listener.
     */
    private ViewHolder mView = null;
    private LayoutInflater mInflater = null;
    private boolean isUPSMode = false;
    private ImageView bgImage;
    public static int mNotPreloadCount = 0;
    private ImageView appUsedImage;


    /**
     * The caller's list is kept by reference, so removeItem, insertItem and clearData change the
     * caller's list as well.
     */
    private ArrayList<WearableBatteryUsageAppInfo> mBatteryUsageAppItemsList = null;
    /**
     * Icons indexed like the item list; it can be shorter when an icon's bytes are unavailable, so
     * getView checks its size before reading it.
     */
    private ArrayList<Drawable> mBatteryUsageAppIconsList = null;
    private static final String CLASS_NAME_CALENDAR = "com.samsung.w-calendar2";

    /**
     * Caches one row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder {
        private ImageView appImage;
        private ImageView downloadAppImage;
        private TextView appName;
        private TextView appRatio;
        private RelativeLayout divider;
        private LinearLayout wappsSettingLayout;
        private ProgressBar appProgressBar;
    }

    /**
     * Builds the icon list straight away, so every image fetch and decode runs during
     * construction; the list must not be null because getCount dereferences it.
     */
    public HMSmartManagerBatteryListAdapter(Context context, int textViewResourceId,
                                                    ArrayList<WearableBatteryUsageAppInfo> list, boolean upsMode) {
        super(context, textViewResourceId, list);
        Log.i(TAG, "HMSmartManagerBatteryListAdapter() - Constructor");
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mBatteryUsageAppItemsList = list;
        this.isUPSMode = upsMode;
        mBatteryUsageAppIconsList = new ArrayList<Drawable>();

        saveAppsIcons();
        saveAppReorderIcons();
    }

    /**
     * Divides by the density scale densityDpi/160 and truncates; at 480 dpi the scale is 3, so 300
     * px gives 100 dp. Any exception, such as a null context, yields 0.
     */
    public static int getPixelToDp(Context context, int pixel) {
        int dp = 0;

        try {
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            dp = (int) ((float) pixel / (displayMetrics.densityDpi / 160f));
        } catch (Exception e) {
            dp = 0;
        }
        return dp;
    }

    /**
     * Multiplies by the density scale densityDpi/160 without rounding; at 320 dpi, 16 dp gives
     * 32.0 px. Any exception yields 0.
     */
    public static float getDpToPixel(Context context, int dp) {
        float pixel = 0;

        try {
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            pixel = (float) dp * (displayMetrics.densityDpi / 160f);
        } catch (Exception e) {
            pixel = 0;
        }
        return pixel;
    }

    /**
     * Inserts each item's icon at that item's position with add(i, ...), so entries already in the
     * icon list move one place to the right.
     */
    public void saveAppReorderIcons() {
        if (mBatteryUsageAppItemsList != null) {
            int count = getCount();

            for (int i = 0; i < count; i++) {

                String imgFileName;
                String appPackageName = mBatteryUsageAppItemsList.get(i).getPackageName();
                Log.i(TAG, "appPackageName : " + appPackageName);

                // The watch face entry takes a bundled drawable instead of fetched image bytes.
                if (appPackageName != null && "com.samsung.watchface".equals(appPackageName)) {
                    Drawable icon;
                    // Context.getDrawable only exists from API 21; older releases use the
                    // Resources call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        icon = mContext.getDrawable(R.drawable.gear_manager_watchface);
                    } else {
                        icon = mContext.getResources().getDrawable(R.drawable.gear_manager_watchface);
                    }
                    mBatteryUsageAppIconsList.add(i, icon);
                } else {
                    imgFileName = mBatteryUsageAppItemsList.get(i).getAppIcon();

                    // The resolved path is used only in the log line below.
                    File imagePath = mContext.getFileStreamPath(imgFileName);

                    byte[] imgData = HostManagerInterface.getInstance().getImageByteArray(
                            HostManagerUtils.getCurrentDeviceID(mContext.getApplicationContext()), imgFileName);

                    Log.i(TAG, "Battery Apps image file = " + imagePath);
                    // With no image data for an item, nothing is inserted for it.
                    if (imgData != null) {
                        HostManagerUtils.copyAppImageFile(mContext.getApplicationContext(), imgFileName, imgData);
                        Bitmap appImg = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                        Drawable resizedDrawable = new BitmapDrawable(mContext.getApplicationContext().getResources(), appImg);
                        mBatteryUsageAppIconsList.add(i, resizedDrawable);
                    }
                }
            }
        }
    }

    /**
     * Inserts one icon at index to match an item just inserted there; if no bytes come back, no
     * icon is added for it.
     */
    public void addAppReorderIcons(int index, WearableBatteryUsageAppInfo mBatteryUsageApp) {
        if (mBatteryUsageAppItemsList != null) {
            String imgFileName = mBatteryUsageApp.getAppIcon();
            File imagePath = mContext.getFileStreamPath(imgFileName);

            byte[] imgData = HostManagerInterface.getInstance().getImageByteArray(
                    HostManagerUtils.getCurrentDeviceID(mContext.getApplicationContext()), imgFileName);

            Log.i(TAG, "addAppReorderIcons() : WatchApps image file = " + imagePath);
            if (imgData != null) {
                try {
                    HostManagerUtils.copyAppImageFile(mContext.getApplicationContext(), imgFileName, imgData);
                    Bitmap appImg = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    Drawable resizedDrawable = new BitmapDrawable(mContext.getApplicationContext().getResources(), appImg);
                    mBatteryUsageAppIconsList.add(index, resizedDrawable);
                } catch (OutOfMemoryError oe) {
                    oe.printStackTrace();
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView() - position : " + position);
        View view = convertView;

        // Fresh rows are set up fully here, including the UPS greying; because the mode is fixed
        // for the adapter's lifetime, recycled rows already carry the right styling.
        if (convertView == null) {
            Log.i(TAG, "convertView == null");
            mView = new ViewHolder();
            view = mInflater.inflate(R.layout.item_batteryapplist, null);

            mView.appImage = (ImageView) view.findViewById(R.id.watchapp_icon);
            if (isUPSMode) {
                //grey out icons
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 turns the icon into greyscale.
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                mView.appImage.setColorFilter(filter);
            }
            mView.downloadAppImage = (ImageView) view.findViewById(R.id.watchapp_icon_downloaded);

            mView.appName = (TextView) view.findViewById(R.id.watchapp_name);
            mView.appName.setTextColor(isUPSMode ? mContext.getResources().getColor(R.color.list_text_disabled) : mContext.getResources().getColor(R.color.normal_text_color));
            mView.appRatio = (TextView) view.findViewById(R.id.watchapp_ratio);
            mView.appProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_popup_progressbar);
            if (isUPSMode) {
                mView.appProgressBar.setProgressDrawable(mContext.getDrawable(R.drawable.progress_bar_battery_dim));
            }

            mView.wappsSettingLayout = (LinearLayout) view.findViewById(R.id.settingLayout);
            mView.divider = (RelativeLayout) view.findViewById(R.id.divider_item_battery);

            bgImage = (ImageView) view.findViewById(R.id.bg1);
            // In right-to-left layouts the app name is right-aligned.
            if (mContext.getApplicationContext().getResources().getConfiguration()
                    .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                mView.appName.setGravity(Gravity.RIGHT);
            }

            view.setTag(mView);
        } else {
            mView = (ViewHolder) view.getTag();
        }
        if (mBatteryUsageAppItemsList != null) {
            if (mBatteryUsageAppItemsList.size() > position) {
                if (mBatteryUsageAppItemsList.get(position) != null) {
                    // The stored ratio is a whole percent, so 25 becomes 0.25 and prints as "25%"
                    // in an English locale, with the locale's own digits and symbol in others.
                    String appRatio = NumberFormat.getPercentInstance(Locale.getDefault()).format(
                            mBatteryUsageAppItemsList.get(position).getAppRatio() / 100f);

                    if (mBatteryUsageAppIconsList != null && mBatteryUsageAppIconsList.size() > position) {
                        mView.appImage.setImageDrawable(mBatteryUsageAppIconsList.get(position));
                    }

                    mView.downloadAppImage.setVisibility(View.GONE);
                    mView.appImage.setVisibility(View.VISIBLE);

                    // Sets the icon again without the size check; a missing icon throws
                    // IndexOutOfBoundsException, which is caught and logged, leaving the recycled
                    // row's earlier drawable in place.
                    try {
                        if (mBatteryUsageAppIconsList != null) {
                            mView.appImage.setImageDrawable(mBatteryUsageAppIconsList.get(position));
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    mView.appName.setText(mBatteryUsageAppItemsList.get(position).getAppName());
                    // Resets the bar before applying this row's ratio, so a recycled row does not
                    // briefly show the previous value.
                    mView.appProgressBar.setProgress(0);
                    mView.appRatio.setText(appRatio);
                    int ratio = mBatteryUsageAppItemsList.get(position).getAppRatio();
                    mView.appProgressBar.setProgress(ratio);
                    // The last row hides its divider so the list has no trailing line.
                    if (position == getCount()-1) {
                        Log.i(TAG, "Set gone divider");
                        mView.divider.setVisibility(View.GONE);
                    } else {
                        mView.divider.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        return view;
    }

    @Override
    public int getCount() {
        return mBatteryUsageAppItemsList.size();
    }

    @Override
    public WearableBatteryUsageAppInfo getItem(int position) {
        return mBatteryUsageAppItemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * In UPS mode no row is enabled, so rows cannot be clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        return !isUPSMode;
    }

    /**
     * Removing from both lists at the same position keeps icons aligned with items, as long as
     * each item has an icon.
     */
    public void removeItem(int position) {
        this.mBatteryUsageAppItemsList.remove(position);
        mBatteryUsageAppIconsList.remove(position);
    }

    /**
     * The item is inserted first, and its icon is then inserted at the same position.
     */
    public void insertItem(int position, WearableBatteryUsageAppInfo object) {
        this.mBatteryUsageAppItemsList.add(position, object);
        addAppReorderIcons(position, object);
    }

    /**
     * Only the items are cleared; the icon list keeps its drawables until the next saveAppsIcons.
     */
    public void clearData() {
        mBatteryUsageAppItemsList.clear();
    }

    /**
     * After this call the lists and context are null, so getCount, getView and the save methods
     * would throw; the adapter must not be used again.
     */
    public void destroyAdapter() {
        Log.i(TAG, "destroyAdapter()");
        if (mView != null) {
            mView.appImage.setImageDrawable(null);
            mView.wappsSettingLayout.setOnClickListener(null);
            mView = null;
        }

        mContext = null;
        mBatteryUsageAppItemsList.clear();
        mBatteryUsageAppItemsList = null;
        mInflater = null;
        mBatteryUsageAppIconsList.clear();
        mBatteryUsageAppIconsList = null;
        System.gc();
    }

    /**
     * The new list replaces the old one by reference, and the icon list is rebuilt from it;
     * notifying the view is left to the caller.
     */
    public void setMyAppsList(ArrayList<WearableBatteryUsageAppInfo> applist) {
        mBatteryUsageAppItemsList = applist;
        saveAppsIcons();
    }

    /**
     * Discards any earlier icons and builds a fresh list in item order.
     */
    public void saveAppsIcons() {
        Log.i(TAG, "saveAppsIcons()");
        if (mBatteryUsageAppIconsList != null) {
            mBatteryUsageAppIconsList.clear();
            mBatteryUsageAppIconsList = null;
            System.gc();
        }
        mBatteryUsageAppIconsList = new ArrayList<Drawable>();

        if (mBatteryUsageAppItemsList != null) {
            int count = mBatteryUsageAppItemsList.size();
            Log.i(TAG, "saveAppsIcons() mBatteryUsageAppItemsList count = " + count);
            // index moves forward only when an icon is added, so the icons stay contiguous. For
            // example, if the second of three items has no bytes, the third item's icon lands at
            // index 1.
            int index = 0;

            for (int i = 0; i < count; i++) {

                String imgFileName = mBatteryUsageAppItemsList.get(i).getAppIcon();
                Log.i(TAG, "saveAppsIcons() mBatteryUsageAppIconsList size = " + mBatteryUsageAppIconsList.size() + " :: imgFileName :: " + imgFileName);

                // Items without an icon file name add no entry.
                if (imgFileName != null) {
                    Log.i(TAG, "saveAppsIcons() count = " + count + " :: index = " + i);
                    byte[] imgData = HostManagerInterface.getInstance().getImageByteArray(
                            HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                    if (imgData != null) {
                        Log.i(TAG, "saveAppsIcons() imgData is not null i = " + i + " :: index = " + index);
                        HostManagerUtils.copyAppImageFile(mContext, imgFileName, imgData);

                        Bitmap appImg = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                        Drawable resizedDrawable = new BitmapDrawable(getContext().getResources(), appImg);
                        mBatteryUsageAppIconsList.add(index, resizedDrawable);
                        index++;
                    } else {
                        Log.i(TAG, "saveAppsIcons() imgData is null i = " + i + " :: index = " + index);
                    }
                }
            }
        }
    }
}
