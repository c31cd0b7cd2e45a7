/*
 * Builds and drives the two lists of a navigation drawer: a device list of paired wearables, with
 * the current one moved to the top and an add-device entry at the end, and an options list whose
 * first row toggles connect or disconnect. The constructor looks up views inside the given
 * DrawerLayout, subscribes to ConnectionManager events, fills the option list, and wires the
 * device list and the account icon. Callers must later fill the devices through
 * updateDeviceDrawerMenu and call destroy to unsubscribe. Click listeners route each choice to a
 * connection change, another activity, a dialog or a web page, then close the drawer at once or
 * after a delay. The account profile photo is fetched on a background thread through a
 * mobile-service session and applied on the main thread, with a default icon as fallback.
 */
package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.connection.AutoSwitchSettingActivity;
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.notification.NotificationChannelSettingActivity;
import com.samsung.android.gearoplugin.activity.setting.HMAboutSamsungGear;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.activity.setting.HMConnectSwitchManager;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.commonui.DrawerAdapter;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.util.SamsungMemberAppUtil;
import com.samsung.android.gearoplugin.util.tUHMUtilities;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationPermissionUtil;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionFactory;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;
import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.profile.Profile;
import com.samsung.android.sdk.mobileservice.profile.ProfileApi;
import com.samsung.android.sdk.mobileservice.profile.result.ProfileResult;
import com.samsung.android.uhm.framework.appregistry.RegistryAppsDBManager;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the activity, drawer views, adapters and the two item lists that every method shares. The
 * click handlers read mDeviceId and mIsConnected as their current state.
 */
