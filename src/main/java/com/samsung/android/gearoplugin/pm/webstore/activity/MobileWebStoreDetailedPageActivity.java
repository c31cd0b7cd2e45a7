/*
 * Handles an incoming deep-link URI and forwards it either to the device's store app or to the
 * mobile web store. onCreate reads the URI, and checkHostData dispatches on its host ("Details",
 * "Search" or "BrandPage") and pulls out that host's query parameters. When isSamsungDevice() is
 * true it builds a store-app deep link, which startSamsungApps launches with model and OS extras.
 * Otherwise it fills a MobileWebStoreConfig and calls openWebStoreForNonSamsung. If the host
 * manager is not yet available, checkHostData is deferred until a connection callback fires, and
 * the activity finishes itself in onResume.
 */
package com.samsung.android.gearoplugin.pm.webstore.activity;

import com.samsung.android.hostmanager.utils.CommonUtils;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class MobileWebStoreDetailedPageActivity extends Activity {
    private static final String TAG = MobileWebStoreDetailedPageActivity.class.getSimpleName();
    /**
     * Deep-link URI from the launching intent. It is set in onCreate and read by checkHostData,
     * which relies on it being non-null.
     */
    private Uri data = null;
    /**
     * Host names are matched case-sensitively against the URI host; any other host, or a null
     * host, is ignored.
     */
    private static final String HOST_DETAILED_PAGE = "Details";
    private static final String HOST_SEARCH_PAGE = "Search";
    private static final String HOST_BRAND_PAGE = "BrandPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d(TAG, "inside onCreate()");
        setContentView(R.layout.activity_download_web_store);


        Intent intent = getIntent();
        // An intent with no data does nothing beyond showing the layout.
        if (intent.getData() != null) {
            data = intent.getData();
            String host = data.getHost();
            Log.d(TAG, "host::" + host);
            BaseHostManagerInterface mInterface = BaseHostManagerInterface.getObject();
            // When the host manager is ready the link is handled now; otherwise handling waits for
            // the connection callback set up in connectHostManager.
            if (mInterface != null && mInterface.IsAvailable()) {
                checkHostData(host);
            } else {
                Log.d(TAG, "Hostmanager is null");
                connectHostManager(host);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() Going to finish the activity");
        // Finishing on the first resume keeps this activity a pass-through whose only work is what
        // onCreate started.
        finish();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy)");
        super.onDestroy();
    }

    /**
     * Launches the store app with the given intent unless the store package is in a disabled
     * state.
     */
    private void startSamsungApps(Intent intent) {
        // The value starts at 0, PackageManager's default state. If the package is not installed,
        // getApplicationEnabledSetting throws IllegalArgumentException and the value stays 0, so
        // the launch path below is still taken.
        int isDisabled = 0;
        Context mContext = getApplicationContext();

        try {
            isDisabled = mContext.getPackageManager().getApplicationEnabledSetting("com.sec.android.app.samsungapps");
        } catch (IllegalArgumentException e) {
            try {
                // The toast appears only in debuggable builds, and any exception from the check is
                // swallowed.
                if (SharedCommonUtils.DEBUGGABLE()) {
                    Toast.makeText(mContext, "Samsung Apps is not installed.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e1) {
                /*Nothing to do in release mode*/
            }
        }

        Log.d(TAG, "executeSamsungDeeplinkForQrCode menu_samsungapps, isDisabled-->" + isDisabled);
        // 2 and 3 are PackageManager's DISABLED and DISABLED_USER states. Any other state,
        // including default (0) and enabled (1), goes ahead with the launch.
        if (isDisabled != 2 && isDisabled != 3) {
            String gearPlatformVersion = HostManagerUtils.getGearOSVersion(HostManagerUtils.getCurrentDeviceID(mContext));
            Log.d(TAG, "executeSamsungDeeplinkForQrCode Device Platform Version: " + gearPlatformVersion);

            String fakeModel = HostManagerUtils.getGearFakeModel(HostManagerUtils.getCurrentDeviceID(mContext));
            Log.d(TAG, "executeSamsungDeeplinkForQrCode Fake model name: " + fakeModel);

            // Both the fake model and the gear OS version must be non-empty; if either is empty,
            // nothing is launched. They are sent as the "fakeModel" and "GOSVERSION" extras.
            if (!"".equals(fakeModel) && !"".equals(gearPlatformVersion)) {
                intent.putExtra("fakeModel", fakeModel);
                intent.putExtra("GOSVERSION", gearPlatformVersion);
                // The flags depend on whether the installed store app passes the version check
                // against the given threshold. Passing versions get single-top, clear-top and
                // include-stopped-packages; others get a new multiple task. Both sets include
                // FLAG_ACTIVITY_NEW_TASK, which the launch needs because it uses the application
                // context rather than an activity.
                if (CommonUtils.isAvailableSamsungAppsVersion(mContext, 400000000)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Log.d(TAG, "executeSamsungDeeplinkForQrCode menu_samsungapps ActivityNotFoundException");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "executeSamsungDeeplinkForQrCode menu_samsungapps Exception");
                }
            } else {
                Log.d(TAG, "Essential Information is missing. Don't start Samsung Apps Store.");
            }
        } else {
            try {
                if (SharedCommonUtils.DEBUGGABLE()) {
                    Toast.makeText(mContext, "samsung Apps disabled", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                /*Nothing to do in release mode*/
            }
        }
    }

    /**
     * Builds a product-detail link from appId; a null appId puts the literal text "null" into the
     * path.
     */
    private void executeSamsungDeeplinkForQrCode(String appId) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://ProductDetail/" + appId));
        startSamsungApps(intent);
    }

    /**
     * Maps type and target to a store deep link. "productset" uses target as the set id, "page"
     * applies only with target "main/category/" and opens a fixed main page, and "sellerApps" uses
     * target as the seller id. Any other combination leaves the intent without data, and it is
     * still passed to startSamsungApps.
     */
    private void executeSamsungDeeplinkForQrCode(String type, String target) {
        Intent intent = new Intent();
        if ("productset".equals(type)) {
            intent.setData(Uri.parse("samsungapps://GearProductSetList/" + target));
        } else if ("page".equals(type) && "main/category/".equals(target)) {
            intent.setData(Uri.parse("samsungapps://GearMain/7"));
        } else if ("sellerApps".equals(type)) {
            intent.setData(Uri.parse("samsungapps://GearSellerDetail/" + target));
        }

        startSamsungApps(intent);
    }

    /**
     * The brand id goes into the path, and the seller id goes in as a query parameter.
     */
    private void executeSamsungBrandPage(String sellerId, String brandId) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://GearBrandPage/" + brandId + "/?sellerId=" + sellerId));
        startSamsungApps(intent);
    }

    /**
     * Joins the phone model and the MODELNAME value stored in the bnr_wearableinfoforsamsungapps
     * preferences with "_". For example, model "A" with stored "B" gives "A_B", and a missing
     * preference gives "A_null".
     */
    public String getGearFakeModel() {
        Log.d(TAG, "getGearFakeModel");
        String model = SharedCommonUtils.getModelName();
        String gearModel = getApplicationContext()
                .getSharedPreferences("bnr_wearableinfoforsamsungapps", 0)
                .getString("MODELNAME", null);
        String fakeModel = model + "_" + gearModel;
        Log.d(TAG, "getGearFakeModel fakeModel:" + fakeModel);
        return fakeModel;
    }

    /**
     * The callback is queued before init so that it is in place when the connection completes. It
     * then runs checkHostData with the host captured in onCreate.
     */
    protected void connectHostManager(final String host) {
        Log.d(TAG, "gearoplugin connectHostManager");
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                checkHostData(host);
            }
        }, 0);

        HostManagerInterface.getInstance().init(this);
    }


    /**
     * Each branch reads its own query parameters from data. A missing parameter comes back as null
     * and is passed on unchanged.
     */
    public void checkHostData(String host) {
        if (HOST_DETAILED_PAGE.equals(host)) {
            String appID = data.getQueryParameter("appID");
            String referID = data.getQueryParameter("referID");
            String productID = data.getQueryParameter("productID");
            Log.d(TAG, "Deatailed_Page appID=" + appID);
            Log.d(TAG, "Deatailed_Page referID=" + referID);
            Log.d(TAG, "Deatailed_Page productID = " + productID);
            // For "Details", only appID is used when isSamsungDevice() is true; otherwise appID,
            // productID and referID all go into the config for the web store.
            if (SharedCommonUtils.isSamsungDevice()) {
                Log.d(TAG, "Samsung device. So launching samsung deeplink");
                executeSamsungDeeplinkForQrCode(appID);
            } else {
                Log.d(TAG, "Device is non samsung device. So Launching mobile webstore.");

                MobileWebStoreConfig mobileWebStoreConfig = new MobileWebStoreConfig(getApplicationContext(), appID, productID, referID);
                MobileWebStoreUtils.openWebStoreForNonSamsung(getApplicationContext(), mobileWebStoreConfig);
            }
        } else if (HOST_SEARCH_PAGE.equals(host)) {
            String type = data.getQueryParameter("type");
            String target = data.getQueryParameter("target");
            Log.d(TAG, "Deatailed_Page type=" + type);
            Log.d(TAG, "Deatailed_Page target=" + target);
            if (SharedCommonUtils.isSamsungDevice()) {
                Log.d(TAG, "Samsung device. So launching samsung deeplink");
                executeSamsungDeeplinkForQrCode(type, target);
            } else {
                // For a search, the config carries type and target for the web store to resolve.
                MobileWebStoreConfig mobileWebStoreConfig = new MobileWebStoreConfig(getApplicationContext());
                mobileWebStoreConfig.setType(type);
                mobileWebStoreConfig.setTarget(target);
                MobileWebStoreUtils.openWebStoreForNonSamsung(getApplicationContext(), mobileWebStoreConfig);
            }
        } else if (HOST_BRAND_PAGE.equals(host)) {
            String sellerId = data.getQueryParameter("sellerId");
            String brandId = data.getQueryParameter("brandId");
            Log.d(TAG, "HOST_BRAND_PAGE sellerId=" + sellerId);
            Log.d(TAG, "HOST_BRAND_PAGE brandId=" + brandId);
            if (SharedCommonUtils.isSamsungDevice()) {
                Log.d(TAG, "Samsung device. So launching samsung deeplink");
                executeSamsungBrandPage(sellerId, brandId);
            } else {
                // For a brand page, the type is fixed to "brandPage" and the config carries the
                // seller and brand ids.
                MobileWebStoreConfig mobileWebStoreConfig = new MobileWebStoreConfig(getApplicationContext());
                mobileWebStoreConfig.setType("brandPage");
                mobileWebStoreConfig.setSellerId(sellerId);
                mobileWebStoreConfig.setBrandId(brandId);
                MobileWebStoreUtils.openWebStoreForNonSamsung(getApplicationContext(), mobileWebStoreConfig);
            }
        }
    }


}
