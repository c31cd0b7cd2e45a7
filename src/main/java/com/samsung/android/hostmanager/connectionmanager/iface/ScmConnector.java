/*
 * Creates and removes controllers for a connection service. createController keeps the Context
 * weakly, builds a connector, and installs a callback that turns connection state messages into
 * ConnectorListener calls. It then starts connecting. The listener receives the same controller
 * object on connect and on disconnect, and deleteController later disconnects and destroys the
 * connector behind it.
 */
package com.samsung.android.hostmanager.connectionmanager.iface;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;

import java.lang.ref.WeakReference;

public abstract class ScmConnector {

    /**
     * Weak so that this static field does not keep a Context alive; it is replaced on every
     * createController call.
     */
    private static WeakReference<Context> mContextRef = null;

    private static String TAG = "ScmConnector";

    enum ConnectorState {SERVICE_CONNECTED,SERVICE_DISCONNECTED}

    ScmConnector() {}

    /**
     * Returns null before any createController call, or after the Context has been garbage
     * collected.
     */
    static Looper getMainLooper() {
        if(mContextRef == null) return null;
        Context context = mContextRef.get();
        return context == null? null : context.getMainLooper();
    }

    /**
     * Returns true once connecting has started; the controller itself is delivered later through
     * onCreated. A null context or listener returns false and creates nothing.
     */
    public static boolean createController(final Context context, final ConnectorListener listener) {
        if(context == null || listener == null) return false;

        mContextRef = new WeakReference<>(context);

        final ConnectionManagerConnector connector = new ConnectionManagerConnector(context);
        connector.setCallback(new Handler.Callback() {
            private ConnectorListener mListener = listener;
            // Created once per createController call, so onCreated and onDeleted both receive this
            // same controller instance.
            private ScmControllerImpl mServiceProvider = new ScmControllerImpl(context, connector);

            @Override
            public boolean handleMessage(Message msg) {

                // Returning false leaves other messages unconsumed by this callback, so the
                // Handler can still process them itself.
                if (!(msg.obj instanceof ConnectorState)) {
                    return false;
                }

                ConnectorState obj = (ConnectorState)msg.obj;
                switch (obj) {
                    case SERVICE_CONNECTED:
                        // Listener failures, including Errors, are printed and swallowed so that
                        // they never escape handleMessage.
                        try {
                            mListener.onCreated(mServiceProvider);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                        break;

                    case SERVICE_DISCONNECTED:
                        try {
                            mListener.onDeleted(mServiceProvider);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                        break;

                }

                return true;
            }
        });

        // Starts the connection only after the callback is in place.
        connector.connect();

        return true;
    }

    public static boolean deleteController(ScmController controller) {
        if(controller == null) return false;

        // Only controllers produced by createController work here; any other ScmController
        // subclass makes this cast throw ClassCastException.
        ScmControllerImpl serviceProvider = (ScmControllerImpl)controller;
        IConnector connector = serviceProvider.getConnector();
        connector.disconnect();
        connector.destroyInstance();

        return true;
    }

    /**
     * Builds versionName followed by versionCode in square brackets for this package, or "unknown"
     * if the package info cannot be read.
     */
    private static String getVersion(final Context context)
    {
        String versionName="";
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0);
            versionName = packageInfo.versionName + "[" + packageInfo.versionCode + "]";
        }
        catch (PackageManager.NameNotFoundException nnfE)
        {
            DLog.w(TAG, "Couldn't find Connection Manager!!");
            versionName = "unknown";
        }
        catch (Exception e)
        {
            DLog.w(TAG, "Couldn't find Connection Manager!!");
            versionName = "unknown";
        }
        return versionName;
    }

    /**
     * Both callbacks are invoked from the connector's state messages, and any exception they throw
     * is caught there.
     */
    public interface ConnectorListener {
        void onCreated(ScmController controller);
        void onDeleted(ScmController controller);
    }
}
