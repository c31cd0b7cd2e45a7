/*
 * Runs the weather app's runtime permission flow and reports how it ended, choosing the path from
 * the integer intent extra "mode". Mode 0 reads the permissions from the "permission" extra and
 * may first show a consent dialog. It then either finishes at once or asks the system for the
 * permissions. Mode 1 shows a notice listing the location and phone groups that pass the
 * self-permission check, with a button to the app's settings. Work starts in onServiceConnected,
 * not onCreate, because reporting goes through mFP. Answers come back through
 * onRequestPermissionsResult (code 27000) or onActivityResult (code 27001), and outcomes are
 * reported by finishWithNotify.
 */
package com.samsung.android.weather.resource.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.permission.PermissionUtil;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;
import com.samsung.android.weather.resource.preferences.WeatherSharedPreferences;
import com.samsung.android.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.weather.resource.view.dialog.WeatherDialogInterface;

import java.util.ArrayList;

public class PermissionActivity extends WeatherActivity {
    private static final String EXTRA_PERMISSION = "permission";
    private static final String EXTRA_PACKAGE_NAME = "android.intent.extra.PACKAGE_NAME";
    private static final String ACTION_MANAGE_APP_PERMISSIONS = "android.intent.action.MANAGE_APP_PERMISSIONS";

    /**
     * Values of the "mode" extra. The same value is stored in mLaunchMode so onActivityResult can
     * tell which flow started the settings screen.
     */
    private static final int LAUNCH_CHECKPERMISSION = 0;
    private static final int LAUNCH_OEMGRANTNOTICE = 1;
    private static final String LOG_TAG = PermissionActivity.class.getSimpleName();

