/*
 * Defines a cross-process API for querying and changing per-device notification, alert and wear
 * settings, keyed mostly by a device id string. Stub.asInterface hands a caller either the serving
 * Stub subclass itself, when both share a process, or a Proxy that packs arguments into a Parcel,
 * sends a numbered transaction and unpacks the reply. On the serving side, Stub.onTransact reads
 * the same arguments, calls the abstract method and writes a success header followed by the
 * result. Proxy, onTransact and the TRANSACTION_ constants must agree exactly on codes, argument
 * order and encodings.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;

/** Binder interface of the host manager for the number sync clients (action com.samsung.android.hostmanager.service.NSHostManager). */
public interface NSHostManagerInterface extends IInterface {
    /**
     * Interface token. Every Proxy call writes it first, and onTransact checks it with
     * enforceInterface before reading any argument, so a mismatched caller gets a
     * SecurityException instead of misread data. Stub also registers itself under this same
     * string, and asInterface looks it up.
     */
    String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.NSHostManagerInterface";

    /**
     * Answered with one int, 1 or 0, after the reply header.
     */
    boolean isListCreated(String deviceId) throws RemoteException;

    boolean isNotificationEnabled(String deviceId, int appId, String pkgName) throws RemoteException;

    /**
     * Takes an int id and a package string, and no device id. Returns null when the service sends
     * the 0 marker instead of an object.
     */
    NotificationInfo getNotificationInfo(int id, String pkg) throws RemoteException;

    /**
     * Returns nothing, but the call still blocks until the service replies. position, appId and
     * type are opaque ints to this interface.
     */
    void setMarkedApp(String deviceId, int position, int appId, boolean value, int type) throws RemoteException;

    /**
     * Unlike the other setters here, this one returns the service's boolean outcome.
     */
    boolean setMarkedWatchApp(String deviceId, String pkgName, boolean value) throws RemoteException;

    /**
     * Sends one device id and one flag and returns nothing.
     */
    void setNotificationMarkAll(String deviceId, boolean value) throws RemoteException;

    NotificationSettings getNotificationSettings(String deviceId) throws RemoteException;

    NotificationApp getNotificationAppByAppId(String deviceId, int appId) throws RemoteException;

    NotificationApp getNotificationApp(String deviceId, int id, String pkgName) throws RemoteException;

    /**
     * Takes no arguments; the list may come back null as well as empty.
     */
    List<String> getConnectedWearableDeviceID() throws RemoteException;

    void setNotificationIndicator(String deviceId, boolean value) throws RemoteException;

    /**
     * The parameter is spelled deviceID here, but on the wire it is the same leading string as
     * deviceId elsewhere.
     */
    void setTurnOnScreen(String deviceID, boolean on) throws RemoteException;

    void setShowWithDetails(String deviceID, boolean on) throws RemoteException;

    void setNotificationOnOff(String deviceId, boolean value) throws RemoteException;

    void setShowOnlyWhileWearing(String deviceId, boolean value) throws RemoteException;

    void setAutoOpenAppsOnPhone(String deviceId, boolean value) throws RemoteException;

    void setShowWhileUsingPhone(String deviceId, boolean value) throws RemoteException;

    void setMuteConnectedPhone(String deviceId, boolean value) throws RemoteException;

    void setTurnOnForNewApps(String deviceId, boolean value) throws RemoteException;

    /**
     * Returns a DeviceInfo, or null when the reply marker is 0.
     */
    DeviceInfo getWearableStatus(String deviceID) throws RemoteException;

    boolean isNumbersyncOn(String deviceID) throws RemoteException;

    boolean isGearInitialed(String deviceId) throws RemoteException;

    /**
     * startIndex and isLoadDrawable are forwarded as given; the reply is a typed list of
     * NotificationApp.
     */
    List<NotificationApp> getNotificationList(String deviceId, int startIndex, boolean isLoadDrawable) throws RemoteException;

    boolean getGearWearOnOffStatus(String deviceID) throws RemoteException;

    List<NotificationHistory> getAllNotificationHistories(String deviceId) throws RemoteException;

