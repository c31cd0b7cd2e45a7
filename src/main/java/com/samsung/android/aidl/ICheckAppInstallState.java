// AIDL interface (generated shape) of the app install service that the watch app stores call; written from HMSamsungAppStoreService, which implements it.
package com.samsung.android.aidl;

/**
 * Callers use the Stub.Proxy side and services extend Stub; every method can throw RemoteException
 * when the binder call fails.
 */
public interface ICheckAppInstallState extends android.os.IInterface {
    /**
     * Returns nothing; any outcome has to come back through iObserver. A null observer is sent as
     * a null binder and reaches the service as null.
     */
    void installViaPackageName(String packageName, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException;

    void installWGT(String hPackageName, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException;

    /**
     * Takes a Uri rather than a String; it is sent as a presence int followed by the Uri's own
     * parcel form, so null is allowed.
     */
    void installWGTOverN(android.net.Uri hPackageName, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException;

    /**
     * The two strings must be written and read in the order hPackageName, then filepath.
     */
    void installWGTinAPK(String hPackageName, String filepath, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException;

    /**
     * Only the second argument is a Uri here; it uses the same presence-int encoding as in
     * installWGTOverN.
     */
    void installWGTinAPKOverN(String hPackageName, android.net.Uri filepath, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException;

    /**
     * Three strings travel in declaration order before the callback binder; swapping any of them
     * on one side mixes up the values.
     */
    void installWGTinAPKFromGearStore(String hPackageName, String uri, String signature, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException;

    /**
     * A synchronous query: the int is read from the reply once the service method returns.
     */
    int getInstalledResult(String hPackageName) throws android.os.RemoteException;

    void prepareInstall(String hPackageName) throws android.os.RemoteException;

    /**
     * String results may be null, since writeString and readString both carry null.
     */
    String checkInstalledWGTVersion(String hPackageName) throws android.os.RemoteException;

    /**
     * Sent as a string list; the proxy side gets a new list built from the reply, not the
     * service's own list object.
     */
    java.util.List<String> getInstalledWGTPackageInfo() throws android.os.RemoteException;

    /**
     * The type int is passed through unchanged; its meaning is decided by the service
     * implementation.
     */
    String getWearableInfo(int type) throws android.os.RemoteException;

    /**
     * Both the boolean argument and the boolean result cross as ints, 1 for true and 0 for false.
     */
    boolean isAppExecutable(String packageName, boolean isProvider) throws android.os.RemoteException;

    int executeApp(String packageName, boolean isProvider) throws android.os.RemoteException;

    /**
     * Uses ICancelInstallCallback, not ICheckAppInstallStateCallback, so the two callback types
     * cannot be swapped.
     */
    void cancelInstall(String packageName, ICancelInstallCallback callback) throws android.os.RemoteException;

    void skipCompanionDeeplinkPopup(String packageName, boolean isFromSamsungStore) throws android.os.RemoteException;

    int isAppRemovable(String packageName, String hPackageName) throws android.os.RemoteException;

    /**
     * The callback here is an ICheckAppUnInstallStateCallback, read on the Stub side with that
     * type's asInterface.
     */
    void removeApp(String packageName, String appId, ICheckAppUnInstallStateCallback iObserver) throws android.os.RemoteException;

    /**
     * Takes no arguments; the data parcel holds only the interface token.
     */
    int checkGMState() throws android.os.RemoteException;

    int getInstallingState(String packageName) throws android.os.RemoteException;

    /**
     * The byte array is length-prefixed in the reply, so a null or empty array comes back as it
     * was sent.
     */
    byte[] getImageByteArray(String hPackageName) throws android.os.RemoteException;

    String checkInstalledWGTVersionName(String hPackageName) throws android.os.RemoteException;

    /**
     * Same argument shape as installWGTinAPK, but it is sent with its own transaction code.
     */
    void checkGearState(String hPackageName, String filePath, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException;

    /**
     * Receiving side: a service subclasses Stub and implements the interface methods, and
     * onTransact turns each incoming call into one of those method calls on this object.
     */
    abstract class Stub extends android.os.Binder implements ICheckAppInstallState {
        /**
         * Every Proxy call writes this string as its interface token and every handled call checks
         * it, so both processes must use the same value.
         */
        private static final String DESCRIPTOR = "com.samsung.android.aidl.ICheckAppInstallState";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's declaration index, for example
         * checkGearState is + 21, the 22nd method. Both processes must agree on every code, so
         * inserting a method in the middle shifts all later ones.
         */
        static final int TRANSACTION_installViaPackageName = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_installWGT = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_installWGTOverN = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_installWGTinAPK = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_installWGTinAPKOverN = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_installWGTinAPKFromGearStore = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getInstalledResult = android.os.IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_prepareInstall = android.os.IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_checkInstalledWGTVersion = android.os.IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getInstalledWGTPackageInfo = android.os.IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getWearableInfo = android.os.IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_isAppExecutable = android.os.IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_executeApp = android.os.IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_cancelInstall = android.os.IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_skipCompanionDeeplinkPopup = android.os.IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_isAppRemovable = android.os.IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_removeApp = android.os.IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_checkGMState = android.os.IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getInstallingState = android.os.IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getImageByteArray = android.os.IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_checkInstalledWGTVersionName = android.os.IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_checkGearState = android.os.IBinder.FIRST_CALL_TRANSACTION + 21;

        /**
         * attachInterface registers this object under DESCRIPTOR, which is what lets asInterface
         * find it inside the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder owned by this process yields the Stub itself, so
         * calls skip parceling. Any other binder is wrapped in a Proxy.
         */
        public static ICheckAppInstallState asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICheckAppInstallState) {
                return (ICheckAppInstallState) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in exactly the order the matching Proxy method writes them,
         * calls the implementation, then writes the no-exception marker and any result. Codes not
         * listed go to Binder's default handling.
         */
        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers descriptor queries without an interface check, since the caller may not
                // know the descriptor yet.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_installViaPackageName: {
                    // Rejects the call before any argument is read if the token does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // A null binder becomes a null callback; a binder from another process becomes
                    // a callback proxy.
                    ICheckAppInstallStateCallback _arg1 = ICheckAppInstallStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.installViaPackageName(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installWGT: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ICheckAppInstallStateCallback _arg1 = ICheckAppInstallStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.installWGT(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installWGTOverN: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is the presence flag: 0 means null, and any other value
                    // means a Uri follows.
                    android.net.Uri _arg0 = (data.readInt() != 0 ? android.net.Uri.CREATOR.createFromParcel(data) : null);
                    ICheckAppInstallStateCallback _arg1 = ICheckAppInstallStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.installWGTOverN(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installWGTinAPK: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    ICheckAppInstallStateCallback _arg2 = ICheckAppInstallStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.installWGTinAPK(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installWGTinAPKOverN: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Same presence flag, here in front of the second argument, after the plain
                    // string.
                    android.net.Uri _arg1 = (data.readInt() != 0 ? android.net.Uri.CREATOR.createFromParcel(data) : null);
                    ICheckAppInstallStateCallback _arg2 = ICheckAppInstallStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.installWGTinAPKOverN(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_installWGTinAPKFromGearStore: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    ICheckAppInstallStateCallback _arg3 = ICheckAppInstallStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.installWGTinAPKFromGearStore(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInstalledResult: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _result = this.getInstalledResult(_arg0);
                    reply.writeNoException();
                    // Marker first, then the result; the Proxy reads them in that order.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_prepareInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.prepareInstall(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkInstalledWGTVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.checkInstalledWGTVersion(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getInstalledWGTPackageInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<String> _result = this.getInstalledWGTPackageInfo();
                    reply.writeNoException();
                    // A null list is written as such and read back as null by
                    // createStringArrayList.
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_getWearableInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _result = this.getWearableInfo(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isAppExecutable: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Any nonzero int counts as true, not only 1.
                    boolean _arg1 = (data.readInt() != 0);
                    boolean _result = this.isAppExecutable(_arg0, _arg1);
                    reply.writeNoException();
                    // The boolean result goes back as 1 or 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_executeApp: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = (data.readInt() != 0);
                    int _result = this.executeApp(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_cancelInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Decoded with ICancelInstallCallback's own asInterface, matching the declared
                    // type.
                    ICancelInstallCallback _arg1 = ICancelInstallCallback.Stub.asInterface(data.readStrongBinder());
                    this.cancelInstall(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_skipCompanionDeeplinkPopup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _arg1 = (data.readInt() != 0);
                    this.skipCompanionDeeplinkPopup(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAppRemovable: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _result = this.isAppRemovable(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_removeApp: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Third argument, after the two strings, as the Proxy writes it.
                    ICheckAppUnInstallStateCallback _arg2 = ICheckAppUnInstallStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.removeApp(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkGMState: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the token is checked; there are no arguments to read.
                    int _result = this.checkGMState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getInstallingState: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _result = this.getInstallingState(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getImageByteArray: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    byte[] _result = this.getImageByteArray(_arg0);
                    reply.writeNoException();
                    // writeByteArray writes the length first, which createByteArray on the Proxy
                    // side uses to rebuild the array.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_checkInstalledWGTVersionName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.checkInstalledWGTVersionName(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_checkGearState: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    ICheckAppInstallStateCallback _arg2 = ICheckAppInstallStateCallback.Stub.asInterface(data.readStrongBinder());
                    this.checkGearState(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder's default handles its built-in codes; it returns false for codes it
                    // does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Calling side for a binder in another process. Each method writes the token and its
         * arguments, sends them with flags 0 so the call waits for the reply, and checks the reply
         * for an exception before reading a result.
         */
        private static class Proxy implements ICheckAppInstallState {
            /**
             * The binder of the remote Stub; all transactions are sent through it.
             */
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, so passing this proxy onward in another call sends
                // the original service binder.
                return mRemote;
            }

            @Override
            public void installViaPackageName(String packageName, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException {
                // Both parcels come from Parcel's pool; the finally block recycles them even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Only the callback's binder crosses; the service side wraps it again with
                    // asInterface.
                    _data.writeStrongBinder(iObserver != null ? iObserver.asBinder() : null);
                    // Flags 0 make this a two-way call, so the thread blocks until the service
                    // method has returned.
                    mRemote.transact(Stub.TRANSACTION_installViaPackageName, _data, _reply, 0);
                    // Throws if the reply carries an exception instead of the no-exception marker;
                    // void methods still need this check.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installWGT(String hPackageName, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    _data.writeStrongBinder(iObserver != null ? iObserver.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_installWGT, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installWGTOverN(android.net.Uri hPackageName, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag the Stub reads before it creates the Uri; null
                    // writes only the 0.
                    if (hPackageName != null) { _data.writeInt(1); hPackageName.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(iObserver != null ? iObserver.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_installWGTOverN, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installWGTinAPK(String hPackageName, String filepath, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    _data.writeString(filepath);
                    _data.writeStrongBinder(iObserver != null ? iObserver.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_installWGTinAPK, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installWGTinAPKOverN(String hPackageName, android.net.Uri filepath, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    // The flag goes after the string because the Stub reads hPackageName first.
                    if (filepath != null) { _data.writeInt(1); filepath.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(iObserver != null ? iObserver.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_installWGTinAPKOverN, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void installWGTinAPKFromGearStore(String hPackageName, String uri, String signature, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order hPackageName, uri, signature, matching the three reads
                    // in onTransact.
                    _data.writeString(hPackageName);
                    _data.writeString(uri);
                    _data.writeString(signature);
                    _data.writeStrongBinder(iObserver != null ? iObserver.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_installWGTinAPKFromGearStore, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getInstalledResult(String hPackageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    mRemote.transact(Stub.TRANSACTION_getInstalledResult, _data, _reply, 0);
                    _reply.readException();
                    // The int is read before finally runs, so the parcels are recycled only after
                    // the result is taken.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void prepareInstall(String hPackageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    mRemote.transact(Stub.TRANSACTION_prepareInstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String checkInstalledWGTVersion(String hPackageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    mRemote.transact(Stub.TRANSACTION_checkInstalledWGTVersion, _data, _reply, 0);
                    _reply.readException();
                    // A null result from the service comes back as null here.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.util.List<String> getInstalledWGTPackageInfo() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token.
                    mRemote.transact(Stub.TRANSACTION_getInstalledWGTPackageInfo, _data, _reply, 0);
                    _reply.readException();
                    // Builds a new list from the reply, or null if the service returned null.
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getWearableInfo(int type) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The type int is sent as-is.
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_getWearableInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAppExecutable(String packageName, boolean isProvider) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // The boolean argument is encoded as 1 or 0 for the Stub's nonzero check.
                    _data.writeInt(isProvider ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_isAppExecutable, _data, _reply, 0);
                    _reply.readException();
                    // Decodes the 1 or 0 written by the Stub back into a boolean.
                    return (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int executeApp(String packageName, boolean isProvider) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Same boolean encoding as isAppExecutable, but the reply carries an int
                    // instead of a boolean.
                    _data.writeInt(isProvider ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_executeApp, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelInstall(String packageName, ICancelInstallCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // A null callback goes as a null binder, which the Stub turns back into null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_cancelInstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void skipCompanionDeeplinkPopup(String packageName, boolean isFromSamsungStore) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // isFromSamsungStore travels as an int, since booleans cross as 1 or 0.
                    _data.writeInt(isFromSamsungStore ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_skipCompanionDeeplinkPopup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int isAppRemovable(String packageName, String hPackageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Two strings, packageName first; the Stub reads them in the same order.
                    _data.writeString(hPackageName);
                    mRemote.transact(Stub.TRANSACTION_isAppRemovable, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeApp(String packageName, String appId, ICheckAppUnInstallStateCallback iObserver) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(appId);
                    // The uninstall callback follows packageName and appId, in the order the Stub
                    // reads them.
                    _data.writeStrongBinder(iObserver != null ? iObserver.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_removeApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int checkGMState() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written, matching the Stub's argument-free case.
                    mRemote.transact(Stub.TRANSACTION_checkGMState, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getInstallingState(String packageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getInstallingState, _data, _reply, 0);
                    _reply.readException();
                    // The int comes back exactly as the service returned it.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getImageByteArray(String hPackageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    mRemote.transact(Stub.TRANSACTION_getImageByteArray, _data, _reply, 0);
                    _reply.readException();
                    // createByteArray reads the length prefix and returns null when the service
                    // sent null.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String checkInstalledWGTVersionName(String hPackageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    mRemote.transact(Stub.TRANSACTION_checkInstalledWGTVersionName, _data, _reply, 0);
                    _reply.readException();
                    // Same reply shape as checkInstalledWGTVersion, but sent under its own code.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkGearState(String hPackageName, String filePath, ICheckAppInstallStateCallback iObserver) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hPackageName);
                    _data.writeString(filePath);
                    // The callback binder is written last, after both strings, as the Stub
                    // expects.
                    _data.writeStrongBinder(iObserver != null ? iObserver.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_checkGearState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
