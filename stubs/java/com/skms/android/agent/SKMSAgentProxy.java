// Stand-in for the SKMS agent's proxy AIDL interface (shared with the SKMS agent app, not rebuilt); written from its implementer SKMSAgentProxyManager.
package com.skms.android.agent;

public interface SKMSAgentProxy extends android.os.IInterface {
    String jobExecutorManager(SKMSProxyData skmsProxyData) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements SKMSAgentProxy {
        private static final String DESCRIPTOR = "com.skms.android.agent.SKMSAgentProxy";
        static final int TRANSACTION_jobExecutorManager = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static SKMSAgentProxy asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof SKMSAgentProxy) {
                return (SKMSAgentProxy) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_jobExecutorManager: {
                    data.enforceInterface(DESCRIPTOR);
                    SKMSProxyData _arg0 = (data.readInt() != 0 ? SKMSProxyData.CREATOR.createFromParcel(data) : null);
                    String _result = this.jobExecutorManager(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements SKMSAgentProxy {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String jobExecutorManager(SKMSProxyData skmsProxyData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (skmsProxyData != null) {
                        _data.writeInt(1);
                        skmsProxyData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_jobExecutorManager, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
