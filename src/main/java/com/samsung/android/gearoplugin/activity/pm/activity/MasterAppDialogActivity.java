/*
 * Shows a one-shot dialog chosen by the launching intent's action: a notice that a required app is
 * missing or was removed, or an offer to open a store deeplink for a companion app. showDialog
 * reads the action and extras in onCreate and builds a CommonDialog into the static mCommonDialog
 * field, and onResume then shows it. Each dialog's dismiss listener clears that field and finishes
 * the activity, so closing the dialog ends the activity. executeDeepLink builds the store intent,
 * narrows it through mkIntentForSpecific3rdParty when the extras ask for it, starts it and
 * finishes.
 */
package com.samsung.android.gearoplugin.activity.pm.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class MasterAppDialogActivity extends Activity {
    private static final String TAG = "PM" + "::" + MasterAppDialogActivity.class.getSimpleName();
    /**
     * Package and class-name suffix that mkIntentForSpecific3rdParty uses to build an explicit
     * component when that package is installed.
     */
    private static final String T_STORE_PACKAGENAME = "com.skt.skaf.A000Z00040";
    private static final String T_STORE_DEEPLINK_CLASSNAME = "A000Z00040";
    /**
     * Static, so it is shared across instances; every dismiss listener and onDestroy set it back
     * to null so a later launch does not find an old dialog.
     */
    private static CommonDialog mCommonDialog = null;
    /**
     * Filled from the intent extras in showDialog; masterAppDeeplink is read again later by the OK
     * button listener.
     */
    private String installedAppName;
    private String masterAppName;
    private String masterAppDeeplink;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature has to run before the window's content is set up, so it comes
        // before anything builds UI.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        // Only builds the dialog or finishes; the dialog is first shown in onResume.
        showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // The isShowing check keeps later resumes from calling show again on a dialog that is
        // already visible.
        if (mCommonDialog != null && !mCommonDialog.isShowing()) {
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                try {
                    mCommonDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mCommonDialog != null) {
            // Removing the listener first keeps this dismiss from running the listener that calls
            // finish during destruction.
            mCommonDialog.setOnDismissListener(null);
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
        super.onDestroy();
    }

    private void showDialog() {

        // The action picks one of three dialogs; a missing or unknown action just finishes the
        // activity.
        String masterAppAction = getIntent().getAction();
        com.samsung.android.gearoplugin.util.Log.i(TAG, "masterAppAction = " + masterAppAction);

        if (masterAppAction != null && masterAppAction.equals("com.samsung.android.gearoplugin.ACTION_MASTER_APP_INSTALL_NOTI")) {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                masterAppDeeplink = bundle.getString("deeplink");
                masterAppName = bundle.getString("masterAppName");
                installedAppName = bundle.getString("installedAppName");
                // The sender uses the literal "empty" for no deeplink, and then only an
                // informational OK dialog is built.
                if (masterAppDeeplink.equals("empty")) {
                    // Same constructor arguments as the other OK-only dialogs; the variant ending
                    // in 3 is the one that also gets a cancel listener.
                    mCommonDialog = new CommonDialog(mContext, 1, 0, 1);
                    mCommonDialog.createDialog();
                    com.samsung.android.gearoplugin.util.Log.i(TAG, "masterAppDeepLink = " + masterAppDeeplink);
                    String notiMessage = String.format(getResources().getString(R.string.masterapp_not_installed), masterAppName);
                    String masterAppNotInstalledNoti = String.format(getResources().getString(R.string.masterapp_not_installed_title), masterAppName);
                    mCommonDialog.setTitle(masterAppNotInstalledNoti);
                    mCommonDialog.setMessage(notiMessage);
                    mCommonDialog.setCanceledOnTouchOutside(false);
                    mCommonDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCommonDialog.dismiss();
                        }
                    });
                    // Dismissal, by OK or otherwise, clears the shared field and ends the
                    // activity.
                    mCommonDialog.setOnDismissListener(new DialogInterface
                            .OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mCommonDialog = null;
                            finish();
                        }
                    });
                } else {

                    com.samsung.android.gearoplugin.util.Log.i(TAG, "masterAppDeepLink = " + masterAppDeeplink);
                    // Two-button dialog: OK opens the deeplink, cancel just closes.
                    mCommonDialog = new CommonDialog(mContext, 1, 0, 3);
                    mCommonDialog.createDialog();
                    String notiMessage = String.format(getResources().getString(R.string.masterapp_not_installed), masterAppName);
                    mCommonDialog.setTitle(masterAppName);
                    mCommonDialog.setMessage(notiMessage);
                    mCommonDialog.setCanceledOnTouchOutside(false);
                    mCommonDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = null;
                            com.samsung.android.gearoplugin.util.Log.i("MasterAppDialogActivity", "master app's deeplink = " + masterAppDeeplink);

                            // Store product links get an intent with no action and only the parsed
                            // URI as data; any other link, for example a web URL, gets
                            // ACTION_VIEW.
                            if (masterAppDeeplink.contains("samsungapps://ProductDetail/")
                                    || masterAppDeeplink.contains("market://details?id=")) {
                                intent = new Intent();
                            } else {
                                intent = new Intent(Intent.ACTION_VIEW);
                            }
                            intent.setData(Uri.parse(masterAppDeeplink));
                            // FLAG_INCLUDE_STOPPED_PACKAGES lets components of stopped apps match;
                            // NEW_TASK is needed because the target runs in its own task.
                            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // A failed launch is only logged; the dismiss below runs either way,
                            // and its listener finishes the activity.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                com.samsung.android.gearoplugin.util.Log.i("masterAppDialogActivity", "samsungapps ActivityNotFoundException");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mCommonDialog.dismiss();
                        }
                    });
                    mCommonDialog.setOnDismissListener(new DialogInterface
                            .OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mCommonDialog = null;
                            finish();
                        }
                    });
                    // Cancel takes the same dismiss-and-finish path without launching anything.
                    mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCommonDialog.dismiss();
                        }
                    });
                }

            } else {
                com.samsung.android.gearoplugin.util.Log.e(TAG, "Dialog created without Extras!");
                finish();
            }
        } else if (masterAppAction != null && masterAppAction.equals("com.samsung.android.gearoplugin.ACTION_MASTER_APP_UNINSTALLED_NOTI")) {

            // No deeplink is read in this branch, so masterAppDeeplink keeps its initial null
            // here.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                masterAppName = bundle.getString("masterAppName");
                installedAppName = bundle.getString("installedAppName");
                mCommonDialog = new CommonDialog(mContext, 1, 0, 1);
                mCommonDialog.createDialog();
                com.samsung.android.gearoplugin.util.Log.i(TAG, "masterAppDeepLink = " + masterAppDeeplink);
                // The format receives the master app name first and the installed app name second.
                String notiMessage = String.format(getResources().getString(R.string.masterapp_uninstalled), masterAppName, installedAppName);

                mCommonDialog.setTitle(masterAppName);
                mCommonDialog.setMessage(notiMessage);
                mCommonDialog.setCanceledOnTouchOutside(false);
                mCommonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonDialog.dismiss();
                    }
                });
                mCommonDialog.setOnDismissListener(new DialogInterface
                        .OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mCommonDialog = null;
                        finish();
                    }
                });
            } else {
                com.samsung.android.gearoplugin.util.Log.e(TAG, "Dialog created without Extras!");
                finish();
            }
        } else if (masterAppAction != null && masterAppAction.equals("com.samsung.android.gearoplugin.ACTION_COMPANION_APP_INSTALL_NOTI")) {
            // These locals, including an installedAppName that shadows the field, are captured by
            // the OK listener below.
            Bundle bundle = getIntent().getExtras();
            String compDeepLink;
            String installedAppName;
            String marketAppPKG;
            boolean is3rdURLDeepLink;
            if (bundle != null) {
                // getBoolean returns false when the flag is absent, so package-specific targeting
                // is off by default.
                compDeepLink = bundle.getString("finalURL");
                installedAppName = bundle.getString("installedAppName");
                marketAppPKG = bundle.getString("mThirdPartySpecificPackageName");
                is3rdURLDeepLink = bundle.getBoolean("is3rdURLDeeplink");
                com.samsung.android.gearoplugin.util.Log.i(TAG, "marketAppDeepLinkPkgname:"+marketAppPKG);
                if (compDeepLink.equals("empty")) {
                    com.samsung.android.gearoplugin.util.Log.i(TAG, "Companion DeepLink = " + compDeepLink);
                    mCommonDialog = new CommonDialog(mContext, 1, 0, 1);
                    mCommonDialog.createDialog();
                    com.samsung.android.gearoplugin.util.Log.i(TAG, "masterAppDeepLink = " + masterAppDeeplink);
                    // Unlike the uninstall branch, this format receives only the installed app
                    // name.
                    String notiMessage = String.format(getResources().getString(R.string.masterapp_uninstalled), installedAppName);

                    mCommonDialog.setTitle(installedAppName);
                    mCommonDialog.setMessage(notiMessage);
                    mCommonDialog.setCanceledOnTouchOutside(false);
                    mCommonDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCommonDialog.dismiss();
                        }
                    });
                    mCommonDialog.setOnDismissListener(new DialogInterface
                            .OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mCommonDialog = null;
                            finish();
                        }
                    });
                } else {
                    com.samsung.android.gearoplugin.util.Log.i(TAG, "Companion DeepLink = " + compDeepLink);
                    // The literal string "null" as the installed name means launch the link
                    // straight away with no dialog; executeDeepLink finishes the activity itself.
                    if (installedAppName != null && installedAppName.equals("null")) {

                        com.samsung.android.gearoplugin.util.Log.i(TAG, "Launching deeplink without creating dialog.");
                        executeDeepLink(compDeepLink, marketAppPKG, is3rdURLDeepLink);
                    } else {
                        com.samsung.android.gearoplugin.util.Log.i(TAG, "Launching deeplink with dialog.");
                        mCommonDialog = new CommonDialog(mContext, 1, 0, 3);
                        mCommonDialog.createDialog();
                        String notiMessage = String.format(getResources().getString(R.string.masterapp_not_installed), installedAppName);
                        mCommonDialog.setTitle(installedAppName);
                        mCommonDialog.setMessage(notiMessage);
                        mCommonDialog.setCanceledOnTouchOutside(false);
                        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                com.samsung.android.gearoplugin.util.Log.i("MasterAppDialogActivity", "master app's deeplink = " + masterAppDeeplink);
                                // The link is launched first, then the dismiss runs the listener
                                // that clears the field and finishes.
                                executeDeepLink(compDeepLink, marketAppPKG, is3rdURLDeepLink);
                                mCommonDialog.dismiss();
                            }
                        });
                        mCommonDialog.setOnDismissListener(new DialogInterface
                                .OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mCommonDialog = null;
                                finish();
                            }
                        });
                        // Cancel closes the dialog without launching the link.
                        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCommonDialog.dismiss();
                            }
                        });
                    }
                }

            } else {
                com.samsung.android.gearoplugin.util.Log.e(TAG, "Dialog created without Extras!");
                finish();
            }
        } else {
            // Neither action matched, or the action was null; nothing is shown.
            com.samsung.android.gearoplugin.util.Log.e(TAG, "Companion App Deeplink: Unknown case!");
            finish();
        }
    }

    //To add support for 3rd party specific deeplink
    private Intent mkIntentForSpecific3rdParty(Intent intent, String pkgname, String deeplink) {
        // Precondition: pkgname must be non-null, since a switch on a null String throws;
        // executeDeepLink only calls this after ruling out an empty name and the literal "null".
        switch (pkgname) {
            case T_STORE_PACKAGENAME:
                // When that package is installed, the intent is rewritten to target its activity
                // directly, with its own action and the deeplink passed as bytes in the platform's
                // default charset.
                if (SharedCommonUtils.isInstalledApplication(getApplicationContext(), T_STORE_PACKAGENAME)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The class name is the package name, a dot and the suffix constant, so the
                    // component lives inside the same package.
                    intent.setClassName(T_STORE_PACKAGENAME, T_STORE_PACKAGENAME + "." + T_STORE_DEEPLINK_CLASSNAME);
                    intent.setAction("COLLAB_ACTION");
                    intent.putExtra("com.skt.skaf.COL.URI", deeplink.getBytes());
                    intent.putExtra("com.skt.skaf.COL.REQUESTER", "T_STORE_DEEPLINK_CLASSNAME");
                    // The break sits inside the if: when the package is not installed, control
                    // falls through into default.
                    break;
                }
                // T-Store not installed: fall back to the plain package target
            default:
                // Restricts resolution to the given package while keeping the ACTION_VIEW data and
                // flags set by the caller.
                intent.setPackage(pkgname);
                break;
        }
        // The same intent object passed in is returned after being changed in place.
        return intent;
    }

    /**
     * Opens the companion link as ACTION_VIEW, narrowed by package when asked, then finishes the
     * activity after the attempt; only ActivityNotFoundException is caught.
     */
    private void executeDeepLink(String compDeeplink, String marketAppPKG, boolean is3rdURLDeepLink) {
        com.samsung.android.gearoplugin.util.Log.i("executeDeepLink", "Companion app's deeplink = " + compDeeplink);
        Intent marketAppIntent = new Intent(Intent.ACTION_VIEW);
        // Links with this prefix get a fixed source query appended before parsing, e.g.
        // "…/ProductDetail/abc" becomes "…/ProductDetail/abc?source=gmfromgear".
        if (compDeeplink.startsWith("samsungapps://")) {
            compDeeplink = compDeeplink + "?source=gmfromgear";
        }
        marketAppIntent.setData(Uri.parse(compDeeplink));
        // When the shared availability check passes for the given number, only NEW_TASK is set;
        // otherwise MULTIPLE_TASK is added as well.
        if (SharedCommonUtils.isGalaxyStoreAvailable(getApplicationContext(), 400000000)) {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "Samsung app Store is renewed");
            marketAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            marketAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        //Adding 3rd party specific deeplink support
        if (!TextUtils.isEmpty(marketAppPKG) && !marketAppPKG.equals("null")) {
            if (is3rdURLDeepLink) {
                com.samsung.android.gearoplugin.util.Log.i(TAG, "executeDeepLink  : Check 3rd party specific deeplink");
                marketAppIntent = mkIntentForSpecific3rdParty(marketAppIntent, marketAppPKG, compDeeplink);
            }
        }

        try {
            startActivity(marketAppIntent);
        } catch (android.content.ActivityNotFoundException e) {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "executeDeepLink ActivityNotFoundException");
        }
        // Runs on both the success and not-found paths, so this activity never stays behind the
        // launched store.
        finish();
    }
}
