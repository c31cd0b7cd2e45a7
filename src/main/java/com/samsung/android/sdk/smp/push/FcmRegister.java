/*
 * Obtains a Firebase instance-id token and reports the outcome to PushHelper. On success it passes
 * the token with push type "fcm". Both asynchronous task failures and exceptions thrown while
 * setting up the task become an SMP_0001 failure, whose text joins the exception's class name and
 * message, e.g. "IOException:timeout". getFcmInstanceId retries once after initializing
 * FirebaseApp if the first lookup throws.
 */
package com.samsung.android.sdk.smp.push;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.samsung.android.sdk.smp.common.SmpLog;

public class FcmRegister implements PushPlatformRegistrable {
    private static final String TAG = FcmRegister.class.getSimpleName();

    @Override
    public void register(final Context context) {
        try {
            Task<InstanceIdResult> instanceIdTask = getFcmInstanceId(context);

            // The listeners fire when the task completes, so register returns before either
            // outcome is known.
            instanceIdTask.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult result) {
                    final String token = result.getToken();
                    PushHelper.handlePushRegistrationSuccess(context, "fcm", token);
                }
            });

            instanceIdTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    PushHelper.handlePushRegistrationFail(context, "fcm", "SMP_0001",
                            e.getClass().getSimpleName() + ":" + e.getMessage());
                }
            });
        }catch(Exception e){
            // Catches a throw from the retry in getFcmInstanceId, so a synchronous failure is
            // reported the same way as an asynchronous one.
            PushHelper.handlePushRegistrationFail(context, "fcm", "SMP_0001",
                    e.getClass().getSimpleName()+":"+e.getMessage());
        }
    }

    private Task<InstanceIdResult> getFcmInstanceId(Context context) {
        try {
            return FirebaseInstanceId.getInstance().getInstanceId();
        } catch (Exception e) {
            SmpLog.w(TAG, "getInstanceId Error : "+ e.toString());
            SmpLog.w(TAG, "initialize FirebaseApp and re-try getInstanceId");
            // Initializes the default Firebase app before the second attempt; if that attempt also
            // throws, the exception reaches the catch in register.
            FirebaseApp.initializeApp(context);
            return FirebaseInstanceId.getInstance().getInstanceId();
        }
    }
}
