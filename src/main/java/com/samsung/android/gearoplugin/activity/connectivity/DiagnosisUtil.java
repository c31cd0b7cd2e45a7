/*
 * Static helpers behind the connectivity diagnosis screens: opening a contact-us page and writing
 * analytics events. startContactUs branches on SharedCommonUtils.isSamsungDevice(). On true,
 * startSamsungMembers checks isSamsungMembersInstalled and either sends a view intent carrying the
 * watch's model and version data, or opens a web page built by AppRatingSettings.makeMUSEUri. On
 * false, it starts the contact-us activity inside the package from getTuhmPackageName. The
 * insert*SALog methods pair ids and names from DiagnosisLoggingConstants and keep no state.
 */
package com.samsung.android.gearoplugin.activity.connectivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.MuseHelpFragmentActivity;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class DiagnosisUtil {

    /**
     * deviceId keys the watch preferences read in startSamsungMembers; context checks the
     * installed package and starts the web fallback, while act starts the other activities.
     */
    public static void startContactUs(Activity act, String deviceId, Context context) {
        if(SharedCommonUtils.isSamsungDevice()) {
            startSamsungMembers(act, deviceId, context);
        } else {
            startContactUsForOtherCompanyDevice(act);
        }
    }

    public static void startSamsungMembers(Activity act, String deviceId, Context context) {
        String tuhmPackage = HostManagerApplication.getTuhmPackageName();

        MuseHelpFragmentActivity.getInstance();
        String faqUrl = MuseHelpFragmentActivity.makeMUSEUri("/faq/searchFaq.do");

        if(isSamsungMembersInstalled(context)) {
            // Samsung Members app exist
            String modelForDiag = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "MODEL");
            String osVerForDiag = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "ANDROID_VERSION");
            String swVerForDiag = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "SOFTWARE_VERSION");

            // The extras name the host package and app, and describe the accessory from the
            // preferences read above.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("voc://view/contactUs"));
            intent.putExtra("packageName", tuhmPackage);
            intent.putExtra("appId", "YOUR_APP_ID");
            intent.putExtra("appName", "Samsung Gear");

            intent.putExtra("faqUrl", faqUrl);
            intent.putExtra("accessoryModelName", modelForDiag);
            intent.putExtra("accessoryOsVersion", osVerForDiag);
            intent.putExtra("accessoryBuildNumber", swVerForDiag);
            act.startActivity(intent);
            return;
        } else {
            // Without the members app, the question page URL opens in whatever handles ACTION_VIEW
            // for it, started from context rather than act.
            String ticketUrl = AppRatingSettings.makeMUSEUri("/ticket/createQuestionTicket.do", context);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ticketUrl)));
            return;
        }
    }

    /**
     * Returns true only when isSamsungDevice() holds, a PackageManager is available and
     * getPackageInfo finds "com.samsung.android.voc"; every other outcome gives false.
     */
    public static boolean isSamsungMembersInstalled(Context context) {
        boolean installedApp = false;
        if (SharedCommonUtils.isSamsungDevice()) {
             PackageManager pm = context.getPackageManager();
             if (pm != null) {
                 try {
                     PackageInfo info = pm.getPackageInfo("com.samsung.android.voc", PackageManager.GET_META_DATA);
                     installedApp = (info != null);
                 } catch (PackageManager.NameNotFoundException e) {
                     e.printStackTrace();
                 } catch (Throwable t) {
                     // any other failure is treated as not installed
                     return false;
                 }
             }
         }
         return installedApp;
     }

    /**
     * Starts the host app's own contact-us screen by explicit component, with package and class
     * name both derived from getTuhmPackageName(); the extras mark the call as coming from the
     * plugin.
     */
    public static void startContactUsForOtherCompanyDevice(Activity act) {
        Intent intent = new Intent("com.samsung.uhm.action.CONTACT_US");
        intent.setComponent(new ComponentName(HostManagerApplication.getTuhmPackageName(), HostManagerApplication.getTuhmPackageName() + ".setupwizard.contactus.ContactUsActivity"));
        intent.setPackage(HostManagerApplication.getTuhmPackageName());
        intent.putExtra("pluginName", "Gear S Plugin");
        intent.putExtra("isFromPlugin", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // setFlags replaces all earlier flags, so NEW_TASK has to be added after it, not before.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (!startActivityWithSwipe(intent, act)) {
            MuseHelpFragmentActivity.makeUri("/ticket/createQuestionTicket.do");
        }
    }

    /**
     * Returns true once startActivity succeeds and the right-to-left transition is applied; a
     * missing target activity or a null intent or context is caught and reported as false.
     */
    private static boolean startActivityWithSwipe(Intent intent, Activity context) {
    	try {
        	context.startActivity(intent);
        	if ((context instanceof Activity)) {
        		context.overridePendingTransition(R.anim.activity_right_to_left_in,
                                    R.anim.activity_right_to_left_out);
        	}
        	return true;
        }catch (ActivityNotFoundException e) {
        	e.printStackTrace();
        }catch (NullPointerException e) {
        	e.printStackTrace();
        }
        return false;
    }

    /**
     * Logs the restart-Bluetooth button on screen 830 without a device id, unlike the page events
     * below.
     */
    public static void insertConnectButtonClickedSALog() {
        SALogUtil.insertSALog(DiagnosisLoggingConstants.SA_LOGGING_SCREEN_ID_CONNECTIVITY,
                DiagnosisLoggingConstants.SA_LOGGING_EVENT_ID_CONNECTIVITY_RESTART_BT_BUTTON,
                DiagnosisLoggingConstants.SA_LOGGING_EVENT_NAME_CONNECTIVITY_RESTART_BT_BUTTON);
    }

    public static void insertPreviousPageSALog(String deviceId) {
        SALogUtil.insertSALog(DiagnosisLoggingConstants.SA_LOGGING_SCREEN_ID_CONNECTIVITY,
                DiagnosisLoggingConstants.SA_LOGGING_EVENT_ID_CONNECTIVITY_PREVIOUS_PAGE,
                DiagnosisLoggingConstants.SA_LOGGING_EVENT_NAME_CONNECTIVITY_PREVIOUS_PAGE, deviceId);
    }

    public static void insertNextPageSALog(String deviceId) {
        SALogUtil.insertSALog(DiagnosisLoggingConstants.SA_LOGGING_SCREEN_ID_CONNECTIVITY,
                DiagnosisLoggingConstants.SA_LOGGING_EVENT_ID_CONNECTIVITY_NEXT_PAGE,
                DiagnosisLoggingConstants.SA_LOGGING_EVENT_NAME_CONNECTIVITY_NEXT_PAGE, deviceId);
    }


    /**
     * Contact-us clicks are logged under the failure screen, not the diagnosis screen.
     */
    public static void insertContactUsClickedSALog() {
        SALogUtil.insertSALog(DiagnosisLoggingConstants.SA_LOGGING_SCREEN_ID_CONNECTIVITY_FAIL,
                DiagnosisLoggingConstants.SA_LOGGING_EVENT_ID_CONNECTIVITY_CONTACT_US,
                DiagnosisLoggingConstants.SA_LOGGING_EVENT_NAME_CONNECTIVITY_CONTACT_US);
    }

}
