/*
 * Runs a runtime-permission round for a host Activity and reports the outcome to
 * PermissionInterface as permissionGranted() or permissionDenied(). The round first settles
 * background location, then checks a fixed set of other dangerous permissions and sends one
 * request for whichever are missing. One integer state gates every entry point and every result,
 * so the order is: checkForPermissionNeedToGuide, then the Activity forwards its
 * onRequestPermissionsResult to onPermissionResult. PermissionsUtil keeps a never-show flag per
 * numeric key, cleared on grant and set on a refusal with no rationale left. When a request can no
 * longer be shown, dialogs list the missing permission groups and open system settings.
 */
package com.samsung.android.gearoplugin.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds one permission round per instance. The context given here is used as a plain Context for
 * checks and resources and cast to Activity for every request and rationale call, so it must be an
 * Activity whenever those paths run.
 */
public class PermissionHelper {
    /**
     * Every check of this permission in this class first requires SDK_INT above 28, so on API 28
     * and lower it is never treated as missing, never requested and never flagged.
     */
    public static final String ACCESS_BACKGROUND_LOCATION  = "android.permission.ACCESS_BACKGROUND_LOCATION";
    /**
     * READ_PROFILE and READ_CELL_BROADCASTS below are held as literal strings rather than Manifest
     * constants, and are checked, requested and flagged exactly like the Manifest permissions
     * beside them.
     */
    private final String READ_PROFILE = "android.permission.READ_PROFILE";
    private final String READ_CELL_BROADCASTS = "android.permission.READ_CELL_BROADCASTS";
    private final static String TAG = "PermissionHelper";
    /**
     * Receives the single outcome of each round. Some paths end without calling it at all, such as
     * the Settings button in the permission dialog and the button in the location guide.
     */
    private PermissionInterface permissionInterface;
    /**
     * Used for checkSelfPermission, resources and the package manager, and cast to Activity for
     * requestPermissions and shouldShowRequestPermissionRationale; a non-Activity context makes
     * those casts throw ClassCastException.
     */
    private Context mContext;
    /**
     * Compared by name in onPermissionResult's switch and gated everywhere by
     * isPermissionAvailable, so it is only checked, requested or flagged where the device defines
     * it with a group.
     */
    public static final String EXTERNAL_MESSAGING_API_PERMISSION =
            "com.google.android.apps.messaging.EXTERNAL_MESSAGING_API";
    /**
     * Guide shown after background location is refused; showing a new one first dismisses any
     * instance still on screen, so at most one is kept in this field.
     */
    private CommonDialog mLocationPermissionGuideDialog = null;
    private CommonDialog mPreGuideDialog = null;
    /**
     * Serialises writes to mState in changeState; reads of mState elsewhere go straight to the
     * field.
     */
    private final Lock mLock = new ReentrantLock();
    /**
     * Current step of the round, one of the STATE_ values below. The code passes the matching
     * literals rather than the names, so changeState(4) means STATE_CONFIRMED_BG_LOCATION. It
     * starts at STATE_NONE, which is also where every finished round returns.
     */
    private int mState = 0;
    private int mLocationPermissionGuideDialogHash = 0;
    /**
     * Steps in order: 1 while the background request is out, 2 while its result is handled, 3
     * after it was refused, 4 once it is granted or not needed, 5 while the extra request is out,
     * 6 while that result is handled, 7 when some permission can no longer be requested and the
     * settings dialog takes over.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_REQUEST_BG_LOCATION = 1;
    private static final int STATE_CHECKING_BG_LOCATION = 2;
    private static final int STATE_FAILED_BG_LOCATION = 3;
    private static final int STATE_CONFIRMED_BG_LOCATION = 4;
    private static final int STATE_REQUEST_EXTRA = 5;
    private static final int STATE_CHECKING_EXTRA = 6;
    private static final int STATE_FAILED_AND_KEEP = 7;
    /**
     * Request codes tag the two requestPermissions calls so onPermissionResult can tell the
     * extra-permission result (1) from the background-location result (2).
     */
    private static final int REQUEST_PERMISSION_CONNECTION = 1;
    private static final int REQUEST_PERMISSION_BG_LOCATION = 2;

    /**
     * Stores the callback and context only; no permission is checked and no state changes until
     * checkForPermissionNeedToGuide runs.
     */
    public PermissionHelper(PermissionInterface permissionInterface, Context context) {
        mContext = context;
        this.permissionInterface = permissionInterface;
    }

    /**
     * Entry point for a round. Without force it does nothing while a round is under way, meaning
     * any state but 0; with force it still reaches checkForBGLocationPermission, which itself only
     * proceeds from state 0 or 3. Example: the pre-guide dialog's button passes true, so a round
     * left in state 3 after a refused background request starts again.
     */
    public void checkForPermissionNeedToGuide(boolean force) {
        Log.i(TAG,"checkForPermissionNeedToGuide() mState = " + mState + " isForce = " + force);
        if (!force && mState != 0) {
            return;
        }
        checkForBGLocationPermission();
    }

    /**
     * First step of a round, allowed only from STATE_NONE or after a refused background request
     * (3). It moves to 1, clears the background-location never-show flag if that permission is
     * already granted, and then either goes straight on to the extra check or asks the system for
     * background location and waits for onPermissionResult.
     */
    private void checkForBGLocationPermission() {
        Log.i(TAG,"checkForBGLocationPermission() mState = " + mState);
        if (mState != 0 && mState != 3) {
            return;
        }
        changeState(1);
        // On API 28 and lower the permission is not checked at all, so hasBGLocation is false
        // there, yet the branch below still treats the step as done through its own API test.
        boolean hasBGLocation = Build.VERSION.SDK_INT > 28 && ActivityCompat.checkSelfPermission(mContext, ACCESS_BACKGROUND_LOCATION) == 0;
        // Passing false clears flag key 1021 when background location is already granted, so a
        // grant made earlier in system settings is not remembered as a final refusal.
        writePreferenceIfGrantedLocationPermission(false);
        Log.i(TAG,"checkForBGLocationPermission()  hasBGLocation = " + hasBGLocation);
        // Example: on API 33 with background location granted, state goes 1 to 4 and
        // checkForPermissionExtra runs within this same call; with it denied, state stays 1 until
        // the system result comes back.
        if (Build.VERSION.SDK_INT <= 28 || hasBGLocation) {
            changeState(4);
            checkForPermissionExtra();
        }  else {
            List<String> permissionList = new ArrayList<>();
            permissionList.add(ACCESS_BACKGROUND_LOCATION);
            Log.i(TAG,"checkForBGLocationPermission requestPermission");
            // Only background location is asked for here, under request code 2; onPermissionResult
            // acts on that result only while the state is still 1.
            ActivityCompat.requestPermissions((Activity) mContext, permissionList.toArray(new String[permissionList.size()]), REQUEST_PERMISSION_BG_LOCATION);
        }
    }

