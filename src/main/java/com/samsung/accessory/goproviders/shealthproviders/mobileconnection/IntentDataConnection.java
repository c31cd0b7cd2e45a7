/*
 * Builds broadcast intents for the health application and sends them only after its signature
 * passes Signaturechecker, with every public send method funnelling into
 * sendDataToSHealthExternal. sendDataToShealthStartService picks the extras to attach from the
 * wearable type that GearTypeFinder reports, and for one type it also schedules checkUpgrade on
 * the main thread. checkUpgrade compares the installed application's version with a fixed minimum.
 * It either raises the Upgrade state in AppStateManager or stores a counter value that makes later
 * checks return at once. The context and preferences live in static fields that are refreshed on
 * each use.
 */
package com.samsung.accessory.goproviders.shealthproviders.mobileconnection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.upgrade.AppStateManager;
import com.samsung.accessory.goproviders.shealthproviders.upgrade.UpgradeManager;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.Signaturechecker;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

public class IntentDataConnection {
  private static Handler mHandler;
  static Context mAppContext;
  private static final String TAG = "SHealth_Provider - IntentDataConnection";
  public static SharedPreferences mSharedPreferences;
  private static final String GEARS2_SUPPORT_VER = "4.5";

  private static void sendDataToSHealthExternal(Intent intent) {
    // The context is fetched again on every send; when it is null the intent is dropped with only
    // a log line.
    mAppContext = ShealthProvidersApplication.getAppContext();
    if (mAppContext == null) {
      WLOG.e(TAG, "sendDataToSHealthExternal() : AppContext is Null");
    } else {
      String action = intent.getAction();
      if(TextUtils.isEmpty(action)) {
        WLOG.e(TAG, "sendDataToSHealthExternal() : Action is Invalid");
        return;
      }
      
      // When the signature check fails, the intent is dropped with nothing but the log, so callers
      // get no sign that nothing was sent.
      boolean signatureStatus = Signaturechecker.checkSignature(mAppContext, "com.sec.android.app.shealth");
      WLOG.i(TAG, "sendDataToSHealthExternal() : Action = " + action);
      WLOG.i(TAG, "sendDataToSHealthExternal() : Signature = " + signatureStatus);
      if (signatureStatus == true) {
        // Restricting the intent to this one package keeps other apps from receiving it.
        intent.setPackage("com.sec.android.app.shealth");
        if (Build.VERSION.SDK_INT >= 12) {
          // Also deliver to stopped packages
          intent.addFlags(32);
        }
        WLOG.i(TAG, "[WEARABLE_FLOW] sendDataToSHealthExternal() : SendBroadcast to SHealth");
        BroadcastHelper.sendBroadcast(mAppContext, intent);
      }
    }
  }

  public static void sendDataToShealthStartService(WearableRequestData shealthReqData) {
    WLOG.i(TAG, "[WEARABLE_FLOW] sendDataToShealthStartService() : [2] send START_SERVICE to SHealth");

    String deviceName = shealthReqData.getDevice();
    double versionName = shealthReqData.getVersion();
    int deviceType = shealthReqData.getDeviceType();

    // Only three wearable types are handled; for any other value no START_SERVICE broadcast is
    // sent at all.
    int wearableDeviceType = GearTypeFinder.getInstance().getWearableType();
    if (wearableDeviceType == 1003) {

      // The handler is created on first use and then reused. It always targets the main looper, so
      // checkUpgrade runs on the main thread whichever thread calls this method.
      if (mHandler == null) {
        mHandler = new Handler(Looper.getMainLooper());
      }

      mHandler.post(new Runnable() {
        @Override
        public void run() {
          WLOG.i(TAG, "Handler.run() : Run on data flow");
          checkUpgrade();
        }
      });

      // This broadcast goes out immediately, while checkUpgrade waits until the main looper
      // reaches the posted task, so the upgrade check can finish after START_SERVICE has been
      // sent.
      sendDataToSHealth("com.samsung.android.shealth.GEAR_START_SERVICE",
          deviceName, versionName, deviceType);
    } else if (wearableDeviceType == 1005) {

      sendDataToSHealth("com.samsung.android.shealth.GEAR_START_SERVICE",
          deviceName, versionName, deviceType);
    } else if (wearableDeviceType == 1002) {

      // This type uses the overload that omits the DEVICETYPE extra.
      sendDataToSHealth("com.samsung.android.shealth.GEAR_START_SERVICE",
          deviceName, versionName);
    }
  }

  public static void sendDataToSHealth(String action, String name, double version, int deviceType) {
    WLOG.i(TAG, "sendDataToSHealth() : Action = " + action);
    WLOG.i(TAG, "sendDataToSHealth() : Device = " + name +
        ", Version = " + version + ", DeviceType = " + deviceType);

    Intent intent = new Intent(action);
    intent.putExtra("DEVICE", name);
    intent.putExtra("VERSION", version);
    intent.putExtra("DEVICETYPE", deviceType);

    sendDataToSHealthExternal(intent);
  }

  public static void sendDataToSHealth(String action, String name, double version) {
    WLOG.i(TAG, "[WEARABLE_FLOW] sendDataToSHealth() : Action = " + action);
    WLOG.i(TAG, "[WEARABLE_FLOW] sendDataToSHealth() : Device = " + name + ", Version = " + version);

    Intent intent = new Intent(action);
    intent.putExtra("DEVICE", name);
    intent.putExtra("VERSION", version);

    sendDataToSHealthExternal(intent);
  }