    /**
     * Filters by both an int app id and a package name, sent in that order after the device id.
     */
    List<NotificationHistory> getAllHistoriesByPackage(String deviceId, int appID, String pkgName) throws RemoteException;

    List<MostFrequentApp> getMostFrequentApps(String deviceId) throws RemoteException;

    List<NotificationHistory> getRecentlyInstalledHistories(String deviceId) throws RemoteException;

    AlertSettings getAppAlertSetting(String deviceId, int appId, String pkgName) throws RemoteException;

    /**
     * Returns ArrayList where similar calls return List; the wire form is the same.
     */
    ArrayList<AlertSettings> getAllAppsAlertSettings(String deviceId) throws RemoteException;

    void setNotificationStyleOnWatch(String deviceId, String pkgName, boolean isStyleOnWatch) throws RemoteException;

    /**
     * alertStyle, like alertSound and alertVibration below, is carried as a plain int and is not
     * checked in this file.
     */
    void setAppAlertStyle(String deviceId, String pkgName, int alertStyle) throws RemoteException;

    void setAppAlertOnOff(String deviceId, String pkgName, boolean isOn) throws RemoteException;

    void setAppAlertSound(String deviceId, String pkgName, int alertSound) throws RemoteException;

    void setAppAlertVibration(String deviceId, String pkgName, int alertVibration) throws RemoteException;

    boolean isExistNotificationManager(String deviceId) throws RemoteException;

    /**
     * Takes two strings, device id then device type, and returns nothing.
     */
    void createNotificationManager(String deviceId, String deviceType) throws RemoteException;