    /**
     * Set only in check mode, from the intent. A non-null value marks that the check flow has
     * already run.
     */
    private String[] mRequestPermission = null;
    /**
     * Consent dialog from CommonDialog. It is cleared in dialogInterface.onDismiss.
     */
    private Dialog mChinaDialog;
    /**
     * Whichever popup the current mode built. It is also handed to
     * PermissionUtil.requestPermissions.
     */
    private AlertDialog mDialog;
    private int mLaunchMode = LAUNCH_CHECKPERMISSION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets keep an unspecified orientation and phones are locked to portrait. Both calls go
        // through the override of setRequestedOrientation below.
        if(DeviceUtil.isTablet()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A window feature must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_a);
    }

    @Override
    protected void onServiceConnected(boolean mIsRebind) {
        // Stops a second run once the check flow has stored mRequestPermission, for example when
        // the callback fires again on a rebind. In mode 1 the field stays null.
        if (null == getIntent() || mRequestPermission != null) {
            return;
        }

        mLaunchMode = getIntent().getIntExtra("mode", LAUNCH_CHECKPERMISSION);
        if (LAUNCH_CHECKPERMISSION == mLaunchMode) {
            mRequestPermission = getIntent().getStringArrayExtra(EXTRA_PERMISSION);
            // Built before any branch so that mDialog exists when checkSelfPermission passes it to
            // PermissionUtil.requestPermissions.
            mDialog = createReqeustPermissionPopup();
            if (PermissionUtil.hasChinaPermission(mRequestPermission)) {
                // A stored state of -1 shows consent dialog 1301. The flow then continues in
                // dialogInterface instead of here.
                if (-1 == DBRetrieverUtil.checkChinaPermissionState(getApplicationContext())) {
                    mChinaDialog = CommonDialog.showDialog(this, 1301, dialogInterface, 0);
                } else if (!PermissionUtil.hasPermission(mRequestPermission)) {
                    finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, Activity.RESULT_OK);
                } else {
                    // True means every permission is already granted. False means a system request
                    // is now pending, and its answer arrives in onRequestPermissionsResult.
                    if (checkSelfPermission()) {
                        finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, Activity.RESULT_OK);
                    }
                }
            } else if (!PermissionUtil.hasPermission(mRequestPermission)) {
                finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, Activity.RESULT_OK);
            } else {
                if (checkSelfPermission()) {
                    finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, Activity.RESULT_OK);
                }
            }
        } else if (LAUNCH_OEMGRANTNOTICE == mLaunchMode) {
            // Can return null after it has already finished the activity, so show() is guarded.
            mDialog = createOEMGrantPopup();
            if (null != mDialog) mDialog.show();
        }
    }

    /**
     * Listener for the consent dialog. A positive answer resumes the same checks that
     * onServiceConnected runs for the non-consent path.
     */
    private WeatherDialogInterface dialogInterface = new WeatherDialogInterface() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == Dialog.BUTTON_POSITIVE) {
                // State 2 is written before the permission check, so it is stored even if the
                // later system request is denied.
                DBRetrieverUtil.setPermissionState(getApplicationContext(), 2);
                if (!PermissionUtil.hasPermission(mRequestPermission)) {
                    finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, Activity.RESULT_OK);
                } else {
                    if (checkSelfPermission()) {
                        finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, Activity.RESULT_OK);
                    }
                }
            } else {
                // Any button other than the positive one counts as a refusal.
                finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, Activity.RESULT_CANCELED);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, Activity.RESULT_CANCELED);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The reference is dropped after dismissal so the dialog is not dismissed twice or
            // kept after it closes.
            if (mChinaDialog != null) {
                mChinaDialog.dismiss();
                mChinaDialog = null;
            }
        }
    };

    /**
     * Checks only the permissions left after PermissionUtil.filterChinaPermission. If any are
     * missing, it starts a request and returns false, leaving the activity open for the callback.
     */
    private boolean checkSelfPermission(){
        boolean isAlreadyHavePermission = false;
        String[] requestPermission = PermissionUtil.filterChinaPermission(mRequestPermission);
        if (!PermissionUtil.checkSelfPermission(PermissionActivity.this, requestPermission)) {
            PermissionUtil.requestPermissions(PermissionActivity.this, requestPermission, mDialog);
        } else {
            isAlreadyHavePermission = true;
        }
        return isAlreadyHavePermission;
    }

    /**
     * The order matters: listeners are notified first, then the activity result is set, and finish
     * comes last so the result is delivered.
     */
    private void finishWithNotify(WeatherDataServiceConstant.TYPE type, int result) {
        notify(type, result);
        this.setResult(result);
        this.finish();
    }

    /**
     * The result code travels under the "permission" key, for example RESULT_OK (-1) or
     * RESULT_CANCELED (0). The type's enum ordinal is the notify id, so reordering the TYPE
     * constants changes the ids receivers see.
     */
    private void notify(WeatherDataServiceConstant.TYPE type, int result) {
        SLog.d(LOG_TAG, "notify request code : " + result);
        Bundle extra = new Bundle();
        extra.putInt(EXTRA_PERMISSION, result);
        mFP.notify(type.ordinal(), extra);
    }

    /**
     * Opens the system details screen for this package. Request code 27001 sends the return to
     * onActivityResult.
     */
    private void startApplicationInfoActivity(){
        Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        appDetailsIntent.setData(Uri.parse("package:" + getPackageName()));

        startActivityForResult(appDetailsIntent, 27001);
    }

    /**
     * Opens the platform's per-app permission screen. If no activity handles it, the failure is
     * only logged and the activity stays open with nothing reported.
     */
    private void startApplciationPermissionsInfoActivity() {
        Intent permIntent = new Intent(ACTION_MANAGE_APP_PERMISSIONS);
        permIntent.putExtra(EXTRA_PACKAGE_NAME, getPackageName());
        permIntent.putExtra("hideInfoButton", true);
        try {
            startActivityForResult(permIntent, 27001);
        } catch (ActivityNotFoundException e) {
            SLog.w(LOG_TAG, "No app can handle "+ACTION_MANAGE_APP_PERMISSIONS);
        }
    }

    /**
     * Wraps the "update" label in bold tags and formats it into the location description.
     * Html.fromHtml then turns the tags into bold styling.
     */
    private Spanned getPermissionString() {
        String update = getResources().getString(R.string.update);
        String location = String.format(getResources().getString(R.string.runtime_location_permission_desc),
                                            "<b>" + update + "</b>");
        return Html.fromHtml(location);
    }

    /**
     * Formats the app title from action_bar_title into the OEM grant description.
     */
    private String getOEMGrantString() {
        String weather = getResources().getString(R.string.action_bar_title);
        String oemMessage = String.format(getResources().getString(R.string.runtime_oem_grant_permission_desc), weather);
        return oemMessage;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private String getPermissionGroup(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                return Manifest.permission_group.LOCATION;
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)){
                return Manifest.permission_group.PHONE;
            }
        }

        return null;
    }

    /**
     * Looks up one group entry per requested permission, in request order. Two location
     * permissions give two LOCATION entries. A NameNotFoundException ends the loop, and the
     * entries found so far are returned.
     */
    private ArrayList<PermissionGroupInfo> getPermissionInfo() {
        ArrayList<PermissionGroupInfo> permInfo = new ArrayList<PermissionGroupInfo>();
        try {
            PackageManager pm = getPackageManager();
            for (String permission : mRequestPermission) {
                PermissionGroupInfo gInfo = pm.getPermissionGroupInfo(getPermissionGroup(permission), PackageManager.GET_META_DATA);
                permInfo.add(gInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }

        return permInfo;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private ArrayList<PermissionGroupInfo> getOEMGrantPermissionInfo() {
        ArrayList<PermissionGroupInfo> permInfo = new ArrayList<PermissionGroupInfo>();
        try {
            PackageManager pm = getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (PermissionUtil.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionGroupInfo gInfo = pm.getPermissionGroupInfo(Manifest.permission_group.LOCATION, PackageManager.GET_META_DATA);
                    permInfo.add(gInfo);
                }
                if (PermissionUtil.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                    PermissionGroupInfo gInfo = pm.getPermissionGroupInfo(Manifest.permission_group.PHONE, PackageManager.GET_META_DATA);
                    permInfo.add(gInfo);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }

        return permInfo;
    }

    /**
     * The notice is offered once. If the preference says it was already requested, the flag is
     * written again, OEMGRANT is reported as cancelled, and null is returned.
     */
    private AlertDialog createOEMGrantPopup() {
        if (WeatherSharedPreferences.isOEMGrantPermissionRequested(getApplicationContext())) {
            WeatherSharedPreferences.setOEMGrantPermissionRequested(getApplicationContext());
            finishWithNotify(WeatherDataServiceConstant.TYPE.OEMGRANT, Activity.RESULT_CANCELED);
            return null;
        }

        ArrayList<PermissionGroupInfo> permInfo = getOEMGrantPermissionInfo();
        // With no passing groups there is nothing to list. The notice is marked as requested and
        // closed as cancelled without being shown.
        if (permInfo.size() <= 0) {
            SLog.d(LOG_TAG, "createOEMGrantPopup :: there is no granted permissions");
            WeatherSharedPreferences.setOEMGrantPermissionRequested(getApplicationContext());
            finishWithNotify(WeatherDataServiceConstant.TYPE.OEMGRANT, Activity.RESULT_CANCELED);
            return null;
        }

        PermissionPopupAdapter adapter = new PermissionPopupAdapter();
        adapter.setData(permInfo);

        // The list only displays groups. The transparent selector and disabling clicks keep rows
        // from reacting to touch.
        View messageLayout = getLayoutInflater().inflate(R.layout.permission_popup_list, null);
        ListView list = (ListView) messageLayout.findViewById(R.id.permission_popup_listview);
        list.setAdapter(adapter);
        list.setSelector(android.R.color.transparent);
        list.setClickable(false);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getOEMGrantString());
        alertDialogBuilder.setView(messageLayout);
        alertDialogBuilder.setNegativeButton(R.string.dialog_later_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finishWithNotify(WeatherDataServiceConstant.TYPE.OEMGRANT, Activity.RESULT_CANCELED);
            }
        });
        alertDialogBuilder.setPositiveButton(R.string.widget_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                startApplicationInfoActivity();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Taps outside do not close the dialog. A back press still cancels it, and that reaches
        // the cancel listener.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishWithNotify(WeatherDataServiceConstant.TYPE.OEMGRANT, Activity.RESULT_CANCELED);
            }
        });

        // mark the OEM grant notice as requested
        WeatherSharedPreferences.setOEMGrantPermissionRequested(getApplicationContext());

        return alertDialog;
    }

    /**
     * Uses the same list layout as the OEM notice, but with a title and an HTML-styled message.
     * Its groups come from getPermissionInfo.
     */
    private AlertDialog createReqeustPermissionPopup() {
        PermissionPopupAdapter adapter = new PermissionPopupAdapter();
        adapter.setData(getPermissionInfo());

        View messageLayout = getLayoutInflater().inflate(R.layout.permission_popup_list, null);
        ListView list = (ListView) messageLayout.findViewById(R.id.permission_popup_listview);
        list.setAdapter(adapter);
        list.setSelector(android.R.color.transparent);
        list.setClickable(false);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.runtime_location_permission_title);
        alertDialogBuilder.setMessage(getPermissionString());
        alertDialogBuilder.setView(messageLayout);
        alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finishWithNotify(WeatherDataServiceConstant.TYPE.OEMGRANT, Activity.RESULT_CANCELED);
            }
        });
        alertDialogBuilder.setPositiveButton(R.string.widget_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                startApplicationInfoActivity();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishWithNotify(WeatherDataServiceConstant.TYPE.OEMGRANT, Activity.RESULT_CANCELED);
            }
        });

        return alertDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,  data);

        if (27001 == requestCode) {
            if (LAUNCH_CHECKPERMISSION == mLaunchMode) {
                // Rechecks the full list from the intent, without filterChinaPermission, because
                // the user may have changed grants in settings.
                if (PermissionUtil.checkSelfPermission(getApplicationContext(), mRequestPermission)) {
                    finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, Activity.RESULT_OK);
                } else {
                    finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, Activity.RESULT_CANCELED);
                }
            } else if (LAUNCH_OEMGRANTNOTICE == mLaunchMode){
                // The OEM notice always ends as cancelled once settings returns.
                finishWithNotify(WeatherDataServiceConstant.TYPE.OEMGRANT, Activity.RESULT_CANCELED);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean permissionsValidation = true;
        if( (permissions == null) || (grantResults == null)){
            permissionsValidation = false;
        }
        else if((permissions.length == 0) || (grantResults.length == 0)){
            permissionsValidation = false;
        }

        if(permissionsValidation == false){
            finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, Activity.RESULT_CANCELED);
        }
        else {
            SLog.d(LOG_TAG, "onRequestPermissionsResult request code : " + requestCode);
            SLog.d(LOG_TAG, "onRequestPermissionsResult permissions : " + permissions[0]);
            SLog.d(LOG_TAG, "onRequestPermissionsResult grant results : " + grantResults[0]);

            if (27000 == requestCode) {
                // PermissionUtil.verifyPermissions turns all the grant results into a single
                // RESULT_OK or RESULT_CANCELED.
                int result = (PermissionUtil.verifyPermissions(grantResults))
                        ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                // Every permission in the request is marked as requested, whether it was granted
                // or not.
                for (String perm : permissions) {
                    WeatherCommonPreferences.setPermissionRequested(getApplicationContext(), perm);
                }
                finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, result);
            }
        }
    }

    /**
     * Both orientation calls in onCreate pass through here, so on API 26 neither the portrait lock
     * nor the unspecified setting is applied.
     */
    @Override public void setRequestedOrientation(int requestedOrientation) {
        // orientation requests are skipped on Android O
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Feeds PermissionGroupInfo entries to the popup ListView, one row per entry, including
     * duplicates.
     */
    class PermissionPopupAdapter extends BaseAdapter {
        ArrayList<PermissionGroupInfo> mData = new ArrayList<PermissionGroupInfo>();

        public void setData(ArrayList<PermissionGroupInfo> data) {
            // Keeps the caller's list as is. Changes to it later show up in the adapter.
            this.mData = data;
        }

        @Override
        public int getCount() { return mData.size(); }

        @Override
        public Object getItem(int position) { return mData.get(position); }

        @Override
        public long getItemId(int position) {
            // A row's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row already carries its ViewHolder tag, so it is only refilled. A new one
            // is inflated only when none is passed in.
            if (view == null) view = createView(position, view);
            modifyView(position, view);
            return view;
        }

        @TargetApi(Build.VERSION_CODES.M)
        public View modifyView(int position, View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            PermissionGroupInfo gInfo = mData.get(position);
            // The icon is tinted with col_permission_icon using multiply blending. getColor needs
            // API 23, hence the TargetApi annotation.
            holder.permission_icon.setColorFilter(getColor(R.color.col_permission_icon), PorterDuff.Mode.MULTIPLY);
            holder.permission_icon.setImageResource(gInfo.icon);
            String name = getResources().getString(gInfo.labelRes);
            holder.permission_name.setText(name);
            return view;
        }

        /**
         * Inflates a fresh row and stores its views in a ViewHolder tag so modifyView can reach
         * them without calling findViewById again.
         */
        public View createView(int position, View view) {
            ViewHolder holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(PermissionActivity.this
                                                                  .getApplicationContext());
            view = inflater.inflate(R.layout.permission_popup_list_item, null);

            holder.permission_icon = (ImageView) view.findViewById(R.id.permission_icon);
            holder.permission_name = (TextView) view.findViewById(R.id.permission_name);
            view.setTag(holder);

            return view;
        }

        private class ViewHolder {
            ImageView permission_icon;
            TextView  permission_name;
        }
    }
}
