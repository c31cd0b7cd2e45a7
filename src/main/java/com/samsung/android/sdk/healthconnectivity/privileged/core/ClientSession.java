/*
 * Bridges a pair of pipe file descriptors into a two-way message session. An instance rebuilt from
 * a Parcel runs a looper whose handler wraps the descriptors in data streams, starts a reader
 * loop, and then relays frames in both directions. Outgoing payloads posted through sendData are
 * compressed, Base64-encoded and written as a framed run of UTF strings and raw bytes. Incoming
 * frames are decoded by the reader and posted back to the looper, where handleMessage passes them
 * to the capability, device or message listener by command code. Timeout and close markers end the
 * reader and lead through sessionDisconnect to onDestroy, which quits the looper, stops both
 * executors and closes the streams.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import com.samsung.android.sdk.healthconnectivity.HealthConnectivityCapability;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityDevice;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityMessage;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivitySession;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Travels as a Parcelable, so writeToParcel and the Parcel constructor must keep the same field
 * order: read descriptor, write descriptor, client id, connection id, server version.
 */
public class ClientSession implements Parcelable {
    private String mClientId;
    private String mSessionId;
    private int mConnectionId;
    /**
     * Stays -1 until a constructor assigns the version passed in or read from the parcel.
     */
    private int mServerVersion = -1;
    private ParcelFileDescriptor mReadSide;
    private ParcelFileDescriptor mWriteSide;
    /**
     * Shared with MessageHandler: the first handler wraps the descriptors and stores the streams
     * here, a later handler reuses them, and onDestroy closes them.
     */
    private InputStream mReadStream;
    private OutputStream mWriteStream;
    private HealthConnectivityCapability.CapabilityListener mCapabilityListener = null;
    private HealthConnectivityDevice.DeviceListener mDeviceListener = null;
    private HealthConnectivitySession.SessionListener mSessionListener = null;
    private HealthConnectivityMessage.MessageListener mMessageListener = null;
    /**
     * Set by onDestroy; ReadTask checks it only before each token, so a read that is already
     * blocked must finish or fail before the loop sees it.
     */
    private boolean mStopping = false;
    /**
     * mOnConnected becomes true once init (code 102) has been handled; mNotiSessionListener
     * records that init already delivered onConnected, which notifySessionListener checks to avoid
     * a second call.
     */
    private boolean mOnConnected = false;
    private boolean mNotiSessionListener = false;
    /**
     * Runs TransferThread.run on its single worker, so the looper lives on that worker thread
     * rather than on a thread started from TransferThread itself.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private TransferThread mTransferThread = null;
    private String mLogPrefix;

    /**
     * Reads fields in writeToParcel's order and gives the session a fresh short id that is not
     * carried in the parcel. A read failure is only logged, leaving unread fields null or zero,
     * and the thread is started regardless.
     */
    protected ClientSession(Parcel in) {
        try {
            mReadSide = in.readFileDescriptor();
            mWriteSide = in.readFileDescriptor();
            mClientId = in.readString();
            mConnectionId = in.readInt();
            mServerVersion = in.readInt();
            mSessionId = CompressUtil.generateShortId();
            mLogPrefix = "[CID : " + CompressUtil.lastChar(mClientId) + ", SID : " + mSessionId + "] ClientSession(" + mConnectionId + ") >> ";
            Log.i("[HealthConnectivity]", mLogPrefix + "readFromParcel(), [HealthConnectivity] server version : " + mServerVersion + ", client version : 148");
        } catch (Exception e) {
            Log.e("[HealthConnectivity]", mLogPrefix + "Exception : " + e.toString());
            e.printStackTrace();
        }

        //create client session
        mTransferThread = new TransferThread(this);
        mExecutor.execute(mTransferThread);

        // Code 102 waits in TransferThread's pending list until the handler exists, so it is
        // handled first; handling it starts the reader and sends the init frame.
        Message message = new Message();
        message.what = 102;
        mTransferThread.postMessage(message);
    }