    /**
     * Takes only the device id; the reply holds just the success header.
     */
    void destroyNotificationManager(String deviceId) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements NSHostManagerInterface {
        public Stub() {
            // attachInterface records this object under DESCRIPTOR, so queryLocalInterface in
            // asInterface finds it when client and service share a process, and no Parcel round
            // trip happens.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into an NSHostManagerInterface interface, generating a proxy if needed. */
        public static NSHostManagerInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before use.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder in this process that attached
            // DESCRIPTOR. The instanceof check rejects a local object of another type that was
            // registered under the same token.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof NSHostManagerInterface))) {
                return ((NSHostManagerInterface) iin);
            }
            // A remote binder gets wrapped, so each interface call becomes a synchronous transact
            // on it.
            return new NSHostManagerInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder object that the service hands out.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only ordinary call codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION lie outside the FIRST_CALL_TRANSACTION to
            // LAST_CALL_TRANSACTION range and skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // Consumes the token the Proxy wrote first. A mismatch throws SecurityException;
                // on success, the read position sits at the first argument.
                data.enforceInterface(descriptor);
            }
            switch (code) {
                // Lets a client ask which interface this binder implements. It replies with the
                // descriptor string only, with no exception header.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                // Each case reads the arguments in the exact order the matching Proxy method wrote
                // them, calls the implementation, writes the no-exception header and then any
                // result.
                case TRANSACTION_isListCreated: {
                    String _arg0 = data.readString();
                    boolean _result = this.isListCreated(_arg0);
                    reply.writeNoException();
                    // Booleans go back as int 1 or 0, and the Proxy treats any nonzero int as
                    // true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isNotificationEnabled: {
                    // Reads string, int, string: the device id, the app id and the package name,
                    // matching the Proxy's write order.
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    boolean _result = this.isNotificationEnabled(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getNotificationInfo: {
                    // The argument order here is int then string, the reverse of most cases,
                    // matching getNotificationInfo(id, pkg).
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    NotificationInfo _result = this.getNotificationInfo(_arg0, _arg1);
                    reply.writeNoException();
                    // Nullable result: a 1 marker is followed by the object's own fields, while a
                    // 0 marker alone stands for null. The Proxy reads the marker before deciding
                    // whether to call CREATOR.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is
                        // being written as a return value.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setMarkedApp: {
                    // Example: setMarkedApp("d1", 3, 12, true, 1) arrives after the token as "d1",
                    // 3, 12, 1, 1 and is read back in that order.
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    // Booleans arrive as ints: 0 is false and any other value is true, so 1 and 2
                    // both give true.
                    boolean _arg3 = (0 != data.readInt());
                    int _arg4 = data.readInt();
                    this.setMarkedApp(_arg0, _arg1, _arg2, _arg3, _arg4);
                    // Void methods still write the header, so the Proxy's readException has
                    // something to consume.
                    reply.writeNoException();
                    return true;
                }
                // Reads device id, package name and flag, then replies with the header followed by
                // the boolean outcome as an int.
                case TRANSACTION_setMarkedWatchApp: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = (0 != data.readInt());
                    boolean _result = this.setMarkedWatchApp(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads a device id string and then a flag int; the reply carries only the header.
                case TRANSACTION_setNotificationMarkAll: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.setNotificationMarkAll(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Uses the same nullable-object encoding as getNotificationInfo, here for
                // NotificationSettings.
                case TRANSACTION_getNotificationSettings: {
                    String _arg0 = data.readString();
                    NotificationSettings _result = this.getNotificationSettings(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Looks up by app id alone, without a package name; a null result is encoded with
                // the 0 marker.
                case TRANSACTION_getNotificationAppByAppId: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    NotificationApp _result = this.getNotificationAppByAppId(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Looks up by id and package name, reading string, int, string; a null result
                // again becomes the 0 marker.
                case TRANSACTION_getNotificationApp: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    NotificationApp _result = this.getNotificationApp(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads no arguments after the token. writeStringList writes a count and then each
                // string; a null list is written as a count of -1 and reads back as null in the
                // Proxy.
                case TRANSACTION_getConnectedWearableDeviceID: {
                    List<String> _result = this.getConnectedWearableDeviceID();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                // Like the other setters below, this case reads one device id string, then a flag
                // int, and replies with only the header.
                case TRANSACTION_setNotificationIndicator: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.setNotificationIndicator(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // The device id is read the same way here as elsewhere; only the Java parameter
                // name is spelled deviceID.
                case TRANSACTION_setTurnOnScreen: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.setTurnOnScreen(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setShowWithDetails: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.setShowWithDetails(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Example: setNotificationOnOff("d1", false) arrives as token, "d1", 0, and the
                // reply holds only the header.
                case TRANSACTION_setNotificationOnOff: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.setNotificationOnOff(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Same two-field layout as the neighbouring setters: string, then flag int.
                case TRANSACTION_setShowOnlyWhileWearing: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.setShowOnlyWhileWearing(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAutoOpenAppsOnPhone: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.setAutoOpenAppsOnPhone(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setShowWhileUsingPhone: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.setShowWhileUsingPhone(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Same shape again; if the implementation throws, the exception is not written by
                // this case.
                case TRANSACTION_setMuteConnectedPhone: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.setMuteConnectedPhone(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTurnOnForNewApps: {
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    this.setTurnOnForNewApps(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // The DeviceInfo result uses the marker-then-fields form, and the Proxy rebuilds
                // it with DeviceInfo.CREATOR.
                case TRANSACTION_getWearableStatus: {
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
                // A boolean query: reads the device id, then replies with the header and 1 or 0.
                case TRANSACTION_isNumbersyncOn: {
                    String _arg0 = data.readString();
                    boolean _result = this.isNumbersyncOn(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Another boolean query with the same one-string request and one-int reply.
                case TRANSACTION_isGearInitialed: {
                    String _arg0 = data.readString();
                    boolean _result = this.isGearInitialed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // startIndex crosses as a plain int and isLoadDrawable as 1 or 0; both are passed
                // to the implementation unchanged.
                case TRANSACTION_getNotificationList: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    boolean _arg2 = (0 != data.readInt());
                    List<NotificationApp> _result = this.getNotificationList(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // writeTypedList writes the element count, then for each element a 1 marker
                    // and its fields, or 0 for a null element. A null list is written as -1.
                    reply.writeTypedList(_result);
                    return true;
                }
                // Same request and reply shape as isNumbersyncOn, read from a deviceID string.
                case TRANSACTION_getGearWearOnOffStatus: {
                    String _arg0 = data.readString();
                    boolean _result = this.getGearWearOnOffStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Returns every history entry for the device as a typed list, with the same
                // count-and-marker layout as above.
                case TRANSACTION_getAllNotificationHistories: {
                    String _arg0 = data.readString();
                    List<NotificationHistory> _result = this.getAllNotificationHistories(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // Reads string, int, string, then writes a typed list of NotificationHistory.
                case TRANSACTION_getAllHistoriesByPackage: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    List<NotificationHistory> _result = this.getAllHistoriesByPackage(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // The reply is a typed list of MostFrequentApp that the Proxy decodes with
                // MostFrequentApp.CREATOR.
                case TRANSACTION_getMostFrequentApps: {
                    String _arg0 = data.readString();
                    List<MostFrequentApp> _result = this.getMostFrequentApps(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // Same one-string request and NotificationHistory list reply as
                // getAllNotificationHistories.
                case TRANSACTION_getRecentlyInstalledHistories: {
                    String _arg0 = data.readString();
                    List<NotificationHistory> _result = this.getRecentlyInstalledHistories(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // Reads device id, app id and package name; the single AlertSettings result may be
                // null and is sent with the 0/1 marker.
                case TRANSACTION_getAppAlertSetting: {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    AlertSettings _result = this.getAppAlertSetting(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Declared to return ArrayList rather than List, but it goes on the wire exactly
                // like the other typed lists.
                case TRANSACTION_getAllAppsAlertSettings: {
                    String _arg0 = data.readString();
                    ArrayList<AlertSettings> _result = this.getAllAppsAlertSettings(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // Reads device id and package name as two strings, then the flag as an int.
                case TRANSACTION_setNotificationStyleOnWatch: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = (0 != data.readInt());
                    this.setNotificationStyleOnWatch(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Per-app setters from here on take two strings and then one int value, with no
                // result beyond the header.
                case TRANSACTION_setAppAlertStyle: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.setAppAlertStyle(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Same two-string prefix as setAppAlertStyle, but the third field is a flag, 1 or
                // 0.
                case TRANSACTION_setAppAlertOnOff: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = (0 != data.readInt());
                    this.setAppAlertOnOff(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // The sound value is an int passed through unchanged.
                case TRANSACTION_setAppAlertSound: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.setAppAlertSound(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // The vibration value is an int passed through unchanged.
                case TRANSACTION_setAppAlertVibration: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    this.setAppAlertVibration(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // A boolean query on one device id, with a 1 or 0 reply.
                case TRANSACTION_isExistNotificationManager: {
                    String _arg0 = data.readString();
                    boolean _result = this.isExistNotificationManager(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads two strings, device id then device type, and replies with no result beyond
                // the header.
                case TRANSACTION_createNotificationManager: {
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.createNotificationManager(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Reads only the device id and replies with just the header.
                case TRANSACTION_destroyNotificationManager: {
                    String _arg0 = data.readString();
                    this.destroyNotificationManager(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any code not matched above goes to Binder's default handling, which returns false
            // for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements NSHostManagerInterface {
            /**
             * The remote service's binder; every call goes through its transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy's binder back through
                // asInterface wraps the same binder in a new Proxy.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                // The same token that each call writes at the head of its request.
                return DESCRIPTOR;
            }

            @Override
            public boolean isListCreated(String deviceId) throws RemoteException {
                // Parcels come from a pool and must be recycled exactly once; the finally block
                // does that even when transact throws RemoteException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The token goes first, then the arguments in the order onTransact reads them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    // Flags 0 make this a blocking two-way call: the thread waits until the
                    // service has filled _reply.
                    mRemote.transact(Stub.TRANSACTION_isListCreated, _data, _reply, 0);
                    // Throws the exception the service side reported, if any; otherwise it
                    // consumes the no-exception header so the result can be read next.
                    _reply.readException();
                    // Any nonzero int counts as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The value was copied out before recycle, since a Parcel must not be read after
                // it goes back to the pool.
                return _result;
            }

            @Override
            public boolean isNotificationEnabled(String deviceId, int appId, String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes device id, app id and package name, the order in which the Stub case
                    // reads them.
                    _data.writeString(deviceId);
                    _data.writeInt(appId);
                    _data.writeString(pkgName);
                    mRemote.transact(Stub.TRANSACTION_isNotificationEnabled, _data, _reply, 0);
                    _reply.readException();
                    // The service's 1 or 0 becomes the returned boolean.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public NotificationInfo getNotificationInfo(int id, String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NotificationInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int id is written before the package string, matching the Stub's
                    // reversed read order for this call.
                    _data.writeInt(id);
                    _data.writeString(pkg);
                    mRemote.transact(Stub.TRANSACTION_getNotificationInfo, _data, _reply, 0);
                    _reply.readException();
                    // Reads the 1 or 0 marker first; only on 1 does NotificationInfo.CREATOR
                    // consume the object's fields, otherwise the caller gets null.
                    _result = ((0 != _reply.readInt()) ? NotificationInfo.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setMarkedApp(String deviceId, int position, int appId, boolean value, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(position);
                    _data.writeInt(appId);
                    // true becomes 1 and false becomes 0; e.g. setMarkedApp("d1", 3, 12, true, 1)
                    // writes "d1", 3, 12, 1, 1.
                    _data.writeInt(((value) ? (1) : (0)));
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_setMarkedApp, _data, _reply, 0);
                    // Even a void call must read the header, so that service-side exceptions
                    // surface here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setMarkedWatchApp(String deviceId, String pkgName, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    // The flag follows the two strings, as the Stub expects.
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setMarkedWatchApp, _data, _reply, 0);
                    _reply.readException();
                    // The marking outcome reported by the service, decoded from 1 or 0.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setNotificationMarkAll(String deviceId, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    // Only the header is read back; nothing else is sent in the reply.
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setNotificationMarkAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public NotificationSettings getNotificationSettings(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NotificationSettings _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getNotificationSettings, _data, _reply, 0);
                    _reply.readException();
                    // Null when the service replied with the 0 marker, otherwise rebuilt by
                    // NotificationSettings.CREATOR.
                    _result = ((0 != _reply.readInt()) ? NotificationSettings.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public NotificationApp getNotificationAppByAppId(String deviceId, int appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NotificationApp _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    // Sends the app id without a package name, unlike getNotificationApp below.
                    _data.writeInt(appId);
                    mRemote.transact(Stub.TRANSACTION_getNotificationAppByAppId, _data, _reply, 0);
                    _reply.readException();
                    // Null when the marker is 0, otherwise rebuilt by NotificationApp.CREATOR.
                    _result = ((0 != _reply.readInt()) ? NotificationApp.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public NotificationApp getNotificationApp(String deviceId, int id, String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NotificationApp _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(id);
                    // Package name last, after the int id.
                    _data.writeString(pkgName);
                    mRemote.transact(Stub.TRANSACTION_getNotificationApp, _data, _reply, 0);
                    _reply.readException();
                    // Same marker check as getNotificationAppByAppId.
                    _result = ((0 != _reply.readInt()) ? NotificationApp.CREATOR.createFromParcel(_reply) : null);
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
                    // Only the token is sent, since this call has no arguments.
                    mRemote.transact(Stub.TRANSACTION_getConnectedWearableDeviceID, _data, _reply, 0);
                    _reply.readException();
                    // createStringArrayList returns null if the service wrote a null list, or an
                    // empty list for a count of 0.
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setNotificationIndicator(String deviceId, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    // The flag follows the device id as 1 or 0.
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setNotificationIndicator, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTurnOnScreen(String deviceID, boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    // The device id goes as a string and the on value as 1 or 0.
                    _data.writeInt(((on) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setTurnOnScreen, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setShowWithDetails(String deviceID, boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    // Same two fields as setTurnOnScreen, sent under a different code.
                    _data.writeInt(((on) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setShowWithDetails, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNotificationOnOff(String deviceId, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    // Example: setNotificationOnOff("d1", true) sends token, "d1", 1.
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setNotificationOnOff, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setShowOnlyWhileWearing(String deviceId, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    // Same device-id-and-flag layout as the other boolean setters.
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setShowOnlyWhileWearing, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAutoOpenAppsOnPhone(String deviceId, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    // Same device-id-and-flag layout, under code 16.
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setAutoOpenAppsOnPhone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setShowWhileUsingPhone(String deviceId, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    // Same layout, under code 17.
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setShowWhileUsingPhone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMuteConnectedPhone(String deviceId, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    // Same layout, under code 18.
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setMuteConnectedPhone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTurnOnForNewApps(String deviceId, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    // Same layout, under code 19.
                    _data.writeInt(((value) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setTurnOnForNewApps, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public DeviceInfo getWearableStatus(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getWearableStatus, _data, _reply, 0);
                    _reply.readException();
                    // Null when the marker is 0, otherwise rebuilt by DeviceInfo.CREATOR.
                    _result = ((0 != _reply.readInt()) ? DeviceInfo.CREATOR.createFromParcel(_reply) : null);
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
                    // The service's 1 or 0 becomes the returned boolean.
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
                    // Any nonzero reply int reads as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<NotificationApp> getNotificationList(String deviceId, int startIndex, boolean isLoadDrawable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<NotificationApp> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(startIndex);
                    // startIndex goes first, then the drawable flag as 1 or 0.
                    _data.writeInt(((isLoadDrawable) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_getNotificationList, _data, _reply, 0);
                    _reply.readException();
                    // Rebuilds each element with NotificationApp.CREATOR; a 0 element marker
                    // yields a null entry, and a -1 count yields a null list.
                    _result = _reply.createTypedArrayList(NotificationApp.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getGearWearOnOffStatus(String deviceID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceID);
                    mRemote.transact(Stub.TRANSACTION_getGearWearOnOffStatus, _data, _reply, 0);
                    _reply.readException();
                    // Decoded the same way as the other boolean queries.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<NotificationHistory> getAllNotificationHistories(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<NotificationHistory> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getAllNotificationHistories, _data, _reply, 0);
                    _reply.readException();
                    // A null or empty list is possible, depending on what the service wrote.
                    _result = _reply.createTypedArrayList(NotificationHistory.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<NotificationHistory> getAllHistoriesByPackage(String deviceId, int appID, String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<NotificationHistory> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(appID);
                    // The package name follows the int app id, mirroring
                    // getAllHistoriesByPackage's Stub case.
                    _data.writeString(pkgName);
                    mRemote.transact(Stub.TRANSACTION_getAllHistoriesByPackage, _data, _reply, 0);
                    _reply.readException();
                    // Elements are rebuilt by NotificationHistory.CREATOR.
                    _result = _reply.createTypedArrayList(NotificationHistory.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<MostFrequentApp> getMostFrequentApps(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<MostFrequentApp> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getMostFrequentApps, _data, _reply, 0);
                    _reply.readException();
                    // Elements are rebuilt by MostFrequentApp.CREATOR.
                    _result = _reply.createTypedArrayList(MostFrequentApp.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<NotificationHistory> getRecentlyInstalledHistories(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<NotificationHistory> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getRecentlyInstalledHistories, _data, _reply, 0);
                    _reply.readException();
                    // Same decoding as getAllNotificationHistories.
                    _result = _reply.createTypedArrayList(NotificationHistory.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public AlertSettings getAppAlertSetting(String deviceId, int appId, String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AlertSettings _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeInt(appId);
                    _data.writeString(pkgName);
                    mRemote.transact(Stub.TRANSACTION_getAppAlertSetting, _data, _reply, 0);
                    _reply.readException();
                    // A single nullable AlertSettings, read after its 1 or 0 marker.
                    _result = ((0 != _reply.readInt()) ? AlertSettings.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<AlertSettings> getAllAppsAlertSettings(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<AlertSettings> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_getAllAppsAlertSettings, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArrayList already returns an ArrayList, which matches this
                    // method's declared ArrayList return type.
                    _result = _reply.createTypedArrayList(AlertSettings.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setNotificationStyleOnWatch(String deviceId, String pkgName, boolean isStyleOnWatch) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    // The style flag goes last as 1 or 0.
                    _data.writeInt(((isStyleOnWatch) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setNotificationStyleOnWatch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAppAlertStyle(String deviceId, String pkgName, int alertStyle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    // The style int is written after the two strings.
                    _data.writeInt(alertStyle);
                    mRemote.transact(Stub.TRANSACTION_setAppAlertStyle, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAppAlertOnOff(String deviceId, String pkgName, boolean isOn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    // The on/off flag is written after the two strings as 1 or 0.
                    _data.writeInt(((isOn) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setAppAlertOnOff, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAppAlertSound(String deviceId, String pkgName, int alertSound) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    // The sound int is written after the two strings.
                    _data.writeInt(alertSound);
                    mRemote.transact(Stub.TRANSACTION_setAppAlertSound, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAppAlertVibration(String deviceId, String pkgName, int alertVibration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(pkgName);
                    // The vibration int is written after the two strings.
                    _data.writeInt(alertVibration);
                    mRemote.transact(Stub.TRANSACTION_setAppAlertVibration, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isExistNotificationManager(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    mRemote.transact(Stub.TRANSACTION_isExistNotificationManager, _data, _reply, 0);
                    _reply.readException();
                    // The service's 1 or 0 becomes the returned boolean.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void createNotificationManager(String deviceId, String deviceType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    // The device type string follows the device id.
                    _data.writeString(deviceType);
                    mRemote.transact(Stub.TRANSACTION_createNotificationManager, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void destroyNotificationManager(String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    // Sends only the token and the device id.
                    mRemote.transact(Stub.TRANSACTION_destroyNotificationManager, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION, which is 1, so this code is 1. Proxy and
         * onTransact match methods only by these numbers, so both ends must be built with the same
         * table.
         */
        static final int TRANSACTION_isListCreated = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isNotificationEnabled = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getNotificationInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setMarkedApp = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setMarkedWatchApp = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setNotificationMarkAll = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getNotificationSettings = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getNotificationAppByAppId = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getNotificationApp = (IBinder.FIRST_CALL_TRANSACTION + 8);
        /**
         * Code 10; this call sends no arguments after the token.
         */
        static final int TRANSACTION_getConnectedWearableDeviceID = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_setNotificationIndicator = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setTurnOnScreen = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_setShowWithDetails = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_setNotificationOnOff = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_setShowOnlyWhileWearing = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setAutoOpenAppsOnPhone = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_setShowWhileUsingPhone = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_setMuteConnectedPhone = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_setTurnOnForNewApps = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getWearableStatus = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_isNumbersyncOn = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_isGearInitialed = (IBinder.FIRST_CALL_TRANSACTION + 21);
        /**
         * 1 plus 22 gives code 23.
         */
        static final int TRANSACTION_getNotificationList = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_getGearWearOnOffStatus = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_getAllNotificationHistories = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_getAllHistoriesByPackage = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getMostFrequentApps = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_getRecentlyInstalledHistories = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_getAppAlertSetting = (IBinder.FIRST_CALL_TRANSACTION + 28);
        /**
         * Code 30, for the one call whose declared return type is ArrayList.
         */
        static final int TRANSACTION_getAllAppsAlertSettings = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_setNotificationStyleOnWatch = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_setAppAlertStyle = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_setAppAlertOnOff = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_setAppAlertSound = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_setAppAlertVibration = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_isExistNotificationManager = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_createNotificationManager = (IBinder.FIRST_CALL_TRANSACTION + 36);
        /**
         * The last code, 38. Adding a method after it with +38 leaves all existing codes
         * unchanged, whereas inserting one earlier shifts every later code.
         */
        static final int TRANSACTION_destroyNotificationManager = (IBinder.FIRST_CALL_TRANSACTION + 37);
    }
}
