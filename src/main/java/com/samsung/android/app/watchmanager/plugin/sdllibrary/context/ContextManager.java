/*
 * Implements the context interface for the SDL library by calling the platform's
 * registerReceiverAsUser through reflection and by naming the motion recognition system service.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;

import com.samsung.android.app.watchmanager.plugin.libinterface.context.ContextInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SDL variant: forwards to the platform's hidden registerReceiverAsUser, looked up at run time.
 */
public class ContextManager implements ContextInterface {

    @Override
    public void registerReceiverAsUser(Context context, BroadcastReceiver receiver, UserHandle user,
                                       IntentFilter filter, String broadcastPermission, Handler scheduler)
            throws NoSuchMethodException {
        // getMethod searches the public methods of the context's runtime class and its
        // superclasses. If none takes these five parameter types, the NoSuchMethodException goes
        // to the caller.
        Method method = context.getClass().getMethod("registerReceiverAsUser",
                BroadcastReceiver.class, UserHandle.class, IntentFilter.class, String.class, Handler.class);
        try {
            method.invoke(context, receiver, user, filter, broadcastPermission, scheduler);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // A refused access or a failure inside the call is only printed, so the caller is not
            // told that the receiver was not registered.
            e.printStackTrace();
        }
    }

    @Override
    public String MOTION_RECOGNITION_SERVICE() {
        return "motion_recognition";
    }
}