    /**
     * Only stores the values and rejects null descriptors with IllegalArgumentException; unlike
     * the Parcel constructor it assigns no session id and starts no TransferThread, so no streams
     * are opened here.
     */
    public ClientSession(String clientId, ParcelFileDescriptor read, ParcelFileDescriptor write, int connectionId, int serverVersion) throws IllegalArgumentException {
        this.mConnectionId = connectionId;
        this.mServerVersion = serverVersion;
        mLogPrefix = "[" + CompressUtil.lastChar(clientId) + "] (" + mConnectionId + ") ClientSession >> ";
        Log.i("[HealthConnectivity]", mLogPrefix + "ClientSession()");

        this.mClientId = clientId;
        if (read != null) {
            this.mReadSide = read;
        } else {
            throw new IllegalArgumentException("read is null");
        }

        if (write != null) {
            this.mWriteSide = write;
        } else {
            throw new IllegalArgumentException("write is null");
        }
    }

    /**
     * Reached from the reader thread on a timeout or close marker, or from the looper thread on
     * code 103; it tells the session listener, if any, and then tears down through onDestroy.
     */
    private void sessionDisconnect(String sessionID) {
        Log.i("[HealthConnectivity]", mLogPrefix + "sessionDisconnect() client session, session ID : " + sessionID);
        if (mSessionListener != null) {
            mSessionListener.onDisConnected(sessionID);
        } else {
            Log.e("[HealthConnectivity]", mLogPrefix + "sessionDisconnect(), session listener is null, session ID : " + sessionID);
        }
        onDestroy();
    }

    /**
     * Makes the teardown below run once, since the reader, the looper and failed writes can all
     * call onDestroy; volatile so a call from another thread sees the flag.
     */
    private volatile boolean destroyed = false;
    public void onDestroy() {
        if (destroyed) {
            Log.i("[HealthConnectivity]", mLogPrefix + "onDestroy() client session, session ID : " + mSessionId + " >>> destroyed");
            return;
        }
        Log.i("[HealthConnectivity]", mLogPrefix + "onDestroy() client session, session ID : " + mSessionId);
        destroyed = true;
        // Set before quitting so the ReadTask loop stops at its next check.
        mStopping = true;
        // Each resource is released in its own try block, so a failure in one step doesn't skip
        // closing the others.
        try {
            if (mTransferThread != null) {
                mTransferThread.destroyLooper(); // destroy looper, handler
            }
            // shutdownNow tries to stop the worker running the looper by interrupting it, and
            // refuses any further tasks.
            mExecutor.shutdownNow();
        } catch (Exception e) {
            Log.e("[HealthConnectivity]", mLogPrefix + "onDestroy() exception 1, " + e.toString());
        }

        try {
            if (mReadStream != null) {
                mReadStream.close();
            }
        } catch (Exception e) {
            Log.e("[HealthConnectivity]", mLogPrefix + "onDestroy() exception 2, " + e.toString());
        }

        try {
            if (mWriteStream != null) {
                mWriteStream.close();
            }
        } catch (Exception e) {
            Log.e("[HealthConnectivity]", mLogPrefix + "onDestroy() exception 3, " + e.toString());
        }
    }

