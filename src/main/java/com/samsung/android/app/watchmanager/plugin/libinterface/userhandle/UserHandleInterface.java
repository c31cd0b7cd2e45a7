/*
 * Declares user handle queries: the owner handle, the caller's own id and a given handle's
 * identifier.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.userhandle;

import android.os.UserHandle;

public interface UserHandleInterface {
    public UserHandle owner();
    public int myId();
    public int getIdentifier(UserHandle userHandle);
}