public class MainMenuDrawer {
    public static final String TAG = MainMenuDrawer.class.getSimpleName();
    /**
     * Option ids are stored in DrawerItem.mId and matched in mOptItemClickListener.
     * MENU_OPTION_CONNECT is also used as list index 0 in updateOptionDrawerMenu, where the
     * connect or disconnect row sits.
     */
    public static final int MENU_OPTION_ABOUT_GALAXY_WEARABLE = 7;
    public static final int MENU_OPTION_AUTOSWITCH = 2;
    public static final int MENU_OPTION_CONNECT = 0;
    public static final int MENU_OPTION_CONTACTUS = 5;
    public static final int MENU_OPTION_DISCONNECT = 1;
    public static final int MENU_OPTION_HELP = 3;
    public static final int MENU_OPTION_MANAGE_DEVICES = 8;
    public static final int MENU_OPTION_MANUAL = 4;
    public static final int MENU_OPTION_NOTIFICATION_SETTING = 6;
    private static final String MENU_TITLE_AUTO_SWITCH = "auto_switch";
    /**
     * Preference file name and key that hasNLSBind reads for the notification listener's bound
     * state.
     */
    private static final String NOTIFICATION_LISTENER_STATE = "nls_state";
    private static final String NOTIFICATION_SERVICE_NAME = "notification_service";
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000). checkBackupRecommendation compares the time
     * since the last watch backup against it.
     */
    private static final long TWENTY_FOUR_HOURS = 86400000;
    /**
     * Created by initDeviceDrawerMenu and initOptionDrawerMenu. The methods that notify these
     * adapters assume those ran first, as the constructor ensures.
     */
    private DrawerAdapter mDeviceAdapter;
    private DrawerAdapter mOptionAdapter;
    /**
     * Session used for profile lookups. Each loadSAProfileIconImage call replaces it, and setImage
     * disconnects it when the lookup ends.
     */
    private SeMobileServiceSession mSession;
    private Activity mActivity;
    private String mDeviceId;
    /**
     * Set only by updateOptionDrawerMenu, so it stays false until that runs.
     * checkBackupRecommendation and the new-device and manage-devices launches read it.
     */
    private boolean mIsConnected;
    private DrawerLayout mDrawerLayout;
    private ListView mDeviceListView;
    private ListView mOptionListView;
    /**
     * Backing lists handed to the adapters. Updates change these same instances and then notify
     * the adapters, so they are never reassigned.
     */
    private ArrayList<DrawerAdapter.DrawerItem> mDeviceItems;
    private ArrayList<DrawerAdapter.DrawerItem> optionItems;
    private ImageView mSAIconImage;
    private LinearLayout mSAIconImageLayout;
    /**
     * Bound to the main looper so that background work can post view changes.
     */
    private Handler uiHandler;
    private SeMobileServiceSession.ConnectionResultCallback SESCallback;
    AdapterView.OnItemClickListener mDevItemClickListener;
    AdapterView.OnItemClickListener mOptItemClickListener;
    private ConnectionManager.IEvents mConnectionEvents;

    public MainMenuDrawer(Activity activity, String deviceId, DrawerLayout drawerlayout) {
        mSession = null;
        mIsConnected = false;
        mDeviceItems = new ArrayList();
        optionItems = new ArrayList();
        uiHandler = new Handler(Looper.getMainLooper());
        // Receives the result of mSession.connect(). On success the profile fetch moves to a
        // secondary thread, because getProfile returns its result synchronously.
        SESCallback = new SeMobileServiceSession.ConnectionResultCallback() {
            @Override
            public void onSuccess(HashMap<String, Integer> map, boolean alisConnected) {
                Log.d(TAG, "onSuccess() all service connected:" + alisConnected);
                HostManagerApplication.runOnSecThread(() -> {
                        setImage();
                });
            }

            // Reads the profile photo and posts it to the main thread. A status code other than 1,
            // or any of the caught exceptions, leads to the default icon. The session is
            // disconnected after either outcome, so each connect serves one lookup.
            private void setImage() {
                try {
                    ProfileApi profileApi = new ProfileApi(mSession);
                    ProfileResult profileResult = profileApi.getProfile();
                    CommonResultStatus status = profileResult.getStatus();
                    Log.d(TAG, "setImage() resultState : " + status.getCode());
                    if (status.getCode() == 1) {
                        final Profile profile = profileResult.getResult();
                        // A null profile or photo instance raises NullPointerException, which the
                        // catch below turns into the default icon.
                        final byte[] iconData = profile.getPhotoInstance().getPhoto();
                        Log.d(TAG, "setImage() profile : " + profile + "iconData : " + Arrays.toString(iconData));
                        uiHandler.post(() -> {
                                try {
                                    // Decoding happens on the main thread inside the posted block.
                                    // If the bytes are not a decodable image, the default icon is
                                    // restored.
                                    Bitmap roundBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(iconData));
                                    if (roundBitmap == null) {
                                        loadSADefaultIcon();
                                        return;
                                    }
                                    // The oval background plus clipping to the outline draws the
                                    // photo as a circle; loadSADefaultIcon undoes both settings.
                                    mSAIconImage.setBackground(new ShapeDrawable(new OvalShape()));
                                    mSAIconImage.setClipToOutline(true);
                                    mSAIconImage.setImageBitmap(roundBitmap);
                                } catch (Exception e1) {
                                    Log.d(TAG, "setImage: Error while setting image, ", e1);
                                    loadSADefaultIcon();
                                }
                        });
                    } else {
                        loadSADefaultIcon();
                    }
                } catch (NotConnectedException | NotAuthorizedException | NotSupportedApiException | NullPointerException e) {
                    Log.d(TAG, "setImage: Exception, ", e);
                    loadSADefaultIcon();
                }
                mSession.disconnect();
            }

            @Override
            public void onFailure(int errorCode) {
                // Every failure code shows the default icon; only the agent-not-installed code
                // adds a log line.
                if (errorCode == SeMobileServiceSession.ConnectionResultCallback.CAUSE_AGENT_NOT_INSTALLED) {
                    Log.d(TAG, "Agent is not installed properly.");
                }
                loadSADefaultIcon();
            }
        };
        // Other rows carry a device id and switch to that device through selectDeviceDrawerItem.
        // That works because updateDeviceDrawerMenu always appends the add-device row last.
        mDevItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "mSpinnerItemSelectedListener.onItemSelected() spinnerItem is clicked = " + position);
                // The last item is the "connect new device" entry
                if (position == mDeviceAdapter.getCount() - 1) {
                    Log.d(TAG, "onClicked popupmenu add new device");
                    checkBackupRecommendation();
                } else {
                    DrawerAdapter.DeviceDrawerItem item = (DrawerAdapter.DeviceDrawerItem) mDeviceAdapter.getItem(position);
                    if (item != null) {
                        Log.d(TAG, "mSpinnerItemSelectedListener.onItemSelected() spinnerItem name : " + item.mDesc);
                        selectDeviceDrawerItem(item.mDesc, item.mDeviceId);
                    }
                }
            }
        };
        // Dispatches on the item's id rather than its position, because the optional rows shift
        // positions from one build to the next.
        mOptItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerAdapter.DrawerItem item = (DrawerAdapter.DrawerItem) mOptionAdapter.getItem(position);
                Log.d(TAG, "onItemClick() position : " + position + " item : " + item);
                // Clearing the flag here is what makes checkBadgeInOptionItemList report false
                // once the badged row has been opened.
                if (item.mShowBadge == true) {
                    item.mShowBadge = false;
                }
                switch (item.mId) {
                    case MENU_OPTION_CONNECT:
                        (new HMConnectSwitchManager(mActivity, mDeviceId)).onClickConnection(MENU_OPTION_CONNECT, false);
                        view.setEnabled(false);
                        closeDrawer(false);
                        break;
                    case MENU_OPTION_DISCONNECT:
                        SALogUtil.insertSALog("250", 1025L, "Disconnect");
                        (new HMConnectSwitchManager(mActivity, mDeviceId)).onClickConnection(MENU_OPTION_CONNECT, true);
                        closeDrawer(false);
                        break;
                    case MENU_OPTION_AUTOSWITCH:
                        Log.d(TAG, "onClicked popupmenu auto switch");
                        SALogUtil.insertSALog("250", 1031L, "Auto switch");
                        Intent intent = new Intent(mActivity, HMSecondFragmentActivity.class);
                        intent.putExtra("class", AutoSwitchSettingActivity.class.getName());
                        startActivityWithSwipe(intent);
                        closeDrawer(true);
                        break;
                    case MENU_OPTION_MANUAL:
                        Log.d(TAG, "onClicked popupmenu user manual");
                        SALogUtil.insertSALog("250", 1027L, "User manual");
                        startUserManual();
                        closeDrawer(true);
                        break;
                    case MENU_OPTION_HELP:
                        Log.d(TAG, "onClicked popupmenu user help");
                        SALogUtil.insertSALog("250", 1028L, "Help");
                        Navigator.IntentHandler bundle = null;
                        Intent intentHelp = Navigator.getSecondLvlIntent(mActivity, MuseHelpFragmentActivity.class, bundle);
                        startActivityWithSwipe(intentHelp);
                        closeDrawer(true);
                        break;
                    case MENU_OPTION_CONTACTUS:
                        Log.d(TAG, "onClicked popupmenu contact_us");
                        SALogUtil.insertSALog("250", 1030L, "Contact us");
                        // Three paths are tried in order. First the device check, then the
                        // manufacturer-specific guide when contactUsCheckForXiaomi passes, and
                        // otherwise the FAQ page in a browser, with a toast if no app can open it.
                        if (SharedCommonUtils.isSamsungDevice()) {
                            startSamsungMembers();
                        } else if (contactUsCheckForXiaomi(mActivity)) {
                            // The guide dialog closes the drawer itself when its link is used
                            showXiaomiContactUsGuide(mActivity);
                            break;
                        } else {
                            String faqUrl= MuseHelpFragmentActivity.getInstance().makeMUSEUri("/faq/searchFaq.do");
                            Intent intentContactUs = new Intent(Intent.ACTION_VIEW, Uri.parse(faqUrl));
                            try {
                                mActivity.startActivity(intentContactUs);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_browser_apps), 0).show();
                            }
                        }
                        closeDrawer(true);
                        break;
                    case MENU_OPTION_NOTIFICATION_SETTING:
                        SALogUtil.insertSALog("250", 1110L, "App Notification");
                        Intent notificationSettingsIntent = null;
                        // Below API 26 an in-app screen is opened. From API 26 on, the system app
                        // notification settings page is used, and the package is passed under both
                        // the app_package/app_uid extras and the provider extra key.
                        if (Build.VERSION.SDK_INT < 26) {
                            notificationSettingsIntent = new Intent(mActivity, HMSecondFragmentActivity.class);
                            notificationSettingsIntent.putExtra("class", NotificationChannelSettingActivity.class.getName());
                        } else {
                            notificationSettingsIntent = new Intent();
                            notificationSettingsIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            notificationSettingsIntent.putExtra("app_package", mActivity.getPackageName());
                            notificationSettingsIntent.putExtra("app_uid", mActivity.getApplicationInfo().uid);
                            notificationSettingsIntent.putExtra("android.provider.extra.APP_PACKAGE", mActivity.getPackageName());
                        }
                        startActivityWithSwipe(notificationSettingsIntent);
                        closeDrawer(true);
                        break;
                    case MENU_OPTION_ABOUT_GALAXY_WEARABLE:
                        SALogUtil.insertSALog("250", 2014L, "SET_About Galaxy Wear app");
                        Navigator.IntentHandler intentHandler = null;
                        Intent intentAbout = Navigator.getSecondLvlIntent(mActivity, HMAboutSamsungGear.class, intentHandler);
                        startActivityWithSwipe(intentAbout);
                        closeDrawer(true);
                        break;
                    case MENU_OPTION_MANAGE_DEVICES:
                        Log.d(TAG, "onClicked popupmenu manage devices");
                        SALogUtil.insertSALog("250", 1111L, "Manage devices");
                        // No closeDrawer call here, because callManageDevicesActivity finishes
                        // every activity in the stack.
                        callManageDevicesActivity();
                        break;
                }
            }
        };
        // Both connection events rebuild the connect or disconnect row and redraw the device rows;
        // received intents are ignored.
        mConnectionEvents = new ConnectionManager.IEvents() {
            @Override
            public void onConnected() {
                updateOptionDrawerMenu();
                mDeviceListView.invalidateViews();
            }

            @Override
            public void onDisconnected() {
                updateOptionDrawerMenu();
                mDeviceListView.invalidateViews();
            }

            @Override
            public void onReceived(Intent intent) {
            }
        };
        // The views are looked up before the init calls below, which need the list views and the
        // icon layout.
        mActivity = activity;
        mDrawerLayout = drawerlayout;
        mDeviceListView = (ListView) mDrawerLayout.findViewById(R.id.device_list);
        mOptionListView = (ListView) mDrawerLayout.findViewById(R.id.options_list);
        mSAIconImage = (ImageView) mDrawerLayout.findViewById(R.id.sa_icon_image);
        mSAIconImageLayout = (LinearLayout) mDrawerLayout.findViewById(R.id.sa_icon_image_layout);
        mDeviceId = deviceId;
        // Subscribed here and removed only in destroy, which the owner must call to release the
        // listener.
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        // The option adapter is created here. updateOptionDrawerMenu, which connection events
        // reach, depends on it.
        initOptionDrawerMenu();
        initDeviceDrawerMenu();
        initSAIconImage();
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * Undoes the subscription made in the constructor; after this, connection events no longer
     * refresh the drawer.
     */
    public void destroy() {
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
    }

    /**
     * Sets what the account icon area does when clicked. On devices where
     * SharedCommonUtils.isSamsungDevice() is true, it opens account settings or sign-in depending
     * on sign-in state. Elsewhere it needs a data network. With no access token stored it starts
     * the web sign-in for request code 1998; otherwise it shows a dialog to cancel, remove the
     * stored account data, or manage the account online. In every case the drawer closes
     * immediately.
     */
    public void initSAIconImage() {
        Log.d(TAG, "mSAIconImage.onClick() starts... ver : " + SamsungAccountUtils.getSamsungAccountVersion(mActivity));
        mSAIconImageLayout.setOnClickListener((v) -> {
                // mDeviceId is read at click time, so a later setDeviceId changes which device's
                // preferences are looked up here.
                final String deviceId = mDeviceId;
                final boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
                Log.d(TAG, "mSAIconImage.onClick() isSamsungDevice : " + isSamsungDevice);
                SALogUtil.insertSALog("250", 1112L, "SamsungAccountFromDrawer");
                if (isSamsungDevice) {
                    Intent samsungAccountIntent = null;
                    if (SamsungAccountUtils.isSignedIn(mActivity)) {
                        samsungAccountIntent = SamsungAccountUtils.getSamsungAccountSettingIntent(mActivity);
                    } else {
                        samsungAccountIntent = SamsungAccountUtils.getSamsungAccountIntent("com.samsung.android.gearrplugin");
                    }
                    samsungAccountIntent.setFlags(268435456);
                    mActivity.startActivity(samsungAccountIntent);
                    mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
                } else {
                    boolean isDataNetworkAvailable = SharedCommonUtils.isDataNetworkAvailable(mActivity);
                    Log.d(TAG, "mSAIconImage.onClick() isDataNetworkAvailable : " + isDataNetworkAvailable);
                    if (isDataNetworkAvailable) {
                        // The token and login id come from the scs_pref_HM preference file of the
                        // current device. An empty token counts as signed out.
                        String token = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString());
                        if (TextUtils.isEmpty(token)) {
                            Intent intent = new Intent(mActivity, SAWebViewActivity.class);
                            intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                            mActivity.startActivityForResult(intent, 1998);
                            mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
                        } else {
                            CommonDialog dialog = new CommonDialog(mActivity, 1, 0, 6);
                            dialog.createDialog();
                            dialog.setTitle(mActivity.getResources().getString(R.string.samsung_account));
                            String saId = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", SamsungAccountData.PrefKeyList.LOGINID.toString());
                            dialog.setMessage(String.format(mActivity.getResources().getString(R.string.manage_samsung_account_text), saId, SharedCommonUtils.getBTName(deviceId)));
                            dialog.setTextToCancelBtn(mActivity.getResources().getString(R.string.cancel_dialog_button));
                            dialog.setTextToMidBtn(mActivity.getResources().getString(R.string.mobile_networks_remove_profile_btn_text));
                            dialog.setTextToOkBtn(mActivity.getResources().getString(R.string.manage_button));
                            dialog.setCancelBtnListener((v1) -> {
                                    dialog.dismiss();
                            });
                            dialog.setMidBtnListener((v1) -> {
                                    // Remove clears the stored account preferences, so the next
                                    // click finds no token and starts sign-in.
                                    HostManagerInterface.getInstance().clearSAPrefData();
                                    dialog.dismiss();
                            });
                            dialog.setOkBtnListener((v1) -> {
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://account.samsung.com"));
                                    mActivity.startActivity(intent);
                                    dialog.dismiss();
                            });
                        }
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.sa_network_error_text), 1).show();
                    }
                }
                closeDrawer(false);
        });
    }

    /**
     * Binds the device list to mDeviceItems; rows appear only after updateDeviceDrawerMenu fills
     * that list.
     */
    public void initDeviceDrawerMenu() {
        mDeviceAdapter = new DrawerAdapter(DrawerAdapter.Type.ITEM_DEVICE,
                mDeviceItems);
        mDeviceListView.setAdapter(mDeviceAdapter);
        mDeviceListView.setOnItemClickListener(mDevItemClickListener);
    }

    /**
     * Rebuilds the device rows from the registry list. It finds the current device's index, lets
     * arrangeDeviceItems move that device to the front and name each row, then appends the
     * add-device row with a null id. arrangeDeviceItems reorders pairedDeviceList itself, so the
     * caller's list changes too. With an empty list, only the add-device row remains.
     */
    public void updateDeviceDrawerMenu(ArrayList<DeviceRegistryData> pairedDeviceList, String currentDeviceId) {
        Log.d(TAG, "updateDeviceDrawerMenu() called");
        mDeviceItems.clear();
        int selectedIndex = findDeviceRegDataByDeviceId(pairedDeviceList,
                currentDeviceId);
        arrangeDeviceItems(pairedDeviceList, mDeviceItems, selectedIndex);
        Log.d(TAG, "updateDeviceDrawerMenu(), mDeviceItems : " + mDeviceItems.size());
        mDeviceItems.add(
                new DrawerAdapter.DeviceDrawerItem(R.drawable.oobe_drawer_ic_add,
                        mActivity.getString(R.string.popupmenu_connect_new_gear), null));
        mDeviceAdapter.notifyDataSetChanged();
        mDeviceListView.invalidateViews();
        mDeviceListView.refreshDrawableState();
    }

    /**
     * The count includes the add-device row, so two paired devices give 3. -1 comes back only for
     * a null list, which the constructor prevents.
     */
    public int getDeviceDrawerItemCount() {
        if (mDeviceItems != null) {
            return mDeviceItems.size();
        }
        return -1;
    }

    /**
     * Moves the profile lookup off the calling thread; the icon changes later on the main thread.
     */
    public void updateSaIconImage() {
        Log.d(TAG, "updateSaIconImage() starts...");
        HostManagerApplication.runOnSecThread(() -> {
                loadSAProfileIconImage();
        }
        );
    }

    /**
     * Only signed-in accounts on devices passing isSamsungDevice get a session; every other case
     * sets the default icon.
     */
    private void loadSAProfileIconImage() {
        Log.d(TAG, "loadSAProfileIconImage() starts...");
        if (SharedCommonUtils.isSamsungDevice()) {
            if (SamsungAccountUtils.isSignedIn(mActivity)) {
                // Each call creates and connects a new session; the one it replaces is disconnected
                // first. The result arrives in SESCallback.
                if (mSession != null) {
                    mSession.disconnect();
                }
                // The session asks for the auth and profile services, and SESCallback handles the
                // result of the connect.
                mSession = new SeMobileServiceSessionFactory(HostManagerApplication.getAppContext(), SESCallback).addService("AuthService").addService("ProfileService").setAppId("YOUR_SA_APP_ID").build();
                mSession.connect();
            } else {
                loadSADefaultIcon();
            }
        } else {
            loadSADefaultIcon();
        }
    }

    /**
     * Posts to the main looper, so it can be called from the session callback or from background
     * threads. It also removes the circle clipping that setImage applies.
     */
    private void loadSADefaultIcon() {
        Log.d(TAG, "loadSADefaultIcon() starts...");
        uiHandler.post(() -> {
                mSAIconImage.setBackground((Drawable) null);
                mSAIconImage.setClipToOutline(false);
                mSAIconImage.setImageDrawable(mActivity.getDrawable(R.drawable.gw_common_ic_samsungaccount));
        });
    }

    /**
     * Refreshes the connection flag for mDeviceId and swaps row 0 between a Disconnect item (id
     * MENU_OPTION_DISCONNECT) and a Connect item (id MENU_OPTION_CONNECT). It relies on
     * initOptionDrawerMenu having already created mOptionAdapter and placed that row first.
     */
    public void updateOptionDrawerMenu() {
        mIsConnected = HostManagerInterface.getInstance()
                .isConnected(mDeviceId);
        Log.d(TAG, "updateOptionDrawerMenu() mIsConnected : " + mIsConnected);
        // The first option is always the connect / disconnect entry
        optionItems.remove(MENU_OPTION_CONNECT);
        if (mIsConnected) {
            optionItems.add(MENU_OPTION_CONNECT, new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.popupmenu_disconnect), MENU_OPTION_DISCONNECT));
        } else {
            optionItems.add(MENU_OPTION_CONNECT, new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.popupmenu_connect), MENU_OPTION_CONNECT));
        }
        mOptionAdapter.notifyDataSetChanged();
        mOptionListView.invalidateViews();
        mOptionListView.refreshDrawableState();
    }

    /**
     * Builds the option rows in a fixed order: connect/disconnect, auto switch and manage devices
     * when allowed, notification settings, then either help or contact us, then about. The about
     * row carries a badge when canShowUpdateBadge reports a new update-cancel count. Each call
     * recreates the adapter and the listener.
     */
    public void initOptionDrawerMenu() {
        optionItems.clear();
        // This row starts as Disconnect whatever the state; updateOptionDrawerMenu later replaces
        // it with the matching item.
        optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.popupmenu_disconnect), MENU_OPTION_DISCONNECT));
        if (decideAutoSwitchVisibility()) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.auto_switch_title), MENU_OPTION_AUTOSWITCH));
        }
        if (decideManageDevicesVisibility()) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.drawer_manage_device_title), MENU_OPTION_MANAGE_DEVICES));
        }
        optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.popupmenu_notification_setting), MENU_OPTION_NOTIFICATION_SETTING));
        // Help and contact us never appear together, and the contact us label depends on
        // isSamsungDevice.
        boolean isContactUsVisible = decideContacUsVisibility();
        if (!isContactUsVisible) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.menu_help), MENU_OPTION_HELP));
        }
        if (isContactUsVisible) {
            String contactUsString;
            if (SharedCommonUtils.isSamsungDevice()) {
                contactUsString = mActivity.getString(R.string.muse_contact_us);
            } else {
                contactUsString = mActivity.getString(R.string.menu_faq);
            }
            optionItems.add(new DrawerAdapter.DrawerItem(-1, contactUsString, MENU_OPTION_CONTACTUS));
        }
        if (canShowUpdateBadge()) {
            optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.settings_about_galaxy_wearable), MENU_OPTION_ABOUT_GALAXY_WEARABLE, true));
        } else {
            optionItems.add(new DrawerAdapter.DrawerItem(-1, mActivity.getString(R.string.settings_about_galaxy_wearable), MENU_OPTION_ABOUT_GALAXY_WEARABLE));
        }
        mOptionAdapter = new DrawerAdapter(DrawerAdapter.Type.ITEM_OPTION, optionItems);
        mOptionListView.setAdapter(mOptionAdapter);
        mOptionListView.setOnItemClickListener(mOptItemClickListener);
    }

    /**
     * Offers three choices before adding a device. Add proceeds with callNewDeviceActivity, and
     * cancel only dismisses. The middle button opens the account and backup screen with
     * launch_flag backup_data. When HostManagerUtils.getUPSMode is true, the middle button only
     * shows a toast and leaves the dialog open.
     */
    private void showBackupRecommendationDialog() {
        final CommonDialog dialog = new CommonDialog(mActivity, 1, 0, 6);
        dialog.createDialog();
        dialog.setTitle(mActivity.getString(R.string.drawer_backup_recommendation_title));
        dialog.setMessage(mActivity.getString(R.string.drawer_backup_recommendation_desc));
        dialog.setTextToOkBtn(mActivity.getString(R.string.bnr_add));
        dialog.setTextToCancelBtn(mActivity.getString(R.string.bnr_cancel));
        dialog.setTextToMidBtn(mActivity.getString(R.string.drawer_backup_recommendation_mid_btn_text));
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNewDeviceActivity();
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setMidBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostManagerUtils.getUPSMode(mActivity)) {
                    String message = mActivity.getString(R.string.drawer_backup_recommendation_ups_toast);
                    Toast toast = Toast.makeText(mActivity, message, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Navigator.startSecondLvlFragment(mActivity, HMAccountAndBackupFragment.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putExtra("launch_flag", "backup_data");
                        }
                    });
                    closeDrawer(true);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the backup dialog only when connected and the last watch backup is missing or more
     * than 24 hours old; otherwise it goes straight to the new device flow. Example: a backup 25
     * hours ago gives a difference of 90000000, above 86400000, so the dialog appears. A backup 2
     * hours ago gives 7200000 and skips it. A missing time becomes 86400001, so it always counts
     * as stale. mIsConnected holds the value from the last updateOptionDrawerMenu.
     */
    private void checkBackupRecommendation() {
        Log.d(TAG, "checkBackupRecommendation()::mIsConnected = " + mIsConnected);
        String lastWatchBackupTime = HostManagerInterface.getInstance().getPreference(mDeviceId, "last_watch_backup_time");
        long difference;
        if (TextUtils.isEmpty(lastWatchBackupTime)) {
            difference = TWENTY_FOUR_HOURS + 1;
        } else {
            long lastBackupTime = Long.valueOf(lastWatchBackupTime).longValue();
            long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
            difference = currentTimeInMillis - lastBackupTime;
            Log.d(TAG, "last_backup_time = " + lastBackupTime + ", currentTimeInMillis = " + currentTimeInMillis + ", difference = " + difference);
        }
        if (mIsConnected && TWENTY_FOUR_HOURS < difference) {
            showBackupRecommendationDialog();
        } else {
            callNewDeviceActivity();
        }
    }

    /**
     * Launches the new device flow, then finishes all activities and removes the task history. The
     * same cleanup runs again 300 ms later on the calling thread's looper, which the log line ties
     * to avoiding a flash of the home screen.
     */
    private void callNewDeviceActivity() {
        SALogUtil.insertSALog("250", 1026L, "Connect new Gear");
        tUHMUtilities.startNewDeviceActivity(mActivity, mIsConnected);
        if (mActivity instanceof Activity) {
            mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        }
        ActivityStackManager.getInstance().finishAllActivity();
        ActivityStackManager.getInstance().removeTaskHistory(mActivity, mActivity.getPackageName());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "kill current task after some time to avoid flash of home app screen");
                ActivityStackManager.getInstance().finishAllActivity();
                ActivityStackManager.getInstance().removeTaskHistory(mActivity, mActivity.getPackageName());
            }
        }, 300L);
    }

    /**
     * Same launch and stack cleanup as callNewDeviceActivity, without the delayed second pass.
     */
    private void callManageDevicesActivity() {
        tUHMUtilities.startManageDevicesActivity(mActivity, mIsConnected);
        if (mActivity instanceof Activity) {
            mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        }
        ActivityStackManager.getInstance().finishAllActivity();
        ActivityStackManager.getInstance().removeTaskHistory(mActivity, mActivity.getPackageName());
    }

    /**
     * Returns true only above API 28, on a device that isXiaomiDevice accepts, when notification
     * access is granted but hasNLSBind reports the listener as not bound. Every other combination
     * returns false, and the caller falls back to the FAQ page.
     */
    private boolean contactUsCheckForXiaomi(Context context) {
        boolean bShow = false;
        if ((Build.VERSION.SDK_INT > 28) && isXiaomiDevice()) {
            boolean hasNLSAccess = NotificationPermissionUtil.hasNotificationAccessPermission(context);
            boolean hasNLSBind = hasNLSBind(context);
            Log.i(TAG, "contactUsCheckForXiaomi() run on " + Build.VERSION.SDK_INT + " OS, " + Build.MANUFACTURER + " device, " + "hasNLSAccess=" + hasNLSAccess + ", " + "hasNLSBind=" + hasNLSBind);
            if (hasNLSAccess && !hasNLSBind) {
                bShow = true;
            }
        }
        return bShow;
    }

    private boolean isXiaomiDevice() {
        String manufacturer = Build.MANUFACTURER;
        Log.i(TAG, "isXiaomiDevice() manufacturer: " + manufacturer);
        // Matches Build.MANUFACTURER without regard to case.
        boolean result = manufacturer.equalsIgnoreCase("Xiaomi");
        return result;
    }

    /**
     * Assembles the guide text. It starts with the title, followed by three lines prefixed with "-
     * " for the notification, autostart and battery steps. A blank line and the link sentence come
     * last. The link format receives LINK_BEGIN and LINK_END as its two arguments, so those marker
     * strings appear where the format places them.
     */
    private String getXiaomiGuide(Context context) {
        String watchName = context.getString(R.string.appmanager_plugin_name);
        String appName = context.getString(R.string.application_name_noti);
        String phoneName = context.getString(R.string.sap_app_name);
        String guideLink = context.getString(R.string.contact_us_step_guide_guide_link);
        String linkTag1 = "LINK_BEGIN";
        String linkTag2 = "LINK_END";
        String guideTitle = context.getString(R.string.contact_us_step_guide);
        String notificationStepGuide = context.getString(R.string.contact_us_step_guide_notification);
        String appAutoStartStepGuide = context.getString(R.string.contact_us_step_guide_app_autostart);
        String batteryGuide = context.getString(R.string.contact_us_step_guide_battery);
        String guideLinkWithTag = String.format(guideLink, new Object[]{linkTag1, linkTag2});
        notificationStepGuide = String.format(notificationStepGuide, new Object[]{watchName});
        appAutoStartStepGuide = String.format(appAutoStartStepGuide, new Object[]{appName, phoneName, watchName});
        String guide = (new StringBuilder()).append(guideTitle).append("\n").append("-").append(" ").append(notificationStepGuide).append("\n").append("-").append(" ").append(appAutoStartStepGuide).append("\n").append("-").append(" ").append(batteryGuide).append("\n").append("\n").append(guideLinkWithTag).toString();
        return guide;
    }

    /**
     * Shows the guide in a CustomDialog that ignores touches outside it. Tapping the link runs
     * startTuhmContactUs, dismisses the dialog and closes the drawer after a delay. OK only
     * dismisses, leaving the drawer open.
     */
    private void showXiaomiContactUsGuide(Context context) {
        final CustomDialog dialog = new CustomDialog(context, 31);
        // The no-argument Handler binds to the calling thread's looper; this method is reached
        // from an item click on the main thread.
        Handler linkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.i(TAG, "showXiaomiContactUsGuide linkHandler handleMessage");
                startTuhmContactUs();
                dialog.dismiss();
                closeDrawer(true);
            }
        };
        Handler okHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.i(TAG, "showXiaomiContactUsGuide okHandler handleMessage");
                dialog.dismiss();
            }
        };
        dialog.getWindow().setGravity(17);
        dialog.setOkHandler(okHandler);
        dialog.setLinkHandler(linkHandler);
        dialog.setMessageText(getXiaomiGuide(context));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Reads the listener state flag from the file-encryption context's preferences in
     * multi-process mode. A missing key or any exception yields true, so the guide appears only
     * when false was actually stored.
     */
    private static boolean hasNLSBind(Context context) {
        boolean nlState = true;
        try {
            SharedPreferences prf = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(NOTIFICATION_SERVICE_NAME, Context.MODE_MULTI_PROCESS);
            nlState = prf.getBoolean(NOTIFICATION_LISTENER_STATE, true);
            Log.i(TAG, "hasNLState " + NOTIFICATION_LISTENER_STATE + " : " + nlState);
        } catch (Exception e) {
            Log.d(TAG, "hasNLSBind" + e.toString());
        }
        return nlState;
    }

    /**
     * Picking another device marks the current one in the registry if it is connected over
     * Bluetooth, hands off to the other device's plugin, and closes the drawer after a delay.
     * Picking the current device only logs and closes the drawer at once.
     */
    private void selectDeviceDrawerItem(String selectedDeviceName, String selectedDeviceId) {
        if (!TextUtils.equals(mDeviceId, selectedDeviceId)) {
            String currentDeviceId = mDeviceId;
            HostManagerInterface.getInstance().HMlogging(TAG, "CM::currentDeviceId = " + currentDeviceId + ", deviceId = " + selectedDeviceId);
            if (HostManagerInterface.getInstance().isConnectedWithBT(mDeviceId)) {
                HostManagerUtils.updateDeviceRegistryConnectionState(mActivity, mDeviceId, 2);
            }
            startOtherDevicePlugin(selectedDeviceName, selectedDeviceId);
            SALogUtil.insertSALog("250", 1033L, "Change Device", selectedDeviceName);
            closeDrawer(true);
        } else {
            SALogUtil.insertSALog("250", 1032L, "Current Device");
            SALogUtil.registerPrefDetailSALog(mActivity, "1113", selectedDeviceName);
            closeDrawer(false);
        }
    }

    /**
     * Adds one row per registry entry, with a display name and an icon based on the original
     * Bluetooth name. The first pass collects each entry's original name (falling back to
     * deviceFixedName) and its simple form, and counts how many entries share each simple name.
     * The second pass takes the alias (falling back to deviceName). It swaps in the simple name
     * only when the alias matches the original name and that simple name is unique. A null or
     * empty pairedDb adds nothing.
     */
    private void arrangeDeviceItems(ArrayList<DeviceRegistryData> pairedDb, ArrayList<DrawerAdapter.DrawerItem> mItemList,
            int currentDeviceIndex) {
        String aliasName;
        String bluetoothName;
        Log.d(TAG, "refactorSpinnerItemList()");
        if (pairedDb == null || pairedDb.isEmpty()) {
            return;
        }
        // Move the current device to the top of the list
        if (currentDeviceIndex >= 0) {
            // Example: entries [A, B, C] with index 2 become [C, A, B, C] after the add and [C, A,
            // B] after remove(3). With index 0 the order stays unchanged.
            DeviceRegistryData temp = pairedDb.get(currentDeviceIndex);
            pairedDb.add(0, temp);
            pairedDb.remove(currentDeviceIndex + 1);
        }
        ArrayList<String> bluetoothNameList = new ArrayList();
        ArrayList<String> bluetoothNameOriginalList2 = new ArrayList();
        HashMap<String, Integer> devieNetCount = new HashMap<>();
        // Null names are stored as empty strings, so both lists stay aligned with the positions in
        // pairedDb.
        for (DeviceRegistryData data : pairedDb) {
            String bluetoothNameOriginal = SharedCommonUtils.getOriginalBTName(data.deviceBtID);
            if (TextUtils.isEmpty(bluetoothNameOriginal)) {
                bluetoothNameOriginal = data.deviceFixedName;
            }
            bluetoothName = SharedCommonUtils.getSimpleBTName(bluetoothNameOriginal);
            bluetoothNameList.add(bluetoothName == null ? "" : bluetoothName);
            bluetoothNameOriginalList2.add(bluetoothNameOriginal == null ? "" : bluetoothNameOriginal);
            Integer count = devieNetCount.get(bluetoothName);
            if (count == null) {
                devieNetCount.put(bluetoothName, 1);
            } else {
                devieNetCount.put(bluetoothName, Integer.valueOf(count.intValue() + 1));
            }
        }
        int size = pairedDb.size();
        for (int i = 0; i < size; i++) {
            aliasName = SharedCommonUtils.getAliasName(pairedDb.get(i).deviceBtID);
            String fixedName = bluetoothNameOriginalList2.get(i);
            if (TextUtils.isEmpty(aliasName)) {
                Log.d(TAG, "refactorSpinnerItemList() can't get the alias name from BT list, use db data");
                aliasName = pairedDb.get(i).deviceName;
            }
            boolean alisEmpty = TextUtils.isEmpty(aliasName);
            boolean fixedNameEmpty = TextUtils.isEmpty(fixedName);
            Log.d(TAG, "refactorSpinnerItemList() Is aliasName empty? " + alisEmpty
                    + " Is fixedName empty? " + fixedNameEmpty);
            if (!alisEmpty && !fixedNameEmpty) {
                // The comparison ignores case and surrounding spaces, and on the alias side also
                // invisible control characters.
                String alisTemp = aliasName.toLowerCase().trim().replaceAll("\\p{C}", "");
                if (TextUtils.equals(alisTemp, fixedName.toLowerCase().trim())) {
                    // Use the simple name only when no other device shares it
                    String deviceName = bluetoothNameList.get(i);
                    int deviceNetworkCount = devieNetCount.get(deviceName).intValue();
                    // Example: if two devices reduce to the same simple name, the count is 2, so
                    // both keep their aliases and stay distinguishable.
                    if (deviceNetworkCount == 1) {
                        Log.d(TAG, "refactorSpinnerItemList()::mSpinnerItemList(" + i + "), apply simpleName");
                        aliasName = deviceName;
                    }
                } else {
                    Log.d(TAG, "refactorSpinnerItemList()::mSpinnerItemList(" + i + "), apply aliasName because it is different aliasName and fixedName");
                }
            }
            String deviceID = pairedDb.get(i).deviceBtID;
            // The icon is chosen from the original name, not from the displayed alias.
            mItemList.add(new DrawerAdapter.DeviceDrawerItem(getDeviceDrawerIcon(fixedName), aliasName, deviceID));
        }
    }

    /**
     * Counts devices that support auto switch. With Bluetooth on it counts those still paired;
     * with Bluetooth off, those whose isConnected is nonzero. More than one makes the row visible.
     * The first time, when the setting is absent and reads as empty, the setting is also written
     * as true and auto switch is turned on.
     */
    private boolean decideAutoSwitchVisibility() {
        List<DeviceRegistryData> pairedDB = HostManagerUtils.getSupportAutoSwitchDevice(mActivity);
        int numPaired = 0;
        if (pairedDB == null) {
            return false;
        }
        if (ConnectionUtil.isBTEnabled()) {
            for (int count = 0; count < pairedDB.size(); count++) {
                if (ConnectionUtil.isPaired(pairedDB.get(count).deviceBtID)) {
                    numPaired++;
                }
            }
        } else {
            for (int count = 0; count < pairedDB.size(); count++) {
                if (pairedDB.get(count).isConnected != 0) {
                    numPaired++;
                }
            }
        }
        if (numPaired > 1) {
            String autoswitchValue = SettingsDBProvider.Helper.getString(mActivity.getContentResolver(), "auto_switch", "empty");
            if ("empty".equals(autoswitchValue)) {
                SettingsDBProvider.Helper.putString(mActivity.getContentResolver(), "auto_switch", String.valueOf(true));
                HostManagerInterface.getInstance().setAutoSwitchOffOn(null, true);
            }
            return true;
        }
        return false;
    }

    /**
     * Visible when the registry holds at least two devices; a null result counts as zero.
     */
    private boolean decideManageDevicesVisibility() {
        RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> pairedDB = dbManager.queryAllDeviceRegistryData(mActivity);
        int numPaired = pairedDB != null ? pairedDB.size() : 0;
        if (numPaired > 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for any device other than the two clock types checked. For those two types it
     * returns false on US models or US sales codes.
     */
    private boolean decideUserManualVisibility() {
        boolean mExists = true;
        if (!ClockUtils.isWC1(mActivity) && !ClockUtils.isSolis(mActivity)) {
            return true;
        }
        if (Utilities.isUSModel() || InlineCueUtils.isUSAGearSalesCode(mActivity)) {
            mExists = false;
        }
        return mExists;
    }

    /**
     * Devices that are neither isSamsungDevice nor US models always get contact us. All others
     * need the app checked by SamsungMemberAppUtil, installed in a supported version; otherwise
     * help is shown instead.
     */
    private boolean decideContacUsVisibility() {
        boolean mExists = true;
        boolean exists = SamsungMemberAppUtil.isInstalled(mActivity);
        boolean isSupported = SamsungMemberAppUtil.isSupportedVersion(mActivity);
        if (!SharedCommonUtils.isSamsungDevice() && !Utilities.isUSModel()) {
            return true;
        }
        if (!exists || !isSupported) {
            mExists = false;
        }
        return mExists;
    }

    /**
     * Opens the contact page through a voc URI. It passes the FAQ URL and the watch's model,
     * Android version and software version, read from the bnr_deviceinfo preferences of mDeviceId.
     */
    private void startSamsungMembers() {
        String tuhmPackageName = HostManagerApplication.getTuhmPackageName();
        String faqUrl = MuseHelpFragmentActivity.getInstance().makeMUSEUri("/faq/searchFaq.do");
        String model_number = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "bnr_deviceinfo", "MODEL");
        String platform_version = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "bnr_deviceinfo", "ANDROID_VERSION");
        String current_os_version = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "bnr_deviceinfo", "SOFTWARE_VERSION");
        Intent intentVoc = new Intent("android.intent.action.VIEW", Uri.parse("voc://view/contactUs"));
        intentVoc.putExtra("packageName", tuhmPackageName);
        intentVoc.putExtra("appId", "YOUR_VOC_APP_ID");
        intentVoc.putExtra("appName", "Samsung Gear");
        intentVoc.putExtra("faqUrl", faqUrl);
        intentVoc.putExtra("accessoryModelName", model_number);
        intentVoc.putExtra("accessoryOsVersion", platform_version);
        intentVoc.putExtra("accessoryBuildNumber", current_os_version);
        startActivityWithSwipe(intentVoc);
    }

    /**
     * Targets the contact-us activity inside the package from getTuhmPackageName by explicit
     * component, and logs an error when startActivityWithSwipe reports failure.
     */
    private void startTuhmContactUs() {
        Intent intent = new Intent("com.samsung.uhm.action.CONTACT_US");
        intent.setComponent(new ComponentName(HostManagerApplication.getTuhmPackageName(), HostManagerApplication.getTuhmPackageName() + ".setupwizard.contactus.ContactUsActivity"));
        intent.setPackage(HostManagerApplication.getTuhmPackageName());
        intent.putExtra("pluginName", "Gear S Plugin");
        intent.putExtra("isFromPlugin", true);
        intent.setFlags(65536);
        intent.addFlags(268435456);
        if (!startActivityWithSwipe(intent)) {
            Log.e(TAG, "can not find activity, ContactUsActivity in tuhm");
            MuseHelpFragmentActivity.makeUri("/ticket/createQuestionTicket.do");
        }
    }

    public void startUserManual() {
        Log.i(TAG, "startUserManual");
        DeviceInfo deviceinfo = HostManagerInterface.getInstance().getWearableStatus(mDeviceId);
        if (deviceinfo == null) {
            return;
        }
        String modelNumber = deviceinfo.getModelNumber();
        String platform = deviceinfo.getDevicePlatformVersion();
        Log.d(TAG, "device model number :: " + modelNumber + " platform :: " + platform);
        boolean isNetWorkAvailabe = HostManagerUtils.getConnectivityStatus(mActivity);
        if (isNetWorkAvailabe) {
            String manualUrl;
            if (Utilities.isUSModel()) {
                manualUrl = "http://www.samsung.com/m-manual/modus/";
                manualUrl = manualUrl + modelNumber;
            } else if (Utilities.isCanadaModel()) {
                manualUrl = "http://www.samsung.com/m-manual/modca/";
                manualUrl = manualUrl + modelNumber;
            } else {
                manualUrl = "http://www.samsung.com/m-manual/mod/";
                manualUrl = manualUrl + modelNumber;
            }
            if (platform != null) {
                // split takes a regular expression, so the dot is escaped.
                String[] osNumberArray = platform.split("\\.");
                manualUrl = manualUrl + "/tizen" + osNumberArray[0] + "." + osNumberArray[1];
            }
            Log.d(TAG, "Online Manual Access Success");
            Intent onlineIntent = new Intent("android.intent.action.VIEW", Uri.parse(manualUrl));
            startActivityWithSwipe(onlineIntent);
        } else {
            showNoNetworkDialog();
        }
    }

    /**
     * Clears the smart_manager_card_pref preferences, then starts the package from
     * getTuhmPackageName. The extras name the new device (deviceid and bt_addr), the previous
     * device and switching mode. Finally it finishes the current root activity. mActivity must be
     * an HMRootActivity here, or the cast throws.
     */
    private void startOtherDevicePlugin(String deviceName, String deviceId) {
        Log.d(TAG, "startOtherDevicePlugin() starts...");
        mActivity.getSharedPreferences("smart_manager_card_pref", 0).edit().clear().commit();
        Intent intent = new Intent();
        intent.setPackage(HostManagerApplication.getTuhmPackageName());
        intent.putExtra("isFromPlugin", true);
        intent.putExtra("deviceid", deviceId);
        intent.putExtra("bt_addr", deviceId);
        intent.putExtra("prev_deviceid", mDeviceId);
        intent.putExtra("switching", true);
        intent.putExtra("is_auto_switch", "false");
        intent.putExtra("DEVICE_MODEL", deviceName);
        intent.putExtra("launch_mode", 1006);
        intent.setFlags(65536);
        intent.addFlags(268435456);
        startActivityWithSwipe(intent);
        ((HMRootActivity) mActivity).finishActivityByUser();
        ActivityStackManager.getInstance().removeTaskHistory(mActivity, mActivity.getPackageName());
    }

    /**
     * Returns the index of the first entry whose deviceBtID equals deviceId. It returns 0 when
     * deviceId is empty or no entry matches, and arrangeDeviceItems treats 0 as leaving the order
     * unchanged.
     */
    private int findDeviceRegDataByDeviceId(ArrayList<DeviceRegistryData> deviceRegDataList, String deviceId) {
        int index = 0;
        int deviceRegDataListSize = deviceRegDataList.size();
        if (!TextUtils.isEmpty(deviceId)) {
            int count = 0;
            while (true) {
                if (count >= deviceRegDataListSize) {
                    break;
                } else if (TextUtils.equals(deviceRegDataList.get(count).deviceBtID, deviceId)) {
                    index = count;
                    break;
                } else {
                    count++;
                }
            }
        }
        return index;
    }

    /**
     * Returns false instead of throwing when no activity handles the intent or a
     * NullPointerException occurs, so callers such as startTuhmContactUs can react. On success it
     * also applies the right-to-left transition.
     */
    public boolean startActivityWithSwipe(Intent intent) {
        boolean result;
        try {
            mActivity.startActivity(intent);
            if (mActivity instanceof Activity) {
                mActivity.overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            }
            result = true;
        } catch (ActivityNotFoundException | NullPointerException ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * With true, the close is posted 1000 ms later on the calling thread's looper; with false, the
     * drawer closes at once. Only the delayed path checks mDrawerLayout for null.
     */
    public void closeDrawer(boolean animation) {
        Log.d(TAG, "closeDrawer() start ... delayed : " + animation);
        if (animation) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "closeDrawer() delayed drawer close started...");
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawer(8388611);
                    }
                }
            }, 1000L);
        } else {
            mDrawerLayout.closeDrawer(8388611);
        }
    }

    /**
     * Checks run in order and the first match wins. A name with both Buds and Live gets the bean
     * icon before the Pro check is reached, and other Buds or IconX names fall through to the
     * generic bud icon. Names that match nothing, and empty names, get the watch icon.
     */
    private int getDeviceDrawerIcon(String deviceName) {
        int resIcon = R.drawable.oobe_drawer_ic_watch;
        if (!TextUtils.isEmpty(deviceName)) {
            if (deviceName.contains("Fit2")) {
                return R.drawable.oobe_drawer_ic_band;
            }
            if (deviceName.contains("Buds") && deviceName.contains("Live")) {
                return R.drawable.oobe_drawer_ic_bean;
            }
            if (deviceName.contains("Buds") && deviceName.contains("Pro")) {
                return R.drawable.oobe_drawer_ic_buds_pro;
            }
            if (deviceName.contains("IconX") || deviceName.contains("Buds")) {
                return R.drawable.oobe_drawer_ic_bud;
            }
            if (HostManagerUtils.isModen(deviceName)) {
                return R.drawable.oobe_drawer_ic_band;
            }
            if (HostManagerUtils.isModenLite(deviceName)) {
                return R.drawable.oobe_drawer_ic_band;
            }
        }
        return resIcon;
    }

    /**
     * Single-button dialog whose message depends on isChinaModel; OK both dismisses and cancels
     * it.
     */
    private void showNoNetworkDialog() {
        final CommonDialog noNetworkDialog = new CommonDialog(mActivity, 1, 7, 1);
        noNetworkDialog.createDialog();
        noNetworkDialog.setTitle(mActivity.getString(R.string.ss_no_network_connection));
        String message;
        if (Utilities.isChinaModel()) {
            message = mActivity.getString(R.string.ss_mobile_data_is_disabled);
        } else {
            message = mActivity.getString(R.string.ss_mobile_data_is_disabled2);
        }
        noNetworkDialog.setMessage(message);
        noNetworkDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetworkDialog.dismiss();
                noNetworkDialog.cancel();
            }
        });
        noNetworkDialog.show();
    }

    /**
     * Compares this app's update-cancel count from the apps registry with the count stored last
     * time. A count at or above 32767 changes nothing and returns false. Otherwise a count of 0
     * clears KEY_UPDATE_NEEDED, a rise sets it and returns true, and the current count is stored.
     * Example: stored 2 and current 3 give true and store 3; the next call sees 3 and 3 and
     * returns false.
     */
    private boolean canShowUpdateBadge() {
        RegistryAppsDBManager dbManager = new RegistryAppsDBManager();
        int currentCount = dbManager.queryAppUpdateCancelCount("com.samsung.android.gearrplugin", mActivity);
        HostManagerInterface.getInstance().HMlogging(TAG, "canShowUpdateBadge() starts ... currentCount : " + currentCount);
        boolean result = false;
        if (currentCount < 32767) {
            SharedPreferences appUpdatePref = mActivity.getSharedPreferences(GlobalConst.APP_UPDATE_PREF_NAME, 0);
            SharedPreferences.Editor editor = appUpdatePref.edit();
            int prevCount = appUpdatePref.getInt(GlobalConst.KEY_PREV_UPDATE_CANCEL_COUNT, 0);
            HostManagerInterface.getInstance().HMlogging(TAG, "canShowUpdateBadge() starts... prevCount : " + prevCount);
            if (currentCount == 0) {
                editor.putBoolean(GlobalConst.KEY_UPDATE_NEEDED, false).apply();
            } else if (prevCount < currentCount) {
                editor.putBoolean(GlobalConst.KEY_UPDATE_NEEDED, true).apply();
                result = true;
            }
            editor.putInt(GlobalConst.KEY_PREV_UPDATE_CANCEL_COUNT, currentCount).apply();
        }
        HostManagerInterface.getInstance().HMlogging(TAG, "canShowUpdateBadge() result : " + result);
        return result;
    }

    /**
     * Reports whether any option row still shows a badge. In this class only the about row is
     * created with one, and the option click listener clears it.
     */
    public boolean checkBadgeInOptionItemList() {
        boolean result = false;
        int itemCount = mOptionAdapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            DrawerAdapter.DrawerItem item = (DrawerAdapter.DrawerItem) mOptionAdapter.getItem(i);
            if (item != null && item.mShowBadge == true) {
                result = true;
                break;
            }
        }
        return result;
    }
}
