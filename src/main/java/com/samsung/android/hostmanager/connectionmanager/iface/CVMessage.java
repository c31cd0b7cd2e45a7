/*
 * Parcelable envelope for the requests, responses and events exchanged with the connection manager
 * service. It carries a type, a message id, a command or event id, a payload Bundle and an
 * optional Messenger for replies. The field order in writeToParcel and readFromParcel must stay
 * identical, because the parcel carries no field tags.
 */
package com.samsung.android.hostmanager.connectionmanager.iface;

import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

public class CVMessage implements Parcelable {

    public static final int CVM_MESSAGE_TYPE_UNDEF = 0x0001;
    public static final int CVM_MESSAGE_TYPE_REQUEST = 0x0002;
    public static final int CVM_MESSAGE_TYPE_RESPONSE = 0x0003;
    public static final int CVM_MESSAGE_TYPE_EVENT = 0x0004;

    public static final String RES_MSG_KEY = "RES_MSG_KEY";
    public static final String EVT_MSG_KEY = "EVT_MSG_KEY";

    private int mType;
    private long mMessageID;
    /**
     * The command and event accessors share this field, so setEventID overwrites the command id
     * and vice versa.
     */
    private int mCommandID;
    private Bundle mBundle;
    private Messenger mReplyMessenger;

    public CVMessage() {
        this(CVM_MESSAGE_TYPE_UNDEF, 0, null);
    }

    public CVMessage(int type, int cmdID, Bundle bundle) {
        mType = type;
        mCommandID = cmdID;
        mBundle = bundle;

        // -1 marks a message with no id. The connector assigns one only for asynchronous requests.
        mMessageID = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private CVMessage(Parcel in) {
        readFromParcel(in);
    }

    public final int getMsgType() {
        return mType;
    }
    public void setMsgType(int type){
        mType = type;
    }

    public final long getMsgID() {
        return mMessageID;
    }
    public void setMsgID(long msgID){
        mMessageID = msgID;
    }

    public final int getCmdID() {
        return mCommandID;
    }
    public void setCmdID(int cmdID){
        mCommandID = cmdID;
    }

    public final int getEventID() {
        return mCommandID;
    }
    public void setEventID(int eventID){
        mCommandID = eventID;
    }

    /**
     * Never returns null: a missing bundle is created and kept, and the class loader is set so
     * that Parcelable values inside it can be unmarshalled when read.
     */
    public final Bundle getBundle() {
        if(mBundle == null) {
            mBundle = new Bundle();
        }

        mBundle.setClassLoader(getClass().getClassLoader());

        return mBundle;
    }
    public void setBundle(Bundle bundle){
        mBundle = bundle;
    }

    public final Messenger getMessenger() {
        return mReplyMessenger;
    }
    public void setMessenger(Messenger replyMessenger){
        mReplyMessenger = replyMessenger;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeInt(mType);
        dest.writeLong(mMessageID);
        dest.writeInt(mCommandID);
        dest.writeBundle(mBundle);
        dest.writeParcelable(mReplyMessenger, 0);
    }

    public void readFromParcel(Parcel in) {
        mType = in.readInt();
        mMessageID = in.readLong();
        mCommandID = in.readInt();
        // The bundle is read with this class's loader for the same reason getBundle sets it.
        mBundle = in.readBundle(CVMessage.class.getClassLoader());
        mReplyMessenger = in.readParcelable(null);
    }

    public static final Creator<CVMessage> CREATOR = new Creator<CVMessage>() {

        @Override
        public CVMessage createFromParcel(Parcel in) {

            return new CVMessage(in);
        }

        @Override
        public CVMessage[] newArray(int size) {

            return new CVMessage[size];
        }
    };
}
