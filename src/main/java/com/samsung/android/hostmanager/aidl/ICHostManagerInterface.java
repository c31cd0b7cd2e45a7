/*
 * Defines a Binder contract of 58 calls and carries each call between processes. A client turns a
 * binder into this interface with Stub.asInterface. In the service's own process it gets the
 * service object itself; elsewhere it gets a Proxy, which writes the interface token and the
 * arguments into a Parcel, sends them under a fixed transaction code and reads back a status
 * header and the result. On the service side, Stub.onTransact checks the token, reads the
 * arguments in the same order, calls the concrete implementation and writes the reply. Proxy and
 * Stub must agree on every code number and on the exact order and encoding of each value, since a
 * Parcel carries no field names.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;

/** Binder interface of the host manager for the eSIM/carrier clients (action com.samsung.android.hostmanager.service.ICHostManager). */
public interface ICHostManagerInterface extends IInterface {
    /**
     * Interface token that every Proxy call writes first and onTransact checks. Both processes
     * must use the identical string, or each ordinary call fails that check. The Stub constructor
     * also registers this object under it, which is how queryLocalInterface later finds the
     * object.
     */
    String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.ICHostManagerInterface";

    /**
     * The listener crosses the process boundary as a Binder reference, so callbacks made on it
     * become IPC back into the registering process. The boolean result travels as an int, 1 or 0.
     */
    boolean registerListener(ICHostManagerListener listener) throws RemoteException;

    /**
     * The result may be null; the reply then carries a 0 marker and no DeviceInfo bytes.
     */
    DeviceInfo getHostStatus() throws RemoteException;

    /**
     * Null and empty lists stay distinct across the call: a null list goes out as a count of -1
     * and comes back as null, while an empty list comes back as an empty ArrayList.
     */
    ArrayList<DeviceInfo> getAllWearableStatus() throws RemoteException;

    /**
     * Same nullable reply layout as getHostStatus, preceded by one string argument.
     */
    DeviceInfo getWearableStatus(String deviceID) throws RemoteException;

    /**
     * The int result is passed through exactly as the implementation returns it, with no mapping
     * on either side.
     */
    int executeAppInwearable(String apkPkgName, String deviceID, String appType) throws RemoteException;

    /**
     * Declared void, but the call is still synchronous: the Proxy blocks until the service has run
     * and written a status header.
     */
    void installApkToWearable(String requestID, String deviceID, String appPath, String consumerAppPackageName, int from) throws RemoteException;

    /**
     * The boolean parameter is sent as an int, and the Stub treats any nonzero value as true.
     */
    void uninstallAppToWearable(String deviceID, String appName, int uninstallCase, boolean appStorescreen) throws RemoteException;

    boolean manageConnectionInfo(String deviceID, int connType) throws RemoteException;

    boolean isListCreated(String deviceID) throws RemoteException;

    /**
     * The int parameter is written before the string. This is the reverse of getPackageName, so
     * each call's order has to be checked on its own.
     */
    List<NotificationInfo> getNotificationInfo(int appId, String pkgName) throws RemoteException;

    boolean getShowWhileWearingGear(String deviceID) throws RemoteException;

    NotificationSettings getNotificationSettings(String deviceID) throws RemoteException;

    String getPackageName(String deviceId, int appid) throws RemoteException;

    /**
     * Uses the string-list encoding. As with the typed lists, a null result comes back as null
     * rather than as an empty list.
     */
    List<String> getConnectedWearableDeviceID() throws RemoteException;

    boolean isNumbersyncActivated(String deviceID) throws RemoteException;

    boolean isNumbersyncOn(String deviceID) throws RemoteException;

    int getConnectedType(String address) throws RemoteException;

    /**
     * A null string written on one side reads back as null on the other, so a null argument or
     * result survives the call.
     */
    String getPreferenceWithFilename(String deviceID, String filename, String key) throws RemoteException;

    void setPreferenceWithFilename(String deviceID, String filename, String key, String value) throws RemoteException;

    void cancelFileonSending(int transferID, String hPackageName) throws RemoteException;

    void connectMarket() throws RemoteException;

    boolean getNotificationChannelSetting(String channelId) throws RemoteException;

    boolean isUltraPowerSavingMode(String deviceId) throws RemoteException;

    boolean isGearInitialed(String deviceId) throws RemoteException;