    /**
     * Second step, run only with a context and in state 4. Each flag below is true when its
     * permission is missing, not when it is granted; bgLocationAllow follows the same rule.
     * Depending on the outcome it reports success, sends one request for the missing permissions,
     * or, when a refused permission has no rationale left, moves to state 7 and shows the settings
     * dialog.
     */
    private void checkForPermissionExtra() {
        Log.i(TAG, "checkForPermissionExtra() mState = " + mState);
        if (mContext != null && mState == 4) {
            // State 5 marks the extra request as pending; a second call now finds the state is no
            // longer 4 and returns, so the check cannot run twice in one round.
            changeState(5);
            boolean receive_sms = false;
            boolean read_phone_state = false;
            boolean get_accounts = false;
            boolean write_external_storage = false;
            boolean write_calendar = false;
            boolean read_contacts = false;
            boolean access_coarse_location = false;
            boolean access_fine_location = false;
            boolean read_call_log = false;
            boolean write_call_log = false;
            boolean send_sms = false;
            boolean read_sms = false;
            boolean receive_wap_push = false;
            boolean receive_mms = false;
            boolean read_cell_broadcasts = false;
            boolean write_contacts = false;
            boolean read_calendar = false;
            boolean read_profile = false;
            boolean external_messaging_api = false;
            boolean call_phone = false;
            boolean add_voicemail = false;
            boolean use_sip = false;
            boolean process_outgoing_calls = false;
            boolean post_notifications = false;
            boolean bgLocationAllow = false;
            boolean answer_phone_calls = false;
            boolean nearby_permission = false;
            boolean read_media_images = false;
            boolean read_media_audio = false;
            boolean read_media_video = false;

            // checkSelfPermission returns 0, the value of PackageManager.PERMISSION_GRANTED, when
            // the permission is held, so any other result counts as missing.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_SMS) != 0) {
                receive_sms = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) != 0) {
                send_sms = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) != 0) {
                read_sms = true;
            }

            // "com.google.android.apps.messaging.EXTERNAL_MESSAGING_API"
            if (isPermissionAvailable(EXTERNAL_MESSAGING_API_PERMISSION) &&
                    ActivityCompat.checkSelfPermission(mContext, EXTERNAL_MESSAGING_API_PERMISSION) != 0) {
                external_messaging_api = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_WAP_PUSH) != 0) {
                receive_wap_push = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_MMS) != 0) {
                receive_mms = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, READ_CELL_BROADCASTS) != 0) {
                read_cell_broadcasts = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != 0) {
                read_phone_state = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.GET_ACCOUNTS) != 0) {
                get_accounts = true;
            }

            // WRITE_EXTERNAL_STORAGE only counts on API 32 and lower; from API 33 the three
            // READ_MEDIA permissions checked further down stand in the checks instead.
            if ((Build.VERSION.SDK_INT <= 32) && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                write_external_storage = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) != 0) {
                write_calendar = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) != 0) {
                read_calendar = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) != 0) {
                read_contacts = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CONTACTS) != 0) {
                write_contacts = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
                access_coarse_location = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                access_fine_location = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, READ_PROFILE) != 0) {
                read_profile = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG) != 0) {
                read_call_log = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALL_LOG) != 0) {
                write_call_log = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != 0) {
                call_phone = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ADD_VOICEMAIL) != 0) {
                add_voicemail = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_SIP) != 0) {
                use_sip = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.PROCESS_OUTGOING_CALLS) != 0) {
                process_outgoing_calls = true;
            }

            // ANSWER_PHONE_CALLS is only checked from API 26, so below that it stays false and
            // never blocks success.
            if (Build.VERSION.SDK_INT >= 26 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ANSWER_PHONE_CALLS) != 0) {
                answer_phone_calls = true;
            }

            // Background location is tracked again here so a round in which it alone is missing
            // does not report success, even though the previous step already handled its request.
            if (Build.VERSION.SDK_INT > 28 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != 0) {
                bgLocationAllow = true;
            }

            // These five permissions are only checked from API 33, so on older releases their
            // flags stay false and never block success or enter the request.
            if (Build.VERSION.SDK_INT >= 33) {
                if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.NEARBY_WIFI_DEVICES) != 0) {
                    nearby_permission = true;
                }
                if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.POST_NOTIFICATIONS) != 0){
                    post_notifications = true;
                }
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_IMAGES) != 0) {
                    read_media_images = true;
                }
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_AUDIO) != 0) {
                    read_media_audio = true;
                }
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_VIDEO) != 0) {
                    read_media_video = true;
                }
            }

            // Runs before the rationale gate below on purpose: the gate tests every permission,
            // granted ones too, and a granted permission gets no rationale, so a stale never-show
            // flag left on one would wrongly fail the gate.
            writePreferenceIfGranted();

            Log.i(TAG, "receive_sms: " + receive_sms + "read_phone_state: " + read_phone_state + "get_accounts: " + get_accounts
                    + "write_external_storage: " + write_external_storage + "write_calendar: " + write_calendar + "read_calendar" + read_calendar +
                    "read_contacts: " + read_contacts + "write_contacts: " + write_contacts + "read_cell_broadcasts: " + read_cell_broadcasts +
                    "call_phone: " + call_phone + "add_voicemail: " + add_voicemail + "use_sip: " + use_sip + "process_outgoing_calls: " + process_outgoing_calls +
                    "receive_sms: " + receive_sms + "access_coarse_location: " + access_coarse_location +"access_fine_location: "
                    + access_fine_location + "read_profile: " + read_profile + "write_call_log: " + write_call_log + "send_sms: " + send_sms +
                    "read_sms: " + read_sms + "external_messaging_api: " + external_messaging_api + "receive_wap_push: " + receive_wap_push +
                    "receive_mms: " + receive_mms + "answer_calls: " + answer_phone_calls + "background_location:" + bgLocationAllow +
                    "post_notifications: " + post_notifications + " nearby_wifi_devices: " + nearby_permission + " read_media_images: " + read_media_images +
                    " read_media_audio: " + read_media_audio + " read_media_video: " + read_media_video);

            // Success needs every flag in this condition to be false; the round then ends in state
            // 0 with permissionGranted() and no request is sent.
            if (!receive_sms && !read_phone_state && !get_accounts && !write_external_storage && !write_calendar && !read_contacts && !write_contacts && !access_coarse_location && !access_fine_location && !read_profile && !read_call_log && !write_call_log
                    && !send_sms && !read_sms && !external_messaging_api && !receive_wap_push && !receive_mms && !read_cell_broadcasts && !call_phone && !add_voicemail
                    && !use_sip && !process_outgoing_calls && !answer_phone_calls && !bgLocationAllow && !post_notifications && !nearby_permission && !read_media_images && !read_media_audio && !read_media_video) {
                Log.i(TAG, "checkForWriteContactsPermission() permission has been granted");
                changeState(0);
                permissionInterface.permissionGranted();
                return;
            }

            // Each term passes when the system would still show a rationale for that permission or
            // its never-show flag is not set; a term whose API test excludes the permission passes
            // outright. One failing term, a refusal remembered as final, sends the round to the
            // settings dialog instead of a request. Example: READ_SMS refused with no rationale
            // and key 1011 set fails the gate even if READ_SMS is the only missing permission.
            if ((ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.RECEIVE_SMS) || !PermissionsUtil.isNeverShowEnabled(1001))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_PHONE_STATE) || !PermissionsUtil.isNeverShowEnabled(1002))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.GET_ACCOUNTS) || !PermissionsUtil.isNeverShowEnabled(1023))
                    && (Build.VERSION.SDK_INT > 32 || ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !PermissionsUtil.isNeverShowEnabled(1003))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_CALENDAR) || !PermissionsUtil.isNeverShowEnabled(1004))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_CALENDAR) || !PermissionsUtil.isNeverShowEnabled(1019))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_CONTACTS) || !PermissionsUtil.isNeverShowEnabled(1005))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_CONTACTS) || !PermissionsUtil.isNeverShowEnabled(1005))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ACCESS_COARSE_LOCATION) || !PermissionsUtil.isNeverShowEnabled(1005))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ACCESS_FINE_LOCATION) || !PermissionsUtil.isNeverShowEnabled(1006))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, READ_PROFILE) || !PermissionsUtil.isNeverShowEnabled(1007))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_CALL_LOG) || !PermissionsUtil.isNeverShowEnabled(1008))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_CALL_LOG) || !PermissionsUtil.isNeverShowEnabled(1009))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.SEND_SMS) || !PermissionsUtil.isNeverShowEnabled(1010))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_SMS) || !PermissionsUtil.isNeverShowEnabled(1011))
                    && (!isPermissionAvailable(EXTERNAL_MESSAGING_API_PERMISSION) || ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, EXTERNAL_MESSAGING_API_PERMISSION) || !PermissionsUtil.isNeverShowEnabled(1022))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.RECEIVE_WAP_PUSH) || !PermissionsUtil.isNeverShowEnabled(1012))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.RECEIVE_MMS) || !PermissionsUtil.isNeverShowEnabled(1013))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, READ_CELL_BROADCASTS) || !PermissionsUtil.isNeverShowEnabled(1014))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.CALL_PHONE) || !PermissionsUtil.isNeverShowEnabled(1015))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ADD_VOICEMAIL) || !PermissionsUtil.isNeverShowEnabled(1016))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.USE_SIP) || !PermissionsUtil.isNeverShowEnabled(1017))
                    && (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.PROCESS_OUTGOING_CALLS) || !PermissionsUtil.isNeverShowEnabled(1018))
                    && (Build.VERSION.SDK_INT < 26 || ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ANSWER_PHONE_CALLS) || !PermissionsUtil.isNeverShowEnabled(1020))
                    && (Build.VERSION.SDK_INT <= 28 || ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, ACCESS_BACKGROUND_LOCATION) || !PermissionsUtil.isNeverShowEnabled(1021))
                    && (Build.VERSION.SDK_INT < 33 || ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.NEARBY_WIFI_DEVICES) || !PermissionsUtil.isNeverShowEnabled(1024))
                    && (Build.VERSION.SDK_INT < 33 || ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.POST_NOTIFICATIONS) || !PermissionsUtil.isNeverShowEnabled(1025))
                    && (Build.VERSION.SDK_INT < 33 || ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_MEDIA_IMAGES) || !PermissionsUtil.isNeverShowEnabled(1026))
                    && (Build.VERSION.SDK_INT < 33 || ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_MEDIA_AUDIO) || !PermissionsUtil.isNeverShowEnabled(1027))
                    && (Build.VERSION.SDK_INT < 33 || ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_MEDIA_VIDEO) || !PermissionsUtil.isNeverShowEnabled(1028))) {
                // Only permissions found missing above go into the request, in the fixed order
                // below; background location is left out because it had its own request in the
                // previous step.
                List<String> permissionList = new ArrayList<>();
                if (receive_sms) {
                    permissionList.add(Manifest.permission.RECEIVE_SMS);
                }
                if (read_phone_state) {
                    permissionList.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (get_accounts) {
                    permissionList.add(Manifest.permission.GET_ACCOUNTS);
                }
                if (write_external_storage && Build.VERSION.SDK_INT <= 32) {
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (write_calendar) {
                    permissionList.add(Manifest.permission.WRITE_CALENDAR);
                }
                if (read_calendar) {
                    permissionList.add(Manifest.permission.READ_CALENDAR);
                }
                if (read_contacts) {
                    permissionList.add(Manifest.permission.READ_CONTACTS);
                }
                if (write_contacts) {
                    permissionList.add(Manifest.permission.WRITE_CONTACTS);
                }
                if (access_coarse_location) {
                    permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (access_fine_location) {
                    permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (nearby_permission) {
                    permissionList.add(Manifest.permission.NEARBY_WIFI_DEVICES);
                }

                if (post_notifications) {
                    permissionList.add(Manifest.permission.POST_NOTIFICATIONS);
                }

                if (read_media_images) {
                    permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
                }

                if (read_media_audio) {
                    permissionList.add(Manifest.permission.READ_MEDIA_AUDIO);
                }

                if (read_media_video) {
                    permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
                }

                if (read_profile) {
                    permissionList.add(READ_PROFILE);
                }

                if (read_call_log) {
                    permissionList.add(Manifest.permission.READ_CALL_LOG);
                }
                if (write_call_log) {
                    permissionList.add(Manifest.permission.WRITE_CALL_LOG);
                }

                if (send_sms) {
                    permissionList.add(Manifest.permission.SEND_SMS);
                }

                if (read_sms) {
                    permissionList.add(Manifest.permission.READ_SMS);
                }

                if (external_messaging_api) {
                    permissionList.add(EXTERNAL_MESSAGING_API_PERMISSION);
                }

                if (receive_wap_push) {
                    permissionList.add(Manifest.permission.RECEIVE_WAP_PUSH);
                }

                if (receive_mms) {
                    permissionList.add(Manifest.permission.RECEIVE_MMS);
                }

                if (read_cell_broadcasts) {
                    permissionList.add(READ_CELL_BROADCASTS);
                }

                if (call_phone) {
                    permissionList.add(Manifest.permission.CALL_PHONE);
                }

                if (add_voicemail) {
                    permissionList.add(Manifest.permission.ADD_VOICEMAIL);
                }

                if (use_sip) {
                    permissionList.add(Manifest.permission.USE_SIP);
                }

                if (process_outgoing_calls) {
                    permissionList.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
                }

                if (Build.VERSION.SDK_INT >= 26 && answer_phone_calls) {
                    permissionList.add(Manifest.permission.ANSWER_PHONE_CALLS);
                }

                String[] listStringArray = permissionList.toArray(new String[permissionList.size()]);
                // When the list is empty no request is sent and the round ends with
                // permissionDenied(). This happens when the only missing permission is background
                // location, which is never added to this list.
                if (listStringArray != null && listStringArray.length > 0) {
                    Log.i(TAG, "requestPermissions() listSize: " + listStringArray.length);
                    // State stays 5, so onPermissionResult accepts the answer under request code
                    // 1; until it arrives any non-forced call to checkForPermissionNeedToGuide
                    // returns at once.
                    ActivityCompat.requestPermissions((Activity) mContext, listStringArray, REQUEST_PERMISSION_CONNECTION);
                } else {
                    changeState(0);
                    permissionInterface.permissionDenied();
                }

            } else {
                Log.e(TAG, "User keep denying");
                // State 7 blocks the pre-guide dialog and any non-forced restart. The dialog lists
                // every permission getPermissionList still finds missing, background location
                // included, which may be more than the ones that failed the gate.
                changeState(7);
                showPermissionDialogBox();
            }
        }
    }

    /**
     * Clears the never-show flag of each permission that is now granted and never sets one, so it
     * can only undo earlier refusals, for example after the user grants in system settings.
     * checkForPermissionExtra calls it before its rationale gate.
     */
    public void writePreferenceIfGranted() {
        Log.i(TAG, "write Preference if granted");
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_SMS) == 0) {
            PermissionsUtil.setNeverShow(1001, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == 0) {
            PermissionsUtil.setNeverShow(1002, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.GET_ACCOUNTS) == 0) {
            PermissionsUtil.setNeverShow(1023, false);
        }

        // Unlike the matching check in checkForPermissionExtra, this one runs on every API level,
        // not only on API 32 and lower.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            PermissionsUtil.setNeverShow(1003, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) == 0) {
            PermissionsUtil.setNeverShow(1004, false);
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) == 0) {
            PermissionsUtil.setNeverShow(1019, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == 0) {
            PermissionsUtil.setNeverShow(1005, false);
        }

        // READ_CONTACTS, WRITE_CONTACTS and ACCESS_COARSE_LOCATION all use key 1005, so a grant of
        // any one of them clears the single flag that the gate reads for all three.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CONTACTS) == 0) {
            PermissionsUtil.setNeverShow(1005, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
            PermissionsUtil.setNeverShow(1005, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
            PermissionsUtil.setNeverShow(1006, false);
        }
        if(Build.VERSION.SDK_INT >= 33) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.NEARBY_WIFI_DEVICES) == 0) {
                PermissionsUtil.setNeverShow(1024, false);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) == 0) {
                PermissionsUtil.setNeverShow(1025, false);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_IMAGES) == 0) {
                PermissionsUtil.setNeverShow(1026, false);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_AUDIO) == 0) {
                PermissionsUtil.setNeverShow(1027, false);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_VIDEO) == 0) {
                PermissionsUtil.setNeverShow(1028, false);
            }
        }

        if (ActivityCompat.checkSelfPermission(mContext, READ_PROFILE) == 0) {
            PermissionsUtil.setNeverShow(1007, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG) == 0) {
            PermissionsUtil.setNeverShow(1008, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALL_LOG) == 0) {
            PermissionsUtil.setNeverShow(1009, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) == 0) {
            PermissionsUtil.setNeverShow(1010, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) == 0) {
            PermissionsUtil.setNeverShow(1011, false);
        }

        // The external messaging permission is only considered when isPermissionAvailable finds it
        // defined with a group, the same test every other method applies to it.
        if (isPermissionAvailable(EXTERNAL_MESSAGING_API_PERMISSION) &&
                ActivityCompat.checkSelfPermission(mContext, EXTERNAL_MESSAGING_API_PERMISSION) == 0) {
            PermissionsUtil.setNeverShow(1022, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_WAP_PUSH) == 0) {
            PermissionsUtil.setNeverShow(1012, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_MMS) == 0) {
            PermissionsUtil.setNeverShow(1013, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, READ_CELL_BROADCASTS) == 0) {
            PermissionsUtil.setNeverShow(1014, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == 0) {
            PermissionsUtil.setNeverShow(1015, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ADD_VOICEMAIL) == 0) {
            PermissionsUtil.setNeverShow(1016, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_SIP) == 0) {
            PermissionsUtil.setNeverShow(1017, false);
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.PROCESS_OUTGOING_CALLS) == 0) {
            PermissionsUtil.setNeverShow(1018, false);
        }

        if (Build.VERSION.SDK_INT >= 26 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ANSWER_PHONE_CALLS) == 0) {
            PermissionsUtil.setNeverShow(1020, false);
        }

        if (Build.VERSION.SDK_INT > 28 && ActivityCompat.checkSelfPermission(mContext, ACCESS_BACKGROUND_LOCATION) == 0) {
            PermissionsUtil.setNeverShow(1021, false);
        }
    }

    /**
     * Writes the given value to key 1021, but only when background location is granted on API 29
     * and up; false clears the flag and true sets it. When the permission is not granted, or on
     * API 28 and lower, nothing is written.
     */
    public void writePreferenceIfGrantedLocationPermission(boolean force) {
        Log.i(TAG,"writePreferenceIfGrantedLocationPermission");
        if(Build.VERSION.SDK_INT > 28 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == 0) {
            PermissionsUtil.setNeverShow(1021, force);
        }
    }

    /**
     * Returns the names of permissions not granted right now, in the same order
     * checkForPermissionExtra would request them, plus background location last on API 29 and up.
     * It neither reads nor changes mState, so it can be called at any point; an empty list means
     * nothing is missing.
     */
    public ArrayList<String> getPermissionList() {
        boolean receive_sms = false;
        boolean read_phone_state = false;
        boolean get_accounts = false;
        boolean write_external_storage = false;
        boolean write_calendar = false;
        boolean read_contacts = false;
        boolean access_coarse_location = false;
        boolean access_fine_location = false;
        boolean read_profile = false;
        boolean read_call_log = false;
        boolean write_call_log = false;
        boolean send_sms = false;
        boolean read_sms = false;
        boolean external_messaging_api = false;
        boolean receive_wap_push = false;
        boolean receive_mms = false;
        boolean read_cell_broadcasts = false;
        boolean write_contacts = false;
        boolean read_calendar = false;
        boolean call_phone = false;
        boolean add_voicemail = false;
        boolean use_sip = false;
        boolean process_outgoing_calls = false;
        boolean post_notifications = false;
        boolean nearby_permission = false;
        boolean read_media_images = false;
        boolean read_media_audio = false;
        boolean read_media_video = false;
        boolean answer_phone_calls = false;

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_SMS) != 0) {
            receive_sms = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != 0) {
            read_phone_state = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.GET_ACCOUNTS) != 0) {
            get_accounts = true;
        }

        if ((Build.VERSION.SDK_INT <= 32) && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            write_external_storage = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) != 0) {
            write_calendar = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) != 0) {
            read_calendar = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) != 0) {
            read_contacts = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CONTACTS) != 0) {
            write_contacts = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
            access_coarse_location = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            access_fine_location = true;
        }
        if(Build.VERSION.SDK_INT >= 33) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.NEARBY_WIFI_DEVICES) != 0) {
                nearby_permission = true;
            }

            if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.POST_NOTIFICATIONS) != 0){
                post_notifications = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_IMAGES) != 0) {
                read_media_images = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_AUDIO) != 0) {
                read_media_audio = true;
            }

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_VIDEO) != 0) {
                read_media_video = true;
            }
        }

        if (ActivityCompat.checkSelfPermission(mContext, READ_PROFILE) != 0) {
            read_profile = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG) != 0) {
            read_call_log = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALL_LOG) != 0) {
            write_call_log = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) != 0) {
            send_sms = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) != 0) {
            read_sms = true;
        }
        if (isPermissionAvailable(EXTERNAL_MESSAGING_API_PERMISSION) &&
                ActivityCompat.checkSelfPermission(mContext, EXTERNAL_MESSAGING_API_PERMISSION) != 0) {
            external_messaging_api = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_WAP_PUSH) != 0) {
            receive_wap_push = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_MMS) != 0) {
            receive_mms = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, READ_CELL_BROADCASTS) != 0) {
            read_cell_broadcasts = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != 0) {
            call_phone = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ADD_VOICEMAIL) != 0) {
            add_voicemail = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_SIP) != 0) {
            use_sip = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.PROCESS_OUTGOING_CALLS) != 0) {
            process_outgoing_calls = true;
        }

        if (Build.VERSION.SDK_INT >= 26 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ANSWER_PHONE_CALLS) != 0) {
            answer_phone_calls = true;
        }

        ArrayList<String> permissionList = new ArrayList<>();

        if (receive_sms) {
            permissionList.add(Manifest.permission.RECEIVE_SMS);
        }
        if (read_phone_state) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (get_accounts) {
            permissionList.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (write_external_storage && Build.VERSION.SDK_INT <= 32) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (write_calendar) {
            permissionList.add(Manifest.permission.WRITE_CALENDAR);
        }
        if (read_calendar) {
            permissionList.add(Manifest.permission.READ_CALENDAR);
        }
        if (read_contacts) {
            permissionList.add(Manifest.permission.READ_CONTACTS);
        }
        if (write_contacts) {
            permissionList.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (access_coarse_location) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (access_fine_location) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (nearby_permission) {
            permissionList.add(Manifest.permission.NEARBY_WIFI_DEVICES);
        }

        if (post_notifications) {
            permissionList.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        if (read_media_images) {
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
        }

        if (read_media_audio) {
            permissionList.add(Manifest.permission.READ_MEDIA_AUDIO);
        }

        if (read_media_video) {
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
        }

        if (read_profile) {
            permissionList.add(READ_PROFILE);
        }

        if (read_call_log) {
            permissionList.add(Manifest.permission.READ_CALL_LOG);
        }
        if (write_call_log) {
            permissionList.add(Manifest.permission.WRITE_CALL_LOG);
        }

        if (send_sms) {
            permissionList.add(Manifest.permission.SEND_SMS);
        }

        if (read_sms) {
            permissionList.add(Manifest.permission.READ_SMS);
        }

        if (external_messaging_api) {
            permissionList.add(EXTERNAL_MESSAGING_API_PERMISSION );
        }

        if (receive_wap_push) {
            permissionList.add(Manifest.permission.RECEIVE_WAP_PUSH);
        }

        if (receive_mms) {
            permissionList.add(Manifest.permission.RECEIVE_MMS);
        }

        if (read_cell_broadcasts) {
            permissionList.add(READ_CELL_BROADCASTS);
        }

        if (call_phone) {
            permissionList.add(Manifest.permission.CALL_PHONE);
        }

        if (add_voicemail) {
            permissionList.add(Manifest.permission.ADD_VOICEMAIL);
        }

        if (use_sip) {
            permissionList.add(Manifest.permission.USE_SIP);
        }

        if (process_outgoing_calls) {
            permissionList.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
        }

        if (Build.VERSION.SDK_INT >= 26 && answer_phone_calls) {
            permissionList.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }

        // Only this method adds background location to a list, so the settings dialog built from
        // it can show a location row when background location is the one permission still missing.
        if (Build.VERSION.SDK_INT > 28 && ActivityCompat.checkSelfPermission(mContext, ACCESS_BACKGROUND_LOCATION) != 0) {
            permissionList.add(ACCESS_BACKGROUND_LOCATION);
        }

        for(String s : permissionList) {
            com.samsung.android.hostmanager.log.Log.i(TAG, "permissionList : " + s);
        }

        return permissionList;
    }

    /**
     * Logs which permissions are missing when a result arrives; it only reads and logs, with no
     * state or flag changes. The notification and media values are worked out inside the log
     * statement, each reported as not missing below API 33.
     */
    private void printPermissionResults() {
        Log.i(TAG," printPermissionResults");
        boolean receive_sms = false;
        boolean read_phone_state = false;
        boolean get_accounts = false;
        boolean write_external_storage = false;
        boolean write_calendar = false;
        boolean read_contacts = false;
        boolean access_coarse_location = false;
        boolean access_fine_location = false;
        boolean read_profile = false;
        boolean write_call_log = false;
        boolean send_sms = false;
        boolean read_sms = false;
        boolean external_messaging_api = false;
        boolean receive_wap_push = false;
        boolean receive_mms = false;
        boolean read_cell_broadcasts = false;
        boolean read_calendar = false;
        boolean call_phone = false;
        boolean add_voicemail = false;
        boolean use_sip = false;
        boolean process_outgoing_calls = false;
        boolean write_contacts = false;
        boolean answer_phone_calls = false;
        boolean nearby_permission = false;

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_SMS) != 0) {
            receive_sms = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) != 0) {
            send_sms = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) != 0) {
            read_sms = true;
        }

        if (isPermissionAvailable(EXTERNAL_MESSAGING_API_PERMISSION) &&
                ActivityCompat.checkSelfPermission(mContext, EXTERNAL_MESSAGING_API_PERMISSION) != 0) {
            external_messaging_api = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_WAP_PUSH) != 0) {
            receive_wap_push = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_MMS) != 0) {
            receive_mms = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, READ_CELL_BROADCASTS) != 0) {
            read_cell_broadcasts = true;
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != 0) {
            read_phone_state = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.GET_ACCOUNTS) != 0) {
            get_accounts = true;
        }

        if ((Build.VERSION.SDK_INT <= 32)  && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            write_external_storage = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) != 0) {
            write_calendar = true;
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) != 0) {
            read_calendar = true;
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) != 0) {
            read_contacts = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CONTACTS) != 0) {
            write_contacts = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
            access_coarse_location = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            access_fine_location = true;
        }

        if(Build.VERSION.SDK_INT >= 33){
            if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.NEARBY_WIFI_DEVICES) != 0) {
                nearby_permission = true;
            }
        }

        if (ActivityCompat.checkSelfPermission(mContext, READ_PROFILE) != 0) {
            read_profile = true;
        }

        ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG);

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALL_LOG) != 0) {
            write_call_log = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != 0) {
            call_phone = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ADD_VOICEMAIL) != 0) {
            add_voicemail = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_SIP) != 0) {
            use_sip = true;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.PROCESS_OUTGOING_CALLS) != 0) {
            process_outgoing_calls = true;
        }

        if (Build.VERSION.SDK_INT >= 26 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ANSWER_PHONE_CALLS) != 0) {
            answer_phone_calls = true;
        }

        Log.i(TAG, "receive_sms: " + receive_sms + " read_phone_state: " + read_phone_state + " get_accounts : " + get_accounts + " rite_external_storage: " + write_external_storage +
                " write_calendar: " + write_calendar + " read_calendar: " + read_calendar + " read_contacts: " + read_contacts +
                " write_contacts: " + write_contacts + " read_cell_broadcasts: " + read_cell_broadcasts +
                " call_phone: " + call_phone + " add_voicemail: " + add_voicemail + " use_sip: " + use_sip + " process_outgoing_calls: " + process_outgoing_calls +
                " receive_sms: " + receive_sms + " access_coarse_location: " + access_coarse_location + " access_fine_location: " + access_fine_location +
                " read_profile: " + read_profile + " write_call_log: " + write_call_log + " send_sms: " + send_sms +
                " read_sms: " + read_sms + " receive_wap_push: " + receive_wap_push + " receive_mms: " + receive_mms +
                " external_api:" + external_messaging_api +
                " answer_calls: " + answer_phone_calls +
                "post_notifications: " + (Build.VERSION.SDK_INT >= 33 && ActivityCompat.checkSelfPermission(mContext,Manifest.permission.POST_NOTIFICATIONS) != 0)
                + " nearby_wifi_devices: " + nearby_permission + " read_media_images: " + (Build.VERSION.SDK_INT >= 33 && ActivityCompat.checkSelfPermission(mContext,Manifest.permission.READ_MEDIA_IMAGES) != 0)
                + " read_media_audio: " + (Build.VERSION.SDK_INT >= 33 && ActivityCompat.checkSelfPermission(mContext,Manifest.permission.READ_MEDIA_AUDIO) != 0)
                + " read_media_video: " + (Build.VERSION.SDK_INT >= 33 && ActivityCompat.checkSelfPermission(mContext,Manifest.permission.READ_MEDIA_VIDEO) != 0)
        );
    }

    /**
     * Takes the Activity's onRequestPermissionsResult arguments. A result is acted on only when
     * its request code and the current state both match what the pending request left: code 2 with
     * state 1, or code 1 with state 5. Any other pairing, such as a late result after the round
     * was reset, is ignored without a callback.
     */
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onPermissionResult requestCode = " + requestCode);
        printPermissionResults();

        // Background branch. Moving to state 2 first means a second delivery of the same result
        // falls through both conditions.
        if (requestCode == REQUEST_PERMISSION_BG_LOCATION && this.mState == 1) {
            changeState(2);
            // The first refused entry ends this step. With no rationale left, key 1021 is set and
            // state 7 written, but showLocationPermissionGuideDialog then writes state 3, so the
            // round leaves this path in state 3 either way. An empty grantResults skips the loop
            // and is handled like a grant.
            for (int i : grantResults) {
                Log.i(TAG, "onPermissionResult, result = " + i);
                if (i != 0) {
                    boolean bgLocation = ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, ACCESS_BACKGROUND_LOCATION);
                    Log.i(TAG, "onPermissionResult isShouldShowRequestPermissionRationale = " + bgLocation);
                    if (!bgLocation) {
                        Log.i(TAG, "onPermissionResult permissionDenied");
                        PermissionsUtil.setNeverShow(1021, true);
                        changeState(7);
                    }
                    showLocationPermissionGuideDialog();

                    return;
                }
            }
            // Example: grantResults {0} reaches here, moves the state to 4 and starts the extra
            // check, which may send the second request within this same callback.
            Log.i(TAG, "onPermissionResult, bgLocation permission is comfirmed");
            changeState(4);
            checkForPermissionExtra();

        } else if (requestCode == REQUEST_PERMISSION_CONNECTION && mState == 5) {
            // Connection branch, in state 6 while flags are updated. allGranted starts true only
            // for a non-empty result, so a result with no entries counts as denied.
            changeState(6);
            boolean allGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                // For each refused entry the whole permission set is scanned again from live
                // checks, not from the result array; any permission still missing with no
                // rationale left gets its never-show flag set. Several refused entries repeat the
                // scan and write the same values again.
                if (grantResult != 0) {
                    allGranted = false;
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_SMS) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.RECEIVE_SMS)) {
                        PermissionsUtil.setNeverShow(1001, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_PHONE_STATE)) {
                        PermissionsUtil.setNeverShow(1002, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.GET_ACCOUNTS) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.GET_ACCOUNTS)) {
                        PermissionsUtil.setNeverShow(1023, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionsUtil.setNeverShow(1003, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_CALENDAR)) {
                        PermissionsUtil.setNeverShow(1004, true);
                    }
                    if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.READ_CALENDAR) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_CALENDAR)){
                        PermissionsUtil.setNeverShow(1019,true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_CONTACTS)) {
                        PermissionsUtil.setNeverShow(1005, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CONTACTS) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_CONTACTS)) {
                        PermissionsUtil.setNeverShow(1005, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        PermissionsUtil.setNeverShow(1005, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PermissionsUtil.setNeverShow(1006, true);
                    }
                    if(Build.VERSION.SDK_INT >= 33){
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.NEARBY_WIFI_DEVICES) != 0
                                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.NEARBY_WIFI_DEVICES)) {
                            PermissionsUtil.setNeverShow(1024, true);
                        }
                        if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.POST_NOTIFICATIONS) != 0
                                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.POST_NOTIFICATIONS)){
                            PermissionsUtil.setNeverShow(1025,true);
                        }
                        if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.READ_MEDIA_IMAGES) != 0
                                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_MEDIA_IMAGES)){
                            PermissionsUtil.setNeverShow(1026,true);
                        }
                        if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.READ_MEDIA_AUDIO) != 0
                                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_MEDIA_AUDIO)){
                            PermissionsUtil.setNeverShow(1027,true);
                        }
                        if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.READ_MEDIA_VIDEO) != 0
                                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_MEDIA_VIDEO)){
                            PermissionsUtil.setNeverShow(1028,true);
                        }
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, READ_PROFILE) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, READ_PROFILE)) {
                        PermissionsUtil.setNeverShow(1007, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_CALL_LOG)) {
                        PermissionsUtil.setNeverShow(1008, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALL_LOG) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_CALL_LOG)) {
                        PermissionsUtil.setNeverShow(1009, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.SEND_SMS)) {
                        PermissionsUtil.setNeverShow(1010, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_SMS)) {
                        PermissionsUtil.setNeverShow(1011, true);
                    }
                    // The external messaging flag is only set when the device defines that
                    // permission with a group, matching the other checks of it.
                    if (isPermissionAvailable(EXTERNAL_MESSAGING_API_PERMISSION) &&
                            ActivityCompat.checkSelfPermission(mContext, EXTERNAL_MESSAGING_API_PERMISSION) != 0 &&
                            !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, EXTERNAL_MESSAGING_API_PERMISSION)) {
                        PermissionsUtil.setNeverShow(1022, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_WAP_PUSH) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.RECEIVE_WAP_PUSH)) {
                        PermissionsUtil.setNeverShow(1012, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_MMS) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.RECEIVE_MMS)) {
                        PermissionsUtil.setNeverShow(1013, true);
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, READ_CELL_BROADCASTS) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, READ_CELL_BROADCASTS)) {
                        PermissionsUtil.setNeverShow(1014, true);
                    }

                    if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.CALL_PHONE) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.CALL_PHONE)){
                        PermissionsUtil.setNeverShow(1015, true);
                    }
                    if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.ADD_VOICEMAIL) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ADD_VOICEMAIL)){
                        PermissionsUtil.setNeverShow(1016, true);
                    }
                    if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.USE_SIP) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.USE_SIP)){
                        PermissionsUtil.setNeverShow(1017, true);
                    }
                    if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.PROCESS_OUTGOING_CALLS) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.PROCESS_OUTGOING_CALLS)){
                        PermissionsUtil.setNeverShow(1018, true);
                    }
                    if (Build.VERSION.SDK_INT >= 26 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ANSWER_PHONE_CALLS) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ANSWER_PHONE_CALLS)) {
                        PermissionsUtil.setNeverShow(1020, true);
                    }
                    // Background location is flagged here too, although it was not part of this
                    // request, because the scan reads live status for every permission.
                    if (Build.VERSION.SDK_INT > 28 && ActivityCompat.checkSelfPermission(mContext, ACCESS_BACKGROUND_LOCATION) != 0
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, ACCESS_BACKGROUND_LOCATION)) {
                        PermissionsUtil.setNeverShow(1021, true);
                    }

                }else{
                    // Reached for a granted entry: every granted entry in the result clears its
                    // own flag, matched by name. permissions and grantResults are read at the same
                    // index, so they must be the same length. The walk repeats once per granted
                    // entry with the same effect, and names not listed in the switch are skipped.
                    for(int index = 0; index < grantResults.length;index++) {
                        switch (permissions[index]) {
                            case Manifest.permission.RECEIVE_SMS:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1001, false);
                                }
                                break;
                            case READ_PROFILE:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1007, false);
                                }
                                break;
                            case Manifest.permission.GET_ACCOUNTS:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1023, false);
                                }
                                break;
                            case Manifest.permission.READ_CALL_LOG:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1008, false);
                                }
                                break;
                            case Manifest.permission.READ_PHONE_STATE:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1002, false);
                                }
                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1003, false);
                                }
                                break;
                            case Manifest.permission.WRITE_CALENDAR:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1004, false);
                                }
                                break;
                            case Manifest.permission.READ_CALENDAR:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1019, false);
                                }
                                break;
                            case Manifest.permission.READ_CONTACTS:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1005, false);
                                }
                                break;
                            case Manifest.permission.WRITE_CONTACTS:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1005, false);
                                }
                                break;
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1005, false);
                                }
                                break;
                            case Manifest.permission.ACCESS_FINE_LOCATION:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1006, false);
                                }
                                break;
                            case Manifest.permission.SEND_SMS:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1010, false);
                                }
                                break;
                            case Manifest.permission.READ_SMS:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1011, false);
                                }
                                break;
                            case EXTERNAL_MESSAGING_API_PERMISSION:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1022, false);
                                }
                                break;
                            case Manifest.permission.RECEIVE_WAP_PUSH:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1012, false);
                                }
                                break;
                            case Manifest.permission.RECEIVE_MMS:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1013, false);
                                }
                                break;
                            case READ_CELL_BROADCASTS:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1014, false);
                                }
                                break;
                            case Manifest.permission.CALL_PHONE:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1015, false);
                                }
                                break;
                            case Manifest.permission.ADD_VOICEMAIL:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1016, false);
                                }
                                break;
                            case Manifest.permission.USE_SIP:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1017, false);
                                }
                                break;
                            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1018, false);
                                }
                                break;
                            case Manifest.permission.ANSWER_PHONE_CALLS:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1020, false);
                                }
                                break;
                            case ACCESS_BACKGROUND_LOCATION:
                                if (grantResults[index] == 0) {
                                    PermissionsUtil.setNeverShow(1021, false);
                                }
                                break;
                            case Manifest.permission.NEARBY_WIFI_DEVICES:
                                if(grantResults[index] == 0){
                                    PermissionsUtil.setNeverShow(1024, false);
                                }
                                break;
                            case Manifest.permission.POST_NOTIFICATIONS:
                                if(grantResults[index] == 0){
                                    PermissionsUtil.setNeverShow(1025, false);
                                }
                                break;
                            case Manifest.permission.READ_MEDIA_IMAGES:
                                if(grantResults[index] == 0){
                                    PermissionsUtil.setNeverShow(1026, false);
                                }
                                break;
                            case Manifest.permission.READ_MEDIA_AUDIO:
                                if(grantResults[index] == 0){
                                    PermissionsUtil.setNeverShow(1027, false);
                                }
                                break;
                            case Manifest.permission.READ_MEDIA_VIDEO:
                                if(grantResults[index] == 0){
                                    PermissionsUtil.setNeverShow(1028, false);
                                }
                                break;
                        }
                    }
                }

            }
            // The round ends here. An empty grantResults leaves allGranted false and reports
            // permissionDenied().
            changeState(0);
            // State is already back to 0 here, so the callback may start a new round straight
            // away.
            if (allGranted) {
                Log.i(TAG, "onRequestPermissionsResult() success");
                permissionInterface.permissionGranted();
            } else {
                permissionInterface.permissionDenied();
            }
        }

    }

    /**
     * Fallback label when the system gives no permission group. It tests substrings of the
     * permission name in the order below and returns the first matching title, or null. Example:
     * android.permission.READ_CALL_LOG matches none of the earlier tests and gets the call log
     * title; READ_MEDIA_IMAGES and NEARBY_WIFI_DEVICES match nothing and return null, so the
     * caller adds no row for them.
     */
    private static PermissionItem getPermissionGroup(String permission, Context context) {
        if (permission.contains("RECEIVE_SMS") || permission.contains("SEND_SMS") || permission.contains("READ_SMS") ||
                permission.contains("RECEIVE_WAP_PUSH") || permission.contains("RECEIVE_MMS") || permission.contains("READ_CELL_BROADCASTS")){
                String stringSms = context.getResources().getString(R.string.oobe_permission_sms_title);
                return new PermissionItem(stringSms);
        } else if (permission.contains("READ_PHONE_STATE") || permission.contains("CALL_PHONE") || permission.contains("ADD_VOICEMAIL") || permission.contains("USE_SIP") || permission.contains("ANSWER_PHONE_CALLS")) {
                String stringPhone = context.getResources().getString(R.string.oobe_permission_phone_title);
                return new PermissionItem(stringPhone);
        } else if (permission.contains("WRITE_EXTERNAL_STORAGE")) {
                String stringStorage = context.getResources().getString(R.string.oobe_permission_storage_title);
                return new PermissionItem(stringStorage);
        }  else if (permission.contains("WRITE_CALENDAR") || permission.contains("READ_CALENDAR")) {
                String stringCalendar = context.getResources().getString(R.string.oobe_permission_calendar_title);
                return new PermissionItem(stringCalendar);
        }  else if (permission.contains("READ_CONTACTS") || permission.contains("GET_ACCOUNTS") || permission.contains("WRITE_CONTACTS")) {
                String stringContacts = context.getResources().getString(R.string.oobe_permission_contacts_title);
                return new PermissionItem(stringContacts);
        }  else if (permission.contains("ACCESS_COARSE_LOCATION") || permission.contains("ACCESS_FINE_LOCATION") || permission.contains("ACCESS_BACKGROUND_LOCATION")) {
                String stringLocation = context.getResources().getString(R.string.oobe_permission_location_title);
                return new PermissionItem(stringLocation);
        } else if(permission.contains("CAMERA")){
            String stringCamera = context.getResources().getString(R.string.oobe_permission_camera_title);
            return new PermissionItem(stringCamera);
        }  else if (permission.contains("READ_CALL_LOG") || permission.contains("WRITE_CALL_LOG") || permission.contains("PROCESS_OUTGOING_CALLS")) {
                String stringCalllog = context.getResources().getString(R.string.oobe_permission_calllog_title);
                return new PermissionItem(stringCalllog);
        }else if(permission.contains("POST_NOTIFICATIONS")){
            String stringNotifications = context.getResources().getString(R.string.notifications);
            return new PermissionItem(stringNotifications);
        }  else {
                return null;
            }
    }

    /**
     * True only when the package manager knows the permission and reports a non-empty group for
     * it; an unknown name throws NameNotFoundException and, like a defined permission without a
     * group, gives false. This decides whether the external messaging permission is checked,
     * requested or flagged at all.
     */
    public boolean isPermissionAvailable(String permission) {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PermissionInfo sendMessagePermissionInfo = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
            String permissionGroupName = sendMessagePermissionInfo.group;
            Log.i(TAG, "groupName " + permissionGroupName);
            if (!TextUtils.isEmpty(permissionGroupName)) {
                Log.i(TAG, "isPermissionAvailable");
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "permission not available "+ permission);
        return false;
    }


    /**
     * Turns permission names into group rows and shows a non-cancelable dialog with Cancel and
     * Settings buttons. An empty list, or one where no name resolves to a row, shows nothing and
     * calls neither callback, so the round keeps whatever state it already had.
     */
    public void showPermissionDialogBox(ArrayList<String> permissionList) {
        String[] mStringArray = permissionList.toArray(new String[permissionList.size()]);
        Log.i(TAG, "permissionList.size()" + mStringArray.length);


        if (mStringArray.length != 0) {
            Log.i(TAG, "mStringArray.length" + mStringArray.length);
            PackageManager pm = mContext.getPackageManager();
            // Rows are gathered in a HashSet, so their display order does not follow the list, and
            // repeated groups collapse only as far as PermissionItem's equals and hashCode allow.
            Set<PermissionItem> listOfQPermissionGroups = new HashSet<>(permissionList.size());
            for (String permission : mStringArray) {
                Log.i(TAG, "permission : " + permission);
                // Failures for one name, such as an unknown permission or an undefined group name,
                // are caught and logged below so the remaining names still produce rows.
                try {
                    PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 128);
                    String permissionGroup = permissionInfo.group;
                    // Permissions reported under the UNDEFINED group are mapped to a fixed group
                    // name, so their label and icon come from that group instead. A permission
                    // whose group is null falls through to the fallback label below.
                    if("android.permission-group.UNDEFINED".equalsIgnoreCase(permissionGroup)){
                        permissionGroup = getHardcodeGroupName(permission);
                        Log.i(TAG,"Match: "+permission +" with group: "+ permissionGroup);
                    }
                    // Example: a permission whose group the system defines takes that group's icon
                    // and label; one whose group is null gets a row only if getPermissionGroup
                    // matches its name, and then without an icon from the system.
                    if (permissionGroup != null && !permissionGroup.isEmpty()) {
                        PermissionGroupInfo permissionGroupInfo = pm.getPermissionGroupInfo(permissionGroup, 128);
                        listOfQPermissionGroups.add(new PermissionItem(permissionGroupInfo.loadIcon(pm), permissionGroupInfo.loadLabel(pm).toString()));
                    } else {
                        PermissionItem hardCodedPermissionGroup = getPermissionGroup(permission, mContext);
                        if (hardCodedPermissionGroup != null){
                            listOfQPermissionGroups.add(hardCodedPermissionGroup);
                            Log.i(TAG, "Read hardcode permission group: " + permission + " match: " + hardCodedPermissionGroup.text);
                        }
                    }
                } catch (Exception e2) {
                    Log.w(TAG, "Permission label fetch", e2);
                }
            }
            Log.i(TAG, "permission group set after adding the permissions size: " + listOfQPermissionGroups.size());
            if (listOfQPermissionGroups.size() > 0) {
                ArrayList<PermissionItem> items = new ArrayList<>(listOfQPermissionGroups);
                PermissionListAdapter permissionListAdapter = new PermissionListAdapter(mContext, items);
                // The view is inflated without a parent because the dialog takes it as its whole
                // content through setView.
                View view = ((LayoutInflater) mContext.getSystemService("layout_inflater")).inflate(R.layout.item_list_permission, null);
                ListView mListView = (ListView) view.findViewById(R.id.permission_list);
                mListView.setAdapter((ListAdapter) permissionListAdapter);
                // The limit passed is the row count, so every row is measured and the list is
                // sized to show all of them inside the dialog.
                setListViewHeightBasedOnItems(mListView, items.size());
                // The message template gets the app name string as its single format argument.
                String message = String.format(mContext.getResources().getString(R.string.dialog_permission_message), new Object[]{mContext.getResources().getString(R.string.gearmanager_app_name)});
                Log.i(TAG, "showPermissionDialogBox message" + message);
                ((TextView) view.findViewById(R.id.popup_message_textview)).setText(message);
                // Together with setCanceledOnTouchOutside(false) below, this leaves the two
                // buttons as the only way to close the dialog.
                final AlertDialog alertDialog = new AlertDialog.Builder(mContext).setView(view).setCancelable(false).create();
                ((TextView) view.findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "Clicked cancel on permission dialog");
                        // Cancel ends the round: the state goes back to 0 and permissionDenied()
                        // is reported.
                        alertDialog.dismiss();
                        changeState(0);
                        permissionInterface.permissionDenied();
                    }
                });
                ((TextView) view.findViewById(R.id.settings)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Settings also resets the state to 0 but reports neither outcome; a later
                        // checkForPermissionNeedToGuide starts a fresh round that sees whatever
                        // the user changed.
                        changeState(0);
                        alertDialog.dismiss();
                        startManagePermissionsActivity();
                    }
                });
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                // The window background is replaced after show() with colour 0, which is fully
                // transparent, so only the inflated layout's own background shows.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    /**
     * Shows the dialog for every permission missing right now, as getPermissionList reports it.
     */
    public void showPermissionDialogBox() {
        ArrayList<String> permissionList = getPermissionList();
        showPermissionDialogBox(permissionList);
    }

    /**
     * Same flow as showPermissionDialogBox with the caller's list, except the message is formatted
     * with the camera string; the buttons reset the state and report denial the same way, and an
     * empty or unresolved list shows nothing.
     */
    public void showPermissionDialogBoxForCamera(ArrayList<String> permissionList) {
        String[] mStringArray = permissionList.toArray(new String[permissionList.size()]);
        Log.i(TAG, "permissionList.size()" + mStringArray.length);


        if (mStringArray.length != 0) {
            Log.i(TAG, "mStringArray.length" + mStringArray.length);
            PackageManager pm = mContext.getPackageManager();
            Set<PermissionItem> listOfQPermissionGroups = new HashSet<>(permissionList.size());
            for (String permission : mStringArray) {
                Log.i(TAG, "permission : " + permission);
                try {
                    PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 128);
                    String permissionGroup = permissionInfo.group;
                    if("android.permission-group.UNDEFINED".equalsIgnoreCase(permissionGroup)){
                        permissionGroup = getHardcodeGroupName(permission);
                        Log.i(TAG,"Match: "+permission +" with group: "+ permissionGroup);
                    }
                    if (permissionGroup != null && !permissionGroup.isEmpty()) {
                        PermissionGroupInfo permissionGroupInfo = pm.getPermissionGroupInfo(permissionGroup, 128);
                        listOfQPermissionGroups.add(new PermissionItem(permissionGroupInfo.loadIcon(pm), permissionGroupInfo.loadLabel(pm).toString()));
                    } else {
                        PermissionItem hardCodedPermissionGroup = getPermissionGroup(permission, mContext);
                        if (hardCodedPermissionGroup != null){
                            listOfQPermissionGroups.add(hardCodedPermissionGroup);
                            Log.i(TAG, "Read hardcode permission group: " + permission + " match: " + hardCodedPermissionGroup.text);
                        }
                    }
                } catch (Exception e2) {
                    Log.w(TAG, "Permission label fetch", e2);
                }
            }
            Log.i(TAG, "permission group set after adding the permissions size: " + listOfQPermissionGroups.size());
            if (listOfQPermissionGroups.size() > 0) {
                ArrayList<PermissionItem> items = new ArrayList<>(listOfQPermissionGroups);
                PermissionListAdapter permissionListAdapter = new PermissionListAdapter(mContext, items);
                View view = ((LayoutInflater) mContext.getSystemService("layout_inflater")).inflate(R.layout.item_list_permission, null);
                ListView mListView = (ListView) view.findViewById(R.id.permission_list);
                mListView.setAdapter((ListAdapter) permissionListAdapter);
                setListViewHeightBasedOnItems(mListView, items.size());
                String message = String.format(mContext.getResources().getString(R.string.dialog_permission_message), new Object[]{mContext.getResources().getString(R.string.camera)});
                Log.i(TAG, "showPermissionDialogBox message" + message);
                ((TextView) view.findViewById(R.id.popup_message_textview)).setText(message);
                final AlertDialog alertDialog = new AlertDialog.Builder(mContext).setView(view).setCancelable(false).create();
                ((TextView) view.findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "Clicked cancel on permission dialog");
                        alertDialog.dismiss();
                        changeState(0);
                        permissionInterface.permissionDenied();
                    }
                });
                ((TextView) view.findViewById(R.id.settings)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeState(0);
                        alertDialog.dismiss();
                        startManagePermissionsActivity();
                    }
                });
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }



    /**
     * Opens this app's details page in system settings, built from the context's package name; if
     * no activity handles that intent, the failure is only logged and the caller is not told.
     */
    private void startManagePermissionsActivity() {
        Log.i(TAG, "startManagePermissionsActivity");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));

        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app can handle Settings.ACTION_APPLICATION_DETAILS_SETTINGS");
        }
    }

    /**
     * Sets the ListView height to the summed row heights plus the dividers between them, for at
     * most limit rows, and returns true. With no adapter it returns false and changes nothing.
     * Example: 3 rows of 48 px, limit 5, divider 2 px gives 3 × 48 + 2 × (3 − 1) = 148 px.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView, int limit) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return false;
        }
        int totalHeight = 0;
        for (int i = 0; i < Math.min(mAdapter.getCount(), limit); i++) {
            // Each row is built fresh with no recycled view and measured with zero specs, which
            // lets it take its unconstrained size; a null row adds nothing to the height.
            View mView = mAdapter.getView(i, null, listView);
            if (mView != null) {
                mView.measure(0, 0);
                totalHeight += mView.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = (listView.getDividerHeight() * (Math.min(mAdapter.getCount(), limit) - 1)) + totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
        return true;
    }

    /**
     * Maps permission names by substring to a system permission-group name, testing the same
     * categories in the same order as getPermissionGroup, plus the two media groups. Names
     * matching nothing, NEARBY_WIFI_DEVICES among them, return null. The caller then looks the
     * name up with getPermissionGroupInfo, and a name the system does not define throws there and
     * is logged.
     */
    private static String getHardcodeGroupName(String permission){
        if (permission.contains("RECEIVE_SMS") || permission.contains("SEND_SMS") || permission.contains("READ_SMS") ||
                permission.contains("RECEIVE_WAP_PUSH") || permission.contains("RECEIVE_MMS") || permission.contains("READ_CELL_BROADCASTS")){
            return "android.permission-group.SMS";
        } else if (permission.contains("READ_PHONE_STATE") || permission.contains("CALL_PHONE") || permission.contains("ADD_VOICEMAIL") || permission.contains("USE_SIP") || permission.contains("ANSWER_PHONE_CALLS")) {
            return "android.permission-group.PHONE";
        } else if (permission.contains("WRITE_EXTERNAL_STORAGE")) {
            return "android.permission-group.STORAGE";
        }  else if (permission.contains("WRITE_CALENDAR")|| permission.contains("READ_CALENDAR")) {
            return "android.permission-group.CALENDAR";
        }  else if (permission.contains("READ_CONTACTS") || permission.contains("GET_ACCOUNTS") || permission.contains("WRITE_CONTACTS")) {
            return "android.permission-group.CONTACTS";
        }  else if (permission.contains("ACCESS_COARSE_LOCATION") || permission.contains("ACCESS_FINE_LOCATION") || permission.contains("ACCESS_BACKGROUND_LOCATION")) {
            return "android.permission-group.LOCATION";
        } else if(permission.contains("CAMERA")){
            return "android.permission-group.CAMERA";
        }  else if (permission.contains("READ_CALL_LOG") || permission.contains("WRITE_CALL_LOG") || permission.contains("PROCESS_OUTGOING_CALLS")) {
            return "android.permission-group.CALL_LOG";
        } else if(permission.contains("READ_MEDIA_IMAGES") || permission.contains("READ_MEDIA_VIDEO")){
            return "android.permission-group.READ_MEDIA_VISUAL";
        } else if(permission.contains("READ_MEDIA_AUDIO")){
            return "android.permission-group.READ_MEDIA_AURAL";
        } else if(permission.contains("POST_NOTIFICATIONS")){
            return "android.permission-group.NOTIFICATIONS";
        } else {
            return null;
        }
    }

    /**
     * Shown after background location is refused. It sets state 3 so a forced restart can retry
     * the background request, dismisses any earlier guide still showing, then builds a
     * non-cancelable dialog whose button opens a settings page and resets the state to 0 without a
     * callback.
     */
    private void showLocationPermissionGuideDialog() {
        Log.i(TAG, "showLocationPermissionGuideDialog");
        changeState(3);
        if (mLocationPermissionGuideDialog != null && mLocationPermissionGuideDialog.isShowing()) {
            Log.i(TAG, "showLocationPermissionGuideDialog, dismiss");
            mLocationPermissionGuideDialog.dismiss();
        }
        mLocationPermissionGuideDialog = new CommonDialog(mContext, 0, 0, 1);
        mLocationPermissionGuideDialogHash = mLocationPermissionGuideDialog.hashCode();
        mLocationPermissionGuideDialog.createDialog();
        mLocationPermissionGuideDialog.setCancelable(false);
        mLocationPermissionGuideDialog.setCanceledOnTouchOutside(false);
        String message_append = mContext.getResources().getString(R.string.location_permission_guide_dialog_message);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(message_append);
        // The message is the guide text, a blank line, a heading, then one bullet line per
        // feature, all appended to one SpannableStringBuilder.
        message_append = "\n\n" + mContext.getResources().getString(R.string.location_permission_related_apps);
        spanStr.append(message_append);
        message_append = "\n•     " + mContext.getResources().getString(R.string.location_permission_related_sos);
        spanStr.append(message_append);
        message_append = "\n•     " + mContext.getResources().getString(R.string.app_name_weather);
        spanStr.append(message_append);
        mLocationPermissionGuideDialog.setMessage(spanStr);

        mLocationPermissionGuideDialog.setTextToOkBtn(mContext.getResources().getString(R.string.settings));
        mLocationPermissionGuideDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device check from SharedCommonUtils picks the target page: the location
                // permission page from PermissionsUtil when it returns true, this app's details
                // page otherwise.
                boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
                Log.i(TAG, "showLocationPermissionGuideDialog() button selected, isSamsungDevice = " + isSamsungDevice);
                if (isSamsungDevice) {
                    Log.i(TAG,"showLocationPermissionGuideDialog getIntentForStartLocationPermissionPage");
                    mContext.startActivity(PermissionsUtil.getIntentForStartLocationPermissionPage(mContext));
                } else {
                    Log.i(TAG,"showLocationPermissionGuideDialog getIntentForStartAppPermissionsPage");
                    startManagePermissionsActivity();
                }
                // The round is closed to state 0 before the dialog is dismissed; neither callback
                // fires on this path.
                changeState(0);
                mLocationPermissionGuideDialog.dismiss();
            }
        });
    }

    /**
     * Explains location use before any request. It returns at once in state 4, background location
     * settled, and state 7, a permission no longer requestable; otherwise it replaces any
     * pre-guide still showing with a new non-cancelable one whose only button starts a forced
     * round.
     */
    public void showPreGuideDialog() {
        Log.i(TAG, "showPreGuideDialog");
        if(mState == 4 || mState == 7) {
            return;
        }
        if (mPreGuideDialog != null && mPreGuideDialog.isShowing()) {
            Log.i(TAG, "showPreGuideDialog, dismiss");
            mPreGuideDialog.dismiss();
        }
        mPreGuideDialog = new CommonDialog(mContext, 0, 0, 1);
        mPreGuideDialog.createDialog();
        mPreGuideDialog.setCancelable(false);
        mPreGuideDialog.setCanceledOnTouchOutside(false);
        String message_append = mContext.getResources().getString(R.string.location_permission_guide_dialog_message);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(message_append);
        message_append = "\n\n" + mContext.getResources().getString(R.string.location_permission_related_apps);
        spanStr.append(message_append);
        message_append = "\n•     " + mContext.getResources().getString(R.string.location_permission_related_sos);
        spanStr.append(message_append);
        // Unlike the guide shown after a refusal, this list also includes the
        // location_permission_related_find_my_phone entry.
        message_append = "\n•     " + mContext.getResources().getString(R.string.location_permission_related_find_my_phone);
        spanStr.append(message_append);
        message_append = "\n•     " + mContext.getResources().getString(R.string.app_name_weather);
        spanStr.append(message_append);
        mPreGuideDialog.setMessage(spanStr);

        mPreGuideDialog.setTextToOkBtn(mContext.getResources().getString(R.string.enable_notification_access_ok));
        mPreGuideDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: after a refused background request the state is 3, so this forced call
                // requests background location again; in state 5 or 6 the call returns without
                // doing anything, and the dialog is dismissed in every case.
                checkForPermissionNeedToGuide(true);
                mPreGuideDialog.dismiss();
            }
        });
    }

    /**
     * Dismisses only the background-location guide, and only while it is showing; a null dialog is
     * left alone.
     */
    private void dismissPermissionguideDialog() {
        Log.i(TAG, "dismissPermissionguideDialog");
        if (mLocationPermissionGuideDialog != null && mLocationPermissionGuideDialog.isShowing()) {
            mLocationPermissionGuideDialog.dismiss();
        }
    }

    /**
     * Reports whether the background-location guide is on screen; a dialog never created counts as
     * not showing.
     */
    private boolean isPermissionGuideDialogShowing() {
        boolean isShowing = false;
        if (mLocationPermissionGuideDialog != null && mLocationPermissionGuideDialog.isShowing()) {
            isShowing = true;
        }
        Log.i(TAG, "isPermissionGuideDialogShowing ret = " + isShowing);
        return isShowing;
    }

    /**
     * Every state write goes through here, under mLock, and is logged; the unlock sits in finally
     * so an exception from the log call cannot leave the lock held.
     */
    private void changeState(int newState) {
        mLock.lock();
        try {
            Log.i(TAG, "changeState state = " + newState);
            mState = newState;
        } finally {
            mLock.unlock();
        }
    }
}
