/*
 * Opens a Galaxy Store page, through a samsungapps deep link on Samsung devices or through the
 * mobile web store on other devices. Each constructor stores its arguments and opens a page at
 * once: the page-number constructors go through openDetailPage, which maps the page to a deep link
 * or web-store target, and the deep-link and ID constructor goes through openBannerPage. On
 * Samsung devices startSamsungApps checks the store's state, appends the ID and a source query to
 * mDeepLink, and starts an activity carrying model, OS version and device ID extras. mDeepLink is
 * changed in place, so an instance serves one launch.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.pm.activity.DisabledSamsungAppsActivity;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class GalaxyApps {
    private Context mContext = null;
    private String mDeepLink = null;
    private HostManagerInterface mHostManagerInterface = null;
    /**
     * Page number that openDetailPage maps to a link; 13 means open by app ID, and
     * startSamsungApps also checks it to add the type extra.
     */
    private int mPage = 1;
    private String mAppId = null;
    private String mProductId = null;
    private String mReferId = null;
    private String mTag = null;
    private static final int MSG_DISMISS_DIALOG = 0;
    /**
     * Marker passed as the from argument to startSamsungApps to pick the banner source suffix over
     * the setLogging suffixes.
     */
    private static final String FROM_BANNER = "banner";
    private static final int TIME_OUT = 20000;
    private static final String TAG = "GPM::" + GalaxyApps.class.getSimpleName();

    public GalaxyApps(Context context, int pageNum, String keyword, String appId, String tag) {
        this.mContext = context;
        this.mPage = pageNum;
        this.mAppId = appId;
        this.mDeepLink = keyword;
        this.mTag = tag;
        openDetailPage();
    }

    public GalaxyApps(Context context, int pageNum, String keyword, String appId, String productId, String refId) {
        this.mContext = context;
        this.mPage = pageNum;
        this.mAppId = appId;
        this.mDeepLink = keyword;
        this.mProductId = productId;
        this.mReferId = refId;
        openDetailPage();
    }

    public GalaxyApps(Context context, int page) {
        this.mContext = context;
        this.mPage = page;
        openDetailPage();
    }

    public GalaxyApps(Context context, int page, String target) {
        this.mContext = context;
        this.mPage = page;
        this.mTag = target;
        openDetailPage();
    }

    /**
     * Unlike the other constructors, this one sets mContext inside openBannerPage, and mPage keeps
     * its default of 1.
     */
    public GalaxyApps(Context context, String deepLink, String id) {
        this.mDeepLink = deepLink;
        openBannerPage(context, deepLink, id);
    }

    /**
     * When mDeepLink is null no config is built and null is handed to the web store helper.
     */
    private void openDetailPageInNonSamsungDevice(){
        Log.i(TAG, "openDetailPageInNonSamsungDevice ::  page " + mDeepLink);
        MobileWebStoreConfig config = null;
        if(mDeepLink != null){
           config = new MobileWebStoreConfig(mContext);
           config.setTarget(mDeepLink);
        }
        MobileWebStoreUtils.openWebStoreForNonSamsung(mContext, config);
    }

    private void openDetailPage() {
        Log.i(TAG, "openDetailPage ::  page " + mPage);
        boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
        mHostManagerInterface = HostManagerInterface.getInstance();

        // On Samsung devices pages 2 to 4 have no link, and on other devices pages 5 to 7 have
        // none. Pages 12, 14 and 15 set a samsungapps link whatever the device, so on other
        // devices that URI becomes the web-store target. The default case keeps the keyword from
        // the constructor, or null.
        switch (mPage) {
            case 1:
                if (isSamsungDevice)
                    mDeepLink = "samsungapps://GearMyApps/";
                else
                    mDeepLink = "myApps";
                break;
            case 2:
                if (isSamsungDevice)
                    mDeepLink = null;
                else
                    mDeepLink = "main/category";
                break;
            case 3:
                if (isSamsungDevice)
                    mDeepLink = null;
                else
                    mDeepLink = "main/Bestpcik";
                break;
            case 4:
                if (isSamsungDevice)
                    mDeepLink = null;
                else
                    mDeepLink = "main/top";
                break;
            case 5:
                if (isSamsungDevice) {
                    // Which of the two page-5 links is used depends on isGalaxyStoreAvailable with
                    // this argument; startSamsungApps uses the same check to choose intent flags.
                    if(SharedCommonUtils.isGalaxyStoreAvailable(mContext, 400000000)) {
                        mDeepLink = "samsungapps://GearMain/0";
                    } else {
                        mDeepLink = "samsungapps://MainCategoryList/";
                    }
                } else {
                    mDeepLink = null;
                }
                break;
            case 6:
                if (isSamsungDevice)
                    mDeepLink = "samsungapps://GearMain/1";
                else
                    mDeepLink = null;
                break;
            case 7:
                if (isSamsungDevice)
                    mDeepLink = "samsungapps://GearMain/2";
                else
                    mDeepLink = null;
                break;
            case 8:
                if (isSamsungDevice)
                    mDeepLink = "samsungapps://GearMyUpdates/";
                else
                    mDeepLink = "myApps";
                break;
            case 9:
                if (isSamsungDevice)
                    mDeepLink = "samsungapps://GearMain/3";
                else
                    mDeepLink = "main/volt_watchface";
                break;
            case 10:
                if (isSamsungDevice)
                    mDeepLink = "samsungapps://GearMain/4";
                else
                    mDeepLink = "main/volt_essential";
                break;
            case 11:
                if (isSamsungDevice)
                    mDeepLink = "samsungapps://GearMain/5";
                else
                    mDeepLink = "main/volt_top";
                break;
            case 12:
                mDeepLink = "samsungapps://MainCategoryList/";
                break;
            case 13:
                // Returns here, so the link mapping and the device check below are skipped for
                // page 13.
                openDetailPageUsingAppID();
                return;
            case 14:
                mDeepLink = "samsungapps://GearMain/6";
                break;
            case 15:
                mDeepLink = "samsungapps://GearMain/7";
                break;
            default:
                break;
        }
        Log.i(TAG, "openDetailPage :" + mDeepLink);


        if (isSamsungDevice) {
            // With no link for the page on a Samsung device, nothing is opened and the call only
            // logs.
            if (mDeepLink == null) {
                Log.i(TAG, "openDetailPage : no store link for page " + mPage);
                return;
            }
            startSamsungApps(null, null);
        } else {
            openDetailPageInNonSamsungDevice();
        }
    }

    private void openBannerPage(Context context, String deepLink, String id) {
        this.mContext = context;
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (SharedCommonUtils.isSamsungDevice()) {
            String fromLog = null;
            if (!deepLink.equals("samsungapps://GearCategoryList/"))
                fromLog = FROM_BANNER;
            startSamsungApps(fromLog, id);
        } else if (!SharedCommonUtils.isSamsungDevice()) {
            MobileWebStoreConfig config = new MobileWebStoreConfig(mContext);
            // Three link forms map the ID onto different config fields, the category one compared
            // without case; any other link opens the web store with no ID set.
            if (deepLink.equals("samsungapps://GearProductSetList/")) {
                config.setType("productset");
                config.setTarget(id);
            } else if (deepLink.equals("samsungapps://GearProductDetail/")) {
                config.setAppID(id);
            } else if (deepLink.equalsIgnoreCase("samsungapps://GearCategoryList/")) {
                config.setCategoryID(id);
            }
            MobileWebStoreUtils.openWebStoreForNonSamsung(mContext, config);
        }
    }

    /**
     * On Samsung devices the app ID is appended to the keyword kept in mDeepLink, since the switch
     * returned before changing it; on other devices the app, product and refer IDs go into the web
     * store config.
     */
    private void openDetailPageUsingAppID() {
        if (SharedCommonUtils.isSamsungDevice()) {
            startSamsungApps(null, mAppId);
        } else if (!SharedCommonUtils.isSamsungDevice()) {
            MobileWebStoreConfig config = new MobileWebStoreConfig(
                    mContext, mAppId, mProductId, mReferId);
            MobileWebStoreUtils.openWebStoreForNonSamsung(mContext, config);
        }
    }

    private void startSamsungApps(String from, String id) {
        // isDisabledSamsungApps is read twice: 0 opens DisabledSamsungAppsActivity, 2 sends the
        // nomarketapp_exists broadcast, and any other value goes on to launch the store.
        if (SharedCommonUtils.isDisabledSamsungApps(mContext) == 0) {
            Intent activityIntent = new Intent(mContext, DisabledSamsungAppsActivity.class);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(activityIntent);
        } else if (SharedCommonUtils.isDisabledSamsungApps(mContext) == 2) {
            Intent intent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists");
            BroadcastHelper.sendBroadcast(mContext, intent);
        } else {
            String version = HostManagerUtils.getGearOSVersion(HostManagerUtils.getCurrentDeviceID(mContext));
            HostManagerInterface.getInstance().PMlogging(TAG, "Device Platform Version: " + version);
            String fakeModel = HostManagerUtils.getGearFakeModel(HostManagerUtils
                    .getCurrentDeviceID(mContext));
            HostManagerInterface.getInstance().PMlogging(TAG, "Fake model name: " + fakeModel);
            // An empty model name or OS version stops the launch, and the only trace is the log
            // line.
            if ("".equals(fakeModel) || "".equals(version)) {
                Log.i(TAG, "Essential Information is missing. Don't start Samsung Apps Store.");
            } else {
                Intent activityIntent = new Intent();
                activityIntent.putExtra("voltModel", Boolean.valueOf("false"));
                if (FROM_BANNER.equals(from)) {
                    mDeepLink += id + "?source=gmbanner";
                } else {
                    if (id != null) {
                        mDeepLink += id;
                    }
                    // Runs after the ID is appended so that the source query ends the URI.
                    setLogging();
                    if (mPage == 13)
                        activityIntent.putExtra("type", mTag);
                }
                HostManagerInterface.getInstance().PMlogging(TAG, "deepLink : " + mDeepLink);
                activityIntent.setData(Uri.parse(mDeepLink));
                activityIntent.putExtra("fakeModel", fakeModel);
                activityIntent.putExtra("GOSVERSION", version);
                // Uses the current device ID while Bluetooth is connected, otherwise the plugin's
                // device ID.
                activityIntent
                        .putExtra(
                                "deviceId",
                                HostManagerUtils.isBTConnected(mContext) ? HostManagerUtils.getCurrentDeviceID(mContext)
                                        : HostManagerUtils.getPluginDeviceId(mContext));
                activityIntent.putExtra("watchPlatform", "tizen");
                // The flag set follows the same isGalaxyStoreAvailable check as page 5.
                if(SharedCommonUtils.isGalaxyStoreAvailable(mContext, 400000000)) {
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                } else {
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                // A failed start is only printed and logged, so the caller is never told that no
                // store page opened.
                try {
                    mContext.startActivity(activityIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Log.i(TAG, "menu_samsungapps ActivityNotFoundException");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "menu_samsungapps Exception");
                }
            }
        }
    }

    /**
     * Picks the source query from mTag, and any other value, null included, gives
     * "?source=gmapps"; for example mTag "appsforyou_item" appends "?source=gmfromappscard_item".
     */
    private void setLogging() {
        if ("watchface".equals(mTag))
            mDeepLink += "?source=gmfromwatchcard";
        else if ("watchface_item".equals(mTag))
            mDeepLink += "?source=gmfromwatchcard_item";
        else if ("appsforyou".equals(mTag))
            mDeepLink += "?source=gmfromappscard";
        else if ("appsforyou_item".equals(mTag))
            mDeepLink += "?source=gmfromappscard_item";
        else
            mDeepLink += "?source=gmapps";
    }

}
