/*
 * Connects as a client to an Android local socket named by a string, writes the nonce as its first
 * bytes, then exchanges data framed by an "END_OF_DATA" marker, reporting connection state and
 * each complete received message to a WearableDataListener. The public calls open, sendData and
 * close only post Message codes to SocketThread, a Looper thread whose SocketHandler connects,
 * writes and reassembles incoming chunks. For socket type 2 a second Looper thread, ReadThread,
 * blocks on the input stream and forwards each chunk back to SocketHandler as a message. Both
 * handlers read and write the streams, buffers and status fields of the outer instance directly,
 * so open must run before sendData, and closeSocket tears down both threads.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Class to create a client socket
 */
public class WearableCommClientSocket implements IWearableClientSocket {
    /**
     * Shared log tag for every instance; mSubTag supplies the per-instance prefix.
     */
    private static final String TAG = "socket2way";
    /**
     * Created in open and cleared by SocketHandler.close; sendData and closeSocket post nothing
     * while it or its handler is null.
     */
    private SocketThread mSocketThread = null;
    /**
     * Only created for socket type 2, from connect on SocketThread; cleared by
     * ReadHandler.readHandlerClose.
     */
    private ReadThread mReadThread = null;

    /**
     * Bundle key under which a chunk read on ReadThread travels to SocketHandler.
     */
    private final static String RECEIVED_BYTE_DATA = "RECEIVED_BYTE_DATA";

    /**
     * Built in initialize and copied by both handlers when they are constructed, so it must be set
     * before open starts any thread.
     */
    private String mSubTag;

    private LocalSocket mLocalClientSocket = null;
    private WearableDataListener mWearableDataListener = null;
    private BufferedInputStream mLocalClientSocketInputStream = null;
    private BufferedOutputStream mLocalClientSocketOutputStream = null;
    /**
     * Scratch buffer of 65536 bytes that every read fills, so one chunk never exceeds that size;
     * close sets it to null, which the read handler's null check then rejects.
     */
    private byte[] mReceivedTempDataBuffer = new byte[65536];
    /**
     * Set by closeSocket just before posting close to the read handler; the read loop tests it
     * before each read, because the posted close message can only run once that loop has returned.
     */
    private boolean mIsReadHandlerClosedCalled = false;

    /**
     * Used as the name given to LocalSocketAddress in SocketHandler.initalize, not as a network
     * address.
     */
    private String mIpAddress = null;
    private int mSocketId = 0;
    private int mSocketType = 0;
    /**
     * Written to the socket as the first bytes after connecting.
     */
    private long mNonce = 0;
    /**
     * Starts at 17405, the code closeSocket treats as already closed, so closing before open posts
     * no messages.
     */
    private int mSocketInternalStatus = 17405;
    /**
     * Returned by getSocketStatus: 187001 after construction and after close or failure, 187002
     * once open starts, 187000 just before onConnectionSuccess.
     */
    private int mSocketStatus = 187001;
    /**
     * Incoming bytes gathered until an end marker is found; null means no partial message is
     * pending.
     */
    private byte[] mCompleteDataBuffer = null;
    /**
     * Nonce reduced to nine decimal digits; used in the log prefix and as the socket id.
     */
    private long mSocketNum = 0;

