/*
 * Holds one shared intent action name that signals a request for another account login.
 */
package com.samsung.android.hostmanager.sharedlib.samsungaccount;

public class SAConst {

    public static final String ACTION_OTHER_SA_LOGIN_REQUESTED = "com.samsung.android.hostmanager.OTHER_SA_LOGIN_REQUESTED";

}
