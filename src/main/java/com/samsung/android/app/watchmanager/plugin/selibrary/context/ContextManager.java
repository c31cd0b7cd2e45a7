/*
 * Registers a broadcast receiver for a given user through the context's semRegisterReceiverAsUser,
 * which is found by reflection on the runtime class. It also supplies the motion recognition
 * service name string.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;

import com.samsung.android.app.watchmanager.plugin.libinterface.context.ContextInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ContextManager implements ContextInterface {
    final private String LOGTAG = "ContextManager";

    @Override
    public void registerReceiverAsUser(Context context,
                                       BroadcastReceiver receiver, UserHandle user, IntentFilter filter,
                                       String broadcastPermission, Handler scheduler)
            throws NullPointerException, NoSuchMethodException {
        try {
            // getMethod finds only public methods, searching the class and its supertypes. If no
            // method matches these five parameter types, NoSuchMethodException propagates to the
            // caller as declared.
            Method method = context.getClass().getMethod("semRegisterReceiverAsUser",
                    new Class[]{BroadcastReceiver.class, UserHandle.class,
                            IntentFilter.class, String.class, Handler.class});

            method.invoke(context, new Object[]{receiver, user, filter,
                    broadcastPermission, scheduler});
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String MOTION_RECOGNITION_SERVICE(){
        return "motion_recognition";
    }

}
