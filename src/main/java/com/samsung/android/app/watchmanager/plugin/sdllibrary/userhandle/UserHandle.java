/*
 * Maps the user-handle interface onto android.os.UserHandle: the current user id and the owner
 * handle come straight from its static members, while the identifier of a given handle is read by
 * reflection.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.userhandle;

import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.userhandle.UserHandleInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

public class UserHandle implements UserHandleInterface {

    @Override
    public int myId() {
        return android.os.UserHandle.myUserId();
    }

    @Override
    public android.os.UserHandle owner() {
        return android.os.UserHandle.OWNER;
    }

    @Override
    public int getIdentifier(android.os.UserHandle object) {
        Log.i("UserHandle", "libsdl getIdentifier");
        Object returnValue = ReflectUtil.callMethod(object, "getIdentifier");
        // Returns -1 when the reflective call yields null.
        return returnValue != null ? (Integer) ReflectUtil.callMethod(object, "getIdentifier")
                : -1;
    }
}
