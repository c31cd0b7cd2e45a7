/*
 * Wraps platform user handle calls: the current user id and the owner handle come from static
 * platform members, while a given handle's identifier is read through reflection.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.userhandle;

import com.samsung.android.app.watchmanager.plugin.libinterface.userhandle.UserHandleInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class UserHandle implements UserHandleInterface {
    public UserHandle() {
    }

    @Override
    public int myId() {
        return android.os.UserHandle.semGetMyUserId();
    }

    @Override
    public android.os.UserHandle owner() {
        return android.os.UserHandle.SEM_OWNER;
    }

    public int getIdentifier(android.os.UserHandle uh) {
        Object result = ReflectUtil.callMethod(uh, "semGetIdentifier");
        // A null reflective result maps to -1.
        return (result == null) ? -1 : (int) result;
    }
}
