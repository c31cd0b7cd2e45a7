package com.samsung.android.gearoplugin.activity.pm.webstore.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class MobileWebStoreDetailedPageActivity extends Activity {
    private static final String HOST_BRAND_PAGE = "BrandPage";
    private static final String HOST_DETAILED_PAGE = "Details";
    private static final String HOST_SEARCH_PAGE = "Search";
    private static final String TAG = MobileWebStoreDetailedPageActivity.class.getSimpleName();
    /**
     * The URI from the launching intent. onCreate assigns it before either dispatch path can run,
     * and checkHostData reads its query parameters from it.
     */
    private Uri data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, 1);
        Log.i(TAG, "inside onCreate()");
        setContentView(R.layout.activity_download_web_store);
        Intent intent = getIntent();
        String host;
        // With no URI, nothing is dispatched and onResume simply finishes the activity.
        if (intent.getData() != null) {
            data = intent.getData();
            host = data.getHost();
            Log.i(TAG, "host::" + host);
            BaseHostManagerInterface mHostManagerInterface = BaseHostManagerInterface.getObject();
            // If the host manager is not yet usable, dispatch waits for the connection callback;
            // otherwise the URI is handled at once.
            if (mHostManagerInterface == null || !mHostManagerInterface.IsAvailable()) {
                Log.i(TAG, "Hostmanager is null");
                connectHostManager(host);
            } else {
                checkHostData(host);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume() Going to finish the activity");
        // Finishing on the first resume makes this a pass-through screen; the launches in this
        // class use the application context rather than this activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy)");
        super.onDestroy();
    }

    /**
     * Adds watch extras to a prepared deeplink intent and starts it from the application context;
     * every deeplink builder here ends in this call. It returns early when the store package is
     * disabled or when the watch model or OS version is empty.
     */
    private void startSamsungApps(Intent intent) {
        Context context = getApplicationContext();
        int isDisabled = 0;
        // getApplicationEnabledSetting throws IllegalArgumentException for an unknown package;
        // isDisabled then stays 0, so a missing store does not stop the launch attempt, and the
        // later catch handles the resulting ActivityNotFoundException.
        try {
            isDisabled = context.getPackageManager().getApplicationEnabledSetting("com.sec.android.app.samsungapps");
        } catch (IllegalArgumentException e) {
            try {
                if (SharedCommonUtils.DEBUGGABLE()) {
                    Toast.makeText(context, "Samsung Apps is not installed.", 1).show();
                }
            } catch (Exception e2) {
            }
        }
        Log.i(TAG, "executeSamsungDeeplinkForQrCode menu_samsungapps, isDisabled-->" + isDisabled);
        // 2 and 3 are the PackageManager disabled and disabled-by-user states; either one stops
        // the launch, with a toast shown only on debuggable builds.
        if (isDisabled == 2 || isDisabled == 3) {
            try {
                if (SharedCommonUtils.DEBUGGABLE()) {
                    Toast.makeText(context, "samsung Apps disabled", 1).show();
                    return;
                }
                return;
            } catch (Exception e3) {
                return;
            }
        }
        String platformVersion = HostManagerUtils.getGearOSVersion(HostManagerUtils.getCurrentDeviceID(context));
        Log.i(TAG, "executeSamsungDeeplinkForQrCode Device Platform Version: " + platformVersion);
        String fakeModelName = HostManagerUtils.getGearFakeModel(HostManagerUtils.getCurrentDeviceID(context));
        Log.i(TAG, "executeSamsungDeeplinkForQrCode Fake model name: " + fakeModelName);
        // Both values are looked up by the current device ID; an empty string for either aborts
        // the launch.
        if ("".equals(fakeModelName) || "".equals(platformVersion)) {
            Log.i(TAG, "Essential Information is missing. Don't start Samsung Apps Store.");
            return;
        }
        intent.putExtra("fakeModel", fakeModelName);
        intent.putExtra("GOSVERSION", platformVersion);
        intent.putExtra("deviceId", HostManagerUtils.getCurrentDeviceID(context));
        intent.putExtra("watchPlatform", "tizen");
        // One of two launch flag sets is chosen according to
        // SharedCommonUtils.isGalaxyStoreAvailable with the given numeric argument.
        if (SharedCommonUtils.isGalaxyStoreAvailable(context, 400000000)) {
            intent.addFlags(872415264);
        } else {
            intent.addFlags(402653184);
        }
        // Launch failures are logged and swallowed, so callers never see an exception from here.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e4) {
            e4.printStackTrace();
            Log.i(TAG, "executeSamsungDeeplinkForQrCode menu_samsungapps ActivityNotFoundException");
        } catch (Exception e5) {
            e5.printStackTrace();
            Log.i(TAG, "executeSamsungDeeplinkForQrCode menu_samsungapps Exception");
        }
    }

    private void executeSamsungDeeplinkForQrCode(String appID) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://GearProductDetail/" + appID));
        startSamsungApps(intent);
    }

    /**
     * Maps a Search link to a store URI: productset and sellerApps append target to their own
     * path, and page matches only the exact target main/category/. Any other combination leaves
     * the intent without data, yet it is still passed to startSamsungApps.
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

    private void executeSamsungBrandPage(String sellerId, String brandId) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://GearBrandPage/" + brandId + "/?sellerId=" + sellerId));
        startSamsungApps(intent);
    }

    public String getGearFakeModel() {
        Log.i(TAG, "getGearFakeModel");
        // Joins the device model name and the stored MODELNAME with an underscore; if the
        // preference is absent, string concatenation inserts the text null, as in M_null.
        String fakeModel = SharedCommonUtils.getModelName() + "_" + getApplicationContext().getSharedPreferences("bnr_wearableinfoforsamsungapps", 0).getString("MODELNAME", null);
        Log.i(TAG, "getGearFakeModel fakeModel:" + fakeModel);
        return fakeModel;
    }

    protected void connectHostManager(final String host) {
        Log.i(TAG, "gearoplugin connectHostManager");
        // The callback is queued before init(this) starts the connection, so the deferred
        // checkHostData call is in place when onConnected fires.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.i(TAG, "gearoplugin onConnected!");
                MobileWebStoreDetailedPageActivity.this.checkHostData(host);
            }
        }, 0);
        HostManagerInterface.getInstance().init(this);
    }

    /**
     * Selects a branch by URI host; any query parameter missing from the URI arrives as null. Each
     * branch either builds a store deeplink when isSamsungDevice() is true or fills a
     * MobileWebStoreConfig for the web store. An unrecognised host does nothing.
     */
    public void checkHostData(String host) {
        if ("Details".equals(host)) {
            String appID = data.getQueryParameter("appID");
            String referID = data.getQueryParameter("referID");
            String productID = data.getQueryParameter("productID");
            Log.i(TAG, "Deatailed_Page appID=" + appID);
            Log.i(TAG, "Deatailed_Page referID=" + referID);
            Log.i(TAG, "Deatailed_Page productID = " + productID);
            if (SharedCommonUtils.isSamsungDevice()) {
                Log.i(TAG, "Samsung device. So launching samsung deeplink");
                executeSamsungDeeplinkForQrCode(appID);
                return;
            }
            Log.i(TAG, "Device is non samsung device. So Launching mobile webstore.");
            // This branch uses the four-argument constructor, while Search and BrandPage start
            // from a context-only config and set fields afterwards.
            MobileWebStoreConfig config = new MobileWebStoreConfig(getApplicationContext(), appID, productID, referID);
            MobileWebStoreUtils.openWebStoreForNonSamsung(getApplicationContext(), config);
        } else if ("Search".equals(host)) {
            String type = data.getQueryParameter("type");
            String target = data.getQueryParameter("target");
            Log.i(TAG, "Deatailed_Page type=" + type);
            Log.i(TAG, "Deatailed_Page target=" + target);
            if (SharedCommonUtils.isSamsungDevice()) {
                Log.i(TAG, "Samsung device. So launching samsung deeplink");
                executeSamsungDeeplinkForQrCode(type, target);
                return;
            }
            MobileWebStoreConfig config1 = new MobileWebStoreConfig(getApplicationContext());
            config1.setType(type);
            config1.setTarget(target);
            MobileWebStoreUtils.openWebStoreForNonSamsung(getApplicationContext(), config1);
        } else if ("BrandPage".equals(host)) {
            String sellerId = data.getQueryParameter("sellerId");
            String brandId = data.getQueryParameter("brandId");
            Log.i(TAG, "HOST_BRAND_PAGE sellerId=" + sellerId);
            Log.i(TAG, "HOST_BRAND_PAGE brandId=" + brandId);
            if (SharedCommonUtils.isSamsungDevice()) {
                Log.i(TAG, "Samsung device. So launching samsung deeplink");
                executeSamsungBrandPage(sellerId, brandId);
                return;
            }
            MobileWebStoreConfig config2 = new MobileWebStoreConfig(getApplicationContext());
            // The config type is set to the literal brandPage, and sellerId and brandId are copied
            // from the URI unchanged.
            config2.setType("brandPage");
            config2.setSellerId(sellerId);
            config2.setBrandId(brandId);
            MobileWebStoreUtils.openWebStoreForNonSamsung(getApplicationContext(), config2);
        }
    }
}
