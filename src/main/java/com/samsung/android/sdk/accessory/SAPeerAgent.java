/*
 * Holds the identity and capabilities of a remote peer agent and converts it to and from a Parcel
 * and a flat string list. The identity is the peer id, container id, name, profile version and
 * accessory; the capabilities are the mex and socket support flags. The parcel constructor and
 * writeToParcel must agree on field order, and the list constructor expects exactly the layout
 * getContent produces. writeToParcel decides whether to append the two support flags from the
 * compatibility version, so setCompatibilityVersion should be called before writing when a
 * specific layout is needed. Size getters delegate to the accessory and fall back to fixed values
 * when there is none.
 */
package com.samsung.android.sdk.accessory;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The meaningful information about the peer Gear service application or the accessory to which the service is
 * connected.
 */
public class SAPeerAgent implements Parcelable{

    private static final String TAG = "[SA_SDK]" + SAPeerAgent.class.getSimpleName();

    /**
     * Result code that checkFeatureEnabled returns for feature 2 when mMexSupport is exactly 1.
     */
    private final int MEX_ERROR_NONE = 1792;
    /**
     * Defaults are mex off (0) and socket on (1); the parcel constructor keeps them when the
     * incoming parcel version is below 9.
     */
    private int mMexSupport = 0, mSocketSupport = 1;

    private String mFriendlyName, mProfileVersion, mPeerId, mContainerId;
    private SAPeerAccessory mPeerAccessory;
    /**
     * Zero means no compatibility version has been set, which makes writeToParcel consult
     * SASdkConfig instead.
     */
    private int mCompatabilityVersion = 0;
    private long mTransactionId;

    SAPeerAgent(String peerId, String containerId, String aleName, String profileVersion,
            SAPeerAccessory peerAccessory, int mexSupport, int socketSupport) {
        mFriendlyName = aleName;
        mProfileVersion = profileVersion;
        mPeerAccessory = peerAccessory;
        mPeerId = peerId;
        mContainerId = containerId;
        mMexSupport = mexSupport;
        mSocketSupport = socketSupport;
    }

    public SAPeerAgent(Parcel in) {

        // The version must be read first because it gates whether the two trailing ints exist;
        // every read below follows writeToParcel's write order.
        int version = in.readInt();

        Log.i(TAG, "Peeragent:Framework version:" + version);
        mPeerId = in.readString();
        mContainerId = in.readString();
        mFriendlyName = in.readString();
        mProfileVersion = in.readString();

        mPeerAccessory = in.readParcelable(SAPeerAccessory.class.getClassLoader());

        // Mex and socket support are only present from parcel version 9 on
        if (version >= 9) {
            mMexSupport = in.readInt();
            mSocketSupport = in.readInt();
        }
    }

    /**
     * Entries must follow getContent's order, with at least six present, and entries 4 and 5 must
     * parse as ints or Integer.parseInt throws. For example, ["p","c","n","2.0","1","0", ...]
     * gives mex 1 and socket 0, and everything from index 6 on is passed to SAPeerAccessory.
     */
    SAPeerAgent(List<String> contents) {
        mPeerId = contents.get(0);
        mContainerId = contents.get(1);
        mFriendlyName = contents.get(2);
        mProfileVersion = contents.get(3);
        mMexSupport = Integer.parseInt(contents.get(4));
        mSocketSupport = Integer.parseInt(contents.get(5));
        mPeerAccessory = new SAPeerAccessory((contents.subList(6, contents.size())));
    }

    void setCompatibilityVersion(int version) {
        mCompatabilityVersion = version;
    }

    int getCompatibilityVersion() {
        return mCompatabilityVersion;
    }

    public SAPeerAccessory getAccessory() {
        return mPeerAccessory;
    }

    public String getPeerId() {
        return mPeerId;
    }

    public String getAppName() {
        return mFriendlyName;
    }

    public String getProfileVersion() {
        return mProfileVersion;
    }

    /**
     * Returns the accessory's APDU size, the same value getMaxAllowedMessageSize returns; the
     * constant is used only when no accessory is attached.
     */
    public int getMaxAllowedDataSize() {
        if (mPeerAccessory != null) {
            return mPeerAccessory.getApduSize();
        }
        return 1048576;
    }

