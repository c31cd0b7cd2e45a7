/*
 * Shows a connected wearable's storage breakdown as one text row per category plus a row of
 * horizontal bars sized by each category's share of total memory. onStart asks
 * HostManagerInterface for wearable info, registers mSettingsHandler as its settings listener, and
 * then looks up the row and bar views. When a message with code 5035 arrives, the handler reads a
 * WearableStatusInfo from the message Bundle, writes each size as MB or GB text, and then resizes
 * the bars. onStop removes the listener and onDestroy drops the handler. getPixelToDp and
 * getDpToPixel convert between screen pixels and dp using the display density.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMKillableActivity;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithImageviewItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMGearStorage extends BaseFragment {

    private String mDeviceId;
    private static final String TAG = HMGearStorage.class.getSimpleName();
    /**
     * Set to the host activity in onStart; the handler uses it for strings, the locale and display
     * metrics, so it must be assigned before any reply is handled.
     */
    private Context mContext;
    private SettingDoubleTextWithImageviewItem mAvailableSpaceLayout = null;
    private SettingDoubleTextWithImageviewItem mSystemLayout = null;
    private SettingDoubleTextWithImageviewItem mAppsLayout = null;
    private SettingDoubleTextWithImageviewItem mImagesLayout = null;
    private SettingDoubleTextWithImageviewItem mAudioLayout = null;
    private SettingDoubleTextItem mTotalSpaceLayout = null;
    private SettingDoubleTextWithImageviewItem mVideoLayout = null;
    private SettingDoubleTextWithImageviewItem mMiscellaneousFilesLayout = null;

    private LinearLayout mSystembar;
    private LinearLayout mAppsbar;
    private LinearLayout mImagebar;
    private LinearLayout mAudiobar;
    private LinearLayout mVideobar;
    private LinearLayout mOthersbar;
    private LinearLayout mAvailablebar;

    private HostManagerInterface mHostManagerInterface;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment. Only messages whose what is 5035 are processed. Every message
     * then reaches super.handleMessage, except when the info is missing or the activity is gone,
     * where the method returns early.
     */
    private Handler mSettingsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String subText = null;
            Log.i(TAG, "Motion StartHandler");
            if (msg.what == 5035) {
                Bundle dataBundle = new Bundle();
                dataBundle = msg.getData();
                // The payload is a WearableStatusInfo parcelable stored under the key
                // WearableStorageInfo; a message without it changes nothing on screen.
                WearableStatusInfo wearableInfo = dataBundle.getParcelable("WearableStorageInfo");
                if (wearableInfo == null)
                    return;
                Log.i(TAG, "AppSize = " + wearableInfo.getAppSize());
                Log.i(TAG, "AudioSize = " + wearableInfo.getAudioSize());
                Log.i(TAG, "SystemSize = " + wearableInfo.getSystemSize());
                Log.i(TAG, "ExternalMemoryRemain = " + wearableInfo.getExternalMemoryRemain());
                Log.i(TAG, "ExternalMemoryTotal = " + wearableInfo.getExternalMemoryTotal());
                Log.i(TAG, "ImageSize = " + wearableInfo.getImageSize());
                Log.i(TAG, "MemoryRemain = " + wearableInfo.getMemoryRemain());
                Log.i(TAG, "MemoryTotal = " + wearableInfo.getMemoryTotal());
                Log.i(TAG, "OtherSize = " + wearableInfo.getOtherSize());

                // Apps information
                String appsUnit = mContext.getResources().getString(R.string.common_mb);
                // Sizes arrive as decimal byte-count strings. A null size counts as 0, and the
                // long is widened to double so the division below keeps fractions.
                double appsInformation = (wearableInfo.getAppSize() == null) ? 0 : Long.valueOf(wearableInfo.getAppSize()).longValue();
                // Bytes to MB with 1024 * 1024 = 1048576, which fits in int. Example: 3221225472
                // bytes gives 3072 MB, which is over 1023, so it becomes 3072 / 1024 = 3.00 GB.
                double appsMB = (appsInformation / (1024 * 1024));

                // The switch to GB happens above 1023 MB, not 1024. So 1023.5 MB becomes 1023.5 /
                // 1024 ≈ 0.9995, which formats as 1.00 GB, while 1023 MB itself stays in MB.
                if (appsMB > 1023) {
                    appsMB = appsMB / 1024;
                    appsUnit = mContext.getResources().getString(R.string.common_gb);
                }
                // %.2f rounds to two decimals in the default locale, so the decimal separator
                // follows the device language. The unit string is appended with no space in
                // between.
                subText = String.format("%.2f", appsMB);
                subText += appsUnit;
                mAppsLayout.setSubText(subText);

                //Audio information
                String audioUnit = mContext.getResources().getString(R.string.common_mb);
                // The same parse, convert and format steps repeat for each category below; only
                // the getter and the target row change.
                double audioInformation = (wearableInfo.getAudioSize() == null) ? 0 : Long.valueOf(wearableInfo.getAudioSize()).longValue();
                double audioMB = (audioInformation / (1024 * 1024));

                if (audioMB > 1023) {
                    audioMB = audioMB / 1024;
                    audioUnit = mContext.getResources().getString(R.string.common_gb);
                }
                subText = String.format("%.2f", audioMB);
                subText += audioUnit;
                mAudioLayout.setSubText(subText);

                //Video information
                String videoUnit = mContext.getResources().getString(R.string.common_mb);
                double videoInformation = (wearableInfo.getVideoSize() == null) ? 0 : Long.valueOf(wearableInfo.getVideoSize()).longValue();
                double videoMB = (videoInformation / (1024 * 1024));

                if (videoMB > 1023) {
                    videoMB = videoMB / 1024;
                    videoUnit = mContext.getResources().getString(R.string.common_gb);
                }
                subText = String.format("%.2f", videoMB);
                subText += videoUnit;
                mVideoLayout.setSubText(subText);

                //Images information
                String imagesUnit = mContext.getResources().getString(R.string.common_mb);
                double imagesInformation = (wearableInfo.getImageSize() == null) ? 0 : Long.valueOf(wearableInfo.getImageSize()).longValue();
                double imagesMB = (imagesInformation / (1024 * 1024));

                if (imagesMB > 1023) {
                    imagesMB = imagesMB / 1024;
                    imagesUnit = mContext.getResources().getString(R.string.common_gb);
                }
                subText = String.format("%.2f", imagesMB);
                subText += imagesUnit;
                mImagesLayout.setSubText(subText);

                //System information
                String systemUnit = mContext.getResources().getString(R.string.common_mb);
                double systemInformation = (wearableInfo.getSystemSize() == null) ? 0 : Long.valueOf(wearableInfo.getSystemSize()).longValue();
                double systemMB = (systemInformation / (1024 * 1024));

                if (systemMB > 1023) {
                    systemMB = systemMB / 1024;
                    systemUnit = mContext.getResources().getString(R.string.common_gb);
                }
                subText = String.format("%.2f", systemMB);
                subText += systemUnit;
                mSystemLayout.setSubText(subText);

                //Available space information
                String availableSpaceUnit = mContext.getResources().getString(R.string.common_mb);
                // Available space comes from getMemoryRemain, the memory left on the wearable, not
                // from a sum of the categories.
                double availableSpaceInformation = ((wearableInfo.getMemoryRemain()) == null) ? 0 : Long.valueOf(wearableInfo.getMemoryRemain()).longValue();
                double availableSpaceMB = (availableSpaceInformation / (1024 * 1024));

                if (availableSpaceMB > 1023) {
                    availableSpaceMB = availableSpaceMB / 1024;
                    availableSpaceUnit = mContext.getResources().getString(R.string.common_gb);
                }
                subText = String.format("%.2f", availableSpaceMB);
                subText += availableSpaceUnit;
                mAvailableSpaceLayout.setSubText(subText);

                //Total space information
                String totalSpaceUnit = mContext.getResources().getString(R.string.common_mb);
                // Total space comes from getMemoryTotal and goes to the one row typed as
                // SettingDoubleTextItem. The same value is parsed again below as the divisor for
                // the bars.
                double totalSpaceInformation = (wearableInfo.getMemoryTotal() == null) ? 0 : Long.valueOf(wearableInfo.getMemoryTotal()).longValue();
                double totalSpaceMB = (totalSpaceInformation / (1024 * 1024));

                if (totalSpaceMB > 1023) {
                    totalSpaceMB = totalSpaceMB / 1024;
                    totalSpaceUnit = mContext.getResources().getString(R.string.common_gb);
                }
                subText = String.format("%.2f", totalSpaceMB);
                subText += totalSpaceUnit;
                mTotalSpaceLayout.setSubText(subText);

                Configuration config2 = mContext.getResources().getConfiguration();
                String lang = config2.locale.getLanguage();
                // For the language codes iw (Hebrew), ar (Arabic) and ur (Urdu), the total-space
                // row is right-aligned; for other languages its gravity is left as it is. The
                // check runs on every update, after the total text is set.
                if (lang.equalsIgnoreCase("iw") || lang.equalsIgnoreCase("ar") || lang.equalsIgnoreCase("ur")) {
                    mTotalSpaceLayout.setGravity(Gravity.RIGHT);
                }


                //Miscellaneous  information
                String miscellaneousFilesUnit = mContext.getResources().getString(R.string.common_mb);
                // Miscellaneous files use getOtherSize, the same value that sizes the "others" bar
                // below.
                double miscellaneousFilesInformation = (wearableInfo.getOtherSize() == null) ? 0 : Long.valueOf(wearableInfo.getOtherSize()).longValue();
                double miscellaneousMB = (miscellaneousFilesInformation / (1024 * 1024));

                if (miscellaneousMB > 1023) {
                    miscellaneousMB = miscellaneousMB / 1024;
                    miscellaneousFilesUnit = mContext.getResources().getString(R.string.common_gb);
                }
                subText = String.format("%.2f", miscellaneousMB);
                subText += miscellaneousFilesUnit;
                mMiscellaneousFilesLayout.setSubText(subText);

                mContext.getResources().getString(R.string.common_mb);
                // Total memory is parsed with the same null check as the texts above. It is the
                // divisor for every bar width below, so a total of 0 makes each ratio infinite or
                // NaN before the int cast.
                double barInformation = (wearableInfo.getMemoryTotal() == null) ? 0 : Double.parseDouble(wearableInfo.getMemoryTotal());

                // The texts above are set even if the fragment has left its activity. Only the bar
                // resizing needs the activity, and it stops here when the activity is null.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                float screenWidthPixel = dm.widthPixels;
                Log.i(TAG, "screenWidth ::" + screenWidthPixel);
                // The screen width is taken to dp so the bar math works in dp. Example: 1080 px at
                // densityDpi 480 gives a factor of 3 and 360 dp, so the bars share 360 - 32 = 328
                // dp.
                int screenWidth = getPixelToDp(mContext, (int) screenWidthPixel);
                Log.i(TAG, "screenWidth(DP) ::" + screenWidth);
                // bar length in dp, leaving 32dp for margins
                int barLeft = screenWidth - 32;
                Log.i(TAG, "storage_bar_lenth(DP) ::" + barLeft);
                double appsBar = (wearableInfo.getAppSize() == null) ? 0 : Long.valueOf(wearableInfo.getAppSize()).longValue();

                ViewGroup.LayoutParams lp_apps = getActivity().findViewById(R.id.storage_bar_apps).getLayoutParams();
                double barLeft_Double = barLeft;
                // Each bar's width is its share of total memory times the dp length, truncated to
                // int and converted back to pixels. Example: 1 GiB of apps out of 4 GiB total on
                // the 328 dp screen above gives 0.25 * 328 = 82 dp, then 82 * 3 = 246 px. Both
                // conversions truncate, so the bar widths in pixels can add up to a little less
                // than the full length.
                lp_apps.width = getDpToPixel(mContext, (int) (appsBar / barInformation * barLeft_Double));
                Log.i(TAG, "lp_apps.width ::" + lp_apps.width);
                // Assigning the params back through setLayoutParams makes the view request a new
                // layout, so the changed width is applied.
                activity.findViewById(R.id.storage_bar_apps).setLayoutParams(lp_apps);

                double imagesBar = (wearableInfo.getImageSize() == null) ? 0 : Long.valueOf(wearableInfo.getImageSize()).longValue();
                ViewGroup.LayoutParams lp_image = getActivity().findViewById(R.id.storage_bar_images).getLayoutParams();
                lp_image.width = getDpToPixel(mContext, (int) (imagesBar / barInformation * barLeft_Double));
                Log.i(TAG, "lp_image.width ::" + lp_image.width);
                activity.findViewById(R.id.storage_bar_images).setLayoutParams(lp_image);

                double audioBar = (wearableInfo.getAudioSize() == null) ? 0 : Long.valueOf(wearableInfo.getAudioSize()).longValue();
                ViewGroup.LayoutParams lp_audio = getActivity().findViewById(R.id.storage_bar_audio).getLayoutParams();
                lp_audio.width = getDpToPixel(mContext, (int) (audioBar / barInformation * barLeft_Double));
                Log.i(TAG, "lp_audio.width ::" + lp_audio.width);
                activity.findViewById(R.id.storage_bar_audio).setLayoutParams(lp_audio);

                double videoBar = (wearableInfo.getVideoSize() == null) ? 0 : Long.valueOf(wearableInfo.getVideoSize()).longValue();
                ViewGroup.LayoutParams lp_video = getActivity().findViewById(R.id.storage_bar_video).getLayoutParams();
                lp_video.width = getDpToPixel(mContext, (int) (videoBar / barInformation * barLeft_Double));
                Log.i(TAG, "lp_video.width ::" + lp_video.width);
                activity.findViewById(R.id.storage_bar_video).setLayoutParams(lp_video);

                double systemBar = (wearableInfo.getSystemSize() == null) ? 0 : Long.valueOf(wearableInfo.getSystemSize()).longValue();
                ViewGroup.LayoutParams lp_system = getActivity().findViewById(R.id.storage_bar_system).getLayoutParams();
                lp_system.width = getDpToPixel(mContext, (int) (systemBar / barInformation * barLeft_Double));
                Log.i(TAG, "lp_system.width ::" + lp_system.width);
                activity.findViewById(R.id.storage_bar_system).setLayoutParams(lp_system);

                double othersBar = (wearableInfo.getOtherSize() == null) ? 0 : Long.valueOf(wearableInfo.getOtherSize()).longValue();
                ViewGroup.LayoutParams lp_others = getActivity().findViewById(R.id.storage_bar_others).getLayoutParams();
                // The others bar uses the same ratio written as length times share; apart from
                // floating-point rounding, the result matches the other bars' formula.
                lp_others.width = getDpToPixel(mContext, (int) (barLeft_Double * (othersBar / barInformation)));
                Log.i(TAG, "lp_others.width ::" + lp_others.width);
                activity.findViewById(R.id.storage_bar_others).setLayoutParams(lp_others);
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Divides a pixel count by densityDpi / 160, the pixels per dp, and truncates toward zero.
     * Example: 1080 px at 420 dpi has a factor of 2.625, and 1080 / 2.625 = 411.43 is returned as
     * 411. If reading the display metrics throws, for instance on a null context, 0 is returned.
     */
    public static int getPixelToDp(Context context, int pixel) {

        int convertedPixels = 0;
        float pixelToDpFactor;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            pixelToDpFactor = (metrics.densityDpi / 160f);
            convertedPixels = (int) (pixel / pixelToDpFactor);
        } catch (Exception e) {
        }

        return convertedPixels;
    }

    /**
     * Reverse of getPixelToDp: multiplies dp by densityDpi / 160 and truncates. Example: 82 dp at
     * 420 dpi gives 215.25, returned as 215. Any exception leaves the result at 0.
     */
    public static int getDpToPixel(Context context, int dp) {
        int convertedPixels = 0;
        float dpToPixelFactor;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            dpToPixelFactor = (metrics.densityDpi / 160f);

            convertedPixels = (int) (dp * dpToPixelFactor);
        } catch (Exception e) {
        }
        return convertedPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // Only inflates the layout. The row and bar views inside it are looked up later in onStart
        // through the activity, not through this view.
        View mView = inflater.inflate(R.layout.activity_setting_storage, container, false);
        HMKillableActivity.setKeyListener(mView, R.id.gear_storage_scrollview, getActivity());
        return mView;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        mContext = getActivity();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.i(TAG, "mDeviceID : " + mDeviceId);

        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface != null) {
            // The info request is sent before mSettingsHandler is registered as the listener, and
            // both happen before the view lookups below. Because the handler dereferences the
            // layout fields, a reply must not be handled until onStart has returned. A
            // NullPointerException from either call is printed and the rest of onStart still runs.
            try {
                mHostManagerInterface.getWearableInfo();
                mHostManagerInterface.setSettingsSetupListener(mSettingsHandler);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // The views are found through the activity, which works because by onStart the fragment's
        // inflated view is attached to it. The casts fix the view classes the layout must use for
        // these ids.
        mTotalSpaceLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.total_space_storage);
        mAvailableSpaceLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.available_space_storage);
        mSystemLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.system_storage);
        mAppsLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.apps_storage);
        mImagesLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.images_storage);
        mAudioLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.audio_storage);
        mVideoLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.video_storage);
        mMiscellaneousFilesLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.miscellaneous_files_storage);

        // Each row's image is tinted with its own category color resource; the total-space row has
        // no image and gets no color.
        mAvailableSpaceLayout.setImageColor(getResources().getColor(R.color.storage_available));
        mSystemLayout.setImageColor(getResources().getColor(R.color.storage_system));
        mAppsLayout.setImageColor(getResources().getColor(R.color.storage_apps));
        mImagesLayout.setImageColor(getResources().getColor(R.color.storage_images));
        mAudioLayout.setImageColor(getResources().getColor(R.color.storage_audio));
        mVideoLayout.setImageColor(getResources().getColor(R.color.storage_video));
        mMiscellaneousFilesLayout.setImageColor(getResources().getColor(R.color.storage_others));

        // These references are kept in fields, but the handler finds the bar views by id again on
        // each update.
        mSystembar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_system);
        mAppsbar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_apps);
        mImagebar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_images);
        mAudiobar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_audio);
        mVideobar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_video);
        mOthersbar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_others);
        mAvailablebar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_available);

        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
        // Clearing the listener stops replies from reaching the handler while the fragment is
        // stopped; the next onStart registers it again.
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setSettingsSetupListener(null);
        }
    }

    @Override
    public void onDestroy() {
        // Runs after onStop has already unregistered the handler as listener, so the fragment no
        // longer holds the handler that HostManagerInterface was given.
        mSettingsHandler = null;
        super.onDestroy();
    }
}
