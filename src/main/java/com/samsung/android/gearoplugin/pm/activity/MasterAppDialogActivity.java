/*
 * Shows a one-shot dialog about a master or companion app, chosen by the launching intent's
 * action, and in some cases opens a store or web deep link when the user confirms. onCreate calls
 * showDialog, which reads the intent extras, builds a CommonDialog into the static mCommonDialog
 * and wires its buttons. onResume puts that dialog on screen whenever it exists and is not
 * showing. Each dismiss listener clears the static field and finishes the activity, and onDestroy
 * detaches that listener before its own dismiss. Companion links go through executeDeepLink, which
 * may retarget the intent with mkIntentForSpecific3rdParty and then finishes the activity.
 */
package com.samsung.android.gearoplugin.pm.activity;

import com.samsung.android.hostmanager.utils.CommonUtils;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class MasterAppDialogActivity extends Activity{
    private static final String TAG = "PM::" + MasterAppDialogActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Static, so it is shared by every instance of this activity; each showDialog run replaces it,
     * and the dismiss listeners and onDestroy set it back to null.
     */
    private static CommonDialog mCommonDialog = null;
    /**
     * installedAppName is written in the first two actions; the companion branch reads its own
     * local variable of the same name instead.
     */
    private String masterAppDeeplink, masterAppName, installedAppName;
    /**
     * Used only by mkIntentForSpecific3rdParty, together with T_STORE_DEEPLINK_CLASSNAME, to
     * address an explicit activity class built as package plus "." plus class name.
     */
    private static final String T_STORE_PACKAGENAME = "com.skt.skaf.A000Z00040";
    private static final String T_STORE_DEEPLINK_CLASSNAME = "A000Z00040";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The platform requires requestWindowFeature before any content view is set; this activity
        // sets none, so the dialog supplies all visible UI.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        android.util.Log.d(TAG, "onResume");
        // Re-shows a dialog that is built but hidden when the activity comes to the foreground; a
        // finishing activity, or a BadTokenException from a window that is no longer valid, ends
        // the activity instead of leaving it blank.
        if (mCommonDialog != null && !mCommonDialog.isShowing()) {
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                try {
                    mCommonDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                    MasterAppDialogActivity.this.finish();
                }
            } else {
                MasterAppDialogActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dismiss listener is removed first so this teardown dismiss does not call finish on
        // an activity already being destroyed; the static field is then cleared so a later
        // instance does not find a dialog tied to this window.
        if (mCommonDialog != null) {
            mCommonDialog.setOnDismissListener(null);
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Dispatches on the intent action: the install notice, the uninstalled notice and the
     * companion install notice each need an extras Bundle, and a missing Bundle or any other
     * action logs an error and finishes at once without a dialog.
     */
    private void showDialog() {
        String masterAppAction = getIntent().getAction();
        Log.d(TAG, "masterAppAction = " +masterAppAction );

        if(masterAppAction != null && masterAppAction.equals("com.samsung.android.gearoplugin.ACTION_MASTER_APP_INSTALL_NOTI")){
            Bundle bun = getIntent().getExtras();

            if(bun != null) {

                masterAppDeeplink = bun.getString("deeplink");
                masterAppName = bun.getString("masterAppName");
                installedAppName = bun.getString("installedAppName");

                // The literal "empty" marks a notice with no link, so this dialog gets only an OK
                // handler and uses the not-installed title string; any other value is treated as a
                // link and the dialog gets both an OK and a cancel handler.
                if(masterAppDeeplink.equals("empty")) {

                mCommonDialog = new CommonDialog(mContext, 1, 0, 1);
                mCommonDialog.createDialog();

                Log.d(TAG, "masterAppDeepLink = " + masterAppDeeplink);

                String notiMessage = String.format(getResources().getString(R.string.masterapp_not_installed), masterAppName);

                mCommonDialog.setTitle(String.format(getResources().getString(R.string.masterapp_not_installed_title), masterAppName));
                mCommonDialog.setMessage(notiMessage);
                mCommonDialog.setCanceledOnTouchOutside(false);

                // Dismissing is all the button needs to do, because the dismiss listener below
                // both clears the static field and finishes the activity.
                mCommonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonDialog.dismiss();
                    }
                });

                mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mCommonDialog = null;
                        MasterAppDialogActivity.this.finish();
                    }
                });
                }

                else {
                    Log.d(TAG, "masterAppDeepLink = " + masterAppDeeplink);

                    mCommonDialog = new CommonDialog(mContext, 1, 0, 3);
                    mCommonDialog.createDialog();

                    String notiMessage = String.format(getResources().getString(R.string.masterapp_not_installed), masterAppName);

                    mCommonDialog.setTitle(masterAppName);
                    mCommonDialog.setMessage(notiMessage);
                    mCommonDialog.setCanceledOnTouchOutside(false);

                    mCommonDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i;
                            Log.d("MasterAppDialogActivity", "master app's deeplink = " +masterAppDeeplink);

                            if (masterAppDeeplink.contains("samsungapps://ProductDetail/") || masterAppDeeplink.contains("market://details?id=")) {
                                i = new Intent();
                            } else {
                                i = new Intent(Intent.ACTION_VIEW);
                            }

                            i.setData(Uri.parse(masterAppDeeplink));
                            // NEW_TASK and MULTIPLE_TASK start the target in a task of its own;
                            // FLAG_INCLUDE_STOPPED_PACKAGES lets packages in the stopped state be
                            // matched as well.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

                            // A failed launch is only logged; the dialog is dismissed either way,
                            // so the activity finishes whether or not a handler was found.
                            try {
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Log.d("masterAppDialogActivity", "samsungapps ActivityNotFoundException");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mCommonDialog.dismiss();
                        }
                    });

                    mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mCommonDialog = null;
                            MasterAppDialogActivity.this.finish();
                        }
                    });

                    mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCommonDialog.dismiss();
                         }
                    });
                }
            }

            else{
                Log.e(TAG, "Dialog created without Extras!");
                MasterAppDialogActivity.this.finish();
               }
        } else if(masterAppAction != null && masterAppAction.equals("com.samsung.android.gearoplugin.ACTION_MASTER_APP_UNINSTALLED_NOTI")){

            // No link is read for the uninstalled notice; the message is formatted with both the
            // master and the installed app name, and the dialog has only an OK handler.
            Bundle bun = getIntent().getExtras();


            if(bun != null) {

                masterAppName = bun.getString("masterAppName");
                installedAppName = bun.getString("installedAppName");

                mCommonDialog = new CommonDialog(mContext, 1, 0, 1);
                mCommonDialog.createDialog();

                Log.d(TAG, "masterAppDeepLink = " + masterAppDeeplink);

                String notiMessage = String.format(getResources().getString(R.string.masterapp_uninstalled), masterAppName,installedAppName);

                mCommonDialog.setTitle(masterAppName);
                mCommonDialog.setMessage(notiMessage);
                mCommonDialog.setCanceledOnTouchOutside(false);

                mCommonDialog.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonDialog.dismiss();
                     }
                });

                mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mCommonDialog = null;
                        MasterAppDialogActivity.this.finish();
                    }
                });
            }

            else{
                Log.e(TAG, "Dialog created without Extras!");
                MasterAppDialogActivity.this.finish();
        }
    } else if(masterAppAction != null && masterAppAction.equals("com.samsung.android.gearoplugin.ACTION_COMPANION_APP_INSTALL_NOTI")){
            Bundle bun = getIntent().getExtras();

            if(bun != null) {
                // finalURL holds the link, mThirdPartySpecificPackageName an optional store
                // package and is3rdURLDeeplink whether that package should be used; getBoolean
                // yields false when the key is absent.
                final String companionAppDeepLink = bun.getString("finalURL");
                String installedAppName = bun.getString("installedAppName");
                final String marketAppDeepLinkPkgName = bun.getString("mThirdPartySpecificPackageName");
                final boolean is3rdURLDeeplink = bun.getBoolean("is3rdURLDeeplink");
                Log.d(TAG,"marketAppDeepLinkPkgname:"+marketAppDeepLinkPkgName);

                // "empty" again means no link: the user only sees the uninstalled string formatted
                // with the installed app name, and OK just dismisses.
                if (companionAppDeepLink.equals("empty")) {
                    Log.d(TAG, "Companion DeepLink = " + companionAppDeepLink);


                    mCommonDialog = new CommonDialog(mContext, 1, 0, 1);
                    mCommonDialog.createDialog();

                    Log.d(TAG, "masterAppDeepLink = " + masterAppDeeplink);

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

                    mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mCommonDialog = null;
                            MasterAppDialogActivity.this.finish();
                        }
                    });
                }

                else {

                    Log.d(TAG, "Companion DeepLink = " + companionAppDeepLink);
                    // An installed name equal to the four-letter text "null", not a null
                    // reference, means the link opens with no dialog; executeDeepLink finishes the
                    // activity itself.
                    if(installedAppName!=null && installedAppName.equals("null")) {
                        Log.d(TAG, "Launching deeplink without creating dialog.");
                        executeDeepLink(companionAppDeepLink,marketAppDeepLinkPkgName,is3rdURLDeeplink);
                    }
                    else {
                        Log.d(TAG, "Launching deeplink with dialog.");
                    mCommonDialog = new CommonDialog(mContext, 1, 0, 3);
                    mCommonDialog.createDialog();


                    String notiMessage = String.format(getResources().getString(R.string.masterapp_not_installed), installedAppName);

                    mCommonDialog.setTitle(installedAppName);
                    mCommonDialog.setMessage(notiMessage);
                    mCommonDialog.setCanceledOnTouchOutside(false);

                    mCommonDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("MasterAppDialogActivity", "master app's deeplink = " +masterAppDeeplink);
                            // The link is launched before the dismiss, so the activity is already
                            // finishing when the dismiss listener runs.
                            executeDeepLink(companionAppDeepLink,marketAppDeepLinkPkgName,is3rdURLDeeplink);
                            mCommonDialog.dismiss();
                            }
                    });

                    mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mCommonDialog = null;
                            MasterAppDialogActivity.this.finish();
                        }
                    });

                    mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCommonDialog.dismiss();
                         }
                    });
                    }
                }
            }
            else{
                Log.e(TAG, "Dialog created without Extras!");
                MasterAppDialogActivity.this.finish();
            }
        } else {
            // An unknown or missing action finishes without showing anything.
            Log.e(TAG, "Companion App Deeplink: Unknown case!");
            MasterAppDialogActivity.this.finish();
        }
    }

    /**
     * Picks where a third-party store link is delivered and returns the same intent object it
     * changed. When the name matches the T_STORE_PACKAGENAME case label and that package is
     * installed, the intent is made explicit to its T_STORE_DEEPLINK_CLASSNAME activity, given a
     * custom action, and carries the URL as bytes in the platform default charset. Otherwise,
     * including when that package is missing, the intent is only restricted to the given package.
     * The switch needs a non-null name, which executeDeepLink checks before calling.
     */
    private Intent mkIntentForSpecific3rdParty(Intent marketIntent, String mThirdPartySpecificPackageName, String finalURL) {
        switch (mThirdPartySpecificPackageName) {
            case "T_STORE_PACKAGENAME":
                if (SharedCommonUtils.isInstalledApplication(getApplicationContext(), T_STORE_PACKAGENAME)) {
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    marketIntent.setClassName(T_STORE_PACKAGENAME, T_STORE_PACKAGENAME + "." + T_STORE_DEEPLINK_CLASSNAME);
                    marketIntent.setAction("COLLAB_ACTION");
                    marketIntent.putExtra("com.skt.skaf.COL.URI", finalURL.getBytes());
                    marketIntent.putExtra("com.skt.skaf.COL.REQUESTER", "T_STORE_DEEPLINK_CLASSNAME");
                    break;
                }
                // not installed: fall through to the default handling
            default:
                marketIntent.setPackage(mThirdPartySpecificPackageName);
                break;
        }
        return marketIntent;
    }

    /**
     * Opens a companion-app link with ACTION_VIEW and then finishes the activity; a missing
     * handler is logged and ignored.
     */
    private void executeDeepLink(String companionAppDeepLink,String marketAppDeepLinkPkgName,boolean is3rdURLDeeplink) {

            Log.d("executeDeepLink", "Companion app's deeplink = " + companionAppDeepLink);

            Intent marketIntent = new Intent(Intent.ACTION_VIEW);

            if (companionAppDeepLink.startsWith("samsungapps://")) {
                companionAppDeepLink += "?source=gmfromgear";
            }

            marketIntent.setData(Uri.parse(companionAppDeepLink));

            // When CommonUtils.isAvailableSamsungAppsVersion returns true for 400000000, only
            // NEW_TASK is set; otherwise MULTIPLE_TASK is added so the target opens in a separate
            // task.
            if (CommonUtils.isAvailableSamsungAppsVersion(getApplicationContext(), 400000000)) {
                Log.d(TAG, "Samsung app Store is renewed");
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            // The package is applied only when it is non-empty, is not the text "null" and the
            // caller flagged the link as third-party; this check also keeps a null name away from
            // the switch in mkIntentForSpecific3rdParty.
            if (!TextUtils.isEmpty(marketAppDeepLinkPkgName) && !marketAppDeepLinkPkgName.equals("null") && is3rdURLDeeplink) {
                Log.d(TAG, "executeDeepLink  : Check 3rd party specific deeplink");
                marketIntent = mkIntentForSpecific3rdParty(marketIntent, marketAppDeepLinkPkgName, companionAppDeepLink);
            }

            try {
                startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "executeDeepLink ActivityNotFoundException");
            }
            // Reached after a launch that succeeded or found no handler, so in both cases the
            // activity does not stay behind.
            finish();

    }
}