  public static void sendDataToSHealth(String action) {

    WLOG.i(TAG, "[WEARABLE_FLOW] sendDataToSHealth() : Action = " + action);
    sendDataToSHealthExternal(new Intent(action));
  }

  public static void sendDataToSHealth(Intent intent) {
    WLOG.i(TAG, "sendDataToSHealth()");
    sendDataToSHealthExternal(intent);

  }

  public static void sendErrorMsgToSHealth(String action, int error) {
    String name = FunctionUtil.getConnectedDeviceName();

    WLOG.i(TAG, "[WEARABLE_FLOW] sendErrorMsgToSHealth() : Action = " + action);
    WLOG.i(TAG, "[WEARABLE_FLOW] sendErrorMsgToSHealth() : Code(logging) = " + error);
    WLOG.i(TAG, "[WEARABLE_FLOW] sendErrorMsgToSHealth() : Device Name = " + name);

    Intent intent = new Intent(action);
    intent.putExtra("EXTRA_ERROR_CODE", error);
    // The intent carries both the raw code and its FunctionUtil.convertErrorCode translation, so
    // the receiver can read either one.
    intent.putExtra("EXTRA_FLOW_ERROR_CODE", FunctionUtil.convertErrorCode(error));
    intent.putExtra("DEVICE", name);

    // DEVICETYPE is added only when the connected device name equals this exact string; for any
    // other name the extra is absent.
    if ("Gear S2".equals(name)) {
      intent.putExtra("DEVICETYPE", 10032);
    }
    sendDataToSHealthExternal(intent);

    // Under the test flag, syncIndex is set to 2 after the send, whether or not the broadcast
    // passed the signature check.
    if (ShealthProvidersSettingVariables.Performtest) {
      ShealthProvidersSettingVariables.syncIndex = 2;
    }

  }

  public static void sendErrorMsgToSHealth(Intent intent) {
    WLOG.i(TAG, "sendErrorMsgToSHealth()");
    sendDataToSHealthExternal(intent);
  }

  public static void checkUpgrade() {
    WLOG.i(TAG, "checkUpgrade()");

    mAppContext = ShealthProvidersApplication.getAppContext();
    mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mAppContext);
    if (mSharedPreferences == null) {
      WLOG.w(TAG, "checkUpgrade() : mSharedPreferences is null");
      return;
    }

    // The stored count works as a cap: at 4 or more the check stops here, and the equal and
    // greater branches below write 4, so every later call returns early.
    int count = mSharedPreferences.getInt(
        UpgradeManager.COUNT_NOTI_OCCURRED, 0);
    if (count >= 4) {
      WLOG.w(TAG, "checkUpgrade() : Notification is already " + count + " times occurred");
      return;
    }

    try {
      PackageManager packageManager = mAppContext.getPackageManager();
      if (packageManager == null) {
        WLOG.e(TAG, "checkUpgrade() : PackageManager is Null");
        return;
      }

      // A package that is not installed makes getPackageInfo throw NameNotFoundException, which
      // the catch block below handles.
      PackageInfo pkgInfo = packageManager.getPackageInfo(
          "com.sec.android.app.shealth", 0);
      if (pkgInfo == null) {
        WLOG.e(TAG, "checkUpgrade() : PackageInfo is Null");
        return;
      }

      UpgradeManager.SHEALTH_VERSION = pkgInfo.versionName;
      WLOG.i(TAG, "checkUpgrade() : SHealth Version = " + UpgradeManager.SHEALTH_VERSION);

      FunctionUtil.Version versionA = new FunctionUtil.Version(UpgradeManager.SHEALTH_VERSION);
      FunctionUtil.Version versionB = new FunctionUtil.Version(IntentDataConnection.GEARS2_SUPPORT_VER);

      // Only -1, 0 and 1 are handled; any other result skips all three branches and leaves the
      // count unchanged. When the installed version is below 4.5, the Upgrade state is set and
      // acted on now, and the count is left alone so a later call can check again.
      switch (versionA.compareTo(versionB)) {
      case -1:
        WLOG.i(TAG, "checkUpgrade() : Installed SHealth Version is lesser than " + IntentDataConnection.GEARS2_SUPPORT_VER);
        AppStateManager.getInstance().setState(AppStateManager.StateType.Upgrade, true);
        AppStateManager.getInstance().doActionByState();
        break;
      case 0:
        WLOG.i(TAG, "checkUpgrade() : Installed SHealth Version is same as " + IntentDataConnection.GEARS2_SUPPORT_VER);
        mSharedPreferences.edit().putInt(UpgradeManager.COUNT_NOTI_OCCURRED, 4).apply();
        break;
      case 1:
        WLOG.i(TAG, "checkUpgrade() : Installed SHealth Version is greater than " + IntentDataConnection.GEARS2_SUPPORT_VER);
        mSharedPreferences.edit().putInt(UpgradeManager.COUNT_NOTI_OCCURRED, 4).apply();
        break;
      }

      WLOG.i(TAG, "checkUpgrade() : The State of Upgrade is = " + AppStateManager.getInstance().getState(AppStateManager.StateType.Upgrade));
      return;
    } catch (PackageManager.NameNotFoundException e) {
      WLOG.e(TAG, "checkUpgrade() : Exception = " + e.getMessage());
      // When the package is missing, the current state is acted on without the Upgrade state being
      // set first.
      AppStateManager.getInstance().doActionByState();
    }
  }
}