    /**
     * Takes seven parameters in a fixed order: six strings, then a boolean sent as an int.
     * Reordering parameters here requires matching changes in both the Proxy and onTransact.
     */
    void sendCompanionAppInfoToWearable(String deviceId, String appName, String hPackageName, String appVersion, String minVersion, String status, boolean isPreloaded) throws RemoteException;

    /**
     * The package name string is written before the listener binder, and onTransact reads them in
     * that order.
     */
    boolean registerListenerEsim(String pkgname, ICHostManagerListener listener) throws RemoteException;

    boolean unRegisterListenerEsim(String pkgname) throws RemoteException;

    boolean getEsimManagerConnected() throws RemoteException;

    void setPhoneScenarioType(int type) throws RemoteException;

    void requestOperatorInfo(String deviceId) throws RemoteException;

    void sendEsimDataToApp(int status) throws RemoteException;

    /**
     * Parcelable parameters are nullable: a leading int marker of 0 stands for null, and 1 means
     * the object's bytes follow.
     */
    void sendOperatorInfoToApp(SetOperatorInfoResponse operatorInfo) throws RemoteException;

    void requestSubscription(String deviceId) throws RemoteException;

    void sendStartSubscriptionToApp(StartSubscriptionResponse startSubscriptionResponse) throws RemoteException;

    void requestCancelSubscription() throws RemoteException;

    void requestCancelBypassMode() throws RemoteException;

    void requestCheckServiceStatus(String deviceId, String type, String secondaryIccid) throws RemoteException;

    void sendCheckServiceStatusToApp(CheckServiceStatusResponse checkServiceStatusResponse) throws RemoteException;

    boolean isOneNumberServiceActivated() throws RemoteException;

    String getWatchOneNumberSupportValue() throws RemoteException;

    void requestCheckEligibleOnly(String deviceId, String authCode, String acToken) throws RemoteException;

    void sendCheckEligibleOnlyToApp(CheckEligibleOnlyResponse checkEligibleOnlyResponse) throws RemoteException;

    void sendRefreshPushTokenResponseToApp(RefreshPushTokenResponse refreshPushTokenResponse) throws RemoteException;

    void sendCheckDownloadInfoResponseToApp(CheckDownloadInfoResponse checkDownloadInfoResponse) throws RemoteException;

    void sendOperatorInfoToAppForTest(GetOperatorInfoResponse getOperatorInfoResponse) throws RemoteException;

    /**
     * Returns a nullable Parcelable, using the same 0/1 marker as getHostStatus.
     */
    GetOperatorInfoResponse eSIMTestFeature_GetOperatorInfo() throws RemoteException;

    void sendCheckServiceStatusForPolling(CheckServiceStatusResponse checkServiceStatusResponse) throws RemoteException;

    void updateImsiValueToPreference() throws RemoteException;

    boolean getIsSimChanged() throws RemoteException;

    void updateSIMChangeValueToPreference(boolean value) throws RemoteException;

    void eSIMlogging(String level, String tag, String message) throws RemoteException;

    void requestChangeSubscription(String deviceId, int manageSubscriptionType) throws RemoteException;

    void sendChangeSubscriptionToApp(ChangeSubscriptionResponse changeSubscriptionResponse) throws RemoteException;

    void requestCheckEligibilityDaily(String deviceId) throws RemoteException;

    boolean isOperatorInfoAvailable() throws RemoteException;

    void requestOpenIDAuth(String deviceId, String uiMediatorApi, String authCode, String acToken, String openIdState, String redirectUrl) throws RemoteException;

    void requestSMSOTPAuth(String deviceId, String uiMediatorApi, String msisdn, String otpCode) throws RemoteException;