    /**
     * Constructor to create {@link WearableCommClientSocket} object
     * @param listener listener to know if socket state changes or data arrives
     * @param nonce a token to be sent to the server to validate connection, should be bigger than 10 digits to avoid colision of "Tag" logging information
     * @param socketType 1 (one way) or 2 (two way)
     * @throws IllegalArgumentException thrown when the listener is null
     */
    public WearableCommClientSocket(WearableDataListener listener, long nonce, int socketType) throws IllegalArgumentException {
        try {
            if (socketType == 2) {
                // The two-way name appends the MD5 of the nonce's decimal text, so each nonce gets
                // its own server socket name; any socketType other than 2 uses the fixed name, and
                // connect then treats it as one way.
                String socketName = "HEALTH_SERVICE_SOCKET_2WAY" + WearableCommUtil.getMD5(Long.toString(nonce));
                initialize(listener, socketName, nonce, socketType);
            } else {
                String socketName = "HEALTH_SERVICE_SOCKET";
                initialize(listener, socketName, nonce, socketType);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Deprecated. Use {@link #WearableCommClientSocket(WearableDataListener listener, long nonce, int socketType)}
     */
    @Deprecated
    public WearableCommClientSocket(WearableDataListener listener, long nonce)
            throws IllegalArgumentException {
        try {
            String socketName = "HEALTH_SERVICE_SOCKET";
            // Fixed name and type 1, so no read thread is ever started for this form.
            initialize(listener, socketName, nonce, 1);
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Deprecated. Use {@link #WearableCommClientSocket(WearableDataListener listener, long nonce, int socketType)}
     */
    @Deprecated
    public WearableCommClientSocket(WearableDataListener listener, String ipAddress, long nonce)
            throws IllegalArgumentException {
        try {
            // The string is used as the local socket name as given, with type 2, so connect also
            // starts the read thread.
            initialize(listener, ipAddress, nonce, 2);
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Rejects a null listener before any other field is set, so a failed constructor leaves
     * nothing half-initialized.
     */
    private void initialize(WearableDataListener listener, String ipAddress, long nonce, int socketType) throws IllegalArgumentException {
        if (listener == null) {
            throw new IllegalArgumentException();
        } else {
            mWearableDataListener = listener;
        }

        mIpAddress = ipAddress;
        mSocketType = socketType;
        mNonce = nonce;

        // The remainder keeps the nonce's sign: 12345678901 gives 345678901 and -12345678901 gives
        // -345678901; every result lies within plus or minus 999999999, which fits in an int.
        mSocketNum = nonce % 1000000000L;
        try {
            mSocketId = (int) (mSocketNum);
        } catch(Exception e) {
            e.printStackTrace();
            mSocketNum = WearableCommUtil.getNewSocketId();
            Log.i(TAG, "Socket Id generated");
        }

        // Every later log line starts with this prefix, e.g. "[CLIENT] 345678901 ".
        mSubTag = "[CLIENT] " + mSocketNum + " ";
        Log.i(TAG, mSubTag + "Tag information : [Socket name] (nonce % 1000000000)");
        Log.i(TAG, mSubTag + "Wearable_SOCKET_LIB_VERSION : 170614044");
    }

    /**
     * Starts SocketThread, spins until its handler is published, then posts 17400, which
     * SocketHandler turns into connecting and sending the nonce. The returned id only means the
     * request was queued; success or failure arrives later through the listener. The wait ends
     * once whole elapsed seconds exceed 1, so after at least 2000 ms (1999 ms gives 1 and keeps
     * waiting); then the looper is destroyed, failure 51 is reported and Integer.MIN_VALUE is
     * returned.
     */
    @Override
	public int open() {
        Log.i(TAG, mSubTag + "open(). Socket id was created");

        mSocketInternalStatus = 17400;
        mSocketStatus = 187002;
        Message message = new Message();
        message.what = 17400;
        // Cleared here so that a read loop started after reopening is not stopped by a flag left
        // over from an earlier close.
        mIsReadHandlerClosedCalled = false;

        mSocketThread = new SocketThread(this);
        mSocketThread.start();

        long time = System.currentTimeMillis();
        while(mSocketThread.getSocketMsgHandler() == null) {
            if(((System.currentTimeMillis() - time) / 1000) > 1) {
                Log.e(TAG, "[CLIENT] Problem initializing the client socket!!");
                mSocketThread.destroyLooper();
                if(mWearableDataListener != null) {
                    // connectionFailed calls closeSocket, which finds no handler to post to and
                    // marks the internal status as closed.
                    connectionFailed(51, mSocketId);
                }
                return Integer.MIN_VALUE;
            }
        }
        // Posted only after the handler exists, so the connect runs on SocketThread rather than on
        // the caller's thread.
        mSocketThread.getSocketMsgHandler().sendMessage(message);
		return mSocketId;
	}

    /**
     * Queues the array itself as msg.obj without copying, so changes the caller makes before
     * SocketThread writes it are what gets sent. Returns 0 once queued and 52 if SocketThread is
     * not running; a write failure is reported later as onConnectionFailed(52). The internal
     * status becomes 17402 even when 52 is returned.
     */
    @Override
	public int sendData(byte[] data) {
        Log.i(TAG, mSubTag + "receive sendData event");
        mSocketInternalStatus = 17402;

        Message msg = new Message();
        msg.what = 17402;
        msg.obj = data;

        if(mSocketThread == null || mSocketThread.getSocketMsgHandler() == null) {
            Log.e(TAG, mSubTag + "socketThread(or MsgHandler) is null");
            return 52;
        }
        Log.i(TAG, mSubTag + "sendData " + msg.what);
        mSocketThread.getSocketMsgHandler().sendMessage(msg);
        return 0;
	}

    @Override
	public void close() {
        // Error code 0 is what each handler's close receives for a caller-requested close.
        closeSocket(0);
	}

    /**
     * Posts 17405 with errorCode to each running handler only while the internal status is not
     * already 17405, then sets it, so only the first of repeated calls sends anything. Both checks
     * read the status before it is changed, which lets one call reach both threads. Any exception
     * is logged and swallowed, so callers always return normally.
     */
    private void closeSocket(int errorCode) {
        try {
            mSocketStatus = 187001;
            Message message;
            Log.i(TAG, mSubTag + "receive close event");
            if(mSocketThread != null && mSocketThread.getSocketMsgHandler() != null) {
                if(mSocketInternalStatus != 17405) {
                    message = new Message();
                    message.what = 17405;
                    message.arg1 = errorCode;
                    mSocketThread.getSocketMsgHandler().sendMessage(message);
                    Log.i(TAG, mSubTag + "Send close message for socketThread");
                }
            }
            if(mReadThread != null && mReadThread.getMsgHandler() != null && mSocketInternalStatus != 17405) {
                message = new Message();
                message.what = 17405;
                message.arg1 = errorCode;
                // Set before posting, because the read handler is usually still inside its
                // blocking read loop and only sees this flag, not the queued message, until the
                // loop ends.
                mIsReadHandlerClosedCalled = true;
                mReadThread.getMsgHandler().sendMessage(message);
                Log.i(TAG, mSubTag + "Send close message for readThread");
            }
            mSocketInternalStatus = 17405;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on SocketThread from connect. Uses the same wait of at least 2000 ms as open; on
     * timeout it reports 50 and returns, and connectionFailed sets the internal status to 17405,
     * which connect checks before sending the nonce.
     */
    private void startReadThread() {
        Log.i(TAG, mSubTag + "startReadThread()");
        mReadThread = new ReadThread(this);
        mReadThread.start();

        long time = System.currentTimeMillis();
        while(mReadThread.getMsgHandler() == null) {
            if((System.currentTimeMillis() - time)/1000 > 1) {
                Log.e(TAG, mSubTag + "Problem initializing the client socket!!");
                mReadThread.destroyLooper();
                if(mWearableDataListener != null) {
                    connectionFailed(50, mSocketId);
                }
                return;
            }
        }

        Message message = new Message();
        message.what = 17403;

        // The handler is checked again because destroyLooper may have cleared it after the wait
        // loop ended.
        if(mReadThread == null || mReadThread.getMsgHandler() == null) {
            Log.e(TAG, mSubTag + "readThread is null ");
            if(mWearableDataListener != null) {
                connectionFailed(51, mSocketId);
            }
            return;
        }

        // 17403 starts the read handler's blocking loop, which keeps ReadThread busy until the
        // connection closes.
        mReadThread.getMsgHandler().sendMessage(message);
    }

    /**
     * Runs on ReadThread. Hands the chunk to SocketThread inside a Bundle, with arg1 carrying its
     * length, so all reassembly happens on one thread; if SocketThread is gone the chunk is
     * dropped and 0 is still returned.
     */
    private int receiveDataOverReadSocket(byte[] bundleByteData, int dataSize) {
        Message message = new Message();
        message.arg1 = dataSize;
        Bundle b = new Bundle();
        b.putByteArray(RECEIVED_BYTE_DATA, bundleByteData);
        message.setData(b);
        message.what = 17403;
        Log.i(TAG, mSubTag + "sendMessage from receiveDataOverReadSocket msg.what : " + message.what);

        if(mSocketThread == null || mSocketThread.getSocketMsgHandler() == null) {
            Log.e(TAG, mSubTag + "error receiveDataOverReadSocket. mSocketThread : " + mSocketThread);
            return 0;
        }

        mSocketThread.getSocketMsgHandler().sendMessage(message);
        return 0;
    }

    /**
     * Called from the read loop when the server closes: the listener hears the server's error code
     * first, then closeSocket passes the same code to both handlers.
     */
    private int receiveCloseSocketMessage(int errorCode) {
        if(mWearableDataListener != null) {
            Log.i(TAG, mSubTag + "receiveCloseSocketMessage() onSocketDisconnected : " + errorCode);
            mWearableDataListener.onSocketDisconnected(errorCode, mSocketId);
        } else {
            Log.e(TAG, mSubTag + "receiveCloseSocketMessage()  mWearableDataListener is null ");
        }
        closeSocket(errorCode);
        return 0;
    }

    /**
     * Sets the public status to closed before notifying, so a listener that calls getSocketStatus
     * sees it, then shuts both threads down with the same code.
     */
    private void connectionFailed(int errorCode, int socketId) {
        mSocketStatus = 187001;
        if(mWearableDataListener != null) {
            mWearableDataListener.onConnectionFailed(errorCode, socketId);
        }
        closeSocket(errorCode);
    }

    @Override
    public int getSocketType() {
        return mSocketType;
    }

    @Override
    public int getSocketId() {
        return mSocketId;
    }

    @Override
    public long getNonce() {
        return mNonce;
    }

    @Override
    public int getSocketStatus() {
        return mSocketStatus;
    }

    /**
     * Looper thread that owns every socket operation on the caller's side; open polls
     * getSocketMsgHandler until run publishes the handler.
     */
    public static class SocketThread extends Thread {
        private volatile Looper mSocketLooper = null;
        private volatile SocketHandler mSocketHandler = null;
        private volatile boolean mQuitRequested = false;
        private WearableCommClientSocket mSocket;

        public SocketThread(WearableCommClientSocket socket) {
            super("WearableClientSocket1");
            mSocket = socket;
            if(mSocket == null) {
                Log.e(TAG, "[CLIENT] SocketThread mSocket is null");
            }
        }

        @Override
        public void run() {
            // Must precede creating the handler, which binds to the current thread's looper.
            Looper.prepare();
            if(mSocket == null) {
                Log.e(TAG, "[CLIENT] SocketThread mSocket is null");
                return;
            }
            mSocketHandler = new SocketHandler(mSocket);
            // mSocketLooper and mSocketHandler are both volatile, so open sees the handler once it
            // is set here.
            mSocketLooper = Looper.myLooper();
            // If destroyLooper ran before the looper was published, the thread returns here
            // instead of entering the loop.
            if(mQuitRequested) {
                return;
            }

            Log.i(TAG, mSocket.mSubTag + "[start] SocketThread.mSocketLooper : " + mSocketLooper);
            // Blocks processing messages until destroyLooper quits the looper; run then logs and
            // the thread ends.
            Looper.loop();
            Log.i(TAG, mSocket.mSubTag + "[end] SocketThread run()");
        }

        /**
         * Null before run publishes the handler and after destroyLooper, and callers test for
         * that.
         */
        public Handler getSocketMsgHandler() {
            return mSocketHandler;
        }

        /**
         * Quitting the looper drops its queued messages; clearing the handler makes sendData and
         * closeSocket stop posting.
         */
        public void destroyLooper() {
            mQuitRequested = true;
            if(mSocketLooper != null) {
                mSocketLooper.quit();
                mSocketLooper = null;
            }

            if(mSocketHandler != null) {
                mSocketHandler = null;
            }
        }
    }

    /**
     * Runs on SocketThread and processes open, send, receive and close requests one at a time in
     * arrival order. It keeps the instance read from the weak reference in mSocketClient and works
     * only through that field afterwards.
     */
    private static class SocketHandler extends Handler {
        private static final String Tag= "[SocketThread]";
        private final WeakReference<WearableCommClientSocket> mWeakRef;
        private WearableCommClientSocket mSocketClient;
        private String mSubTag;

        public SocketHandler(WearableCommClientSocket socket) {
            mWeakRef = new WeakReference<WearableCommClientSocket>(socket);
            mSocketClient = mWeakRef.get();

            if(mSocketClient == null) {
                Log.e(TAG, "[CLIENT] SocketHandler mSocket is null");
                return;
            }
            mSubTag = mSocketClient.mSubTag;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mSocketClient == null) {
                Log.e(TAG, "[CLIENT] SocketHandler mSocket is null");
                return;
            }
            switch(msg.what) {
                case 17400:
                    initalize();
                    break;
                case 17404:
                    finishSending();
                    break;
                case 17402:
                    sendDataOverSocket(msg);
                    break;
                case 17403:
                    ReceiveDataOverSocket(msg);
                    break;
                case 17405:
                    close(msg.arg1);
                    break;
            }
        }

        /**
         * Connects to the local socket named by mIpAddress, sets a send buffer of 256 * 256 =
         * 65536 bytes, wraps both streams in buffered streams, then sends the nonce through
         * connect. Any IOException here reports failure 51; the return value is always true.
         */
        private boolean initalize() {
            try {
                mSocketClient.mLocalClientSocket = new LocalSocket();
                mSocketClient.mLocalClientSocket.connect(new LocalSocketAddress(mSocketClient.mIpAddress));
                mSocketClient.mLocalClientSocket.setSendBufferSize(256 * 256);
                mSocketClient.mLocalClientSocketOutputStream = new BufferedOutputStream(mSocketClient.mLocalClientSocket.getOutputStream());
                mSocketClient.mLocalClientSocketInputStream = new BufferedInputStream(mSocketClient.mLocalClientSocket.getInputStream());

                connect(mSocketClient.getNonce());
            } catch(IOException e) {
                Log.e(TAG, mSubTag + "[SocketThread]Exception ocurred while initalize()");
                if(mSocketClient.mWearableDataListener != null)
                    mSocketClient.connectionFailed(51, mSocketClient.mSocketId);
                e.printStackTrace();
            }
            return true;
        }

        /**
         * For type 2 the read thread is started before the nonce goes out, so a reader is already
         * waiting when the server replies; if it failed to start, the internal status is already
         * 17405 and the nonce is not sent.
         */
        private boolean connect(long nonce) {
            Log.i(TAG, mSubTag + "[SocketThread]connect(Message msg)");
            if(mSocketClient.mSocketType == 2) {
                Log.i(TAG, mSubTag + "SocketType is two way. start Thread");
                mSocketClient.startReadThread();
                if(mSocketClient.mSocketInternalStatus == 17405) {
                    return false;
                }
            } else {
                Log.i(TAG, mSubTag + "SocketType is one way");
            }
            mSocketClient.mSocketInternalStatus = 17406;
            if(mSocketClient.mLocalClientSocket != null) {
                try {
                    if(mSocketClient.mLocalClientSocketOutputStream != null) {
                        // The nonce goes out as the bytes WearableCommUtil.longToByte returns, and
                        // the flush makes them leave the buffer before success is reported.
                        byte[] stringByte = WearableCommUtil.longToByte(nonce);
                        mSocketClient.mLocalClientSocketOutputStream.write(stringByte);
                        mSocketClient.mLocalClientSocketOutputStream.flush();

                        Log.i(TAG, mSubTag + "[SocketThread]Certification DATA SENT FROM CLIENT SOCKET, size : " + stringByte.length);
                        if(mSocketClient.mWearableDataListener != null) {
                            // The connected status is only set when a listener exists to be told
                            // about it.
                            mSocketClient.mSocketStatus = 187000;
                            mSocketClient.mWearableDataListener.onConnectionSuccess(mSocketClient.mSocketId);
                        }
                    } else {
                        Log.e(TAG, mSubTag + "[SocketThread]Exception ocurred while connect. mLocalClientSocketOutputStream is null");
                        if(mSocketClient.mWearableDataListener != null)
                            mSocketClient.connectionFailed(52, mSocketClient.mSocketId);
                    }

                } catch (IOException e) {
                    Log.e(TAG, mSubTag + "[SocketThread]Exception ocurred while connect(Message msg)");
                    if(mSocketClient.mWearableDataListener != null)
                        mSocketClient.connectionFailed(52, mSocketClient.mSocketId);
                    e.printStackTrace();
                }
            }

            return true;
        }

        /**
         * Writes the payload and then calls finishSending, which appends the marker and flushes; a
         * null payload is not written but the marker still goes out, which the receiver reads as
         * an empty message. Write errors report failure 52.
         */
        private boolean sendDataOverSocket(Message msg) {
            Log.i(TAG, mSubTag + "[SocketThread]sendDataOverSocket(Message msg)");
            if (mSocketClient.mLocalClientSocket != null) {
                try {
                    if (mSocketClient.mLocalClientSocketOutputStream != null) {
                        byte[] byteDataToSend = (byte[]) msg.obj;

                        if(byteDataToSend != null) {
                            Log.i(TAG, mSubTag + "[SocketThread]sendDataOverSocket() sendSize : " + byteDataToSend.length);
                            mSocketClient.mLocalClientSocketOutputStream.write(byteDataToSend);
                        } else {
                            Log.e(TAG, mSubTag + "[SocketThread]sendDataOverSocket() byteArray is null");
                        }
                    } else {
                        Log.e(TAG, mSubTag +"[SocketThread]socketClient.localClientSocketOutputStreamis null");
                    }

                    finishSending();
                } catch (IOException e) {
                    Log.e(TAG, mSubTag + "[SocketThread] Exception ocurred while sendDataOverSocket(Message msg)");
                    if(mSocketClient.mWearableDataListener != null)
                        mSocketClient.connectionFailed(52, mSocketClient.mSocketId);
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Appends the chunk in arg1 and the Bundle to mCompleteDataBuffer, then looks for the
         * marker three ways: at the chunk's start, at the buffer's end, or anywhere in the buffer.
         * When one matches, the bytes before the marker go to onDataReceived and bytes after it
         * are kept. Each call delivers at most one message, and anything kept is examined again
         * when the next chunk arrives.
         */
        private boolean ReceiveDataOverSocket(Message msg) {

            byte[] recvBundleDataBuffer = null;

            Bundle bundleByteData = msg.getData();
            // An empty Bundle or missing array means nothing to add, and the pending buffer is
            // left as it was.
            if(bundleByteData == null || bundleByteData.size() == 0) {
                Log.e(TAG, mSubTag + "[SocketThread]bundleByteData is null ");
                return false;
            }
            recvBundleDataBuffer = bundleByteData.getByteArray(RECEIVED_BYTE_DATA);

            if(recvBundleDataBuffer == null || recvBundleDataBuffer.length == 0) {
                Log.e(TAG, mSubTag + "[SocketThread]receivedData is null ");
                return false;
            }

            int byteSize = recvBundleDataBuffer.length;
            Log.i(TAG, mSubTag + "[SocketThread]byteSize " + byteSize);

            // The first chunk of a message starts a fresh buffer; later chunks are joined after
            // it, so the buffer grows by exactly byteSize each time.
            if(mSocketClient.mCompleteDataBuffer == null) {
                mSocketClient.mCompleteDataBuffer = new byte[byteSize];
                System.arraycopy(recvBundleDataBuffer, 0, mSocketClient.mCompleteDataBuffer, 0, byteSize);

            } else {
                byte[] combined = new byte[mSocketClient.mCompleteDataBuffer.length + byteSize];
                System.arraycopy(mSocketClient.mCompleteDataBuffer, 0, combined, 0, mSocketClient.mCompleteDataBuffer.length);
                System.arraycopy(recvBundleDataBuffer, 0, combined, mSocketClient.mCompleteDataBuffer.length, byteSize);
                mSocketClient.mCompleteDataBuffer = new byte[combined.length];
                System.arraycopy(combined, 0, mSocketClient.mCompleteDataBuffer, 0, combined.length);
            }

            if(mSocketClient.mLocalClientSocket != null && mSocketClient.mLocalClientSocketInputStream != null && mSocketClient.mCompleteDataBuffer != null) {
                try {
                    // The chunk's length as read on ReadThread, equal to
                    // recvBundleDataBuffer.length.
                    int currentDataSize = msg.arg1;
                    Log.i(TAG, mSubTag + "[SocketThread]ReceiveDataOverSocket() currentDataSize : " + currentDataSize);
                    int dataLength = 0;
                    int copyLength = 0;

                    // Left as zeros when too short to copy, and zeros never match the marker.
                    byte[] byteStart = new byte[11];
                    byte[] byteEnd = new byte[11];

                    // The first 11 bytes of this chunk are compared with the 11-byte "END_OF_DATA"
                    // marker. A chunk shorter than 11 bytes is not copied, so it cannot match.
                    if(recvBundleDataBuffer.length >= 11) {
                        System.arraycopy(recvBundleDataBuffer, 0, byteStart, 0, 11);
                    }

                    // The last 11 bytes of the whole buffer, which catch a marker that finished
                    // this chunk or that spans the end of the previous chunk and this one.
                    if(mSocketClient.mCompleteDataBuffer.length >= 11) {
                        System.arraycopy(mSocketClient.mCompleteDataBuffer, mSocketClient.mCompleteDataBuffer.length -11, byteEnd, 0, 11);
                    }

                    String start = new String(byteStart, "UTF-8");
                    String end = new String(byteEnd, "UTF-8");
                    // Finds a marker anywhere, such as the chunk "abcEND_OF_DATAxy", where neither
                    // the first nor the last 11 bytes are the marker.
                    int markerIndex = indexOfMarker(mSocketClient.mCompleteDataBuffer, "END_OF_DATA".getBytes("UTF-8"));

                    Log.i(TAG, mSubTag + "[SocketThread]ReceiveDataOverSocket() start : " + start + ", end : " + end);
                    // Chunk starts with the marker: with 100 bytes pending and a 16-byte chunk of
                    // marker plus 5 bytes, the total is 116, dataLength is 116 - 16 = 100 and
                    // copyLength is 16 - 11 = 5.
                    if("END_OF_DATA".equals(start)) {
                        dataLength = mSocketClient.mCompleteDataBuffer.length - currentDataSize;
                        copyLength = currentDataSize - 11;
                    } else if("END_OF_DATA".equals(end)) {
                        dataLength = mSocketClient.mCompleteDataBuffer.length - 11;
                        copyLength = 0;
                    } else if(markerIndex >= 0) {
                        dataLength = markerIndex;
                        copyLength = mSocketClient.mCompleteDataBuffer.length - markerIndex - 11;
                    } else {
                        if(mSocketClient.mWearableDataListener != null) {
                            Log.i(TAG, mSubTag + "[SocketThread]ReceiveDataOverSocket() wait");
                        } else {
                            Log.i(TAG, mSubTag + "[SocketThread]mWearableDataListener is null");
                        }
                        return true; //wait for end of data.
                    }

                    // Without a listener nothing is delivered and the buffer is kept, marker
                    // included.
                    if(mSocketClient.mWearableDataListener != null) {

                        byte[] completeDataArray = new byte[dataLength];
                        System.arraycopy(mSocketClient.mCompleteDataBuffer, 0, completeDataArray, 0, dataLength);

                        Log.i(TAG, mSubTag + "[SocketThread]ReceiveDataOverSocket() break. dataLength   : " + dataLength);
                        mSocketClient.mWearableDataListener.onDataReceived(completeDataArray, dataLength, mSocketClient.mSocketId);

                        // Bytes that followed the marker in the buffer become the start of the
                        // next message's buffer. Otherwise the buffer is cleared, so the next
                        // chunk starts a new message.
                        if(copyLength > 0) {
                            byte[] remaining = new byte[copyLength];
                            System.arraycopy(mSocketClient.mCompleteDataBuffer, dataLength + 11, remaining, 0, copyLength);
                            mSocketClient.mCompleteDataBuffer = remaining;
                            Log.i(TAG, mSubTag + "[SocketThread]ReceiveDataOverSocket() copyLength  : " + copyLength);
                        } else {
                            mSocketClient.mCompleteDataBuffer = null;
                        }
                    } else {
                        Log.i(TAG, mSubTag + "[SocketThread]mWearableDataListener is null");
                    }
                } catch (IOException e) {
                    Log.e(TAG, mSubTag + "[SocketThread] Exception ocurred while ReceiveDataOverSocket(Message msg)");
                    if(mSocketClient.mWearableDataListener != null)
                        mSocketClient.connectionFailed(53, mSocketClient.mSocketId);
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Plain left-to-right search that returns the first index where marker starts, or -1,
         * including when data is shorter than marker.
         */
        private static int indexOfMarker(byte[] data, byte[] marker) {
            for (int i = 0; i + marker.length <= data.length; i++) {
                int j = 0;
                while (j < marker.length && data[i + j] == marker[j]) {
                    j++;
                }
                if (j == marker.length) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Flushes the payload first, then writes the 11 marker bytes and flushes again so the
         * receiver gets the end of the message without waiting for more data; failures report 52.
         */
        private boolean finishSending() {
            if (mSocketClient.mLocalClientSocket != null) {
                if(mSocketClient.mLocalClientSocketOutputStream != null) {
                    try {
                        mSocketClient.mLocalClientSocketOutputStream.flush();
                        mSocketClient.mLocalClientSocketOutputStream.write("END_OF_DATA".getBytes("UTF-8"));
                        mSocketClient.mLocalClientSocketOutputStream.flush();
                        Log.i(TAG, mSubTag + "[SocketThread]finishSending()");
                    } catch (IOException e) {
                        Log.e(TAG, mSubTag + "[SocketThread] Exception ocurred while finishSending()");
                        if(mSocketClient.mWearableDataListener != null)
                            mSocketClient.connectionFailed(52, mSocketClient.mSocketId);
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }

        /**
         * Drops queued sends and receives so none run against closed streams, closes both streams
         * and then the socket, and finally quits this thread's own looper, so processing stops
         * after this message. Failures report 55; by then closeSocket has already marked the
         * socket closed, so that report posts nothing more.
         */
        private boolean close(int errorCode) {
            Log.i(TAG, mSubTag + "[SocketThread]close()");
            if(mSocketClient.mSocketThread != null) {
                if(mSocketClient.mSocketThread.getSocketMsgHandler() != null) {
                    mSocketClient.mSocketThread.getSocketMsgHandler().removeMessages(17402);
                    mSocketClient.mSocketThread.getSocketMsgHandler().removeMessages(17403);
                }

                try {
                    if(mSocketClient.mLocalClientSocketOutputStream != null) {
                        mSocketClient.mLocalClientSocketOutputStream.close();
                    }
                    if(mSocketClient.mLocalClientSocketInputStream != null) {
                        mSocketClient.mLocalClientSocketInputStream.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, mSubTag + "[SocketThread] Exception ocurred while close()");
                    if(mSocketClient.mWearableDataListener != null)
                        mSocketClient.connectionFailed(55, mSocketClient.mSocketId);
                    e.printStackTrace();
                }

                try {
                    if(mSocketClient.mLocalClientSocket != null)
                        mSocketClient.mLocalClientSocket.close();
                } catch (IOException e) {
                    Log.e(TAG, mSubTag + "[SocketThread] Exception ocurred while close()");
                    if(mSocketClient.mWearableDataListener != null)
                        mSocketClient.connectionFailed(55, mSocketClient.mSocketId);
                    e.printStackTrace();
                }

                if(mSocketClient.mSocketThread != null) {
                    mSocketClient.mSocketThread.destroyLooper();
                    mSocketClient.mSocketThread = null;
                } else {
                    Log.e(TAG, mSubTag + "[SocketThread] socketClient.socketThread is null");
                }

                // With the listener cleared, later failures and messages are no longer reported,
                // because every caller checks for a listener first.
                mSocketClient.mWearableDataListener = null;
                mSocketClient.mReceivedTempDataBuffer = null;
                mSocketClient.mCompleteDataBuffer = null;
            } else {
                Log.e(TAG, mSubTag + "[SocketThread] socketClient.socketThread is null");
            }
            return true;
        }
    }

    /**
     * Same publish-and-poll pattern as SocketThread, but its only work is the blocking read loop
     * and closing.
     */
    public static class ReadThread extends Thread {
        private volatile Looper mSocketLooper = null;
        private volatile ReadHandler mHandler = null;
        private volatile boolean mQuitRequested = false;
        private WearableCommClientSocket mSocket;

        public ReadThread(WearableCommClientSocket socket) {
            super("WearableClientSocket2");
            mSocket = socket;
            if(mSocket == null) {
                Log.e(TAG, "[CLIENT] ReadThread mSocket is null");
                return;
            }
            Log.i(TAG, mSocket.mSubTag + "ClientReadThread");
        }

        @Override
        public void run() {
            Looper.prepare();
            if(mSocket == null) {
                Log.e(TAG, "[CLIENT] ReadThread mSocket is null");
                return;
            }
            mHandler = new ReadHandler(mSocket);
            mSocketLooper = Looper.myLooper();
            // Stops a thread whose destroyLooper ran before its looper was published, as in
            // SocketThread.
            if(mQuitRequested) {
                return;
            }

            Log.i(TAG, mSocket.mSubTag + "[start] ReadThread.mSocketLooper : " + mSocketLooper);
            Looper.loop();

            Log.i(TAG, mSocket.mSubTag + "[end] ClientReadThread run()");
        }

        public Handler getMsgHandler() {
            return mHandler;
        }

        /**
         * Quits the looper and clears the handler so startReadThread and closeSocket see it as
         * gone.
         */
        public void destroyLooper() {
            mQuitRequested = true;
            if(mSocketLooper != null) {
                mSocketLooper.quit();
                mSocketLooper = null;
            }

            if(mHandler != null) {
                mHandler = null;
            }
        }
    }

    /**
     * Runs on ReadThread and receives only two codes: 17403 starts the read loop and 17405 closes.
     */
    private static class ReadHandler extends Handler {
        private static final String Tag = "[ReadThread]";
        private final WeakReference<WearableCommClientSocket> mWeakRef;
        private WearableCommClientSocket mSocket;
        private String mSubTag;

        public ReadHandler(WearableCommClientSocket socket) {
            mWeakRef = new WeakReference<WearableCommClientSocket>(socket);
            mSocket = mWeakRef.get();
            if(mSocket == null) {
                Log.e(TAG, "[CLIENT] ReadHandler mSocket is null");
                return;
            }
            mSubTag = mSocket.mSubTag;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mSocket == null) {
                Log.e(TAG, "[CLIENT] ReadHandler mSocket is null");
                return;
            }
            switch (msg.what) {
                case 17403:
                    readHandlerReceiveDataOverSocket();
                    break;
                case 17405:
                    readHandlerClose();
                    break;
            }
        }

        // This method is used by only one read receiving thread.
        private boolean readHandlerReceiveDataOverSocket() {
            // Any missing stream or scratch buffer counts as a failed read and reports 53 without
            // reading.
            if (mSocket.mLocalClientSocket == null || mSocket.mLocalClientSocketInputStream == null || mSocket.mReceivedTempDataBuffer == null) {
                Log.e(TAG, mSubTag + Tag + "Check null is false. readHandlerReceiveDataOverSocket()");
                if (mSocket.mWearableDataListener != null) {
                    mSocket.connectionFailed(53, mSocket.mSocketId);
                }
                return false;
            }

            int readSize = 0;
            String receivedText;
            byte[] receivedDataBuffer = null;

            try {
                while (true) {
                    // The only way a local close stops the loop, since the posted close message
                    // waits behind this method.
                    if (mSocket.mIsReadHandlerClosedCalled)
                        return true;
                    // Blocks until bytes arrive; returns at most 65536 bytes, or -1 at end of
                    // stream.
                    readSize = mSocket.mLocalClientSocketInputStream.read(mSocket.mReceivedTempDataBuffer);
                    Log.i(TAG, mSubTag + Tag + "readHandlerReceiveDataOverSocket() readSize : " + readSize);
                    // Decodes the whole 65536-byte buffer, not just readSize bytes; the zero fill
                    // after each chunk keeps bytes from a longer earlier read out of this text.
                    receivedText = new String(mSocket.mReceivedTempDataBuffer, "UTF-8");
                    if (receivedText.contains("CLOSE_CONNECTION") || readSize == -1) {
                        Log.i(TAG, mSubTag + Tag + "readHandlerReceiveDataOverSocket() receive CLOSE_CONNECTION or null. readSize : " + readSize);
                        int errorCode = 0;
                        // End of stream gives error code 1; otherwise the digits after the token
                        // up to readSize are the server's code, e.g. "CLOSE_CONNECTION3" with
                        // readSize 17 gives 3, and an empty remainder gives 0. Text that is not a
                        // number throws NumberFormatException, which the outer catch reports as
                        // 53.
                        if(readSize == -1) {
                            errorCode = 1;
                            Log.i(TAG, mSubTag + Tag + "readSize length is -1. ErrorCode : " + errorCode);
                        } else {
                            String numberStr = receivedText.substring(receivedText.indexOf("CLOSE_CONNECTION") + "CLOSE_CONNECTION".length(), readSize);
                            if(numberStr.isEmpty()) {
                                errorCode = 0;
                                Log.i(TAG, mSubTag + Tag + " Old(~150730) server. Server can't send ErrorCode. ErrorCode : " + errorCode);
                            } else {
                                errorCode = Integer.parseInt(numberStr);
                                Log.i(TAG, mSubTag + Tag + " Currently(150730~) server. Server can send ErrorCode. ErrorCode : " + errorCode);
                            }
                        }

                        // Notifies the listener and closes both threads, then the loop ends and
                        // this method returns true.
                        mSocket.receiveCloseSocketMessage(errorCode);
                        break;
                    } else {
                        // A copy of exactly readSize bytes, so the array sent to SocketThread is
                        // not changed when the scratch buffer is reused by the next read.
                        receivedDataBuffer = new byte[readSize];
                        System.arraycopy(mSocket.mReceivedTempDataBuffer, 0, receivedDataBuffer, 0, readSize);
                        Log.i(TAG, mSubTag + Tag + "readHandlerReceiveDataOverSocket() wait");
                        mSocket.receiveDataOverReadSocket(receivedDataBuffer, readSize);
                        // Clears the scratch buffer for the next read; see the decode above.
                        Arrays.fill(mSocket.mReceivedTempDataBuffer, (byte) 0);
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, mSubTag + Tag + "IOException ocurred while readHandlerReceiveDataOverSocket()");
                if (mSocket.mWearableDataListener != null)
                    mSocket.connectionFailed(53, mSocket.mSocketId);
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                Log.e(TAG, mSubTag + Tag + "Exception ocurred while readHandlerReceiveDataOverSocket()");
                if (mSocket.mWearableDataListener != null)
                    mSocket.connectionFailed(53, mSocket.mSocketId);
                e.printStackTrace();
                return false;
            }
            return true;
        }

        /**
         * Runs on ReadThread after the read loop has returned. Drops queued read requests, closes
         * the same streams and socket that SocketHandler.close closes, then quits this looper and
         * clears mReadThread; close failures report 55.
         */
        private boolean readHandlerClose() {
            Log.i(TAG, mSubTag + Tag + "readHandlerClose");
            if(mSocket != null && mSocket.mReadThread != null) {
                if(mSocket.mReadThread.getMsgHandler() != null) {
                    mSocket.mReadThread.getMsgHandler().removeMessages(17403);
                }

                try {
                    if(mSocket.mLocalClientSocketOutputStream != null)
                        mSocket.mLocalClientSocketOutputStream.close();
                    if (mSocket.mLocalClientSocketInputStream != null)
                        mSocket.mLocalClientSocketInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, mSubTag + Tag + "Exception ocurred while readHandlerClose()");
                    if (mSocket.mWearableDataListener != null)
                        mSocket.connectionFailed(55, mSocket.mSocketId);
                    e.printStackTrace();
                }

                try {
                    if (mSocket.mLocalClientSocket != null)
                        mSocket.mLocalClientSocket.close();
                } catch (IOException e) {
                    Log.e(TAG, mSubTag + Tag + "Exception ocurred while readHandlerClose()");
                    if (mSocket.mWearableDataListener != null)
                        mSocket.connectionFailed(55, mSocket.mSocketId);
                    e.printStackTrace();
                }

                if(mSocket.mReadThread != null) {
                    mSocket.mReadThread.destroyLooper();
                    mSocket.mReadThread = null;
                } else {
                    Log.e(TAG, mSubTag + Tag + " socketClient.readThread is null");
                }
            } else {
                Log.e(TAG, mSubTag + Tag + " socketClient.readThread is null");
            }

            return true;
        }
    }
}
