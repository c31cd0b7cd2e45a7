/*
 * Locates a paired watch and reports the result in dialogs, either live or from its last stored
 * position. For a live lookup, addressLookupTask sends command 5018 with "request", registers the
 * inner SetupHandler with HostManagerInterface, and queues a start message plus a two-minute
 * timeout. The handler then turns the response, timeout, cancel or address-lookup messages into
 * scanning, success or failure popups. For a last-known lookup, lastLocationAddressLookupTask
 * reads the newest non-zero row from the connection database and reuses an address cached in
 * shared preferences; otherwise it feeds a built response message into the same handler. Every
 * request path posts message 3049 before any result, so the handler's flags are reset first.
 */
package com.samsung.android.gearoplugin.activity.findwearable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import com.samsung.accessory.goproviders.utils.LocationCoordinateUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.database.BasicConnectionDbManager;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FindMyWearableLocation {
    private static final String TAG = "FindMyWearableLocation";
    private Context mContext;
    private String mBtAddress;
    private HostManagerInterface mHostManagerInterface;
    private SetupHandler mSetupHandler;
    private Location mLocation;
    private BaseFragment currentFragment;
    private boolean isLastLocationRequest;
    /**
     * Static, so all instances share it. Zero means "use the current time" in getCurrentDate and
     * saveLastLocationAddress. addressLookupTask resets it to 0, and lastLocationAddressLookupTask
     * sets it to the stored row's time, or to now when no row is found.
     */
    private static long mLocationTime;
    /**
     * The single progress dialog. showGearLocationScanningPopup(false) creates it and
     * showGearLocationScanningPopup(true) dismisses it and nulls it.
     */
    private CommonDialog mScanningCustomDialog;

    /**
     * Both constructors do the same thing and store the caller in currentFragment, which is typed
     * as BaseFragment. The only use of currentFragment is in lastLocationFinishAction.
     */
    public FindMyWearableLocation(Context context, String btAddress, HMFindMyWearableActivity currentFragment) {
        mContext = context;
        mHostManagerInterface = HostManagerInterface.getInstance();
        mBtAddress = btAddress;
        this.currentFragment = currentFragment;
    }

    public FindMyWearableLocation(Context context, String btAddress, HMRemoteContolActivity currentFragment) {
        mContext = context;
        mHostManagerInterface = HostManagerInterface.getInstance();
        mBtAddress = btAddress;
        this.currentFragment = currentFragment;
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that first creates it. The three flags let late messages be ignored: once a request has
     * timed out or been dismissed, a response that arrives afterwards shows nothing.
     */
    private class SetupHandler extends Handler {
        private boolean mTimeoutFlag;
        private boolean mDataReceiveFlag;
        private boolean mDismissFlag;

        private SetupHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            Log.i(TAG, "handleMessage()-->" + message.what);
            switch (message.what) {
                // location request started
                case 3049:
                    // Queued before any response or timeout for the same request, so the flags
                    // left over from an earlier request are cleared first.
                    mTimeoutFlag = false;
                    mDataReceiveFlag = false;
                    mDismissFlag = false;
                    break;

                // location response from the gear
                case 6000: {
                    mDataReceiveFlag = true;
                    Bundle data = message.getData();
                    int result = data.getInt("RESULT");
                    double mLatitude = data.getDouble("LATITUDE");
                    double mLongitude = data.getDouble("LONGITUDE");

                    Log.i(TAG, "response from gear 3G about latitude and longitude. Result is :  " + result
                            + " mDismissFlag " + mDismissFlag + " mTimeoutFlag " + mTimeoutFlag);
                    // A late response shows no popup, but the cleanup after this block still runs.
                    if (mTimeoutFlag || mDismissFlag) {
                        Log.i(TAG, "Timed out on MSG_FMG_WEARABLE_LOCATION_RES.");
                    } else {
                        if (result == 0) {
                            // A 0,0 pair counts as "no fix". lastLocationAddressLookupTask sends
                            // exactly 0,0 when the database has no usable row, so that path ends
                            // in the failure popup.
                            if (mLatitude == 0 && mLongitude == 0) {
                                Log.i(TAG, "failure... ");
                                showGearLocationScanningPopup(true);
                                showGearLocationFailurePopup();
                            } else {
                                mLocation = new Location("gear");
                                mLocation.setLatitude(mLatitude);
                                mLocation.setLongitude(mLongitude);

                                // With a connected network, the coordinates go to GetAddressTask
                                // for an address. Without one, the raw coordinates are shown right
                                // away, e.g. "<latitude label> :  12.5\n<longitude label> :
                                // 77.6".
                                if (isMobileNetworkAvailable()) {
                                    GetAddressTask addressTask = new GetAddressTask(mContext, mSetupHandler);
                                    addressTask.execute(mLocation);
                                } else {
                                    // getCurrentDate formats mLocationTime when it is set, so the
                                    // stored timestamp matches the time shown in the popup.
                                    String date = getCurrentDate();
                                    String coordinate = mContext.getResources().getString(R.string.latitude) + " :  "
                                            + mLatitude + "\n"
                                            + mContext.getResources().getString(R.string.longitude) + " :  "
                                            + mLongitude;
                                    showGearLocationScanningPopup(true);
                                    showGearLocationSuccessPopup(coordinate, mLocation);
                                    if (mHostManagerInterface != null) {
                                        mHostManagerInterface.updatePreference(
                                                HostManagerUtils.getCurrentDeviceID(mContext),
                                                "cmw_location_timestamp", date);
                                    }
                                }
                            }
                        } else if (result == 1) {
                            Log.i(TAG, "failure... ");
                            showGearLocationScanningPopup(true);
                            showGearLocationFailurePopup();
                        } else if (result == 2) {
                            Log.i(TAG, "failed as gear location sharing setting is turned off ");
                            showGearLocationScanningPopup(true);
                            showGearLocationFailurePopup();
                        }
                    }
                    // Drops any queued timeout, cancel or duplicate response for this request. It
                    // also clears the location handler that addressLookupTask registered.
                    removeMessages(3050);
                    removeMessages(3051);
                    removeMessages(6000);
                    if (mHostManagerInterface != null) {
                        mHostManagerInterface.setLocationHandler(null);
                    }
                    break;
                }

                // request timed out
                case 3050: {
                    // A timeout arriving after data (from case 6000 or 3048) only cleans up.
                    if (mDataReceiveFlag) {
                        Log.i(TAG, "No time-out.");
                    } else {
                        Log.i(TAG, "time-out. + dissmissFlag = " + mDismissFlag);
                        mTimeoutFlag = true;
                        // If the user has already cancelled, no failure popup appears, because the
                        // cancel path has already dismissed the progress dialog.
                        if (!mDismissFlag) {
                            showGearLocationScanningPopup(true);
                            showGearLocationFailurePopup();
                        }
                    }
                    mHostManagerInterface.setLocationHandler(null);
                    removeMessages(3050);
                    removeMessages(6000);

                    break;
                }

                // address lookup finished
                case 3048: {
                    // Marks data as received, so a still-queued timeout does nothing.
                    mDataReceiveFlag = true;

                    if (!mTimeoutFlag && !mDismissFlag) {
                        Log.i(TAG, "GlobalConst.CMW_LOCATION_SHARE_INFO");
                        showGearLocationScanningPopup(true);
                        Bundle data = message.getData();
                        String result = data.getString("LocationAddress");
                        Boolean status = data.getBoolean("IsSuccess");
                        Log.i(TAG, "location address : " + result + " result :" + status);
                        // On success the address is cached together with mLocationTime. A later
                        // last-location request for a row with exactly that time then shows it
                        // without another lookup.
                        if (status && result != null) {
                            String date = getCurrentDate();
                            saveLastLocationAddress(result);

                            showGearLocationSuccessPopup(result, mLocation);
                            if (mHostManagerInterface != null) {
                                mHostManagerInterface.updatePreference(
                                        HostManagerUtils.getCurrentDeviceID(mContext),
                                        "cmw_location_address", result);
                                mHostManagerInterface.updatePreference(
                                        HostManagerUtils.getCurrentDeviceID(mContext),
                                        "cmw_location_timestamp", date);
                            }
                        } else {
                            // If the address lookup failed but coordinates exist, the coordinates
                            // are shown as a success. The failure popup appears only when there is
                            // no location at all.
                            if (mLocation != null) {
                                String date = getCurrentDate();
                                String coordinate = mContext.getResources().getString(R.string.latitude) + " :  "
                                        + mLocation.getLatitude() + "\n"
                                        + mContext.getResources().getString(R.string.longitude) + " :  "
                                        + mLocation.getLongitude();
                                showGearLocationScanningPopup(true);
                                showGearLocationSuccessPopup(coordinate, mLocation);
                                if (mHostManagerInterface != null) {
                                    mHostManagerInterface.updatePreference(
                                            HostManagerUtils.getCurrentDeviceID(mContext),
                                            "cmw_location_timestamp", date);
                                }
                            } else {
                                showGearLocationFailurePopup();
                            }
                        }
                    } else {
                        Log.i(TAG, "Timed out on CMW_LOCATION_SHARE_INFO.");
                    }
                    break;
                }

                // request cancelled by the user
                case 3051: {
                    // Setting the dismiss flag first makes any response already delivered after
                    // this point be ignored. The queued timeout, response and address messages are
                    // removed, the progress dialog is closed, and command 5018 with "cancel" is
                    // sent to the device.
                    mDismissFlag = true;
                    mHostManagerInterface.setLocationHandler(null);
                    removeMessages(3050);
                    removeMessages(6000);
                    removeMessages(3048);
                    showGearLocationScanningPopup(true);
                    mHostManagerInterface.sendJSONDataFromApp(
                            HostManagerUtils.getCurrentDeviceID(mContext),
                            5018, "cancel");
                    break;
                }
            }
        }
    }

    /**
     * Attached to the progress dialog's cancel button. Its dismiss() here runs before case 3051
     * calls showGearLocationScanningPopup(true), so that second call finds the dialog not showing
     * and skips it.
     */
    class DialogButtonClickListener implements View.OnClickListener {
        public DialogButtonClickListener() {
        }

        @Override
        public void onClick(View v) {
            lastLocationFinishAction();
            if (mScanningCustomDialog != null) {
                mScanningCustomDialog.dismiss();
            }
            // mSetupHandler can be null after showGearLocationScanningPopup(true) ran with a null
            // context. A new handler is then created so the cancel message can still be processed.
            if (mSetupHandler == null) {
                mSetupHandler = new SetupHandler();
                mHostManagerInterface.setLocationHandler(null);
            }
            mSetupHandler.sendEmptyMessage(3051);
        }
    }

    /**
     * mContext is cast to Activity, so the context passed to the constructor must be an Activity
     * or a ClassCastException is thrown. With isDismiss true and a null context, all of the
     * handler's pending messages are removed and the handler is discarded instead.
     */
    public void showGearLocationScanningPopup(boolean isDismiss) {
        Log.i(TAG, "showGearLocationSuccessPopup()isDismiss = " + isDismiss);

        if (isDismiss) {
            if (mContext == null) {
                mSetupHandler.removeCallbacksAndMessages(null);
                mSetupHandler = null;
            } else if (mScanningCustomDialog != null && mScanningCustomDialog.isShowing()
                    && !((Activity) mContext).isFinishing()) {
                mScanningCustomDialog.setCancelBtnListener(null);
                mScanningCustomDialog.dismiss();
                mScanningCustomDialog = null;
            }
        } else if (null != mContext && !((Activity) mContext).isFinishing()
                && (null == mScanningCustomDialog || !mScanningCustomDialog.isShowing())) {
            mScanningCustomDialog = new CommonDialog(mContext, 1, 4, 2);
            mScanningCustomDialog.createDialog();
            mScanningCustomDialog.setCanceledOnTouchOutside(false);
            mScanningCustomDialog.setCancelable(false);
            mScanningCustomDialog.setFocusToButtons();
            String title = isLastLocationRequest ? mContext.getString(R.string.locating_gear_last_location_title)
                    : mContext.getString(R.string.locating_gear_title);
            mScanningCustomDialog.setTitle(title);
            String message = mContext.getString(R.string.locating_gear_take_a_while_popup_message);
            mScanningCustomDialog.setMessage(message);
            mScanningCustomDialog.setCancelBtnListener(new DialogButtonClickListener());
        }
    }

    public void showGearLocationFailurePopup() {
        Log.i(TAG, "showGearLocationFailurePopup()");
        // Only a finishing activity suppresses this popup.
        if (mContext != null && ((Activity) mContext).isFinishing()) {
            Log.i(TAG, "showGearLocationFailurePopup(), could not show Dialog because of destroying activity");
        } else {
            final CommonDialog commondialog = new CommonDialog(mContext, 0, 0, 1);
            commondialog.createDialog();
            commondialog.setCanceledOnTouchOutside(false);

            if (null != mContext) {
                String message = isLastLocationRequest
                        ? mContext.getString(R.string.gear_last_location_could_not_find_message)
                        : mContext.getString(R.string.gear_could_not_find_message);
                commondialog.setMessage(message);
            }

            // The OK button may first close the hosting activity, via lastLocationFinishAction, in
            // last-location mode.
            commondialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastLocationFinishAction();
                    commondialog.dismiss();
                }
            });
        }
    }

    public void showGearLocationSuccessPopup(final String address, final Location location) {
        Log.i(TAG, "showGearLocationSuccessPopup()");
        if (mContext == null) {
            return;
        }
        if (((Activity) mContext).isFinishing()) {
            Log.i(TAG, "showGearLocationSuccessPopup(), could not show Dialog because of destroying activity");
            return;
        }
        // For last-location results this is the stored row's time, not the current time.
        String date = getCurrentDate();

        String btName = "(" + getBTName() + ")";
        // This URI is used only for the resolve check below, which decides whether the success
        // dialog offers a map button. The coordinates actually opened come from startGoogleMap.
        Uri location1 = Uri.parse("geo:0,0?q=" + "0.0" + "," + "0.0" + btName);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, location1);

        List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(mapIntent, 0);

        Resources res = mContext.getResources();
        String popupTitle = isLastLocationRequest ? res.getString(R.string.gear_last_location_popup_title)
                : res.getString(R.string.gear_found_title);
        // The text is the formatted time, a newline, then the address or coordinate text. In
        // last-location mode a description and a blank line are put in front of it.
        String popupText = date + "\n" + address;
        if (isLastLocationRequest) {
            popupText = res.getString(R.string.gear_last_location_description) + "\n\n" + popupText;
        }
        if (list.size() > 0) {
            Log.i(TAG, "There is an Application(s) can handle (SHOW ON MAP) intent");
            final CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 3);

            commonDialog.createDialog();
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.setTitle(popupTitle);
            commonDialog.setMessage(popupText);
            commonDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastLocationFinishAction();
                    LoggerUtil.insertLog(mContext, "C017", "OK");
                    SALogUtil.insertSALog("301", 3029L, "Locate watch_OK");
                    commonDialog.dismiss();
                }
            });

            // The cancel button serves as the map button; its label is set below. When the first
            // geocoded result's country code passes isCNCode, the coordinates are converted with
            // convertWGSToGCJ. They are written back into the passed Location, which is mLocation
            // itself when called from this class. An IOException leaves the coordinates unchanged
            // and the map still opens.
            commonDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonDialog.cancel();
                    int type = HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(mContext));
                    Log.i(TAG, "Connect Type = " + type);
                    SALogUtil.insertSALog("301", 3028L, "Locate watch_Show map");
                    LoggerUtil.insertLog(mContext, "C013", "Show on Map");

                    Locale currentLocale = mContext.getResources().getConfiguration().locale;
                    Geocoder geoCoder = new Geocoder(mContext, currentLocale);
                    List<Address> addresses;
                    try {
                        addresses = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()
                                && LocationCoordinateUtils.isCNCode(addresses.get(0).getCountryCode())) {
                            double[] latlng = LocationCoordinateUtils
                                    .convertWGSToGCJ(location.getLatitude(), location.getLongitude());
                            location.setLatitude(latlng[0]);
                            location.setLongitude(latlng[1]);
                        }
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                    startGoogleMap(location);
                }
            });
            commonDialog.setTextToCancelBtn(mContext.getString(R.string.cmw_show_on_map));
        } else {
            Log.i(TAG, "no application present to handle (SHOW ON MAP) intent");
            final CommonDialog dialog = new CommonDialog(mContext, 1, 0, 1);

            dialog.createDialog();
            dialog.setTitle(popupTitle);
            dialog.setMessage(popupText);
            dialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastLocationFinishAction();
                    LoggerUtil.insertLog(mContext, "C017", "OK");
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Falls back to the stored "last_connnected_device_type" setting when no name is found, with
     * "" as the final default.
     */
    private String getBTName() {
        String name = HostManagerUtils.getBTName(mContext);
        Log.i(TAG, "btName=" + name);
        if (name == null || name.isEmpty()) {
            name = Settings.System.getString(mContext, "last_connnected_device_type", "");
        }
        return name;
    }

    /**
     * Opens any activity that handles a geo URI, e.g. "geo:0,0?q=12.5,77.6". A null location does
     * nothing, and a failure to start the activity is only logged.
     */
    private void startGoogleMap(Location location) {
        if (location != null) {
            String uriString = "geo:0,0?q=" + location.getLatitude() + "," + location.getLongitude();
            Uri locationUri = Uri.parse(uriString);
            Log.i(TAG, "uriString::" + locationUri);
            try {
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, locationUri);
                mContext.startActivity(mapIntent);
            } catch (Exception e) {
                Log.i(TAG, "Exception occurred " + e);
            }
        }
    }

    /**
     * Returns true when the active network of any type is connected. Returns false when there is
     * none or when looking it up throws.
     */
    public boolean isMobileNetworkAvailable() {
        boolean isActiveNetworkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService( Context.CONNECTIVITY_SERVICE );
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isActiveNetworkAvailable = activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isActiveNetworkAvailable;
    }

    /**
     * Returns without showing anything if the activity is gone or no Bluetooth address is known.
     * Unlike addressLookupTask, this path registers no location handler and posts no timeout.
     */
    public void lastLocationAddressLookupTask() {
        if (null == mContext || ((Activity) mContext).isFinishing() || TextUtils.isEmpty(mBtAddress)) {
            return;
        }
        Log.i(TAG, "No connection available, get last known location for: " + mBtAddress);
        // Receive last know location from fmm,does try to get address with google api;
        isLastLocationRequest = true;
        mLocation = null;
        if (mSetupHandler == null) {
            mSetupHandler = new SetupHandler();
        }
        mSetupHandler.sendEmptyMessage(3049);

        mLocation = getLastLocationFromDb();
        mLocationTime = mLocation == null ? System.currentTimeMillis() : mLocation.getTime();
        // When no location is found, 0 is passed. That matches the default saved time only when
        // nothing was ever saved, and then the saved address is null as well.
        String lastAddress = getLastLocationAddress(mLocation != null ? mLocation.getTime() : 0);
        boolean hasLastAddress = mLocation != null && !TextUtils.isEmpty(lastAddress);
        if (hasLastAddress) {
            Log.i(TAG, "Receive last know location from fmm: latitude = " + mLocation.getLatitude() + ", longitude = "
                    + mLocation.getLongitude() + ", time = " + mLocation.getTime());
            Log.i(TAG, "get last address for that location: " + lastAddress);
            showGearLocationScanningPopup(true);
            showGearLocationSuccessPopup(lastAddress, mLocation);
        } else {
            // With no cached address, a response message 6000 is built and fed to the same handler
            // so it takes the normal response path. With a network, the progress dialog is shown
            // and the message arrives after 1000 ms. Without one, it arrives at once and the
            // coordinates are shown directly.
            boolean isNetwork = isMobileNetworkAvailable();
            if (isNetwork) {
                showGearLocationScanningPopup(false);
            }
            Bundle data = new Bundle();
            data.putInt("RESULT", 0);
            data.putDouble("LATITUDE", mLocation == null ? 0 : mLocation.getLatitude());
            data.putDouble("LONGITUDE", mLocation == null ? 0 : mLocation.getLongitude());

            long delayMillis = isNetwork ? 1000 : 0;
            Message m = Message.obtain(mSetupHandler);
            m.what = 6000;
            m.setData(data);
            mSetupHandler.sendMessageDelayed(m, delayMillis);
        }
    }

    /**
     * Walks the fetched rows from last to first and returns the first one whose longitude and
     * latitude are both non-zero. For example, if the last row is 0,0 and the one before it is
     * 12.5,77.6, the earlier row is returned. An empty cursor or no such row gives null. A null or
     * non-numeric coordinate string throws NumberFormatException out of this method.
     */
    private Location getLastLocationFromDb() {
        Location loc = null;
        BasicConnectionDbManager mDbManager = new BasicConnectionDbManager(mContext);
        mDbManager.open();
        Cursor c = mDbManager.fetch(mBtAddress, null);
        if (c != null) {
            try {
                if (!c.moveToLast()) {
                    // The database manager is closed before returning; the cursor is still closed
                    // by the finally block.
                    mDbManager.close();
                    return null;
                }
                do {
                    String at = c.getString(c.getColumnIndex("time"));
                    String lo = c.getString(c.getColumnIndex("location_longitude"));
                    String la = c.getString(c.getColumnIndex("location_latitude"));
                    double longitude = Double.parseDouble(lo);
                    double latitude = Double.parseDouble(la);

                    Log.i(TAG, "getLastLocationFromDb entry: at:" + at + ", lat=" + latitude + ", long=" + longitude);
                    if (longitude != 0 && latitude != 0) {
                        loc = new Location("gear");
                        loc.setLongitude(Double.parseDouble(lo));
                        loc.setLatitude(Double.parseDouble(la));
                        loc.setTime(dateFormatToLong(at));
                        break;
                    }
                } while (c.moveToPrevious());
            } finally {
                c.close();
            }
        }
        mDbManager.close();
        return loc;
    }

    /**
     * Only month, day and time are parsed; the year comes from the formatter's default, and the
     * display patterns in getCurrentDate show no year. A string that cannot be parsed yields the
     * current time.
     */
    private long dateFormatToLong(String time) {
        final String format = "MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * Starts a live request. The command is sent before the handler is registered. After that,
     * 3049 is queued ahead of the delayed 3050, so the flags are reset before any timeout is
     * handled.
     */
    public void addressLookupTask() {
        isLastLocationRequest = false;
        mLocationTime = 0;
        mLocation = null;
        String connectedDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        HostManagerInterface hostInterface = HostManagerInterface.getInstance();
        hostInterface.sendJSONDataFromApp(connectedDeviceId, 5018, "request");
        Log.i(TAG, "addressLookupTask : request sent to gear 3G for latitude and longitude");
        if (mSetupHandler == null) {
            mSetupHandler = new SetupHandler();
        }
        mHostManagerInterface.setLocationHandler(mSetupHandler);
        mSetupHandler.sendEmptyMessage(3049);
        // 1000 * 120 = 120000 ms, i.e. two minutes before case 3050 shows the failure popup.
        final long LOCATION_TIMEOUT_MILLIS = 1000 * 120;
        mSetupHandler.sendEmptyMessageDelayed(3050, LOCATION_TIMEOUT_MILLIS);
    }

    /**
     * Uses mLocationTime when it is non-zero, otherwise now. Spanish puts the day first, and
     * Japanese uses the Japanese locale with the am/pm marker before the hour. Every other
     * language goes through getLocalizedPattern, e.g. an English 24-hour setting starts from
     * "MM/dd HH:mm".
     */
    private String getCurrentDate() {
        long timeInMilliSecond = (mLocationTime == 0) ? System.currentTimeMillis() : mLocationTime;
        Log.i(TAG, "getCurrentDate " + timeInMilliSecond);

        Locale currentLocale = mContext.getResources().getConfiguration().locale;
        Log.i(TAG, "currentLocale : " + currentLocale);
        String language = currentLocale.getLanguage();
        Log.i(TAG, "currentLocaleLanguage : " + language);
        boolean is24hour = DateFormat.is24HourFormat(mContext);
        SimpleDateFormat sdf;
        if ("es".equalsIgnoreCase(language)) {
            String patter = is24hour ? "dd/MM HH:mm" : "dd/MM K:mm a";
            sdf = new SimpleDateFormat(patter, currentLocale);
        } else if ("ja".equalsIgnoreCase(language)) {
            String pattern = is24hour ? "MM/dd HH:mm" : "MM/dd aK:mm";
            sdf = new SimpleDateFormat(pattern, Locale.JAPANESE);
        } else {
            String pattern = is24hour ? "MM/dd HH:mm" : "MM/dd K:mm a";
            String localPattern = getLocalizedPattern(pattern, currentLocale);
            sdf = new SimpleDateFormat(localPattern, currentLocale);
        }

        Date resultDate = new Date(timeInMilliSecond);
        String date = sdf.format(resultDate);
        Log.i(TAG, "Format time: " + timeInMilliSecond + " to " + date);
        return date;
    }

    /**
     * getBestDateTimePattern needs API 18; older releases fall back to the pattern's localized
     * form.
     */
    private static String getLocalizedPattern(String pattern, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return DateFormat.getBestDateTimePattern(locale, pattern);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
            return simpleDateFormat.toLocalizedPattern();
        }
    }

    /**
     * The saved time follows the same 0-means-now rule as getCurrentDate, so it is never 0.
     * commit() writes synchronously on the calling thread.
     */
    private void saveLastLocationAddress(String address) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("location_address", address);
        editor.putLong("location_address_saved_time", mLocationTime == 0 ? System.currentTimeMillis() : mLocationTime);
        editor.commit();
    }

    /**
     * Only an exact millisecond match between the location time and the saved time returns the
     * cached address.
     */
    private String getLastLocationAddress(long locationTime) {
        SharedPreferences sp = getSharedPreferences();
        if (locationTime == sp.getLong("location_address_saved_time", 0)) {
            return sp.getString("location_address", null);
        }
        return null;
    }

    /**
     * Uses one preferences file per Bluetooth address, named "last_known_location" followed by the
     * address.
     */
    private SharedPreferences getSharedPreferences() {
        String fileName = "last_known_location" + mBtAddress;
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * Closes the hosting activity only in last-location mode, while the fragment is attached, and
     * when getConnectedType returns -1 for this address.
     */
    private void lastLocationFinishAction() {
        int connectedType = HostManagerUtils.getConnectedType(mBtAddress);
        if (isLastLocationRequest && currentFragment != null
                && currentFragment.isAdded() && connectedType == -1) {
            currentFragment.getActivity().finish();
        }
    }
}
