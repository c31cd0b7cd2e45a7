/*
 * Reacts to a refreshed FCM instance token by asking ProcessRegister to register push if needed,
 * then runs the base handler.
 */
package com.sec.android.fotaagent.push;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.samsung.android.fotaagent.ProcessRegister;
import com.samsung.android.fotaprovider.log.Log;

public class FcmPushInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Log.I("FCM registered");
        new ProcessRegister().registerPushIfNeeded();
        super.onTokenRefresh();
    }
}
