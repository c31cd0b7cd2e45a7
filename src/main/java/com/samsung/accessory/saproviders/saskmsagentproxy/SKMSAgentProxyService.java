/*
 * Android service that hosts one SKMSAgentProxyManager. It creates the manager in onCreate and
 * hands it only to binds whose intent action equals this class's full name. On unbind it stops the
 * manager and the service. START_STICKY asks the system to recreate the service if it is killed
 * after a start.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SKMSAgentProxyService extends Service {

    static final String APP_TAG ="SKMSAgentProxy";

    private SKMSAgentProxyManager agent = null;

    @Override
    public void onCreate() {

        super.onCreate();
        Log.i(APP_TAG, "Version: 2.3");
        agent = new SKMSAgentProxyManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(APP_TAG, "onBind() method called");
        // Any other action, including a null one, gets a null binder, so the bind yields no
        // interface.
        if (SKMSAgentProxyService.class.getName().equals(intent.getAction())) {
            return agent;
        } else {
            Log.e(APP_TAG, "Wrong intent: " + intent.getAction());
        }
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        Log.i(APP_TAG, "onUnbind() method called");

        // Tearing down on unbind cancels the proxy's pending futures and closes its remote link
        // before the service stops itself.
        if (agent != null) {
            agent.stop();
            agent = null;
        }

        stopSelf();
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i(APP_TAG, "onStartCommand() method called");

        return Service.START_STICKY;
    }

}
