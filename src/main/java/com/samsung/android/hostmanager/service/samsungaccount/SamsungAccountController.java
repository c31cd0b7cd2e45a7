/*
 * Keeps the phone's account sign-in state and tokens in step with a connected wearable. A lazily
 * created singleton holds a listener and one broadcast receiver, which init registers and destroy
 * removes. Token requests from backup, host, UI or wearable mostly start with an asynchronous
 * validation pass through SATokenValidationChecker. When a token is missing or invalid,
 * requestInfo either queues an SARequestManager request or opens a login activity. Account-linking
 * requests wait in mMsgMap, keyed by request type, until a response clears them. Sign-out
 * broadcasts wipe the stored token preferences and tell the wearable.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.SAJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.samsungaccount.LinkingRequest;
import com.samsung.android.hostmanager.jsonmodel.samsungaccount.LinkingResponse;
import com.samsung.android.hostmanager.jsonmodel.samsungaccount.SAJSONModel;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// This is controller for Samsung Account
public class SamsungAccountController {
   /**
    * Default receiver for the login-info message when sendSAloginInfo is given a null or empty
    * receiver.
    */
   public static final String GEAR_SA_CLIENT_APPNAME = "com.samsung.tizen.samsung-account.ui";
   private static final String TAG = "SA::" + "SamsungAccountController";
   /**
    * Created on the first getInstance call and then reused, so every caller shares the same
    * listener, receiver and pending-request map.
    */
   private static volatile SamsungAccountController instance = null;
   /**
    * Set only by init, so it is null until then; each use below checks it for null first.
    */
   private ISamsungAccountListener mListener;

   /**
    * Sign-in, re-sign-in and sign-out completion actions come in two sets; the receiver's switch
    * accepts both, but init registers only the set that matches the running API level.
    */
   private final static String ACTION_SA_SIGNOUT_COMPLETED = "android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";
   private final static String ACTION_SA_SIGNIN_COMPLETED = "android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED";
   private final static String ACTION_SA_RESIGNIN_COMPLETED = "android.intent.action.SAMSUNGACCOUNT_RESIGNIN_COMPLETED";
   private final static String ACTION_SA_SIGNOUT_COMPLETED_FROM_OOS = "com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";
   private final static String ACTION_SA_SIGNIN_COMPLETED_FROM_OOS = "com.samsung.account.SAMSUNGACCOUNT_SIGNIN_COMPLETED";
   private final static String ACTION_SA_RESIGNIN_COMPLETED_FROM_OOS = "com.samsung.account.SAMSUNGACCOUNT_RESIGNIN_COMPLETED";

   private boolean isValid = false;
   private boolean isValidWMS = false;
   boolean FixedToken = false;

   private SamsungAccountController() {
   }

   /**
    * Synchronized so two threads that both see null cannot each build an instance and register
    * separate state.
    */
   public static synchronized SamsungAccountController getInstance() {
      if (instance == null) {
         instance = new SamsungAccountController();
      }
      return instance;
   }

   /**
    * Save the flag to define if the token test mode is enabled or not
    *
    * @param enabled flag
    */
   public void setTestModeFlag(boolean enabled) {
      Context context = HMApplication.getAppContext();
      // The flag is kept in a preference file opened from the plain application context, while the
      // token preferences below are opened through FileEncryptionUtils.getEncryptionContext.
      SharedPreferences pref = context.getSharedPreferences("HOSTMANAGER_GLOBAL_PREFERENCE", Context.MODE_PRIVATE);
      pref.edit().putBoolean("sa_token_test_mode", enabled).apply();
   }

   /**
    * Get token test flag
    *
    * @return flag for token test
    */
   public boolean isTestMode() {
      Context context = HMApplication.getAppContext();
      SharedPreferences pref = context.getSharedPreferences("HOSTMANAGER_GLOBAL_PREFERENCE", Context.MODE_PRIVATE);
      // Defaults to false, so test mode stays off until setTestModeFlag(true) has been stored.
      return pref.getBoolean("sa_token_test_mode", false);
   }

   /**
    * Broadcasts the text under the extra "result_log" only while the stored test-mode flag is
    * true; otherwise the call does nothing.
    */
   public void sendTestModeLog(String log) {
      if (isTestMode()) {
         Intent intent = new Intent("com.samsung.android.hostmanager.ACTION_SA_TOKEN_TEST_RESULT_LOG");
         intent.putExtra("result_log", log);
         HMApplication.getAppContext().sendBroadcast(intent);
      }
   }

   /**
    * Must be called before any account broadcasts can be handled. It stores the listener and
    * registers mSCSEventReceiver, unregistering it first, so calling init again replaces the
    * listener without adding a second registration.
    */
   public void init(ISamsungAccountListener listener) {
      mListener = listener;
      HMLog.i(TAG, "init() mListener = " + mListener);

      IntentFilter intentFilter = new IntentFilter();
      // On API 26 (O) and later the receiver listens for the "_FROM_OOS" actions; on older
      // releases it listens for the "android.intent.action" ones.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         intentFilter.addAction(ACTION_SA_SIGNIN_COMPLETED_FROM_OOS);
         intentFilter.addAction(ACTION_SA_RESIGNIN_COMPLETED_FROM_OOS);
         intentFilter.addAction(ACTION_SA_SIGNOUT_COMPLETED_FROM_OOS);
      } else {
         intentFilter.addAction(ACTION_SA_SIGNIN_COMPLETED);
         intentFilter.addAction(ACTION_SA_RESIGNIN_COMPLETED);
         intentFilter.addAction(ACTION_SA_SIGNOUT_COMPLETED);
      }
      intentFilter.addAction("Change_Token_Mode");
      // Turns the stored 3G connection setting off when this action arrives.
      intentFilter.addAction("scs_setting_value_false");

      // On the first init the receiver is not yet registered; unregisterSCSEventReceiver catches
      // the resulting exception, so this call is harmless then.
      unregisterSCSEventReceiver();
      HMApplication.getAppContext().registerReceiver(mSCSEventReceiver, intentFilter);
   }

   /**
    * Releases SARequestManager state and then stops listening for account broadcasts; init must
    * run again before these events are handled.
    */
   public void destroy() {
      HMLog.d(TAG, "destroy() starts...");
      SARequestManager.getInstance().release();
      unregisterSCSEventReceiver();
   }

   /**
    * unregisterReceiver throws IllegalArgumentException when the receiver is not registered. That
    * exception is caught and printed, so callers may use this method whether or not a registration
    * exists.
    */
   private void unregisterSCSEventReceiver() {
      try {
         HMApplication.getAppContext().unregisterReceiver(mSCSEventReceiver);
         HMLog.i(TAG, "unregisterSASignOutReceiver() mSASignOutReceiver unregistered normally.");
      } catch (IllegalArgumentException | NullPointerException e) {
         e.printStackTrace();
      }
   }


   /**
    * Skips the validation pass and goes straight to requestInfo. The package name is null, so
    * requestInfo falls back to the default plugin package.
    */
   public void requestTokenFromBnR(String deviceId, SARequestAppInfo.REQUEST_MODE requestMode, SARequestAppInfo.SERVICE_ID serviceId) {
      requestInfo(requestMode, serviceId, deviceId, null);
   }

   /**
    * Returns the stored 3G setting, not the validation result. Validation runs, asynchronously,
    * only when the wearable supports "scs" and the setting is true. For example, with the setting
    * false the method returns false and starts nothing.
    */
   public boolean requestTokenFromHM(String deviceId) {
      boolean existing3gReqPref = RemoteConnSettingManager.getThreeGSettingValue();
      boolean isSupportSCS = StatusUtils.isSupportFeatureWearable(deviceId, "scs");
      HMLog.i(TAG, "requestTokenFromHM() settingValue : " + existing3gReqPref + " supportSCS : " + isSupportSCS);

      if (isSupportSCS) {
         if (existing3gReqPref) {
            SATokenValidationChecker.getInstance().runAllTokenValidation(mValidationCallback);
         }

      }
      return existing3gReqPref;
   }

   /**
    * Request token, forcibly through UI, not from either SAP or WMS.
    *
    * @param requestMode SA Token request mode
    * @param serviceId   Token service id
    */
   public void requestTokenFromUI(SARequestAppInfo.REQUEST_MODE requestMode, SARequestAppInfo.SERVICE_ID serviceId) {
      // In GET_TOKEN_ALL_FOR_SCS mode the setting is switched on and the UI refreshed before
      // validation, so mValidationCallback later reads true back from the preference.
      if (requestMode == SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS) {
         RemoteConnSettingManager.change3GConnectionSettingPrefValue(true);
         RemoteConnSettingManager.onUpdateUI(true, false, "");
      }
      // Validation runs for every mode; serviceId plays no part in this method.
      SATokenValidationChecker.getInstance().runAllTokenValidation(mValidationCallback);
   }

   /**
    * Shared result handler for requestTokenFromHM and requestTokenFromUI. When both HM and WMS
    * tokens are valid, it writes the stored 3G setting back unchanged, refreshes the UI with it,
    * sends tokens through sendTokenToSAPnWMSnCM with all flags true, and broadcasts
    * ACTION_HM_TOKEN_RECEIVED. If either token is invalid and isSamsungDevice is true, it requests
    * all tokens again through requestInfo. On other devices it refreshes each access token from
    * its stored refresh token.
    */
   private SATokenValidationChecker.IResultCallback mValidationCallback = new SATokenValidationChecker.IResultCallback() {
      @Override
      public void onResult(boolean isValidHM, boolean isValidWMS) {
         if (isValidHM && isValidWMS) {
            boolean pref3GSettingValue = RemoteConnSettingManager.getThreeGSettingValue();
            RemoteConnSettingManager.change3GConnectionSettingPrefValue(pref3GSettingValue);
            RemoteConnSettingManager.onUpdateUI(pref3GSettingValue, true, "");
            SamsungAccountDataDeliverer.sendTokenToSAPnWMSnCM(true, true, true);
            Intent intent = new Intent("com.samsung.android.hostmanager.action.ACTION_HM_TOKEN_RECEIVED");
            HMApplication.getAppContext().sendBroadcast(intent);
         } else {
            if (SharedCommonUtils.isSamsungDevice()) {
               requestInfo(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS, SARequestAppInfo.SERVICE_ID.HM, null, null);
            } else {
               // Invalid access token
               SharedPreferences prefHM = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
               SharedPreferences prefWMS = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_WMS", Context.MODE_PRIVATE);
               // A missing refresh token reads as "", and an empty one is skipped, so a service
               // with no stored refresh token gets no update call.
               String hmRefreshTokenStr = prefHM.getString(SamsungAccountData.PrefKeyList.REFRESH_TOKEN.toString(), "");
               String wmsRefreshTokenStr = prefWMS.getString(SamsungAccountData.PrefKeyList.REFRESH_TOKEN.toString(), "");

               if (!hmRefreshTokenStr.isEmpty()) {
                  SATokenValidationChecker.accessTokenUpdate(SARequestAppInfo.SERVICE_ID.HM, hmRefreshTokenStr);
               }
               if (!wmsRefreshTokenStr.isEmpty()) {
                  SATokenValidationChecker.accessTokenUpdate(SARequestAppInfo.SERVICE_ID.WMS, wmsRefreshTokenStr);
               }
            }
         }
      }
   };

   /**
    * Validates tokens and, if the WMS token is invalid, requests it through requestInfo in the
    * given mode. When it is valid, GET_WMS_TOKEN_FOR_GEAR_STORE only resends the 3G setting to
    * WMS. GET_TOKEN_ALL_FOR_SCS turns the setting on, sends all tokens and refreshes the UI. Any
    * other mode with a valid WMS token does nothing.
    */
   public void requestWearableToken(final SARequestAppInfo.REQUEST_MODE requestMode, int typeOfNotification) {
      SATokenValidationChecker.getInstance().runAllTokenValidation(new SATokenValidationChecker.IResultCallback() {
         @Override
         public void onResult(boolean isValid, boolean isValidWms) {
            if (!isValidWms) {
               requestInfo(requestMode, SARequestAppInfo.SERVICE_ID.WMS, null, null);
            } else {
               if (requestMode == SARequestAppInfo.REQUEST_MODE.GET_WMS_TOKEN_FOR_GEAR_STORE) {
                  SamsungAccountDataDeliverer.send3GConnectionSettingToWMS();
               } else if (requestMode == SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS) {
                  RemoteConnSettingManager.change3GConnectionSettingPrefValue(true);
                  SamsungAccountDataDeliverer.sendTokenToSAPnWMSnCM(true, true, true);
                  RemoteConnSettingManager.onUpdateUI(true, true, "");
               }
            }
         }
      });
   }


   /**
    * Sends the stored 3G setting to the wearable at most once per prefKey flag. It sends only when
    * the socket is connected and the flag is false, and then sets the flag to true. To allow
    * another send, a caller must reset the flag to false, as clearDataAfterSASignOut does. A null
    * deviceId falls back to the connected "Gear" device.
    */
   public void sendSALogOutMessageToWMS(String deviceId, String prefKey) {

      if (deviceId == null) {
         deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
      }

      HMSAPSASocket socket = JSONSender.getInstance().getSocketByDeviceId(deviceId);
      // Returning here, before the flag is touched, leaves it false, so a later call made while
      // connected can still send the message.
      if (socket == null || !socket.isConnected()) {
         return;
      }

      SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("sa_account_status_info", Context.MODE_PRIVATE);
      SharedPreferences.Editor prefEditor = pref.edit();
      boolean alreadySent = pref.getBoolean(prefKey, false);  // e.g. "sa_is_send_logout_msg"
      HMLog.i(TAG, "sendSALogOutMessageToWMS() already send ? : " + alreadySent);

      if (!alreadySent) {
         boolean pref3gSettingValue = RemoteConnSettingManager.getThreeGSettingValue();
         JSONObject payload;
         // The message carries the device id and the boolean setting; every remaining field is an
         // empty string.
         payload = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_3G_CONNECTION_SETTING_REQ,
                 deviceId,
                 pref3gSettingValue,
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 ""
         );
         JSONSender.getInstance().sendSecureMessage(payload.toString());

         // The flag is set only after the send call, marking the message as sent for this key.
         prefEditor.putBoolean(prefKey, true);
         prefEditor.apply();
      }
   }

   /**
    * Calls onSetSendingUserDataSocket(deviceId, true) only when no HM access token is stored (the
    * lookup then yields the "empty" default) and the wearable lacks the "scs" feature. In every
    * other case, or with no listener set, nothing happens.
    */
   public void sendUserData(String deviceId) {
      SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
              .getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
      String accessToken = pref.getString("access_token", "empty");

      if ("empty".equals(accessToken) && !StatusUtils.isSupportFeatureWearable(deviceId, "scs")) {
         if (mListener != null) {
            mListener.onSetSendingUserDataSocket(deviceId, true);
         }
      }
   }

   public void requestAuthCode(SARequestAppInfo.REQUEST_MODE requestMode, String deviceId, String packageName) {
      requestInfo(requestMode, SARequestAppInfo.SERVICE_ID.AUTH, deviceId, packageName);
   }

   /**
    * Chooses how to get a token or auth code. A null or empty package name becomes the default
    * plugin package. The request is queued with SARequestManager only when isSamsungDevice is true
    * and an account is signed in. Every other case opens the login activity. For example, a device
    * where isSamsungDevice is false still gets the login screen even when signed in.
    */
   private void requestInfo(SARequestAppInfo.REQUEST_MODE requestMode, SARequestAppInfo.SERVICE_ID serviceId, String deviceId, String packageNameRaw) {
      String packageName = TextUtils.isEmpty(packageNameRaw) ? "com.samsung.android.gearrplugin" : packageNameRaw;
      boolean isSamsung = SharedCommonUtils.isSamsungDevice();
      boolean isSigned = SamsungAccountUtils.isSignedIn(HMApplication.getAppContext());

      HMLog.i(TAG, "requestInfo() isSamsung : " + isSamsung + " isSigned : " + isSigned + " packageName : " + packageName);
      if (isSamsung) {
         if (isSigned) {
            SARequestManager.getInstance().enqueueSARequest(requestMode, serviceId);
         } else {
            startSALoginActivity(deviceId, requestMode, packageName);
         }
      } else {
         startSALoginActivity(deviceId, requestMode, packageName);
      }
   }

   /**
    * Acts only when deviceId matches the connected "Gear" device. It then sends the security code
    * to WMS for the package that sent the request, and after that asks for an auth code for
    * wearable login.
    */
   public void handleSALoginForAuthCode(String deviceId) {
      String connectedGearId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

      HMLog.i(TAG, "handleSamsungAccountLogin() connected : " + connectedGearId + " deviceId : " + deviceId);
      if (connectedGearId != null && connectedGearId.equals(deviceId)) {

         // Reply device security value to WMS
         String packageName = SAJSONReceiver.getInstance().getRequestFrom();
         SADeviceSecurityCodeMaker.sendDeviceSecurityCodeToWMS(packageName);
         requestAuthCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_GEAR_SA_LOGIN, deviceId, null);
      }
   }
   
   /**
    * Ignores requests from any device other than the connected "Gear" one. When no account is
    * signed in, it may reply with a failure. In all remaining cases it then calls
    * requestWearableToken in GET_WMS_TOKEN_FOR_GEAR_STORE mode, so the wearable's token is
    * refreshed.
    */
   public void handleAccountInfoRequest(String deviceId) {
      String connectedGearId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

      HMLog.i(TAG, "handleAccountInfoRequest() connected : " + connectedGearId + " deviceId : " + deviceId);
      if (connectedGearId == null || !connectedGearId.equals(deviceId)) {
         return;
      }

      boolean isSamsung = SharedCommonUtils.isSamsungDevice();
      boolean isSigned = SamsungAccountUtils.isSignedIn(HMApplication.getAppContext());
      HMLog.i(TAG, "handleAccountInfoRequest() isSamsung : " + isSamsung + " isSigned : " + isSigned);
      if (!isSigned) {
         // Update result here if SA login is not completed.
         boolean sendNeedToLogin = !isSamsung && !TextUtils.isEmpty(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                 .getSharedPreferences("scs_pref_WMS", Context.MODE_PRIVATE).getString("access_token", null)) ? false : true;
         HMLog.i(TAG, "handleAccountInfoRequest() sendNeedToLogin : " + sendNeedToLogin);
         if (sendNeedToLogin) {
            JSONObject payload = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ACCOUNT_INFO_RES,
                    "failure",
                    1,
                    deviceId);
            JSONSender.getInstance().sendSecureMessage(payload.toString());
         }
      }

      // For updating token in wearable, sync to wearable
      requestWearableToken(SARequestAppInfo.REQUEST_MODE.GET_WMS_TOKEN_FOR_GEAR_STORE, 2);
   }

   /**
    * Builds the launch intent for the linking screen from the auth code, the server URL and the
    * `where` value of the pending "linking" entry in mMsgMap. handleAccountLinkingRequest must
    * therefore have stored that entry before this is called.
    */
   public void startAccountLinkingActivity(String authCode, String linkingServerURL) {
      HMLog.i(TAG, "startAccountLinkingActivity msgMap : " + mMsgMap);
      LinkingRequest linkingRequest = (LinkingRequest) mMsgMap.get("linking");
      Bundle extras = new Bundle();
      extras.putString("ACCOUNTLINKING_AUTH_CODE_KEY", authCode);
      extras.putString("ACCOUNTLINKING_AUTH_SERVER_URL_KEY", linkingServerURL);
      extras.putString("ACCOUNTLINKING_WHERE_KEY", linkingRequest.getWhere());

      Intent intent = new Intent();
      intent.setAction("com.samsung.android.gearOplugin.ACTION_LAUNCH_LINKING");
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

      intent.putExtra("EXTRA_AUTH_REQUEST", extras);

      // The screen is woken before launch, and the keyguard is dismissed only after startActivity
      // returns. A launch failure is printed and not passed on.
      CommonUtils.wakeUpScreen(HMApplication.getAppContext());
      intent.setComponent(new ComponentName("com.samsung.android.gearrplugin", "com.samsung.android.gearoplugin.activity.accountlinking.AccountLinkingActivity"));
      try {
         HMApplication.getAppContext().startActivity(intent);
         CommonUtils.wakeUpScreenWithDismissKeyguard(HMApplication.getAppContext());
      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   /**
    * When no other login screen is flagged, it launches HMSALoginActivity with the device id and
    * the numeric request code. The default plugin package gets SINGLE_TOP; any other package gets
    * CLEAR_TASK, so the activity starts in a fresh task. When flagged, it broadcasts
    * OTHER_SA_LOGIN_REQUESTED and retries after 3000 ms, passing false so the retry launches
    * without reading the preference again.
    */
   private void startSALoginActivity(final String deviceId, final SARequestAppInfo.REQUEST_MODE requestMode, final String packageName, boolean isShowSaLogin) {

      HMLog.i(TAG, "startSALoginActivity() isShowSaLogin : " + isShowSaLogin);
      if (!isShowSaLogin) {
         Intent intent = new Intent();
         int requestModeCode = SARequestAppInfo.requestModeToCode(requestMode);

         if (TextUtils.equals("com.samsung.android.gearrplugin", packageName)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
         } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         }

         intent.putExtra("deviceId", deviceId);
         intent.putExtra("requestCode", requestModeCode);
         intent.setComponent(new ComponentName("com.samsung.android.gearrplugin", "com.samsung.android.gearoplugin.activity.HMSALoginActivity"));
         try {
            HMApplication.getAppContext().startActivity(intent);
            CommonUtils.wakeUpScreenWithDismissKeyguard(HMApplication.getAppContext());
         } catch (Exception exception) {
            HMLog.e(TAG, "startSALoginActivity() can't launch HMSALoginActivity by the exception : " + exception);
            exception.printStackTrace();
         }
      } else {
         Intent intent = new Intent("com.samsung.android.hostmanager.OTHER_SA_LOGIN_REQUESTED");
         HMApplication.getAppContext().sendBroadcast(intent);

         // Retry once the other login screen has had time to go away
         new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               startSALoginActivity(deviceId, requestMode, packageName, false);
            }
         }, 3000);
      }
   }

   /**
    * Reads "is_showing_sa_login" (default false) from the WMS preference file to choose between an
    * immediate launch and the delayed retry.
    */
   private void startSALoginActivity(final String deviceId, final SARequestAppInfo.REQUEST_MODE requestMode, final String packageName) {
      SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_WMS", Context.MODE_PRIVATE);
      startSALoginActivity(deviceId, requestMode, packageName, pref.getBoolean("is_showing_sa_login", false));
   }

   /**
    * Acts as a one-shot switch: a stored true is returned once and reset to false, so only the
    * next sign-in event skips the auth-code request.
    */
   private boolean checkSALoginDisableFlag() {
      SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_WMS", Context.MODE_PRIVATE);
      boolean isDisabled = pref.getBoolean("disable_sa_login_broadcast", false);
      HMLog.i(TAG, "checkSALoginDisableFlag() flag : " + isDisabled);
      if (isDisabled) {
         SharedPreferences.Editor prefEditor = pref.edit();
         prefEditor.putBoolean("disable_sa_login_broadcast", false);
         prefEditor.apply();
      }
      return isDisabled;

   }

   /*
      Map for managing(adding, removing, checking) requests. Accountlinking will use this.
   */
   private HashMap<String, SAJSONModel> mMsgMap = new HashMap<String, SAJSONModel>();


   /**
    * Handles one `where` value and only the "linking" request type; any other combination falls
    * through and is ignored. A duplicate arriving while one is pending gets a fail response with
    * reason 3. Otherwise the request is stored under its type and an auth code is requested for
    * account linking.
    */
   public void handleAccountLinkingRequest(JSONObject payload, String where, String deviceId) {
      HMLog.i(TAG, "handleAccountLinkingRequest() from = " + where + " deviceId : " + deviceId);

      LinkingRequest accountlinking_req = new LinkingRequest((String) JSONUtil.fromJSON(payload, "requestType"), where);
      // `where` must not be null, because a switch on a null String throws NullPointerException.
      switch (where) {
         case "com.spotify.w-spotify":
            String type = accountlinking_req.getRequestType();
            HMLog.i(TAG, "handleAccountLinkingRequest() requestType = " + type);
            switch (type) {
               case "linking":
                  if (hasRequest(type)) {
                     HMLog.i(TAG, "handleAccountLinkingRequest() duplicate request for account linking");
                     LinkingResponse accountlinking_res = new LinkingResponse("linking", "fail", 3, where);
                     sendAccountLinkingResponse(accountlinking_res);
                  } else {
                     mMsgMap.put(type, accountlinking_req);
                     requestAuthCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_ACCOUNT_LINKING, deviceId, null);
                  }
                  break;
            }
            break;
      }
   }

   /**
    * Clears the pending entry for the response's request type, so a new linking request is
    * accepted afterwards. It then sends the response as MGR_APP_MESSAGE_DELIVERY_RES. A null
    * response is dropped without sending.
    */
   public void sendAccountLinkingResponse(LinkingResponse res) {
      if (res == null) {
         return;
      }
      HMLog.i(TAG, "sendAccountLinkingResponse() res = " + res);

      // A duplicate-request response (reason 3) keeps the pending request
      if (hasRequest(res.getRequestType()) && (res.getReason() != 3)) {
         removeRequest(res.getRequestType());
      }

      JSONObject payload = res.toJsonGeneral(JSONUtil.HMMessage.MGR_APP_MESSAGE_DELIVERY_RES);
      JSONSender.getInstance().sendSecureMessage(payload.toString());
   }

   /**
    * Expects the keys requestType, result, reason (an int) and to. If any key is missing or has
    * the wrong type, JSONException is printed and nothing is sent, so any pending request stays in
    * mMsgMap.
    */
   public void sendAccountLinkingResponse(String res) {
      HMLog.i(TAG, "sendAccountLinkingResponse() String data = " + res);
      JSONObject json_res;
      try {
         json_res = new JSONObject(res);
         LinkingResponse accountlinking_res = new LinkingResponse(json_res.getString("requestType"),
                 json_res.getString("result"),
                 json_res.getInt("reason"),
                 json_res.getString("to"));

         sendAccountLinkingResponse(accountlinking_res);
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   private boolean hasRequest(String requestType) {
      return mMsgMap.containsKey(requestType);
   }

   private void removeRequest(String requestType) {
      HMLog.i(TAG, "removeRequest key = " + requestType);
      mMsgMap.remove(requestType);
   }

   /**
    * Clears the HM and WMS preference files entirely. This removes the stored tokens and also the
    * "is_showing_sa_login" and "disable_sa_login_broadcast" flags kept in the WMS file.
    */
   public void clearSCSPref() {
      HMLog.i(TAG, "clearSCSPref()");

      SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
      SharedPreferences.Editor prefEditor = pref.edit();
      prefEditor.clear();
      prefEditor.apply();

      pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_WMS", Context.MODE_PRIVATE);
      prefEditor = pref.edit();
      prefEditor.clear();
      prefEditor.apply();
   }

   /**
    * Registered by init. The connected "Gear" id is read once for each broadcast and used by both
    * the sign-out and sign-in paths.
    */
   private final BroadcastReceiver mSCSEventReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         HMLog.i(TAG, "mSCSEventReceiver.onReceive() action = " + intent.getAction());

         String action = intent.getAction();
         if (action != null) {

            String connectedGearId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            switch (action) {
               case ACTION_SA_SIGNOUT_COMPLETED_FROM_OOS:
               case ACTION_SA_SIGNOUT_COMPLETED:
                  // A sign-out broadcast is acted on only when no account of type
                  // "com.osp.app.signin" is listed; if one remains, the event is dropped and the
                  // stored data is kept.
                  AccountManager accountManager = AccountManager.get(context);
                  if (accountManager != null) {
                     Account[] accounts = accountManager.getAccountsByType("com.osp.app.signin");
                     if (accounts != null && accounts.length > 0) {
                        HMLog.i(TAG, "mSCSEventReceiver.onReceive() SA is not signed in yet");
                        return;
                     }
                  }
                  clearDataAfterSASignOut(context, connectedGearId);
                  break;
             
               case ACTION_SA_RESIGNIN_COMPLETED_FROM_OOS:
               case ACTION_SA_SIGNIN_COMPLETED_FROM_OOS:
               case ACTION_SA_SIGNIN_COMPLETED:
               case ACTION_SA_RESIGNIN_COMPLETED:
                  // After onSAReady, an auth code for wearable login is requested when the
                  // wearable supports the feature. Because of the && short-circuit,
                  // checkSALoginDisableFlag runs only when the feature is supported, so the
                  // disable flag is consumed only in that case.
                  if (mListener != null) {
                     mListener.onSAReady();
                  }
                  boolean isWearableSupportFeatureSA = StatusUtils.isSupportFeatureWearable(connectedGearId, "support.samsung.account");
                  HMLog.i(TAG, "mSCSEventReceiver.onReceive() SA is signed in, supports SA Login feature : " + isWearableSupportFeatureSA);
                  if (isWearableSupportFeatureSA && !checkSALoginDisableFlag()) {
                     requestAuthCode(SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_GEAR_SA_LOGIN, connectedGearId, null);
                  }
                  break;
               
               case "scs_setting_value_false":
                  // Only the stored setting changes here; the UI is not refreshed and no tokens
                  // are sent.
                  RemoteConnSettingManager.change3GConnectionSettingPrefValue(false);
                  break;
            }
         }

      }
   };

   /**
    * Clears the token preferences, turns the 3G setting off, refreshes the UI and force-sends the
    * token state, in that order. A wearable with the "support.samsung.account" feature gets a
    * general logout message over the non-secure channel. Otherwise the once-only flag is reset, so
    * sendSALogOutMessageToWMS sends the setting again even if it was sent before.
    */
   public void clearDataAfterSASignOut(Context context, String deviceId) {
      HMLog.i(TAG, "clearDataAfterSASignOut() starts... context : " + context + " deviceID : " + deviceId);
      
      clearSCSPref();
      RemoteConnSettingManager.change3GConnectionSettingPrefValue(false);
      RemoteConnSettingManager.onUpdateUI(false, true, "");
      SamsungAccountDataDeliverer.forceSendTokenToSAPnWMSnCM(true, true, true);

      // Sync to Wearable
      if (StatusUtils.isSupportFeatureWearable(deviceId, "support.samsung.account")) {
         JSONObject generalMessagePayload = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                 JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_SAMSUNG_ACCOUNT_LOGOUT,
                 null);
         JSONSender.getInstance().sendNotSecureMessage(generalMessagePayload.toString());
      } else {
         SharedPreferences.Editor prefEditor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("sa_account_status_info", Context.MODE_PRIVATE).edit();
         prefEditor.putBoolean("sa_is_send_logout_msg", false);
         prefEditor.apply();

         sendSALogOutMessageToWMS(null, "sa_is_send_logout_msg");
      }
   }

   /**
    * Chooses where the login id comes from. When signed in, it is read from the account. When not
    * signed in and isSamsungDevice is false, it comes from the stored HM preferences, with null or
    * empty turned into "". When not signed in on a device where isSamsungDevice is true, it stays
    * "". The message is sent securely.
    */
   public void sendSAloginInfo(String receiver, JSONUtil.HMMessage commandType) {
      // send sa login id
      boolean isSignedIn = SamsungAccountUtils.isSignedIn(HMApplication.getAppContext());
      String saLoginID = "";
      if (isSignedIn) {
         saLoginID = SamsungAccountUtils.getSALoginID(HMApplication.getAppContext());
      } else if (!SharedCommonUtils.isSamsungDevice()) {
         SamsungAccountData samsungAccountData = SamsungAccountData.createSADataFromPref(HMApplication.getAppContext(), SARequestAppInfo.SERVICE_ID.HM);
         saLoginID = samsungAccountData.get(SamsungAccountData.PrefKeyList.LOGINID);
         if (TextUtils.isEmpty(saLoginID)) {
            saLoginID = "";
         }
      }

      // Logs only whether a login id exists, not the id itself.
      HMLog.i(TAG, "sendSAloginInfo() isSignedIn : " + isSignedIn +
                          " generalMsgType : " + commandType +
                          " login_id exists ? : " + !TextUtils.isEmpty(saLoginID));
      if (TextUtils.isEmpty(receiver)) {
         receiver = GEAR_SA_CLIENT_APPNAME;
      }
      JSONObject saLoginInfoPayload = JSONUtil.toJSONForGeneral(commandType,
              JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_SAMSUNG_ACCOUNT_LOGIN_INFO,
              receiver,
              saLoginID);
      JSONSender.getInstance().sendSecureMessage(saLoginInfoPayload.toString());
   }
}
