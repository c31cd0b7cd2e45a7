/*
 * Opens a store page for the connected watch as soon as an instance is built, because every
 * constructor ends by dispatching. On a Samsung device it builds a samsungapps deeplink intent
 * that carries the watch's fake model and platform version. On other devices it hands a
 * MobileWebStoreConfig to MobileWebStoreUtils instead. The field mDeepLink is shared state across
 * these steps: openDetailPage or a constructor sets it, then startSamsungApps appends an id and a
 * source query before parsing it into the intent.
 */
package com.samsung.android.gearoplugin.pm;

import com.samsung.android.hostmanager.utils.CommonUtils;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.pm.activity.DisabledSamsungAppsActivity;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class GalaxyApps {
    /**
     * Passed as fromWhere to pick the fixed "?source=gmbanner" suffix in place of the tag-based
     * source that setLogging adds.
     */
    private static final String FROM_BANNER = "banner";
    private static final int MSG_DISMISS_DIALOG = 0;
    private static final int TIME_OUT = 20000;
    private static final String TAG = "GM::" + GalaxyApps.class.getSimpleName();
    private HostManagerInterface mHostManagerInterface = null;
    private Context mContext = null;
    /**
     * Chooses the link in openDetailPage's switch; the value 13 instead keeps the deeplink and app
     * id the caller supplied.
     */
    private int mPage = 1;
    /**
     * This is a samsungapps URI on Samsung devices, but a web store target path such as "main/top"
     * elsewhere; startSamsungApps extends it in place.
     */
    private String mDeepLink = null;
    private String mAppId = null;
    private String mProductId = null;
    private String mReferId = null;
    /**
     * Picks the source parameter in setLogging; for page 13 it is also sent as the "type" intent
     * extra.
     */
    private String mTag = null;
    
    public GalaxyApps(Context context, int page) {
        mContext = context;
        mPage = page;
        // Dispatch runs inside the constructor, so every field it reads must be assigned before
        // this call.
        openDetailPage(); 
    }
    
    public GalaxyApps(Context context, int page, String tag) {
        mContext = context;
        mPage = page;
        mTag = tag;
        openDetailPage(); 
    }
    
    /**
     * The deeplink argument survives only for page 13 or a page number the switch does not list;
     * every listed page except 13 overwrites mDeepLink.
     */
    public GalaxyApps(Context context, int page, String deeplink, String appId, String tag) {
        mContext = context;
        mPage = page;
        mAppId = appId;
        mDeepLink = deeplink;
        mTag = tag;
        openDetailPage(); 
    }

    public GalaxyApps(Context context, int page, String deeplink, String appId, String productId, String referId) {
        mContext = context;
        mPage = page;
        mAppId = appId;
        mDeepLink = deeplink;
        mProductId = productId;
        mReferId = referId;
        openDetailPage();
    }
    
    /**
     * Banner entry point: mPage keeps its default 1 and openDetailPage is never called, so
     * detailPage acts as the link prefix that Id is appended to.
     */
    public GalaxyApps(Context context, String detailPage, String Id) {
        mDeepLink = detailPage;
        openBannerPage(context, detailPage, Id);
    }
    
    private void openDetailPageInNonSamsungDevice() {
        Log.d(TAG, "openDetailPageInNonSamsungDevice ::  page " + mDeepLink);
        MobileWebStoreConfig mobileWebStoreConfig = null;
        // With no link, a null config is passed on rather than a config with an empty target.
        if (mDeepLink != null) {
            mobileWebStoreConfig = new MobileWebStoreConfig(mContext);
            mobileWebStoreConfig.setTarget(mDeepLink);
        }
        MobileWebStoreUtils.openWebStoreForNonSamsung(mContext, mobileWebStoreConfig);
    }
    
    private void openDetailPage() {
        Log.d(TAG, "openDetailPage ::  page " + mPage);
        boolean isSasmungDevice = SharedCommonUtils.isSamsungDevice();
        mHostManagerInterface = HostManagerInterface.getInstance();
        switch(mPage) {
            case 1:
                mDeepLink = isSasmungDevice ? "samsungapps://GearMyApps/" : "myApps";
                break;
                
            case 2:
                mDeepLink = isSasmungDevice ? null : "main/category";
                break;
            case 3:
                mDeepLink = isSasmungDevice ? null : "main/Bestpcik";
                break;
            case 4:
                mDeepLink = isSasmungDevice ? null : "main/top";
                break;
            case 5:
                if (isSasmungDevice) {
                    if (CommonUtils.isAvailableSamsungAppsVersion(mContext, 400000000)) {
                        mDeepLink  = "samsungapps://GearMain/0";
                    } else {
                        mDeepLink  = "samsungapps://MainCategoryList/";
                    }
                } else {
                    mDeepLink = null;
                }
                break;
            case 6:
                mDeepLink =  isSasmungDevice ?  "samsungapps://GearMain/1" : null;
                break;                      
            case 7:
                mDeepLink =  isSasmungDevice ? "samsungapps://GearMain/2" : null;
                break;
            case 8:
                mDeepLink = isSasmungDevice ? "samsungapps://GearMyUpdates/" : "myApps";
                break;
            case 9: // for volt watchface
                mDeepLink =  isSasmungDevice ? "samsungapps://GearMain/3" : "main/volt_watchface";
                break;
            case 10: // for volt essential apps
                mDeepLink =  isSasmungDevice ? "samsungapps://GearMain/4" : "main/volt_essential";
                break;
            case 11: // for volt best apps
                mDeepLink =  isSasmungDevice ? "samsungapps://GearMain/5" : "main/volt_top";
                break;
            // Pages 12, 14 and 15 set the same samsungapps link on any device, so a non-Samsung
            // device receives it as the web store target.
            case 12:
                mDeepLink = "samsungapps://MainCategoryList/";
                break;
            case 13:
                // banner, watchface, app item deeplink
                openDetailPageUsingAppID();
                // Returns to skip the dispatch below, since openDetailPageUsingAppID does its own
                // device check.
                return;
            case 14:
                mDeepLink = "samsungapps://GearMain/6";
                break;
            case 15:
                mDeepLink = "samsungapps://GearMain/7";
                break;
        }
        

        Log.d(TAG, "openDetailPage :" + mDeepLink);
        if (isSasmungDevice) {
            // A page with no store link here (pages 2 to 4) opens nothing.
            if (mDeepLink != null) {
                startSamsungApps(null, null);
            }
        } else {
            // Called even when mDeepLink is null, which yields the null-config path in
            // openDetailPageInNonSamsungDevice.
            openDetailPageInNonSamsungDevice();
        }
    }
    
    private void openBannerPage(Context context, String detailPage, String Id) {
        mContext = context;
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (SharedCommonUtils.isSamsungDevice()) {
            startSamsungApps(FROM_BANNER, Id);
        } else if (!SharedCommonUtils.isSamsungDevice()) {
            MobileWebStoreConfig mobileWebStoreConfig = new MobileWebStoreConfig(mContext);
            // Any other detailPage leaves the config with only what its constructor sets, and Id
            // is not used.
            if (detailPage.equals("samsungapps://GearProductSetList/")) {
                mobileWebStoreConfig.setType("productset");
                mobileWebStoreConfig.setTarget(Id);
            } else if (detailPage.equals("samsungapps://GearProductDetail/")){
                mobileWebStoreConfig.setAppID(Id);
            }
            MobileWebStoreUtils.openWebStoreForNonSamsung(context, mobileWebStoreConfig);
        }
    }
    
    private void openDetailPageUsingAppID() {
        if (SharedCommonUtils.isSamsungDevice()) {
            // Here mAppId becomes the id appended to the caller's deeplink. For example, "X/" with
            // app id "42" and no tag ends as "X/42?source=gmapps".
            startSamsungApps(null, mAppId);
        } else if (!SharedCommonUtils.isSamsungDevice()) {
            MobileWebStoreConfig mobileWebStoreConfig = new MobileWebStoreConfig(mContext, mAppId, mProductId, mReferId);
            MobileWebStoreUtils.openWebStoreForNonSamsung(mContext, mobileWebStoreConfig);
        }
    }

    private void startSamsungApps(String fromWhere, String id) {
        // A result of 0 shows the disabled-store popup and 2 broadcasts that no market app exists;
        // any other value launches the store. The status is queried up to twice.
        if (SharedCommonUtils.isDisabledSamsungApps(mContext) == 0) {
            Intent Popup = new Intent(mContext, DisabledSamsungAppsActivity.class);
            // NEW_TASK is required to start an activity from a Context that may not be an
            // Activity.
            Popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(Popup);
            
        } else if (SharedCommonUtils.isDisabledSamsungApps(mContext) == 2) {
            Intent nomarketAppExistIntent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists");
            BroadcastHelper.sendBroadcast(mContext, nomarketAppExistIntent);
        }
        else {
            String gos_version;
            // Both values are read for the current watch's device id, and each is written to the
            // PM log before the check.
            gos_version = HostManagerUtils.getGearOSVersion(HostManagerUtils.getCurrentDeviceID(mContext));
            HostManagerInterface.getInstance().PMlogging(TAG, "Device Platform Version: " + gos_version);
            
            String fakemodel = HostManagerUtils.getGearFakeModel(HostManagerUtils.getCurrentDeviceID(mContext));
            HostManagerInterface.getInstance().PMlogging(TAG, "Fake model name: " + fakemodel);
           
            // Samsung Apps is started only when the fake model name and platform version are known.
            if (!"".equals(fakemodel) && !"".equals(gos_version)) {
                Intent snap = new Intent();
                snap.putExtra("voltModel", Boolean.valueOf("false"));
                if (FROM_BANNER.equals(fromWhere)) {
                    // A banner id is appended unconditionally, so a null id would add the text
                    // "null".
                    mDeepLink = mDeepLink + id + "?source=gmbanner";
                } else {
                    // The id must go in before setLogging, because setLogging starts the query
                    // string with "?".
                    if (id != null) mDeepLink = mDeepLink + id;
                    setLogging();
                    // Only page 13 carries the tag as "type"; banner launches take the branch
                    // above and never reach this.
                    if(mPage == 13) {
                        snap.putExtra("type", mTag);
                    }
                }
                HostManagerInterface.getInstance().PMlogging(TAG, "deepLink : " + mDeepLink);
                snap.setData(Uri.parse(mDeepLink));
                snap.putExtra("fakeModel", fakemodel);
                snap.putExtra("GOSVERSION", gos_version); 
                // This is the same store version threshold that page 5 uses, and it picks
                // single-top/clear-top reuse over a new separate task.
                boolean isManageApps = CommonUtils.isAvailableSamsungAppsVersion(mContext, 400000000);
                if (isManageApps) {
                    snap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                } else {
                    snap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                // Launch failures are only logged, and the caller is not told that nothing opened.
                try {
                    mContext.startActivity(snap);
                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                    Log.d(TAG, "menu_samsungapps ActivityNotFoundException");
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Log.d(TAG, "menu_samsungapps Exception");
                }
               
            } else {
                Log.d(TAG, "Essential Information is missing. Don't start Samsung Apps Store.");
            }
        }
    }

    /*
     * For logging, a source parameter chosen by the tag is added to the deeplink
     * "watchface" : "gmfromwatchcard"
     * "watchface_item" : "gmfromwatchcard_item"
     * "appsforyou" : "gmfromappscard"
     * "appsforyou_item" : "gmfromappscard_item"
     * Others : "gmapps"
     * Ex) samsungapps://GearMain/3?source=gmfromwatchcard_item
     */
    private void setLogging() {
        // A null mTag matches no case and gets "gmapps", because the constant-first equals returns
        // false for null.
        if ("watchface".equals(mTag)) {
            mDeepLink = mDeepLink + "?source=gmfromwatchcard";
        } else if ("watchface_item".equals(mTag)) { 
            mDeepLink = mDeepLink + "?source=gmfromwatchcard_item";
        } else if("appsforyou".equals(mTag)) {
            mDeepLink = mDeepLink + "?source=gmfromappscard";
        } else if("appsforyou_item".equals(mTag)) {
            mDeepLink = mDeepLink + "?source=gmfromappscard_item";
        } else {
            mDeepLink = mDeepLink + "?source=gmapps";
        }
    }
}