    public String getClientId() {
        return mClientId;
    }
    public String getSessionId() {
        return mSessionId;
    }
    public int getServerLibVersion() {
        return mServerVersion;
    }
    /**
     * Fixed value, also logged by the Parcel constructor as the client version.
     */
    public int getClientLibVersion() {
        return 148;
    }
    public void setCapabilityListener(HealthConnectivityCapability.CapabilityListener listener) {
        Log.i("[HealthConnectivity]", mLogPrefix + "setCapabilityListener()");
        mCapabilityListener = listener;
    }
    public void setSessionListener(HealthConnectivitySession.SessionListener listener) {
        Log.i("[HealthConnectivity]", mLogPrefix + "setSessionListener()");
        mSessionListener = listener;
    }
    public void setDeviceListener(HealthConnectivityDevice.DeviceListener listener) {
        Log.i("[HealthConnectivity]", mLogPrefix + "setDeviceListener()");
        mDeviceListener = listener;
    }
    public void setMessageListener(HealthConnectivityMessage.MessageListener listener) {
        Log.i("[HealthConnectivity]", mLogPrefix + "setMessageListener()");
        mMessageListener = listener;
    }
    /**
     * Covers a session listener set after init: if init ran with no listener, this delivers
     * onConnected now on the caller's thread, while the flag prevents a repeat when init already
     * notified. It does not set mNotiSessionListener itself.
     */
    public void notifySessionListener() {
        if (mOnConnected && !mNotiSessionListener) {
            mSessionListener.onConnected(mSessionId);
            Log.i("[HealthConnectivity]", mLogPrefix + "mNotiSessionListener is false, mSessionListener.onConnected()");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // Only the descriptors, client id, connection id and server version are written;
            // listeners, the session id and the threads are rebuilt on the receiving side. An
            // exception, for example from a null descriptor, is logged and leaves the parcel
            // partly written.
            dest.writeFileDescriptor(mReadSide.getFileDescriptor());
            dest.writeFileDescriptor(mWriteSide.getFileDescriptor());
            dest.writeString(mClientId);
            dest.writeInt(mConnectionId);
            dest.writeInt(mServerVersion);
            Log.i("[HealthConnectivity]", mLogPrefix + "writeToParcel");
        } catch (Exception e) {
            Log.e("[HealthConnectivity]", mLogPrefix + "Exception : " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Posts rather than writes, so the frame is written on the looper thread by
     * MessageHandler.sendData. Only codes that handleMessage forwards (203, 105, 401 to 404) reach
     * the peer, and for those, data must be a byte array.
     */
    public synchronized void sendData(int what, byte[] data) {
        Message message = new Message();
        message.what = what;
        message.obj = data;
        mTransferThread.postMessage(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each unparcel builds a new ClientSession through the Parcel constructor, which starts its
     * own looper and sends init.
     */
    public static final Creator<ClientSession> CREATOR = new Creator<ClientSession>() {
        @Override
        public ClientSession createFromParcel(Parcel in) {
            return new ClientSession(in);
        }

        @Override
        public ClientSession[] newArray(int size) {
            return new ClientSession[size];
        }
    };

    /**
     * Holds the DataInput/Output wrappers over the session's streams and its own single-thread
     * executor for ReadTask; listener callbacks and most outgoing writes happen in handleMessage
     * on the looper thread.
     */
    private static final class MessageHandler extends Handler {
        private final WeakReference<ClientSession> mClientSessionRef;
        private ClientSession mClientSession;
        ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        DataInputStream mRead;
        DataOutputStream mWrite;

        /**
         * Wraps the read side first and opens the write side only when that succeeded. Any
         * failure, including a missing descriptor or a collected session, is logged and rethrown
         * as IllegalStateException, which TransferThread.run catches.
         */
        MessageHandler(ClientSession mClientSession, Looper looper) {
            super(looper);
            try {
                mClientSessionRef = new WeakReference<>(mClientSession);
                this.mClientSession = mClientSessionRef.get();
                if (this.mClientSession != null) {
                    InputStream readInput = null;
                    OutputStream writeOutput = null;

                    if (this.mClientSession.mReadSide == null) {
                        Log.e("[HealthConnectivity]", this.mClientSession.mLogPrefix + "mReadSide is null");
                    } else {
                        // Reuses a stream already stored on the session, so a descriptor never
                        // gets a second AutoClose wrapper.
                        if (this.mClientSession.mReadStream != null) {
                            readInput = this.mClientSession.mReadStream;
                        } else {
                            readInput = new ParcelFileDescriptor.AutoCloseInputStream(this.mClientSession.mReadSide);
                            this.mClientSession.mReadStream = readInput;
                        }
                    }

                    if (readInput != null) {
                        if (this.mClientSession.mWriteSide == null) {
                            Log.e("[HealthConnectivity]", this.mClientSession.mLogPrefix + "mWriteSide is null");
                        } else {
                            if (this.mClientSession.mWriteStream != null) {
                                writeOutput = this.mClientSession.mWriteStream;
                            } else {
                                writeOutput = new ParcelFileDescriptor.AutoCloseOutputStream(this.mClientSession.mWriteSide);
                                this.mClientSession.mWriteStream = writeOutput;
                            }
                        }
                    }

                    if (readInput != null && writeOutput != null) {
                        this.mRead = new DataInputStream(readInput);
                        this.mWrite = new DataOutputStream(writeOutput);
                    } else {
                        throw new IllegalStateException("input/output stream is null.");
                    }
                } else {
                    throw new IllegalStateException("exception create client session. client session is null.");
                }
            } catch (Exception e) {
                Log.e("[HealthConnectivity]", ((this.mClientSession != null) ? this.mClientSession.mLogPrefix : null) + e.toString());
                throw new IllegalStateException("exception create client session.");
            }
        }

        /**
         * Runs on the handler's executor and reads UTF tokens until mStopping is set or a close
         * marker arrives. A data frame is the start marker, then command, byte count and chunk
         * count as decimal strings, then that many raw bytes of Base64 text, then a finish marker.
         * Tokens that match no marker are logged and skipped.
         */
        private final class ReadTask implements Runnable {
            private MessageHandler mHandler = MessageHandler.this;

            @Override
            public final void run() {
                try {
                    Thread.currentThread().setName(mHandler.mClientSession.mLogPrefix);

                    while (!mHandler.mClientSession.mStopping) {
                        String receiveData = mHandler.mRead.readUTF();
                        Log.i("[HealthConnectivity]", mHandler.mClientSession.mLogPrefix + "receive data : " + receiveData);

                        if ("[SAMSUNG_HEALTH_WEARABLE] SEND DATA START".equals(receiveData)) {
                            // parseInt throws NumberFormatException on a non-numeric token, which
                            // the outer catch turns into onDestroy.
                            int _command = Integer.parseInt(mHandler.mRead.readUTF());
                            int _size = Integer.parseInt(mHandler.mRead.readUTF());
                            // The chunk count is only logged; the read loop below is driven by
                            // _size alone, so framing doesn't depend on how the sender split its
                            // writes.
                            int _chunk = Integer.parseInt(mHandler.mRead.readUTF());
                            Log.i("[HealthConnectivity]", mHandler.mClientSession.mLogPrefix + "receive data command : " + _command + ", data size : " + _size + ", chunk size : " + _chunk);

                            if (_size < 0) {
                                throw new IOException("invalid data size : " + _size);
                            }

                            // The buffer is capped at 65535 bytes. For _size 100000 the reads ask
                            // for at most 65535 bytes and then the remaining 34465, repeating
                            // whenever read returns fewer; _size 0 gives an empty buffer and skips
                            // the loop.
                            byte[] buffer = new byte[Math.min(_size, 65535)];
                            ByteArrayOutputStream received = new ByteArrayOutputStream(buffer.length);
                            int remainedSize = _size;
                            while (remainedSize > 0) {
                                int readCount = mHandler.mRead.read(buffer, 0, Math.min(buffer.length, remainedSize));
                                if (readCount != -1) {
                                    received.write(buffer, 0, readCount);
                                    remainedSize -= readCount;
                                }
                                Log.i("[HealthConnectivity]", mHandler.mClientSession.mLogPrefix + "readCount= " + readCount + ", remainedSize=" + remainedSize);
                                // End of stream ends the loop early, and the partial bytes are
                                // still decoded below.
                                if (readCount == -1) {
                                    break;
                                }
                            }
                            byte[] compressBytes = received.toByteArray();

                            // Reverses MessageHandler.sendData: Base64-decode the bytes, then
                            // decompress them to a string.
                            String resultData = CompressUtil.decompress(Base64.decode(compressBytes, Base64.NO_WRAP));
                            Log.i("[HealthConnectivity]", mHandler.mClientSession.mLogPrefix + "receive result data size : " + resultData.length());

                            // The finish token is consumed to keep the stream aligned with the
                            // next frame; its value is only logged.
                            String dataFinish = mHandler.mRead.readUTF();

                            Log.i("[HealthConnectivity]", mHandler.mClientSession.mLogPrefix + "receive data finish : " + dataFinish);
                            Message message = new Message();
                            message.what = _command;
                            message.obj = resultData;
                            // Posts back to the looper so listener callbacks run on the handler
                            // thread, not on this reader.
                            mHandler.mClientSession.mTransferThread.postMessage(message);
                        } else if ("[SAMSUNG_HEALTH_WEARABLE] TIME_OUT".equals(receiveData)) {
                            Log.i("[HealthConnectivity]", mHandler.mClientSession.mLogPrefix + "TIME_OUT, SESSION_CLOSED");
                            // Echoes the timeout marker to the peer before disconnecting locally.
                            mHandler.mClientSession.mTransferThread.mHandler.sendFinishData("[SAMSUNG_HEALTH_WEARABLE] TIME_OUT");
                            mHandler.mClientSession.sessionDisconnect(mHandler.mClientSession.mSessionId);
                            break;
                        } else if ("[SAMSUNG_HEALTH_WEARABLE] SESSION CLOSED".equals(receiveData)) {
                            Log.i("[HealthConnectivity]", mHandler.mClientSession.mLogPrefix + "SESSION_CLOSED");
                            mHandler.mClientSession.sessionDisconnect(mHandler.mClientSession.mSessionId);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // End of stream, a closed stream, bad numbers and decode failures all end up
                    // here and tear the session down.
                    e.printStackTrace();
                    Log.e("[HealthConnectivity]", mHandler.mClientSession.mLogPrefix + "ReadTask exception : " + e.toString());
                    mHandler.mClientSession.onDestroy();
                } finally {
                    // Closes the input in every case, including after a normal break on a close
                    // marker.
                    if (mHandler.mRead != null) {
                        try {
                            mHandler.mRead.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.w("[HealthConnectivity]", mHandler.mClientSession.mLogPrefix + "run stop");
            }
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Re-reads the weak reference for each message and drops the message if the session
            // has been collected.
            this.mClientSession = this.mClientSessionRef.get();
            if (this.mClientSession == null) {
                Log.e("[HealthConnectivity]", "[HANDLE | ERROR] mClientSession is null");
                return;
            }

            Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | START], msg.what : " + msg.what);

            // Codes split by direction: those whose obj is a byte array (203, 105, 401 to 404) are
            // sent to the peer, while those whose obj is a string decoded by ReadTask (201, 202,
            // 451 to 454) go to local listeners. 301 ignores obj and only calls the device
            // listener.
            switch (msg.what) {
                case 201:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | CAPABILITY] request received shealth capability");
                    String req = (String) msg.obj;
                    if (mClientSession.mCapabilityListener != null) {
                        // getBytes uses the platform default charset, while handleWearableMessage
                        // encodes as UTF-8.
                        byte[] reqBytes = req.getBytes();
                        mClientSession.mCapabilityListener.onReceived(reqBytes, reqBytes.length);
                    } else {
                        Log.e("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | ERROR] capability listener is null");
                    }
                    break;
                case 202:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | CAPABILITY] response received shealth capability");
                    String res = (String) msg.obj;
                    if (mClientSession.mCapabilityListener != null) {
                        byte[] resBytes = res.getBytes();
                        // Always reports SUCCESS; a received response has no failure path here.
                        mClientSession.mCapabilityListener.onResponsed(HealthConnectivityCapability.ResultCode.SUCCESS.ordinal(), resBytes, resBytes.length);
                    } else {
                        Log.e("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | ERROR] capability listener is null");
                    }
                    break;
                case 203:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | CAPABILITY] client request.");
                    sendData(msg.what, (byte[]) msg.obj);
                    break;
                case 102:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | INIT] client session init complete.");

                    // The reader starts only now, after the streams exist, so nothing reads the
                    // pipe before this handler can take the messages it posts.
                    mExecutor.execute(new ReadTask());
                    // With no session listener yet, onConnected is left to notifySessionListener.
                    if (this.mClientSession.mSessionListener != null) {
                        mClientSession.mNotiSessionListener = true;
                        this.mClientSession.mSessionListener.onConnected(this.mClientSession.mSessionId);
                    } else {
                        Log.w("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | INIT] mClientSession.mSessionListener is null.");
                    }
                    mClientSession.mOnConnected = true;
                    // Announces the session to the peer with the same code and a placeholder
                    // payload.
                    sendData(msg.what, "empty_data".getBytes());
                    break;
                case 103:
                    Log.w("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | FINISH] session was closed.");
                    // Writes the bare close marker rather than a framed message, so the peer's
                    // reader ends its loop; local teardown follows.
                    sendFinishData("[SAMSUNG_HEALTH_WEARABLE] SESSION CLOSED");
                    mClientSession.sessionDisconnect(mClientSession.mSessionId);
                    break;
                case 105:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | UPDATE_TIMER]");
                    sendData(msg.what, (byte[]) msg.obj);
                    break;
                case 301:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | DEVICE] request from samsung health");
                    if (mClientSession.mDeviceListener != null) {
                        mClientSession.mDeviceListener.onRequested();
                    } else {
                        Log.w("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | MESSAGE] device listener is null.");
                    }
                    break;
                case 401:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | MESSAGE] request client");
                    sendData(msg.what, (byte[]) msg.obj);
                    break;
                case 402:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | MESSAGE] request only client");
                    sendData(msg.what, (byte[]) msg.obj);
                    break;
                case 403:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | MESSAGE] response client");
                    sendData(msg.what, (byte[]) msg.obj);
                    break;
                case 404:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | MESSAGE] error client");
                    sendData(msg.what, (byte[]) msg.obj);
                    break;
                case 451:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | MESSAGE] request server");
                    // The four server-side codes share one path, and the code itself is not passed
                    // to the listener.
                    handleWearableMessage((String) msg.obj);
                    break;
                case 452:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | MESSAGE] request only server");
                    handleWearableMessage((String) msg.obj);
                    break;
                case 453:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | MESSAGE] response server");
                    handleWearableMessage((String) msg.obj);
                    break;
                case 454:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | MESSAGE] error server");
                    handleWearableMessage((String) msg.obj);
                    break;
                default:
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | ERROR] not support message : " + msg.what);
                    break;
            }

            Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | FINISH], msg.what : " + msg.what);
        }

        /**
         * Round-trips the text through JSONObject, so only a valid JSON object reaches the
         * listener, in compact re-serialized form as UTF-8 bytes. Invalid JSON is logged and
         * dropped, and a null listener drops the message as well.
         */
        private void handleWearableMessage(String receivedWearableMessage) {
            if (receivedWearableMessage == null) {
                Log.e("[HealthConnectivity]", mClientSession.mLogPrefix + "receivedWearableMessage is null.");
                return;
            }

            if (mClientSession.mMessageListener == null) {
                Log.e("[HealthConnectivity]", mClientSession.mLogPrefix + "message listener is null.");
            } else {
                try {
                    JSONObject result = new JSONObject(receivedWearableMessage);
                    byte[] recData = result.toString().getBytes(StandardCharsets.UTF_8);
                    mClientSession.mMessageListener.onReceived(recData, recData.length);
                    Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "receivedWearableMessage(), onResult");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("[HealthConnectivity]", mClientSession.mLogPrefix + "receivedWearableMessage(), JSONException.");
                }
            }
        }

        /**
         * Compresses, then Base64-encodes, and writes the frame that ReadTask expects. intChunk is
         * dataSize / 65535 + 1: 70000 encoded bytes give 2 chunks, 65535 bytes and then 4465,
         * while 100 bytes give 1. This method and sendFinishData are synchronized on the handler,
         * so a marker written from the reader thread can't land inside a frame.
         */
        private synchronized void sendData(int command, byte[] data) {
            byte[] compressData = Base64.encode(CompressUtil.compress(data), Base64.NO_WRAP);
            int dataSize = compressData.length;
            int intChunk = dataSize / 65535 + 1;
            Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | SEND DATA] command : " + command + ", data size : " + dataSize + ", chunk size : " + intChunk + "(synchronized)");
            try {
                mWrite.writeUTF("[SAMSUNG_HEALTH_WEARABLE] SEND DATA START");
                mWrite.writeUTF(String.valueOf(command));
                mWrite.writeUTF(String.valueOf(dataSize));
                mWrite.writeUTF(String.valueOf(intChunk));

                int start = 0;

                for (int i = 0; i < intChunk; i++) {
                    if (i == intChunk - 1) {
                        mWrite.write(compressData, start, dataSize - start);
                    } else {
                        mWrite.write(compressData, start, 65535);
                        start += 65535;
                    }
                }
                mWrite.writeUTF("[SAMSUNG_HEALTH_WEARABLE] SEND DATA FINISH");
                mWrite.flush();
                Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | SEND DATA] complete, command : " + command);
            } catch (Exception e) {
                // A failed write closes the output and tears down the whole session; the caller is
                // not told.
                e.printStackTrace();
                Log.e("[HealthConnectivity]", mClientSession.mLogPrefix + "[HANDLE | ERROR] sendData exception : " + e.toString());
                try {
                    mWrite.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                mClientSession.onDestroy();
            }
        }

        /**
         * Writes a single UTF token with no frame around it; used for the close and timeout
         * markers.
         */
        private synchronized void sendFinishData(String finishData) {
            Log.i("[HealthConnectivity]", mClientSession.mLogPrefix + "sendFinishData()");
            try {
                mWrite.writeUTF(finishData);
                mWrite.flush();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("[HealthConnectivity]", mClientSession.mLogPrefix + "sendFinishData(), exception : " + e.toString());
                try {
                    mWrite.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                mClientSession.onDestroy();
            }
        }
    }

    /**
     * Hosts the Looper for MessageHandler. It is run as a Runnable on the session executor, and
     * messages posted before the handler exists wait in mPendingMessages.
     */
    private static final class TransferThread extends Thread {
        private final ClientSession mClientSession;
        /**
         * volatile so destroyLooper, called from another thread, sees the looper set in run.
         */
        private volatile Looper mLooper = null;
        private MessageHandler mHandler;
        private List<Message> mPendingMessages = new ArrayList<>();
        /**
         * Static, so a single monitor is shared by every TransferThread in the process; it guards
         * mHandler and mPendingMessages.
         */
        private static final Object lock = new Object();

        TransferThread(ClientSession session) {
            super("[HealthConnectivity]" + session.mLogPrefix + " Client TransferThread");
            this.mClientSession = session;
        }

        @Override
        public final void run() {
            Log.i("[HealthConnectivity]", this.mClientSession.mLogPrefix + "[THREAD | RUN]");
            // prepare must run on this worker before myLooper can return the looper the handler is
            // built on.
            Looper.prepare();
            this.mLooper = Looper.myLooper();
            synchronized (lock) {
                if (this.mHandler == null) {
                    try {
                        this.mHandler = new MessageHandler(this.mClientSession, this.mLooper);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        this.mClientSession.mExecutor.shutdownNow();
                    }
                    // Drains the queue in posting order while still holding lock, so a concurrent
                    // postMessage can't overtake the queued messages; the Parcel constructor's
                    // init message comes first.
                    if (this.mHandler != null && !this.mPendingMessages.isEmpty()) {
                        for (Message message : this.mPendingMessages) {
                            postMessage(message);
                        }
                        this.mPendingMessages.clear();
                    }
                }
            }
            // Blocks here handling messages until destroyLooper calls quit.
            Looper.loop();
            Log.i("[HealthConnectivity]", this.mClientSession.mLogPrefix + "[THREAD | STOP]");
        }

        /**
         * Queues when the handler doesn't exist yet or was cleared by destroyLooper; otherwise the
         * message goes straight to the handler's queue.
         */
        private void postMessage(Message message) {
            synchronized (lock) {
                if (this.mHandler == null) {
                    mPendingMessages.add(message);
                } else {
                    this.mHandler.sendMessage(message);
                }
            }
        }

        /**
         * Called from onDestroy; quits the looper first so no further messages are handled, then
         * closes both data streams and stops the reader executor, each step in its own try block.
         */
        void destroyLooper() {
            try {
                if (this.mLooper != null) {
                    this.mLooper.quit();
                    this.mLooper = null;
                }
            } catch (Exception e) {
                Log.e("[HealthConnectivity]", this.mClientSession.mLogPrefix + "destroyLooper() exception 1 : " + e.toString());
            }

            try {
                if (this.mHandler != null) {
                    if (this.mHandler.mWrite != null) {
                        this.mHandler.mWrite.close();
                    }
                }
            } catch (Exception e) {
                Log.e("[HealthConnectivity]", this.mClientSession.mLogPrefix + "destroyLooper() exception 2 : " + e.toString());
            }

            try {
                if (this.mHandler != null) {
                    if (this.mHandler.mRead != null) {
                        this.mHandler.mRead.close();
                    }
                }
            } catch (Exception e) {
                Log.e("[HealthConnectivity]", this.mClientSession.mLogPrefix + "destroyLooper() exception 3 : " + e.toString());
            }

            try {
                if (this.mHandler != null) {
                    this.mHandler.mExecutor.shutdownNow();
                }
            } catch (Exception e) {
                Log.e("[HealthConnectivity]", this.mClientSession.mLogPrefix + "destroyLooper() exception 4 : " + e.toString());
            }

            // Clearing the handler makes later postMessage calls queue the message instead of
            // sending it to the stopped looper.
            mHandler = null;
        }
    }
}
