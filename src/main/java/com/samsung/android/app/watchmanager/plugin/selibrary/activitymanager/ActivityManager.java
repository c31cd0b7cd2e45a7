/*
 * Bridges ActivityManagerInterface to platform methods named with a sem prefix, calling each by
 * name through ReflectUtil.callMethod and turning a null result into a fallback: false, or -1 for
 * the user id. The methods share no state and need no call order.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.activitymanager;

import android.app.Activity;

import com.samsung.android.app.watchmanager.plugin.libinterface.activitymanager.ActivityManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class ActivityManager implements ActivityManagerInterface{

    @Override
    public boolean removeTask(android.app.ActivityManager base, int mTaskId, int removeFlag) throws SecurityException{
        final String methodName = "semRemoveTask";
        // Task id and flag are passed unchanged as the reflected method's arguments.
        Object returnValue = ReflectUtil.callMethod(base, methodName,
               mTaskId, removeFlag);
        return returnValue == null? false : (boolean) returnValue;
    }

    @Override
    public boolean isActivityResumed(Activity base) {
        // A null activity returns false before any reflective call.
        if(base == null) {
            return false;
        }
        final String methodName = "semIsResumed";
        Object returnValue = ReflectUtil.callMethod(base, methodName);
        boolean result =  returnValue == null? false : (boolean) returnValue;
        return result;
    }

    @Override
    public int getCurrentUser(android.app.ActivityManager base) {
        final String methodName = "semGetCurrentUser";
        Object returnValue = ReflectUtil.callMethod(base, methodName);
        // The cast unboxes the returned Integer, and -1 marks that no value came back.
        return returnValue == null? -1 : (int) returnValue;
    }

}
