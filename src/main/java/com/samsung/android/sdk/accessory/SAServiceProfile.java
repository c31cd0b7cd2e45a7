/*
 * Holds a service's description: names, role, implementation, version, limits, transport, channels
 * and two feature flags. Only same-package code can construct it, and every field is set once in
 * the constructor. The public getters hand the stored values back unchanged, except the two flags,
 * which are turned into booleans.
 */
package com.samsung.android.sdk.accessory;

import java.util.ArrayList;
import java.util.List;

public class SAServiceProfile {
    public static final int FEATURE_DISABLED = 0;
    public static final int FEATURE_ENABLED = 1;
    public static final int ROLE_CONSUMER = 0;
    public static final int ROLE_PROVIDER = 1;
    public static final int SERVICE_LIMIT_ANY = 0;
    public static final int SERVICE_LIMIT_ONE_ACCESSORY = 1;
    public static final int SERVICE_LIMIT_ONE_PEERAGENT = 2;
    /**
     * The transport values 1, 2, 4 and 8 are distinct single bits.
     */
    public static final int TRANSPORT_TYPE_BLE = 4;
    public static final int TRANSPORT_TYPE_BT = 1;
    public static final int TRANSPORT_TYPE_USB = 8;
    public static final int TRANSPORT_TYPE_WIFI = 2;
    protected static final String SDK_VERSION = "SDK_VERSION";
    private String mAppName;
    private String mId;
    private String mName;
    private String mRole;
    private String mServiceImpl;
    /**
     * The constructor always replaces this empty list with the list it is given, so passing null
     * makes getServiceChannelList return null.
     */
    private List<SAServiceChannel> mServiceChannelList = new ArrayList();
    private int mServiceLimit;
    private int mServiceTimeout;
    private String mVersion;
    private int mTransportType;
    private int isMexSupported;
    private int isSocketSupported;

    /**
     * The channel list is stored by reference, and getServiceChannelList returns the same
     * reference, so changes made through either are visible through the profile.
     */
    SAServiceProfile(String appname, String id, String name, String role, String serviceimpl, String version, int servicelimit, int servicetimeout, int transporttype, List<SAServiceChannel> ssl, int isMexSupported, int isSocketSupported) {
        this.mAppName = appname;
        this.mId = id;
        this.mName = name;
        this.mRole = role;
        this.mServiceImpl = serviceimpl;
        this.mVersion = version;
        this.mServiceLimit = servicelimit;
        this.mServiceTimeout = servicetimeout;
        this.mTransportType = transporttype;
        this.mServiceChannelList = ssl;
        this.isMexSupported = isMexSupported;
        this.isSocketSupported = isSocketSupported;
    }

    public String getAppName() {
        return this.mAppName;
    }

    public String getId() {
        return this.mId;
    }

    public String getName() {
        return this.mName;
    }

    public String getRole() {
        return this.mRole;
    }

    public String getServiceImpl() {
        return this.mServiceImpl;
    }

    public String getVersion() {
        return this.mVersion;
    }

    public int getServiceLimit() {
        return this.mServiceLimit;
    }

    public int getServiceTimeout() {
        return this.mServiceTimeout;
    }

    public int getTransportType() {
        return this.mTransportType;
    }

    public List<SAServiceChannel> getServiceChannelList() {
        return this.mServiceChannelList;
    }

    /**
     * True only when the stored int is exactly 1, matching FEATURE_ENABLED; for example, 0 or 2
     * both give false, and isSocketSupported follows the same rule.
     */
    public boolean isMexSupported() {
        return this.isMexSupported == 1;
    }

    public boolean isSocketSupported() {
        return this.isSocketSupported == 1;
    }
}