    public int getMaxAllowedMessageSize() {
        if (mPeerAccessory != null) {
            return mPeerAccessory.getApduSize();
        }
        return 1048576;
    }

    /**
     * Unlike the size getters, this has no null check, so it throws NullPointerException when
     * there is no accessory.
     */
    public long getAccessoryId() {
        return mPeerAccessory.getId();
    }

    public String getContainerId() {
        return mContainerId;
    }

    /**
     * To find out whether the connected peer device has the given feature
     * enabled
     *
     * @param feature
     *            The feature constant to check.
     * @return {@code true} if a given feature is enabled, {@code false}
     *         otherwise
     */
    public boolean isFeatureEnabled(int feature) {
        // Feature 0 is always reported as enabled, and features 2 and 3 only when their flag is
        // exactly 1. Any other feature yields false rather than an exception.
        boolean ret = false;

        switch (feature) {
            case 0:
                ret = true;
                break;
            case 2:
                ret = mMexSupport == 1;
                break;
            case 3:
                ret = mSocketSupport == 1;
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * @exclude
     */
    int checkFeatureEnabled(int feature) {
        int ret = 0;

        switch (feature) {
            case 2:
                // Maps the flag as follows: 1 gives MEX_ERROR_NONE, 2 gives 1796, 0 gives 1795,
                // and any other value gives 0.
                ret = mMexSupport == 1 ? MEX_ERROR_NONE
                        : mMexSupport == 2 ? 1796 : mMexSupport == 0 ? 1795 : 0;
                break;
            case 3:
                // The socket case returns the raw flag value instead of a mapped code.
                ret = mSocketSupport;
                break;
            default:
                // Unlike isFeatureEnabled, any feature other than 2 or 3, including 0, throws
                // here.
                throw new IllegalArgumentException();
        }

        return ret;
    }

    @Override
    public boolean equals(Object peerAgent) {
        if (peerAgent == null) {
            return false;
        }

        if (peerAgent instanceof SAPeerAgent) {
            SAPeerAgent inPeerAgent = (SAPeerAgent) peerAgent;

            // A null peer id on this side makes the result false even when the other object's id
            // is also null.
            if (getPeerId() == null) {
                Log.w(TAG,
                        "Invalid peerAgent instance." + "Peer ID - this:" + null + " PeerAgent:"
                                + inPeerAgent.getPeerId());
                return false;
            }

            if (!mPeerId.equals(inPeerAgent.getPeerId())) {
                Log.w(TAG, "Invalid peerAgent instance." + "Peer ID - this:" + mPeerId
                        + " PeerAgent:" + inPeerAgent.getPeerId());
                return false;
            }

            // Two null container ids count as equal; a null on only one side does not.
            if (getContainerId() == null) {
                if (inPeerAgent.getContainerId() != null) {
                    Log.w(TAG,
                            "Invalid peerAgent instance." + "Container ID - this:" + null
                                    + " PeerAgent:" + inPeerAgent.getContainerId());
                    return false;
                }
            } else if (!mContainerId.equals(inPeerAgent.getContainerId())) {
                Log.w(TAG, "Invalid peerAgent instance." + "Container ID - this:" + mContainerId
                        + " PeerAgent:" + inPeerAgent.getContainerId());
                return false;
            }

            // Both accessories are dereferenced here, so a null accessory on either side throws
            // NullPointerException instead of returning false.
            if (inPeerAgent.getAccessory().getId() != this.getAccessory().getId()) {
                Log.w(TAG, "Invalid peerAgent instance." + "Accessory ID - this:"
                        + SAConfigUtil.printForLog(this.getAccessory().getAccessoryId(), this.getAccessory().getAddress())
                        + " PeerAgent:"
                        + SAConfigUtil.printForLog(inPeerAgent.getAccessory().getAccessoryId(), inPeerAgent.getAccessory().getAddress()));
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 17;
        // Mixes the same three fields that equals compares. mPeerId is dereferenced, so a null
        // peer id throws.
        result = result * prime + mPeerId.hashCode();
        result = result * prime + (mContainerId == null ? 0 : mContainerId.hashCode());
        // Folds the long accessory id into an int by XORing its high and low halves. For example,
        // id 0x100000002 becomes 1 ^ 2 = 3 before being added.
        result =
                result
                        * prime
                        + (mPeerAccessory != null ? (int) (mPeerAccessory.getId() ^ (mPeerAccessory.getId() >>> 32))
                                : 0);
        return result;
    }

    /**
     * @exclude
     *          This field is not for public use.
     */
    public static final Parcelable.Creator<SAPeerAgent> CREATOR =
            new Parcelable.Creator<SAPeerAgent>() {

                public SAPeerAgent createFromParcel(Parcel in) {
                    return new SAPeerAgent(in);
                }

                public SAPeerAgent[] newArray(int size) {
                    return new SAPeerAgent[size];
                }
            };

    /**
     * @exclude
     *          This method is not for public use.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * @exclude
     *          This method is not for public use.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel format version
        dest.writeInt(9);
        dest.writeString(mPeerId);
        dest.writeString(mContainerId);
        dest.writeString(mFriendlyName);
        dest.writeString(mProfileVersion);

        dest.writeParcelable(mPeerAccessory, flags);

        Log.i(TAG, "mCompatibilityVersion = " + mCompatabilityVersion);
        // With no compatibility version set, the two flags are appended only when SASdkConfig
        // reports mex support for the active framework. A version of 9 or more always appends
        // them, and versions 1 to 8 omit them. When present, the flags come after the accessory in
        // the order the Parcel constructor reads them.
        if (mCompatabilityVersion == 0) {
            if ((SASdkConfig.getActiveFrameworkVersion() == 1
                    && SASdkConfig.isMexSupported()) || SASdkConfig.isActiveFrameworkMexSupported()) {
                dest.writeInt(mMexSupport);
                dest.writeInt(mSocketSupport);
            }
        } else if (mCompatabilityVersion >= 9) {
            dest.writeInt(mMexSupport);
            dest.writeInt(mSocketSupport);
        }
    }

    /**
     * Delegates to the accessory and falls back to 65530 when there is none; getMxduSize works the
     * same way with a fallback of 65524.
     */
    int getSsduSize() {
        if (mPeerAccessory != null) {
            return mPeerAccessory.getSsduSize();
        }
        return 65530;
    }

    int getMxduSize() {
        if (mPeerAccessory != null) {
            return mPeerAccessory.getMxduSize();
        }
        return 65524;
    }

    /**
     * The transaction id is kept only in memory; it is not parceled, not included in getContent,
     * and not compared by equals or hashCode.
     */
    void setTransactionId(long transactionId) {
        mTransactionId = transactionId;
    }

    long getTransactionId() {
        return mTransactionId;
    }

    /**
     * No null check is made, so this throws when no accessory is attached.
     */
    int getEncryptionPaddingLength() {
        return mPeerAccessory.getEncryptionPaddingLength();
    }

    @Override
    public String toString() {
        StringBuffer output = new StringBuffer();
        output.append("PeerAgent - id:" + mPeerId + " ");
        output.append("containerId:" + mContainerId + " ");
        output.append("FriendlyName:" + mFriendlyName + " ");
        output.append("Profile Version:" + mProfileVersion + " ");

        // The accessory is used without a null check, so toString throws when there is no
        // accessory.
        output.append(mPeerAccessory.toString() + " ");

        output.append("MexSupport:" + mMexSupport + " ");
        output.append("SocketSupport:" + mSocketSupport);

        return output.toString();
    }

    List<String> getContent() {
        // Builds the layout the list constructor reads back: four string fields, then the mex and
        // socket flags as decimal strings, then the accessory's own content. The compatibility and
        // transaction values are not included.
        List<String> contents = new ArrayList<String>();
        contents.add(mPeerId);
        contents.add(mContainerId);
        contents.add(mFriendlyName);
        contents.add(mProfileVersion);
        contents.add(Integer.toString(mMexSupport));
        contents.add(Integer.toString(mSocketSupport));
        contents.addAll(mPeerAccessory.getContent());

        return contents;
    }
}