    void requestIPAuth(String deviceId, String apiName) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements ICHostManagerInterface {
        /**
         * attachInterface stores this object together with DESCRIPTOR. Because of that,
         * queryLocalInterface on this Binder returns the object itself, which is what lets
         * asInterface skip the Proxy for callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into an ICHostManagerInterface interface, generating a proxy if needed. */
        public static ICHostManagerInterface asInterface(IBinder obj) {
            // A null binder yields null instead of a Proxy wrapping nothing, so callers must check
            // the result before calling through it.
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when obj is a local Binder attached under this exact
            // DESCRIPTOR, meaning the service object lives in the calling process.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards against a local object that was registered under the same
            // descriptor but does not implement this interface. Such an object falls through to
            // the Proxy path.
            if (((iin != null) && (iin instanceof ICHostManagerInterface))) {
                // On this path calls are direct Java calls. They bypass onTransact, and arguments
                // and results pass as plain references with no parceling.
                return ((ICHostManagerInterface) iin);
            }
            // For a remote binder, each method call is parceled and sent by transact, and the
            // calling thread blocks until the reply arrives.
            return new ICHostManagerInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own Binder, so the object handed to other processes is this
            // instance.
            return this;
        }

        /**
         * Dispatches one incoming transaction. The code selects the method; data holds the token
         * followed by the arguments in the order the Proxy wrote them; reply receives a status
         * header and then any result. Returning true tells Binder the code was handled. Calls from
         * different clients can run at the same time on separate Binder threads, so
         * implementations reached from here must cope with concurrent entry.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only ordinary call codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION fall outside this range and arrive without one.
            // enforceInterface consumes the token and throws if it differs from DESCRIPTOR, so a
            // parcel meant for another interface is rejected before any argument is read.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR alone, with no status header, because
                // this system code is not an ordinary call.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    // The binder is read back as the listener interface before the implementation
                    // sees it, so the service calls the client's listener through a proxy of its
                    // own.
                    ICHostManagerListener _arg0 = ICHostManagerListener.Stub.asInterface(data.readStrongBinder());
                    // If the implementation throws, writeNoException below is never reached.
                    // Binder then writes the exception into reply instead, and the Proxy's
                    // readException rethrows it in the calling process.
                    boolean _result = this.registerListener(_arg0);
                    // The status header has to precede the result, because the Proxy calls
                    // readException before it reads any value.
                    reply.writeNoException();
                    // The boolean goes out as 1 for true and 0 for false. The Proxy accepts any
                    // nonzero int as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getHostStatus: {
                    DeviceInfo _result = this.getHostStatus();
                    reply.writeNoException();
                    // A null result is written as a 0 marker with no object. Otherwise a 1 marker
                    // precedes the flattened object, which matches the readInt test in the Proxy.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                        // function's result, so it may release resources at this point.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAllWearableStatus: {
                    ArrayList<DeviceInfo> _result = this.getAllWearableStatus();
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each element, or -1 when
                    // the list is null. createTypedArrayList on the Proxy side reverses this.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getWearableStatus: {
                    // The device ID is read first because it is the only argument; the reply then
                    // uses the same nullable layout as getHostStatus.
                    String _arg0 = data.readString();
                    DeviceInfo _result = this.getWearableStatus(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_executeAppInwearable: {
                    // All three arguments are strings, so reading them in the wrong order would
                    // not fail. It would silently pass the package name, device ID and app type
                    // into the wrong parameters.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    // The int result is written back unchanged after the status header.
                    int _result = this.executeAppInwearable(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_installApkToWearable: {
                    // Reads four strings and then one int, in declaration order. The void call
                    // still gets a status header so that a success can be confirmed to the Proxy.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    int _arg4 = data.readInt();
                    this.installApkToWearable(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uninstallAppToWearable: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    // The boolean arrives as an int; 0 becomes false and every other value true.
                    boolean _arg3 = (0 != data.readInt());
                    this.uninstallAppToWearable(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_manageConnectionInfo: {
                    // A string followed by an int; the int is passed through with no range check
                    // at this layer.
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    boolean _result = this.manageConnectionInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isListCreated: {
                    // Reads a single string argument and replies with a boolean encoded as an int.
                    String _arg0 = data.readString();
                    boolean _result = this.isListCreated(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getNotificationInfo: {
                    // The int is read first and the string second, mirroring how the Proxy writes
                    // this particular call.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    List<NotificationInfo> _result = this.getNotificationInfo(_arg0, _arg1);
                    reply.writeNoException();
                    // A null list reply is written as -1, and an empty list as a zero count.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getShowWhileWearingGear: {
                    // Reads a single string argument and replies with a boolean as an int.
                    String _arg0 = data.readString();
                    boolean _result = this.getShowWhileWearingGear(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getNotificationSettings: {
                    String _arg0 = data.readString();
                    NotificationSettings _result = this.getNotificationSettings(_arg0);
                    reply.writeNoException();
                    // The nullable reply uses the same 0/1 marker layout used for DeviceInfo
                    // results.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPackageName: {
                    // A string and then an int, the opposite order from getNotificationInfo. The
                    // string result may be null, and it reads back as null.
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _result = this.getPackageName(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getConnectedWearableDeviceID: {
                    List<String> _result = this.getConnectedWearableDeviceID();
                    reply.writeNoException();
                    // writeStringList writes -1 for a null list, which createStringArrayList reads
                    // back as null.
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_isNumbersyncActivated: {
                    // Reads a single string argument and replies with a boolean as an int.
                    String _arg0 = data.readString();
                    boolean _result = this.isNumbersyncActivated(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isNumbersyncOn: {
                    // Same shape as the previous case: one string in, one boolean out as an int.
                    String _arg0 = data.readString();
                    boolean _result = this.isNumbersyncOn(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getConnectedType: {
                    // Reads a single string argument and writes back the int result unchanged.
                    String _arg0 = data.readString();
                    int _result = this.getConnectedType(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPreferenceWithFilename: {
                    // Three strings in the order device ID, file name, key; the string result may
                    // be null.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _result = this.getPreferenceWithFilename(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setPreferenceWithFilename: {
                    // Four strings are read in order and nothing follows the status header in the
                    // reply.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.setPreferenceWithFilename(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelFileonSending: {
                    // An int followed by a string, in the order the Proxy writes them.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.cancelFileonSending(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectMarket: {
                    // There are no arguments, but the token has already been enforced above, and a
                    // status header is still written.
                    this.connectMarket();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNotificationChannelSetting: {
                    // Reads a single string argument and replies with a boolean as an int.
                    String _arg0 = data.readString();
                    boolean _result = this.getNotificationChannelSetting(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isUltraPowerSavingMode: {
                    // Reads a single string argument and replies with a boolean as an int.
                    String _arg0 = data.readString();
                    boolean _result = this.isUltraPowerSavingMode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isGearInitialed: {
                    // Reads a single string argument and replies with a boolean as an int.
                    String _arg0 = data.readString();
                    boolean _result = this.isGearInitialed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_sendCompanionAppInfoToWearable: {
                    // Six strings are read, then a boolean from an int. All seven reads must stay
                    // in exactly this order to match the Proxy.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    String _arg5 = data.readString();
                    boolean _arg6 = (0 != data.readInt());
                    this.sendCompanionAppInfoToWearable(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListenerEsim: {
                    String _arg0 = data.readString();
                    // The string is read before the binder because the Proxy writes pkgname first;
                    // reading the binder first would misread the parcel.
                    ICHostManagerListener _arg1 = ICHostManagerListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerListenerEsim(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_unRegisterListenerEsim: {
                    // Reads a single string argument and replies with a boolean as an int.
                    String _arg0 = data.readString();
                    boolean _result = this.unRegisterListenerEsim(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getEsimManagerConnected: {
                    // There are no arguments; only the boolean result goes into the reply.
                    boolean _result = this.getEsimManagerConnected();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setPhoneScenarioType: {
                    // A single int argument is passed through unchanged, with nothing but the
                    // status header in the reply.
                    int _arg0 = data.readInt();
                    this.setPhoneScenarioType(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestOperatorInfo: {
                    // A single string argument, with nothing but the status header in the reply.
                    String _arg0 = data.readString();
                    this.requestOperatorInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendEsimDataToApp: {
                    // A single int argument, passed through as received.
                    int _arg0 = data.readInt();
                    this.sendEsimDataToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendOperatorInfoToApp: {
                    // Incoming Parcelable argument: a 1 marker makes CREATOR rebuild the object
                    // from the bytes that follow, and a 0 marker hands the implementation null,
                    // which it must handle.
                    SetOperatorInfoResponse _arg0 = ((0 != data.readInt()) ? SetOperatorInfoResponse.CREATOR.createFromParcel(data) : null);
                    this.sendOperatorInfoToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestSubscription: {
                    // A single string argument, with nothing but the status header in the reply.
                    String _arg0 = data.readString();
                    this.requestSubscription(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendStartSubscriptionToApp: {
                    // Same marker rule as sendOperatorInfoToApp: a 0 marker delivers null to the
                    // implementation.
                    StartSubscriptionResponse _arg0 = ((0 != data.readInt()) ? StartSubscriptionResponse.CREATOR.createFromParcel(data) : null);
                    this.sendStartSubscriptionToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestCancelSubscription: {
                    // No arguments and no result; the status header lets the Proxy learn of a
                    // failure.
                    this.requestCancelSubscription();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestCancelBypassMode: {
                    // No arguments and no result, handled the same way as the previous case.
                    this.requestCancelBypassMode();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestCheckServiceStatus: {
                    // Three strings, read in the order device ID, type, secondary ICCID.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.requestCheckServiceStatus(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCheckServiceStatusToApp: {
                    // A nullable Parcelable argument, decoded with the 0/1 marker.
                    CheckServiceStatusResponse _arg0 = ((0 != data.readInt()) ? CheckServiceStatusResponse.CREATOR.createFromParcel(data) : null);
                    this.sendCheckServiceStatusToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isOneNumberServiceActivated: {
                    // No arguments; the boolean result is written as an int.
                    boolean _result = this.isOneNumberServiceActivated();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getWatchOneNumberSupportValue: {
                    // No arguments; the string result may be null and crosses the call as null.
                    String _result = this.getWatchOneNumberSupportValue();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_requestCheckEligibleOnly: {
                    // Three strings, read in the same order the Proxy writes them.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.requestCheckEligibleOnly(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCheckEligibleOnlyToApp: {
                    // A nullable Parcelable argument: a 0 marker delivers null, and 1 rebuilds the
                    // object through CREATOR.
                    CheckEligibleOnlyResponse _arg0 = ((0 != data.readInt()) ? CheckEligibleOnlyResponse.CREATOR.createFromParcel(data) : null);
                    this.sendCheckEligibleOnlyToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRefreshPushTokenResponseToApp: {
                    // A nullable Parcelable argument, decoded with the same marker rule.
                    RefreshPushTokenResponse _arg0 = ((0 != data.readInt()) ? RefreshPushTokenResponse.CREATOR.createFromParcel(data) : null);
                    this.sendRefreshPushTokenResponseToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCheckDownloadInfoResponseToApp: {
                    // A nullable Parcelable argument, decoded with the same marker rule.
                    CheckDownloadInfoResponse _arg0 = ((0 != data.readInt()) ? CheckDownloadInfoResponse.CREATOR.createFromParcel(data) : null);
                    this.sendCheckDownloadInfoResponseToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendOperatorInfoToAppForTest: {
                    // A nullable Parcelable argument, decoded with the same marker rule.
                    GetOperatorInfoResponse _arg0 = ((0 != data.readInt()) ? GetOperatorInfoResponse.CREATOR.createFromParcel(data) : null);
                    this.sendOperatorInfoToAppForTest(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_eSIMTestFeature_GetOperatorInfo: {
                    // A Parcelable result that may be null, written behind a 0/1 marker with the
                    // return-value flag.
                    GetOperatorInfoResponse _result = this.eSIMTestFeature_GetOperatorInfo();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_sendCheckServiceStatusForPolling: {
                    // This reuses the CheckServiceStatusResponse encoding of
                    // sendCheckServiceStatusToApp but is dispatched under its own code.
                    CheckServiceStatusResponse _arg0 = ((0 != data.readInt()) ? CheckServiceStatusResponse.CREATOR.createFromParcel(data) : null);
                    this.sendCheckServiceStatusForPolling(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateImsiValueToPreference: {
                    // No arguments and no result, only the status header.
                    this.updateImsiValueToPreference();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIsSimChanged: {
                    // No arguments; the boolean result is written as an int.
                    boolean _result = this.getIsSimChanged();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_updateSIMChangeValueToPreference: {
                    // The single boolean argument arrives as an int, and any nonzero value means
                    // true.
                    boolean _arg0 = (0 != data.readInt());
                    this.updateSIMChangeValueToPreference(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_eSIMlogging: {
                    // Three strings, read in the order level, tag, message.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.eSIMlogging(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestChangeSubscription: {
                    // A string and then an int, both passed through unchanged.
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.requestChangeSubscription(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendChangeSubscriptionToApp: {
                    // A nullable Parcelable argument, decoded with the 0/1 marker.
                    ChangeSubscriptionResponse _arg0 = ((0 != data.readInt()) ? ChangeSubscriptionResponse.CREATOR.createFromParcel(data) : null);
                    this.sendChangeSubscriptionToApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestCheckEligibilityDaily: {
                    // A single string argument, with nothing but the status header in the reply.
                    String _arg0 = data.readString();
                    this.requestCheckEligibilityDaily(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isOperatorInfoAvailable: {
                    // No arguments; the boolean result is written as an int.
                    boolean _result = this.isOperatorInfoAvailable();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_requestOpenIDAuth: {
                    // Reads six strings, in declaration order. Since all are strings, a mismatch
                    // with the Proxy would go undetected and only shift values between parameters.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    String _arg5 = data.readString();
                    this.requestOpenIDAuth(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestSMSOTPAuth: {
                    // Four strings, read in the order device ID, mediator API, MSISDN, OTP code.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.requestSMSOTPAuth(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestIPAuth: {
                    // Two strings, read in the same order the Proxy writes them.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.requestIPAuth(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes with no case here go to the Binder default handling, which returns false for
            // codes it does not recognise, so the caller sees the transaction as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that holds the remote binder. Each method packs its arguments
         * into a Parcel, performs a blocking transact and unpacks the status and the result from
         * the reply.
         */
        private static class Proxy implements ICHostManagerInterface {
            /**
             * The binder every call is sent through. It is set once in the constructor and never
             * reassigned.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this object, so passing a Proxy on to
                // another process hands over the service's own binder.
                return mRemote;
            }

            /**
             * This is not part of the interface; it reports the same token that each call writes
             * first.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Parcel.obtain takes parcels from a shared pool. The finally block recycles both of
             * them even when transact or readException throws, so the pool is not drained by
             * failures. A null listener is sent as a null binder.
             */
            @Override
            public boolean registerListener(ICHostManagerListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((listener != null)) ? (listener.asBinder()) : (null));
                    // Flags 0 makes this a two-way call: the thread blocks until onTransact has
                    // run and filled _reply.
                    mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    // The reply starts with the status header, so readException must come before
                    // any value. If the service threw, the exception is rethrown here and _result
                    // is never assigned.
                    _reply.readException();
                    // Any nonzero int counts as true, which matches the 1/0 encoding used by
                    // onTransact.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceInfo getHostStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getHostStatus, _data, _reply, 0);
                    _reply.readException();
                    // The marker int is read first: 0 gives null, and anything else makes
                    // DeviceInfo.CREATOR rebuild an object from the rest of the reply.
                    _result = ((0 != _reply.readInt()) ? DeviceInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<DeviceInfo> getAllWearableStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<DeviceInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAllWearableStatus, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArrayList reads the count that writeTypedList wrote. A count of
                    // -1 yields null and 0 yields an empty list, so callers must handle both
                    // outcomes.
                    _result = _reply.createTypedArrayList(DeviceInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceInfo getWearableStatus(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The device ID is the only argument, written right after the token.
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getWearableStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? DeviceInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int executeAppInwearable(String apkPkgName, String deviceID, String appType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes three strings in the exact order onTransact reads them, and returns
                    // the int result unmapped.
                    _data.writeString(apkPkgName);
                    _data.writeString(deviceID);
                    _data.writeString(appType);
                    mRemote.transact(Stub.TRANSACTION_executeAppInwearable, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void installApkToWearable(String requestID, String deviceID, String appPath, String consumerAppPackageName, int from) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestID);
                    _data.writeString(deviceID);
                    _data.writeString(appPath);
                    _data.writeString(consumerAppPackageName);
                    _data.writeInt(from);
                    mRemote.transact(Stub.TRANSACTION_installApkToWearable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uninstallAppToWearable(String deviceID, String appName, int uninstallCase, boolean appStorescreen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(appName);
                    _data.writeInt(uninstallCase);
                    // The boolean is sent as an int, 1 or 0, which onTransact turns back into a
                    // boolean by testing for nonzero.
                    _data.writeInt(((appStorescreen) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_uninstallAppToWearable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean manageConnectionInfo(String deviceID, int connType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeInt(connType);
                    mRemote.transact(Stub.TRANSACTION_manageConnectionInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isListCreated(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_isListCreated, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<NotificationInfo> getNotificationInfo(int appId, String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<NotificationInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeString(pkgName);
                    mRemote.transact(Stub.TRANSACTION_getNotificationInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(NotificationInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getShowWhileWearingGear(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getShowWhileWearingGear, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public NotificationSettings getNotificationSettings(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NotificationSettings _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getNotificationSettings, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? NotificationSettings.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getPackageName(String deviceId, int appid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(appid);
                    mRemote.transact(Stub.TRANSACTION_getPackageName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<String> getConnectedWearableDeviceID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectedWearableDeviceID, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isNumbersyncActivated(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_isNumbersyncActivated, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isNumbersyncOn(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_isNumbersyncOn, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getConnectedType(String address) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    mRemote.transact(Stub.TRANSACTION_getConnectedType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getPreferenceWithFilename(String deviceID, String filename, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(filename);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getPreferenceWithFilename, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPreferenceWithFilename(String deviceID, String filename, String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    _data.writeString(filename);
                    _data.writeString(key);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_setPreferenceWithFilename, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelFileonSending(int transferID, String hPackageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transferID);
                    _data.writeString(hPackageName);
                    mRemote.transact(Stub.TRANSACTION_cancelFileonSending, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connectMarket() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_connectMarket, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getNotificationChannelSetting(String channelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(channelId);
                    mRemote.transact(Stub.TRANSACTION_getNotificationChannelSetting, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isUltraPowerSavingMode(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_isUltraPowerSavingMode, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isGearInitialed(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_isGearInitialed, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendCompanionAppInfoToWearable(String deviceId, String appName, String hPackageName, String appVersion, String minVersion, String status, boolean isPreloaded) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(appName);
                    _data.writeString(hPackageName);
                    _data.writeString(appVersion);
                    _data.writeString(minVersion);
                    _data.writeString(status);
                    _data.writeInt(((isPreloaded) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_sendCompanionAppInfoToWearable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean registerListenerEsim(String pkgname, ICHostManagerListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgname);
                    _data.writeStrongBinder(((listener != null)) ? (listener.asBinder()) : (null));
                    mRemote.transact(Stub.TRANSACTION_registerListenerEsim, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean unRegisterListenerEsim(String pkgname) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgname);
                    mRemote.transact(Stub.TRANSACTION_unRegisterListenerEsim, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getEsimManagerConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEsimManagerConnected, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPhoneScenarioType(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_setPhoneScenarioType, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestOperatorInfo(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_requestOperatorInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendEsimDataToApp(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_sendEsimDataToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendOperatorInfoToApp(SetOperatorInfoResponse operatorInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((operatorInfo != null)) {
                        _data.writeInt(1);
                        operatorInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendOperatorInfoToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestSubscription(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_requestSubscription, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendStartSubscriptionToApp(StartSubscriptionResponse startSubscriptionResponse) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((startSubscriptionResponse != null)) {
                        _data.writeInt(1);
                        startSubscriptionResponse.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendStartSubscriptionToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestCancelSubscription() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_requestCancelSubscription, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestCancelBypassMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_requestCancelBypassMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestCheckServiceStatus(String deviceId, String type, String secondaryIccid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(type);
                    _data.writeString(secondaryIccid);
                    mRemote.transact(Stub.TRANSACTION_requestCheckServiceStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCheckServiceStatusToApp(CheckServiceStatusResponse checkServiceStatusResponse) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((checkServiceStatusResponse != null)) {
                        _data.writeInt(1);
                        checkServiceStatusResponse.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendCheckServiceStatusToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isOneNumberServiceActivated() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isOneNumberServiceActivated, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getWatchOneNumberSupportValue() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWatchOneNumberSupportValue, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void requestCheckEligibleOnly(String deviceId, String authCode, String acToken) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(authCode);
                    _data.writeString(acToken);
                    mRemote.transact(Stub.TRANSACTION_requestCheckEligibleOnly, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCheckEligibleOnlyToApp(CheckEligibleOnlyResponse checkEligibleOnlyResponse) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((checkEligibleOnlyResponse != null)) {
                        _data.writeInt(1);
                        checkEligibleOnlyResponse.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendCheckEligibleOnlyToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendRefreshPushTokenResponseToApp(RefreshPushTokenResponse refreshPushTokenResponse) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((refreshPushTokenResponse != null)) {
                        _data.writeInt(1);
                        refreshPushTokenResponse.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendRefreshPushTokenResponseToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCheckDownloadInfoResponseToApp(CheckDownloadInfoResponse checkDownloadInfoResponse) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((checkDownloadInfoResponse != null)) {
                        _data.writeInt(1);
                        checkDownloadInfoResponse.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendCheckDownloadInfoResponseToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendOperatorInfoToAppForTest(GetOperatorInfoResponse getOperatorInfoResponse) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((getOperatorInfoResponse != null)) {
                        _data.writeInt(1);
                        getOperatorInfoResponse.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendOperatorInfoToAppForTest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public GetOperatorInfoResponse eSIMTestFeature_GetOperatorInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                GetOperatorInfoResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_eSIMTestFeature_GetOperatorInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = ((0 != _reply.readInt()) ? GetOperatorInfoResponse.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendCheckServiceStatusForPolling(CheckServiceStatusResponse checkServiceStatusResponse) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((checkServiceStatusResponse != null)) {
                        _data.writeInt(1);
                        checkServiceStatusResponse.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendCheckServiceStatusForPolling, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateImsiValueToPreference() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_updateImsiValueToPreference, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsSimChanged() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getIsSimChanged, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateSIMChangeValueToPreference(boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_updateSIMChangeValueToPreference, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void eSIMlogging(String level, String tag, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(level);
                    _data.writeString(tag);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_eSIMlogging, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestChangeSubscription(String deviceId, int manageSubscriptionType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(manageSubscriptionType);
                    mRemote.transact(Stub.TRANSACTION_requestChangeSubscription, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendChangeSubscriptionToApp(ChangeSubscriptionResponse changeSubscriptionResponse) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((changeSubscriptionResponse != null)) {
                        _data.writeInt(1);
                        changeSubscriptionResponse.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendChangeSubscriptionToApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestCheckEligibilityDaily(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_requestCheckEligibilityDaily, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isOperatorInfoAvailable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isOperatorInfoAvailable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void requestOpenIDAuth(String deviceId, String uiMediatorApi, String authCode, String acToken, String openIdState, String redirectUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(uiMediatorApi);
                    _data.writeString(authCode);
                    _data.writeString(acToken);
                    _data.writeString(openIdState);
                    _data.writeString(redirectUrl);
                    mRemote.transact(Stub.TRANSACTION_requestOpenIDAuth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestSMSOTPAuth(String deviceId, String uiMediatorApi, String msisdn, String otpCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(uiMediatorApi);
                    _data.writeString(msisdn);
                    _data.writeString(otpCode);
                    mRemote.transact(Stub.TRANSACTION_requestSMSOTPAuth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestIPAuth(String deviceId, String apiName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(apiName);
                    mRemote.transact(Stub.TRANSACTION_requestIPAuth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's declaration index. With
         * FIRST_CALL_TRANSACTION equal to 1, registerListener is 1 and requestIPAuth, the 58th
         * method, is 1 + 57 = 58. Both processes must number calls identically; inserting a method
         * in the middle shifts every later code and routes existing callers to the wrong case.
         */
        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getHostStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getAllWearableStatus = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getWearableStatus = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_executeAppInwearable = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_installApkToWearable = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_uninstallAppToWearable = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_manageConnectionInfo = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_isListCreated = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getNotificationInfo = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getShowWhileWearingGear = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_getNotificationSettings = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_getPackageName = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getConnectedWearableDeviceID = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_isNumbersyncActivated = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_isNumbersyncOn = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getConnectedType = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getPreferenceWithFilename = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_setPreferenceWithFilename = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_cancelFileonSending = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_connectMarket = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_getNotificationChannelSetting = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_isUltraPowerSavingMode = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_isGearInitialed = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_sendCompanionAppInfoToWearable = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_registerListenerEsim = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_unRegisterListenerEsim = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_getEsimManagerConnected = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_setPhoneScenarioType = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_requestOperatorInfo = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_sendEsimDataToApp = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_sendOperatorInfoToApp = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_requestSubscription = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_sendStartSubscriptionToApp = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_requestCancelSubscription = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_requestCancelBypassMode = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_requestCheckServiceStatus = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_sendCheckServiceStatusToApp = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_isOneNumberServiceActivated = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_getWatchOneNumberSupportValue = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_requestCheckEligibleOnly = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_sendCheckEligibleOnlyToApp = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_sendRefreshPushTokenResponseToApp = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_sendCheckDownloadInfoResponseToApp = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_sendOperatorInfoToAppForTest = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_eSIMTestFeature_GetOperatorInfo = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_sendCheckServiceStatusForPolling = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_updateImsiValueToPreference = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_getIsSimChanged = (IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_updateSIMChangeValueToPreference = (IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_eSIMlogging = (IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_requestChangeSubscription = (IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_sendChangeSubscriptionToApp = (IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_requestCheckEligibilityDaily = (IBinder.FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_isOperatorInfoAvailable = (IBinder.FIRST_CALL_TRANSACTION + 54);
        static final int TRANSACTION_requestOpenIDAuth = (IBinder.FIRST_CALL_TRANSACTION + 55);
        static final int TRANSACTION_requestSMSOTPAuth = (IBinder.FIRST_CALL_TRANSACTION + 56);
        /**
         * Highest code in use. New methods keep older codes stable only if they are appended after
         * this one.
         */
        static final int TRANSACTION_requestIPAuth = (IBinder.FIRST_CALL_TRANSACTION + 57);
    }
}
