/*
 * Runs a local-socket server that accepts one client, checks that the client's first bytes encode
 * the expected nonce, and then exchanges payloads framed by an END_OF_DATA marker, reporting each
 * event to a WearableDataListener. open() starts a looper thread whose handler creates the server
 * and blocks in accept. After a connection, that handler starts a second looper thread that loops
 * on blocking reads and posts each chunk back to the first thread as a message. Writes, the nonce
 * check and payload reassembly therefore all run on the socket thread, while reads run on the read
 * thread, and both threads use the outer object's fields directly. open() must come before
 * sendData(), and close() posts teardown messages to both threads.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket;

import android.net.LocalServerSocket;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance fixes its socket name, id and log tag once, in initialize; every call to open()
 * starts a fresh socket thread, and every accepted connection starts a fresh read thread.
 */
public class WearableCommServerSocket implements IWearableServerSocket {

    private static final String TAG = "socket2way";
    /**
     * Gets the socket id appended in initialize; both handlers copy it when they are built, so it
     * must be final before open() runs.
     */
    private String mSubTag = "[SERVER] ";

    /**
     * 120 * 500 = 60000, passed to Timer.schedule as milliseconds, so the accept timeout fires one
     * minute after accept starts.
     */
    private final static int TIME_OUT = 120 * 500;
    private LocalServerSocket mLocalServerSocket;

    /**
     * Set by accept() on the socket thread. Reads, writes and closeSending all check it for null
     * before touching the streams.
     */
    private LocalSocket mLocalClientSocket = null;
    /**
     * Set non-null by initialize and cleared by the socket handler's close; once it is null, every
     * callback path in this class skips the listener.
     */
    private WearableDataListener mWearableDataListener = null;
    /**
     * Owns the looper and handler that serve init, nonce, send, receive and close messages; set to
     * null when its handler processes a close.
     */
    private ServerSocketThread mServerSocketThread = null;
    /**
     * Created in startReadThread after each accept; set to null by readHandlerClose.
     */
    private ServerReadThread mServerReadThread = null;

    /**
     * Created in initalize only when a listener exists and the connection is not the dummy one, so
     * for a dummy connection it stays null and the read loop stops at its null check.
     */
    private BufferedInputStream mLocalClientSocketInputStream = null;
    private BufferedOutputStream mLocalClientSocketOutputStream = null;

    /**
     * Holds the bytes of the payload currently being assembled, across chunks, until an
     * END_OF_DATA marker is seen; null between payloads.
     */
    private byte mCompleteDataBuffer[] = null;
    /**
     * 0x10000 = 65536 bytes, the same size the client socket's receive buffer is set to. Each read
     * fills it, then it is zero-filled again. The socket handler's close sets it to null.
     */
    private byte mReceivedTempDataBuffer[] = new byte[0x10000];

    /**
     * Bundle key under which every raw chunk travels from the read thread to the socket thread.
     */
    private static final String RECEIVED_BYTE_DATA = "RECEIVED_BYTE_DATA";

    /**
     * True only while the socket thread is blocked in accept(); close() checks it to decide
     * whether a dummy client is needed to unblock accept.
     */
    private boolean mAcceptWaiting = false;
    /**
     * Marks the throwaway connection made by close(), so that callbacks that would come from it
     * are not sent to the listener.
     */
    private boolean mIsDummyClient = false;

    /**
     * Set by close() before it posts to the read handler; the read loop tests it between reads,
     * because that handler is busy inside the loop and cannot see the close message until the loop
     * ends.
     */
    private boolean mIsReadHandlerClosedCalled = false;

    // Set once the client has sent the expected nonce
    private boolean mIsNonceVerified = false;

    // Internal message/status codes: 17400 init, 17401 listen, 17402 send, 17403 receive, 17404 finish sending, 17405 disconnected
    private int mSocketInternalStatus = 17405;

    /**
     * Despite its name, this is the LocalServerSocket name that the server binds to and that the
     * dummy client connects to.
     */
    private String mIpAddress = null;
    /**
     * Derived from the nonce in initialize and passed with every listener callback.
     */
    private int mSocketId = 0;
    /**
     * Type 2 makes the socket handler's close send a CLOSE_CONNECTION message to the peer; the
     * other constructors use type 1 or 2.
     */
    private int mSocketType = 0;

    /**
     * Compared in listenConnect with the long decoded from the client's first bytes.
     */
    private long mNonce = 0;
    /**
     * Reported by getSocketStatus: 187002 once open() starts, 187000 after the nonce matches, and
     * 187001 after close() or any connectionFailed call.
     */
    private int mSocketStatus = 187001;

    /**
     * The client's first chunk is split at this many bytes: the leading 8 bytes are the nonce and
     * the rest is ordinary payload data.
     */
    private static final int NONCE_LENGTH = 8;

    /**
     * @param listener    The listener of current server socket.
     * @param nonce       The nonce is used for client-server communication authentication. If server's nonce is same with client's nonce, the server accept the client connection. If it is not same, server disconnect the connection.
     *
     * @throws java.lang.IllegalArgumentException When the listener is null, illegalArgumentException will be throwed.
     *
     * @deprecated Use {@link #WearableCommServerSocket(WearableDataListener listener, long nonce, int socketType)} instead.
     */
    @Deprecated
    public WearableCommServerSocket(WearableDataListener listener, long nonce)throws IllegalArgumentException {

        try {
            // Uses a fixed socket name and type 1, so no close message is sent to the peer.
            initialize(listener, "HEALTH_SERVICE_SOCKET", nonce, 1);

        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * This method is initializer of socket.
     *
     * @param listener     The listener of current server socket.
     * @param nonce        The nonce is used for client-server communication authentication. If server's nonce value is same with client's nonce value, the server accept the client connection. If it is not same, server disconnect the connection.
     * @param socketType   The socket type is defining that it will use full-duplex connection(Two-way) or not.
     * @throws IllegalArgumentException When the listener is null, illegalArgumentException will be throwed.
     */
    public WearableCommServerSocket(WearableDataListener listener, long nonce, int socketType)throws IllegalArgumentException {
        try {
            // For type 2, the socket name gets the result of WearableCommUtil.getMD5 on the
            // nonce's decimal string appended, so each nonce gives its own name; other types share
            // the fixed name.
            initialize(listener, socketType == 2 ? "HEALTH_SERVICE_SOCKET_2WAY" + (WearableCommUtil.getMD5(Long.toString(nonce))) : "HEALTH_SERVICE_SOCKET", nonce, socketType);

        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * @param listener    The listener of current server socket.
     * @param ipAddresses The name of the local socket to listen on.
     * @param nonce       The nonce is used for client-server communication authentication. If server's nonce is same with client's nonce, the server accept the client connection. If it is not same, server disconnect the connection.
     *
     * @throws java.lang.IllegalArgumentException When the listener is null, illegalArgumentException will be throwed.
     *
     * @deprecated Use {@link #WearableCommServerSocket(WearableDataListener listener, long nonce, int socketType)} instead
     */
    @Deprecated
    public WearableCommServerSocket(WearableDataListener listener,String ipAddresses,  long nonce)throws IllegalArgumentException {

        try {
            // The caller's string becomes the socket name, and the type is always 2.
            initialize(listener, ipAddresses, nonce, 2);

        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Validates the listener and stores the fields that open() and the handlers read later; it
     * opens no socket itself.
     */
    private void initialize(WearableDataListener listener, String ipAddress,
                            long nonce, int socketType) throws IllegalArgumentException {
        // A null listener is rejected here, before any field is set.
        if(listener == null){
            throw new IllegalArgumentException();
        }
        mWearableDataListener = listener;
        mIpAddress = ipAddress;
        mSocketType = socketType;
        mNonce = nonce;

        // In order to ensure the type of socket id field
        Long tmp = nonce % 1000000000;
        // The remainder has magnitude below 1,000,000,000, which fits in an int. For example,
        // nonce 12345678901 gives 345678901. A negative nonce gives a negative id, because Java's
        // % keeps the sign of the dividend.
        int socketId = tmp.intValue();

        try {
            mSocketId = socketId;
        } catch (Exception e) {
            e.printStackTrace();
            tmp = (long) WearableCommUtil.getNewSocketId();
            Log.i(TAG, "Socket Id generated");
        }

        // With the example above, the tag becomes "[SERVER] 345678901 ", and every later log line
        // carries it.
        mSubTag += tmp + " " ;
        Log.i(TAG , mSubTag
                + "Tag information : [Socket name] (nonce % 1000000000) (Socket id)");

        Log.i(TAG , mSubTag +
                "Wearable_SOCKET_LIB_VERSION : "
                + "170614044");

    }

    /**
     * Starts the socket thread, which creates the server socket and waits for a client.
     *
     * @return Socket ID, or Integer.MIN_VALUE if the socket thread could not be initialized.
     */
    @Override
    public int open(){
        // Returns as soon as the init message is queued; the accept and the nonce check happen
        // later on the socket thread, and the result arrives through onConnectionSuccess or
        // onConnectionFailed.
        Log.i(TAG , mSubTag + "open(). Socket id was created");
        mSocketStatus = 187002;
        mSocketInternalStatus = 17400;

        Message msg = new Message();
        msg.what = 17400;

        // Clears the flags left from a previous connection, so that a new read loop can run and
        // callbacks are not held back.
        mIsReadHandlerClosedCalled = false;
        mIsDummyClient = false;
        mIsNonceVerified = false;

        // The thread builds its handler inside run(), so the handler binds to that thread's
        // looper; until then getServerSocketMsgHandler() returns null.
        mServerSocketThread = new ServerSocketThread(this);
        mServerSocketThread.start();

        long startTime = System.currentTimeMillis();

        // Spins until the handler exists. Because of integer division, the test passes only when
        // at least 2000 ms have gone by: for example, 1999 ms gives 1, which is not greater than
        // 1.
        while (true) {
            if (mServerSocketThread.getServerSocketMsgHandler() != null){
                break;
            } else {
                if ((System.currentTimeMillis() - startTime) / 1000 > 1) {
                    Log.e(TAG , mSubTag + " Problem initializing the server socket!!");
                    if(mWearableDataListener != null){
                        this.connectionFailed(51, mSocketId);
                    }
                    return Integer.MIN_VALUE;
                }
            }
        }

        // Queues 17400, which makes the handler create the server socket and block in accept.
        mServerSocketThread.getServerSocketMsgHandler().sendMessage(msg);
        return mSocketId;
    }

    /**
     * @return If return value is 0, the data was queued for sending.
     *         If return value is bigger than 0, it means that sending of socket is failed.
     */
    @Override
    public int sendData(byte[] data){
        // The status is updated even if the method then returns 52 because no socket thread is
        // running.
        mSocketInternalStatus = 17402;

        Message msg = new Message();
        msg.what = 17402;
        // The caller's array itself is queued, not a copy; the socket thread writes whatever it
        // holds when the message is handled.
        msg.obj = data;

        // Without a running socket thread there is no handler to queue on, so the method returns
        // error 52 at once.
        if(mServerSocketThread == null || mServerSocketThread.getServerSocketMsgHandler() == null){
            Log.e(TAG , mSubTag + " sendData() error");
            return 52;
        }
        // The socket handler writes the bytes and then the END_OF_DATA marker, so each call
        // becomes one framed payload at the receiver.
        mServerSocketThread.getServerSocketMsgHandler().sendMessage(msg);
        return 0;
    }

    /**
     * Starts the read thread.
     */
    public void listenToConnect(){
        // Setting 17401 before the read thread starts makes sure the first chunk read is routed to
        // the nonce check in listenConnect, not to payload assembly.
        mSocketInternalStatus = 17401;
        startReadThread();
    }

    /**
     * Closes the socket connection. In two way mode a close message carrying the error code is sent to the peer first.
     */
    @Override
    public void close(int errorCode){
        // Runs on the caller's thread. It unblocks accept and closes the server socket directly,
        // and then leaves stream teardown to the two looper threads through 17405 messages.
        mSocketStatus = 187001;
        if(mLocalServerSocket != null){
            try {
                // accept() would otherwise stay blocked, and the socket thread could never take
                // the close message queued below.
                if(mAcceptWaiting){
                    Log.i(TAG , mSubTag + "acceptWaiting is true");

                    // Connect a dummy client so that the blocking accept() returns
                    LocalSocket dummyClientSocket = new LocalSocket();
                    // Connecting to the same socket name makes the pending accept() return this
                    // dummy connection.
                    dummyClientSocket.connect(new LocalSocketAddress(mIpAddress));

                    // Set after the connect, so that when initalize resumes on the socket thread
                    // it sees the flag, skips the input stream and sends no callbacks for this
                    // connection.
                    mIsDummyClient = true;

                    dummyClientSocket.close();
                }
                Log.i(TAG , mSubTag + "mLocalServerSocket.Close");
                // Closing the server socket stops any further accepts.
                mLocalServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The socket handler's close sends the peer message for type 2, removes queued sends and
        // receives, closes the streams, quits the looper and notifies onSocketDisconnected.
        if(mServerSocketThread != null && mServerSocketThread.getServerSocketMsgHandler() != null){
            Message msg = new Message();
            msg.what = 17405;
            msg.arg1 = errorCode;
            mServerSocketThread.getServerSocketMsgHandler().sendMessage(msg);
            Log.i(TAG , mSubTag + "Send message for socketThread");
        }
        if(mServerReadThread != null && mServerReadThread.getServerReadMsgHandler() != null){
            Message msg = new Message();
            msg.what = 17405;
            msg.arg1 = errorCode;

            // Must be set before the message is sent: the read loop checks it after each read, and
            // only once the loop returns can the read handler reach the queued 17405.
            mIsReadHandlerClosedCalled = true;
            mServerReadThread.getServerReadMsgHandler().sendMessage(msg);
            Log.i(TAG , mSubTag + "Send message for readThread");
        }
        // Set last, so while the socket thread still runs its close, closeSending can read a
        // status that was set earlier.
        mSocketInternalStatus = 17405;
    }

    /**
     * Called on the socket thread after accept. It returns 0 once the read loop is queued, or 1
     * after reporting error 50 if the read handler did not appear in time.
     */
    private int startReadThread(){
        mServerReadThread = new ServerReadThread(this);
        mServerReadThread.start();

        long startTime = System.currentTimeMillis();

        while (true) {
            if (mServerReadThread.getServerReadMsgHandler() != null) {
                break;
            } else {
                // Uses the same wait rule as open(): it gives up only after at least 2000 ms.
                if ((System.currentTimeMillis() - startTime) / 1000 > 1) {
                    Log.e(TAG, mSubTag + "Problem initializing the server socket!!");
                    if(mWearableDataListener != null){
                        this.connectionFailed(50, mSocketId);
                    }
                    return 1;
                }
            }
        }

        Log.i(TAG , mSubTag + "startReadThread()");

        Message msg = new Message();
        // 17403 makes the read handler enter its blocking read loop, which keeps that thread busy
        // until the stream ends or fails.
        msg.what = 17403;

        if(mServerReadThread != null && mServerReadThread.getServerReadMsgHandler() != null ){
            mServerReadThread.getServerReadMsgHandler().sendMessage(msg);
        }
        return 0;
    }

    /**
     * Called from the read loop with a fresh array for each chunk. It moves the chunk to the
     * socket thread so that nonce checks and reassembly run on one thread. The size goes in arg1
     * and is used later to split payloads.
     */
    private int receiveDataOverReadSocket(byte[] data, int size){
        Message msg = new Message();
        msg.arg1 = size;

        Bundle dataBundle = new Bundle();
        dataBundle.putByteArray(RECEIVED_BYTE_DATA, data);
        msg.setData(dataBundle);

        // The first data after listening carries the nonce
        if(mSocketInternalStatus == 17401){
            // The status changes right away, so only one chunk per connection reaches
            // listenConnect; every later chunk goes to payload assembly.
            msg.what = 17401;
            mSocketInternalStatus = 17403;
        }else{
            msg.what = 17403;
        }
        // If the socket thread is already gone, the chunk is dropped without notice.
        if(mServerSocketThread != null && mServerSocketThread.getServerSocketMsgHandler() != null){
            mServerSocketThread.getServerSocketMsgHandler().sendMessage(msg);
        }
        return 0;
    }

    private int receiveCloseSocketMessage(int errorCode){
        if(mWearableDataListener != null && !mIsDummyClient) {
            mWearableDataListener.onSocketDisconnected(errorCode, mSocketId);
        } else {
            Log.e(TAG, mSubTag + "receiveCloseSocketMessage()  mWearableDataListener is null ");
        }
        return 0;
    }

    /**
     * Every failure path ends here. The status becomes 187001, and the listener is told only when
     * the connection is not the dummy one.
     */
    private void connectionFailed(int error , int socketId){
        mSocketStatus = 187001;
        if(mWearableDataListener != null && !mIsDummyClient){
            mWearableDataListener.onConnectionFailed(error, socketId);
        }
    }

    /**
     * A looper thread that serializes every operation of the server socket: init and accept, the
     * nonce check, writes, reassembly and close.
     */
    public static class ServerSocketThread extends Thread {

        private volatile Looper mServerSocketLooper = null;
        private ServerSocketHandler mSocketHandler = null;
        private WearableCommServerSocket mSocket = null;

        public ServerSocketThread(WearableCommServerSocket socket) {
            // The thread name shows up in thread dumps and tells the socket thread apart from the
            // read thread.
            super("WearableServerSocket1");
            mSocket = socket;
            if(socket == null){
              Log.e(TAG, "[SERVER] SocketThread mSocket is null");
            }
        }

        @Override
        public void run() {
            // Looper.prepare must come before the Handler is built, or the handler would have no
            // looper to bind to.
            Looper.prepare();
            if(mSocket == null){
                Log.e(TAG, "[SERVER] SocketThread mSocket is null");
                return;
            }
            // Set on this thread, not in the constructor, so the handler binds to this thread's
            // looper; the caller polls for it to become non-null.
            mSocketHandler = new ServerSocketHandler(mSocket);
            mServerSocketLooper = Looper.myLooper();

            Log.i(TAG , mSocket.mSubTag + " SocketThread.mSocketLooper : " + mServerSocketLooper);
            Looper.loop();
        }

        /**
         * Quits the loop and clears the handler, so that later calls to getServerSocketMsgHandler
         * return null and sendData returns 52.
         */
        public void destroyLooper() {
            if (mServerSocketLooper != null) {
                mServerSocketLooper.quit();
                mServerSocketLooper = null;
            }
            if (mSocketHandler != null) {
                mSocketHandler = null;
            }
        }

        public Handler getServerSocketMsgHandler() {
            return mSocketHandler;
        }

    }

    /**
     * Reached through TimerHandler when the accept timer fires. It reports error 51 unless the
     * connection is the dummy one, and it always returns true.
     */
    private boolean timeOut(){
        if(mWearableDataListener != null && !mIsDummyClient){
            Log.w(TAG, mSubTag +"Time out at connecting.");
            this.connectionFailed(51, mSocketId);
        }

        return true;
    }

    /**
     * A looper thread whose handler runs the blocking read loop; it is kept apart from the socket
     * thread so that reads never block writes or the nonce check.
     */
    public static class ServerReadThread extends Thread{

      private volatile Looper mServerSocketLooper = null;
      private ServerReadHandler mSocketHandler = null;
      private WearableCommServerSocket mSocket = null;

        public ServerReadThread(WearableCommServerSocket socket) {
            super("WearableServerSocket2");
            mSocket = socket;
            if(socket == null){
                Log.e(TAG, "[SERVER] SocketThread mSocket is null");
            }

        }

        @Override
        public void run() {
            Looper.prepare();
            if(mSocket == null){
                Log.e(TAG, "[SERVER] ReadThread mSocket is null");
                return ;
            }
            mSocketHandler = new ServerReadHandler(mSocket);
            mServerSocketLooper = Looper.myLooper();
            Log.i(TAG, mSocket.mSubTag + "[start] ReadThread.mSocketLooper : " + mServerSocketLooper);
            Looper.loop();
            // Logged only after the looper quits, which destroyLooper does during
            // readHandlerClose.
            Log.i(TAG, mSocket.mSubTag + "[end] ServerReadThread run()");
        }

        public void destroyLooper() {
            if (mServerSocketLooper != null) {
                mServerSocketLooper.quit();
                mServerSocketLooper = null;
            }
            if (mSocketHandler != null) {
                mSocketHandler = null;
            }
        }

        public Handler getServerReadMsgHandler() {
            return mSocketHandler;
        }

    }

    /**
     * Scheduled by initalize on a java.util.Timer thread. It does not call timeOut on the timer
     * thread; it hands the call to a handler on the given looper.
     */
    private static class MyTimerTask extends TimerTask{

        private WeakReference<WearableCommServerSocket> mWeakRef = null;
        private WearableCommServerSocket mSocket = null;
        private Looper mLooper = null;

        private Handler mHandler = null;

        public MyTimerTask(WearableCommServerSocket socket, Looper looper) {
            mWeakRef = new WeakReference<WearableCommServerSocket>(socket);
            mLooper = looper;

            // The socket is read from the weak reference once, here, and the task keeps it in a
            // plain field from then on.
            mSocket = mWeakRef.get();
            if(mSocket == null){
                Log.e(TAG, "[SERVER] MyTimerTask mSocket is null");
            }
        }

        @Override
        public void run() {
            if(mSocket == null){
                Log.e(TAG, "[SERVER] MyTimerTask mSocket is null");
                return ;
            }
            if(mLooper == null){
                Log.e(TAG, "[SERVER] MyTimerTask mLooper is null");
                return ;
            }
            // Binding the handler to the stored looper makes timeOut run on that looper's thread.
            mHandler = new TimerHandler(mSocket, mLooper);
            mHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Its only message (what 0) causes a call to timeOut, on the looper it was built with.
     */
    private static class TimerHandler extends Handler{
        private WeakReference<WearableCommServerSocket> mWeakRef = null;
        private WearableCommServerSocket mSocket = null;

        public TimerHandler(WearableCommServerSocket socket, Looper looper) {
            super(looper);
            mWeakRef = new WeakReference<WearableCommServerSocket>(socket);
            mSocket = mWeakRef.get();
            if(mSocket == null){
                Log.e(TAG, "[SERVER] TimerHandler mSocket is null");
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mSocket == null){
                Log.e(TAG, "[SERVER] TimerHandler.handleMessage mSocket is null");
                return ;
            }
            // The message content is ignored; any message that arrives means the accept timeout
            // has fired.
            mSocket.timeOut();
        }
    }

    /**
     * Handles the read thread's messages: 17403 starts the read loop and 17405 tears the thread
     * down. Any other code is ignored.
     */
    private static class ServerReadHandler extends Handler {

        private final WeakReference<WearableCommServerSocket> mWeakRef;
        private static final String Tag = "[ReadThread]";
        private String mSubTag = "";

        private WearableCommServerSocket mSocketServer = null;

        public ServerReadHandler(WearableCommServerSocket socket) {
            // The no-argument Handler constructor binds to the current thread's looper, which is
            // why ServerReadThread builds this object after Looper.prepare.
            super();
            mWeakRef = new WeakReference<WearableCommServerSocket>(socket);
            mSocketServer = mWeakRef.get();
            if(mSocketServer == null){
                Log.e(TAG, "[SERVER] ServerReadHandler mSocket is null");
                return ;
            }

            // Copies the outer tag as it is now, so later changes to the outer tag do not show up
            // in this handler's logs.
            mSubTag = mSocketServer.mSubTag;
        }

        @Override
        public void handleMessage(Message msg) {
            if(mSocketServer == null){
                Log.e(TAG, "[SERVER] ServerReadHandler mSocket is null");
                return ;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 17403:
                    readHandlerReceiveDataOverSocket();
                    break;
                case 17405:
                    readHandlerClose();
                    break;
            }
        }

        /**
         * Reads in a loop until the stream ends, a read fails or close() sets the flag. It returns
         * false only after reporting error 53, which happens when a stream or buffer is missing or
         * a read throws.
         */
        private boolean readHandlerReceiveDataOverSocket() {
            int readSize = 0x00;
            if(mSocketServer.mLocalClientSocket == null || mSocketServer.mLocalClientSocketInputStream == null ||  mSocketServer.mReceivedTempDataBuffer == null){
                Log.e(TAG, mSubTag + "[ReadThread]Check null is false. readHandlerReceiveDataOverSocket()");
                if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                    mSocketServer.connectionFailed(53, mSocketServer.mSocketId);
                }
                return false;
            }
            try {
                // The flag is tested only between reads; a read that is already blocked keeps the
                // loop alive until data, end of stream or an exception arrives.
                while(!mSocketServer.mIsReadHandlerClosedCalled){
                    // read() blocks until at least one byte arrives, and returns -1 once the peer
                    // closes its end or the input stream is closed.
                    readSize = (mSocketServer.mLocalClientSocketInputStream.read(mSocketServer.mReceivedTempDataBuffer));
                    Log.i(TAG, mSubTag + Tag + "readHandlerReceiveDataOverSocket() readSize : " + readSize);

                    if(readSize > 0){
                        // A fresh array of exactly readSize bytes is needed, because the shared
                        // temp buffer is reused and zeroed for the next read while the socket
                        // thread is still working on this chunk.
                        byte[] recvBuffer = new byte[readSize];
                        System.arraycopy(mSocketServer.mReceivedTempDataBuffer, 0, recvBuffer, 0, readSize);

                        // Chunks read from the dummy connection are dropped and never reach the
                        // socket thread.
                        if(!mSocketServer.mIsDummyClient){
                            Log.i(TAG, mSubTag + Tag + "readHandlerReceiveDataOverSocket() wait");
                            mSocketServer.receiveDataOverReadSocket(recvBuffer, recvBuffer.length);
                        }
                        // Zeroing the buffer clears the previous read's bytes; only the first
                        // readSize bytes of each read are forwarded.
                        Arrays.fill(mSocketServer.mReceivedTempDataBuffer, (byte) 0);
                    } else {
                        // A return of -1 ends the loop normally, without a callback; disconnect is
                        // reported by the socket handler's close.
                        Log.i(TAG, mSubTag + Tag + "ReceiveCloseSocketMessage called" + readSize);
                        return true;
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, mSubTag + Tag + "IOException ocurred while readHandlerReceiveDataOverSocket(");
                if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                    mSocketServer.connectionFailed(53, mSocketServer.mSocketId);
                }
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                Log.e(TAG, mSubTag + Tag + "Exception ocurred while readHandlerReceiveDataOverSocket(");
                if (mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient) {
                    mSocketServer.connectionFailed(53, mSocketServer.mSocketId);
                }
                e.printStackTrace();
                return false;
            }

            return true;
        }

        /**
         * Runs once the read loop has returned. It removes queued reads, quits this looper and
         * clears the outer reference, so that the next accept can start a new read thread.
         */
        private boolean readHandlerClose()
        {
            try {
                Log.i(TAG, mSubTag + Tag + "readHandlerClose");
				if(mSocketServer.mServerReadThread != null){
                    if (mSocketServer.mServerReadThread.getServerReadMsgHandler() != null) {
                        // Drops read requests that are still queued, so no new loop starts on a
                        // stream that is being closed.
                        mSocketServer.mServerReadThread.getServerReadMsgHandler().removeMessages(17403);
                    }
                    // Quitting the looper ends ServerReadThread.run after this message is handled.
                    mSocketServer.mServerReadThread.destroyLooper();
                    mSocketServer.mServerReadThread = null;

                    // Resets the dummy flag, so that callbacks from a later connection are not
                    // held back.
                    mSocketServer.mIsDummyClient = false;
                }
            } catch (Exception e) {
                Log.e(TAG, mSubTag + "Exception ocurred while readHandlerClose()");
                if(mSocketServer.mWearableDataListener != null){
                    mSocketServer.connectionFailed(55, mSocketServer.mSocketId);
                }
                e.printStackTrace();
            }

            return true;
        }
    }

    /**
     * Handles the socket thread's messages, one at a time in queue order, by the codes listed on
     * the status field; any other code is ignored.
     */
    private static class ServerSocketHandler extends Handler {
        private final WeakReference<WearableCommServerSocket> mWeakRef;
        private static final String Tag = "[SocketThread]";
        private String mSubTag = "";

        private WearableCommServerSocket mSocketServer = null;

        public ServerSocketHandler(WearableCommServerSocket socket) {
            // Like the read handler, it binds to the current thread's looper, so it must be built
            // inside ServerSocketThread.run.
            super();
            mWeakRef = new WeakReference<WearableCommServerSocket>(socket);
            mSocketServer = mWeakRef.get();
            if(mSocketServer == null){
                Log.e(TAG, "[ServerSocketHandler] ServerSocketHandler mSocket is null");
                return ;
            }

            mSubTag = mSocketServer.mSubTag;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mSocketServer == null){
                Log.e(TAG, "[ServerSocketHandler] ServerSocketHandler mSocket is null");
                return ;
            }

            // 17404 is listed, but in the shown code the marker is written by a direct call to
            // finishSending from sendDataOverSocket, not through this message.
            switch (msg.what) {
                case 17400:
                    initalize();
                    break;
                case 17401:
                    listenConnect(msg);
                    break;
                case 17402:
                    sendDataOverSocket(msg);
                    break;
                case 17403:
                    ReceiveDataOverSocket(msg);
                    break;
                case 17404:
                    finishSending();
                    break;
                case 17405:
                    close(msg.arg1);
                    break;
            }
        }

        /**
         * Creates the named server socket, waits for one client, sets up the streams and starts
         * the read thread. Any exception becomes error 51, unless the connection is the dummy one.
         */
        private boolean initalize() {
            try {
                // Binds to the name chosen in initialize; a name already bound by another server
                // makes this throw, which leads to the error-51 path.
                mSocketServer.mLocalServerSocket = new LocalServerSocket(mSocketServer.mIpAddress);

                // Set before accept so that a close() arriving during the wait knows it must
                // unblock accept with a dummy client.
                mSocketServer.mAcceptWaiting = true;
                Log.i(TAG , mSubTag+ Tag + "accept start");

                Timer timer = new Timer();
                // Passes this thread's looper. The timer fires after TIME_OUT milliseconds unless
                // it is cancelled below.
                timer.schedule(new MyTimerTask(mSocketServer, Looper.myLooper()), TIME_OUT);

                // Blocks this thread until a client connects, or until close() connects the dummy
                // client.
                mSocketServer.mLocalClientSocket = mSocketServer.mLocalServerSocket.accept();

                // Cancelling after accept returns stops the timeout callback for a connection that
                // has already arrived.
                timer.cancel();

                Log.i(TAG , mSubTag + Tag + "accept end");

                // Matches the 65536-byte temp buffer the read loop reads into.
                mSocketServer.mLocalClientSocket.setReceiveBufferSize(0x10000);

                mSocketServer.mLocalClientSocketOutputStream = new BufferedOutputStream(mSocketServer.mLocalClientSocket.getOutputStream());

                // mIsDummyClient is set by close() on another thread after its connect; when it is
                // already set here, no input stream is made, and the read handler's null check
                // later stops the loop without a callback.
                if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                    mSocketServer.mLocalClientSocketInputStream = new BufferedInputStream(mSocketServer.mLocalClientSocket.getInputStream());
                }
                // Starts the read thread on every accepted connection, the dummy one included.
                mSocketServer.listenToConnect();
            } catch (Exception e) {
                Log.e(TAG , mSubTag + Tag + "Exception ocurred while initalize()");
                if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                    mSocketServer.connectionFailed(51, mSocketServer.mSocketId);
                }
                e.printStackTrace();
            }
            // Reset whether accept succeeded or threw, so that a later close() does not try to
            // unblock an accept that has already returned.
            mSocketServer.mAcceptWaiting = false;
            return true;
        }

        /**
         * Handles the first chunk of a connection: it checks the nonce, marks the connection
         * verified, and either reports success or reports error 54.
         */
        private boolean listenConnect(Message msg){
            Bundle bundle = msg.getData();
            byte receivedBuffer[] = bundle.getByteArray(RECEIVED_BYTE_DATA);

            if(mSocketServer.mLocalClientSocket == null || mSocketServer.mLocalClientSocketInputStream == null){
                Log.e(TAG , mSubTag + Tag + "Check null is false in listenConnect(Message msg). ");
                if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                    mSocketServer.connectionFailed(54, mSocketServer.mSocketId);
                }
                return false;
            }
            if(receivedBuffer == null){
                Log.e(TAG , mSubTag + Tag + "Check null is false in listenConnect(Message msg). ");
                if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                    mSocketServer.connectionFailed(54, mSocketServer.mSocketId);
                }
                return false;
            }

            try {
                // The nonce is checked only when a listener exists and the connection is not the
                // dummy one; otherwise the chunk is only logged.
                if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                    // Data arrived together with the nonce: split off the nonce and requeue the rest
                    byte tempBuffer[] = null;
                    // For example, a 20-byte chunk gives an 8-byte nonce and a 12-byte remainder.
                    // A chunk of 8 bytes or fewer is decoded as it is, with no remainder.
                    if (receivedBuffer.length > NONCE_LENGTH) {
                        byte nonceBuffer[] = new byte[NONCE_LENGTH];
                        System.arraycopy(receivedBuffer, 0, nonceBuffer, 0, NONCE_LENGTH);

                        tempBuffer = new byte[receivedBuffer.length - NONCE_LENGTH];
                        System.arraycopy(receivedBuffer, NONCE_LENGTH, tempBuffer, 0, tempBuffer.length);

                        receivedBuffer = nonceBuffer;
                    }

                    // Decoding is done by WearableCommUtil.byteToLong; the result must equal the
                    // stored nonce exactly.
                    long receivedNonce = WearableCommUtil.byteToLong(receivedBuffer);

                    // On a mismatch, error 54 is reported. The connection stays open but
                    // unverified, so ReceiveDataOverSocket drops every later chunk.
                    if (receivedNonce == mSocketServer.mNonce) {
                        Log.i(TAG , mSubTag + Tag + "Nonce is right nonce. Nonce : " + mSocketServer.mNonce);
                        mSocketServer.mIsNonceVerified = true;
                        if (tempBuffer != null) {
                            Log.i(TAG, mSubTag + Tag  + "Data received with nonce. delete nonce and retry dataReceive. " + tempBuffer.length);
                            // Called after mIsNonceVerified is set, so the requeued remainder
                            // passes the verification check when it is handled after this method
                            // returns.
                            sendFirstData(tempBuffer, tempBuffer.length);
                        }
                        mSocketServer.mSocketStatus = 187000;
                        // The status is set before the callback, so a listener that calls
                        // getSocketStatus inside onConnectionSuccess sees 187000.
                        mSocketServer.mWearableDataListener.onConnectionSuccess(mSocketServer.mSocketId);
                    } else {
                        Log.e(TAG , mSubTag + Tag + "Nonce is invalid nonce. Disconnect socket. receivedNonce : " + receivedNonce);
                        mSocketServer.connectionFailed(54, mSocketServer.mSocketId);
                    }
                } else {
                    Log.e(TAG, mSubTag + Tag + "mSocketServer.mWearableDataListener is null : " + String.valueOf(mSocketServer.mWearableDataListener));
                }
            } catch (Exception e) {
                Log.e(TAG , mSubTag + Tag + "Exception ocurred while listenConnect(Message msg)!!");
                if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                    mSocketServer.connectionFailed(54, mSocketServer.mSocketId);
                }
                e.printStackTrace();
                return false;
            }

            return true;
        }

        /**
         * Queues the part of the first chunk that follows the nonce as an ordinary receive
         * message, with its length in arg1, as receiveDataOverReadSocket does for other chunks.
         */
        private int sendFirstData(byte[] data, int size){
            Message msg = new Message();
            msg.arg1 = size;

            Bundle dataBundle = new Bundle();
            dataBundle.putByteArray(RECEIVED_BYTE_DATA, data);
            msg.setData(dataBundle);

            msg.what = 17403;
            Log.i(TAG, mSubTag + Tag + "sendFirstData msg.what : " + msg.what);

            if(mSocketServer.mServerSocketThread != null && mSocketServer.mServerSocketThread.getServerSocketMsgHandler() != null){
                // Putting the message at the front of the queue makes this remainder the next
                // thing handled, ahead of chunks the read thread has already queued, so the
                // payload bytes keep their order.
                mSocketServer.mServerSocketThread.getServerSocketMsgHandler().sendMessageAtFrontOfQueue(msg);

            }
            return 0;
        }

        /**
         * Writes one caller payload and then the END_OF_DATA marker. On an IOException it reports
         * error 52; the returned value is always true.
         */
        private boolean sendDataOverSocket(Message msg) {
            if(mSocketServer.mLocalClientSocket != null){
                try {
                    if(mSocketServer.mLocalClientSocketOutputStream != null){
                        // This is the array passed to sendData, taken from msg.obj, not from the
                        // Bundle.
                        byte[] sendData = (byte[]) msg.obj;
                        if(sendData != null){
                            // Flushes anything already buffered before the new payload is written.
                            mSocketServer.mLocalClientSocketOutputStream.flush();

                            Log.i(TAG , mSubTag + Tag + "sendDataOverSocket() sendSize : " + sendData.length);
                            mSocketServer.mLocalClientSocketOutputStream.write(sendData);
                        } else{
                            Log.e(TAG, mSubTag + Tag + "sendDataOverSocket() byteArray is null");
                        }
                    } else {
                        Log.e(TAG, mSubTag + Tag + "socketServer.localClientSocketOutputStream is null");
                    }
                    // The marker is written and flushed whenever the output stream exists, even
                    // after a null payload, which then makes an empty frame at the receiver.
                    finishSending();
                } catch (IOException e) {
                    Log.e(TAG , mSubTag + Tag + "Exception ocurred while sendDataOverSocket(Message msg)");
                    if(mSocketServer.mWearableDataListener != null){
                        mSocketServer.connectionFailed(52, mSocketServer.mSocketId);
                    }
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Appends each verified chunk to mCompleteDataBuffer, and delivers a payload when the
         * chunk starts with the marker or the buffer ends with it; otherwise it waits for more
         * chunks.
         */
        private boolean ReceiveDataOverSocket(Message msg) {
            // Chunks that arrive before a matching nonce are dropped, and nothing is kept from
            // them.
            if (!mSocketServer.mIsNonceVerified) {
                Log.e(TAG, mSubTag + Tag + "Nonce is not verified. Data is discarded.");
                return false;
            }

            Bundle bundleByteData = msg.getData();

            if(bundleByteData == null || bundleByteData.size() == 0){
                Log.e(TAG, mSubTag + Tag + "bundleByteData is null ");
                return false;
            }

            byte[] receivedData = bundleByteData.getByteArray(RECEIVED_BYTE_DATA);
            if(receivedData == null || receivedData.length == 0){
                Log.e(TAG, mSubTag + Tag + "receivedData is null ");
                return false;
            }

            int receivedDataSize = receivedData.length;

            // The buffer grows by copying: the old bytes followed by the new chunk, so a payload
            // of n chunks is copied about n times.
            if(mSocketServer.mCompleteDataBuffer == null){
                mSocketServer.mCompleteDataBuffer = new byte[receivedDataSize];
                System.arraycopy(receivedData, 0, mSocketServer.mCompleteDataBuffer, 0, receivedDataSize);
            } else{
                int newDataSize = mSocketServer.mCompleteDataBuffer.length + receivedDataSize;
                byte[] temp = new byte[newDataSize];

                System.arraycopy(mSocketServer.mCompleteDataBuffer, 0, temp, 0, mSocketServer.mCompleteDataBuffer.length);
                System.arraycopy(receivedData, 0, temp, mSocketServer.mCompleteDataBuffer.length, receivedDataSize);

                mSocketServer.mCompleteDataBuffer = new byte[newDataSize];
                System.arraycopy(temp, 0, mSocketServer.mCompleteDataBuffer, 0, newDataSize);
            }

            // Checked only after appending, so the chunk has already been added to the buffer when
            // a missing stream leads to error 53.
            if(mSocketServer.mLocalClientSocket == null || mSocketServer.mLocalClientSocketInputStream == null || mSocketServer.mCompleteDataBuffer == null){
                Log.e(TAG , mSubTag + Tag + "Check null is false. ReceiveDataOverSocket()");
                if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                    mSocketServer.connectionFailed(53, mSocketServer.mSocketId);
                }
                return false;
            }

            try {
                // arg1 carries the chunk length set by receiveDataOverReadSocket or sendFirstData;
                // the marker-at-start case uses it to find where the previous payload ends.
                int currentDataSize = msg.arg1;
                Log.i(TAG , mSubTag + Tag + "ReceiveDataOverSocket() currentDataSize : " + currentDataSize);

                // 11 is the length of the "END_OF_DATA" marker
                byte[] finalStartData = new byte[11];
                byte[] startData = new byte[finalStartData.length];

                System.arraycopy(receivedData, 0, startData, 0, Math.min(receivedDataSize, startData.length));

                // Copies the last 11 bytes of everything accumulated so far, to check whether the
                // buffer now ends with the marker. A chunk shorter than 11 bytes cannot open with
                // the marker, nor a shorter buffer end with it, so each is copied as far as it goes.
                int endLength = Math.min(mSocketServer.mCompleteDataBuffer.length, finalStartData.length);
                System.arraycopy(mSocketServer.mCompleteDataBuffer, mSocketServer.mCompleteDataBuffer.length - endLength, finalStartData, 0, endLength);

                String start = new String(startData, "UTF-8");
                String end = new String(finalStartData, "UTF-8");

                Log.i(TAG , mSubTag + Tag + "ReceiveDataOverSocket() start : " + start + ", end : " + end);

                int dataLength = 0;
                int copyLength = 0;

                // Marker at the start of the chunk: the payload is everything before this chunk.
                // For example, 100 buffered bytes plus a 20-byte chunk that opens with the marker
                // give dataLength 100 and copyLength 9, and the 9 bytes after the marker begin the
                // next buffer.
                if ("END_OF_DATA".equals(start)) {
                    dataLength = mSocketServer.mCompleteDataBuffer.length - currentDataSize;
                    copyLength = currentDataSize - 11;
                } else if ("END_OF_DATA".equals(end)) {
                    dataLength = mSocketServer.mCompleteDataBuffer.length - 11;
                    copyLength = 0;
                } else {
                    if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                        Log.i(TAG , mSubTag + Tag + "ReceiveDataOverSocket() wait");
                        return true;
                    } else {
                        Log.i(TAG, mSubTag + Tag + "mWearableDataListener is null");
                        return true;
                    }
                }

                // Without a listener, or for the dummy connection, nothing is delivered and the
                // buffer is kept as it is.
                if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                    byte[] dataBuffer = new byte[dataLength];

                    System.arraycopy(mSocketServer.mCompleteDataBuffer , 0 , dataBuffer , 0 , dataLength);
                    Log.i(TAG , mSubTag + Tag + "ReceiveDataOverSocket() break. dataLength   : " + dataLength);
                    mSocketServer.mWearableDataListener.onDataReceived(dataBuffer, dataLength, mSocketServer.mSocketId);
                    // A chunk of exactly 11 bytes that starts with the marker gives copyLength 0,
                    // so the buffer becomes null and the next payload starts empty.
                    if(copyLength > 0){
                        mSocketServer.mCompleteDataBuffer = new byte[copyLength];
                        System.arraycopy(receivedData , 11 , mSocketServer.mCompleteDataBuffer , 0 , copyLength);
                        Log.i(TAG , mSubTag + Tag + "ReceiveDataOverSocket() copyLength  : " + copyLength);
                    } else{
                        mSocketServer.mCompleteDataBuffer = null;
                    }
                } else{
                    Log.i(TAG , mSubTag + Tag + "mWearableDataListener is null");
                }
            } catch (IOException e) {
                Log.e(TAG , mSubTag + Tag + "IOException ocurred while ReceiveDataOverSocket(Message msg)");
                if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                    mSocketServer.connectionFailed(53, mSocketServer.mSocketId);
                }
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                Log.e(TAG , mSubTag + Tag + "Exception ocurred while ReceiveDataOverSocket(Message msg)");
                if(mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient){
                    mSocketServer.connectionFailed(53, mSocketServer.mSocketId);
                }
                e.printStackTrace();
                return false;
            }
            return true;
        }

        /**
         * Ends each payload with the 11-byte END_OF_DATA marker and flushes, so the peer can find
         * the frame boundary the same way ReceiveDataOverSocket does.
         */
        private boolean finishSending() {
            if (mSocketServer.mLocalClientSocket != null && mSocketServer.mLocalClientSocketOutputStream != null) {
                try {
                    mSocketServer.mLocalClientSocketOutputStream.write("END_OF_DATA".getBytes("UTF-8"));
                    mSocketServer.mLocalClientSocketOutputStream.flush();
                    Log.i(TAG , mSubTag + Tag + "FINISH_SENDING");
                } catch (IOException e) {
                    Log.e(TAG , mSubTag + Tag + "Exception ocurred while finishSending()"
                    );
                    if (mSocketServer.mWearableDataListener != null) {
                        mSocketServer.connectionFailed(52, mSocketServer.mSocketId);
                    }
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Sends "CLOSE_CONNECTION" followed by the decimal error code, for example
         * "CLOSE_CONNECTION3" for code 3, so the peer learns why the connection closed.
         */
        private boolean closeSending(int errorCode) {
            // Skipped while the internal status is 17400, the value open() sets before any later
            // call has changed it.
            if (mSocketServer.mLocalClientSocket != null && mSocketServer.mLocalClientSocketOutputStream != null && mSocketServer.mSocketInternalStatus != 17400) {
                try {
                    // The code is simply appended as digits, with no separator and no marker after
                    // it.
                    String closeConnection = "CLOSE_CONNECTION" + errorCode;
                    mSocketServer.mLocalClientSocketOutputStream.write(closeConnection.getBytes("UTF-8"));
                    mSocketServer.mLocalClientSocketOutputStream.flush();

                    Log.i(TAG , mSubTag + Tag + "closeSending() : " + closeConnection
                            + ", ErrorCode : " + errorCode);
                } catch (IOException e) {
                    Log.e(TAG , mSubTag + Tag + "Exception ocurred while closeSending()");
                    if(mSocketServer.mWearableDataListener != null){
                        mSocketServer.connectionFailed(52, mSocketServer.mSocketId);
                    }
                }
            } else{
                Log.e(TAG , mSubTag + Tag + "check is null. socketServer.mLocalClientSocket : "+ String.valueOf(mSocketServer.mLocalClientSocket)
                        + ", socketServer.localClientSocketOutputStream : " + String.valueOf(mSocketServer.mLocalClientSocketOutputStream) + ",  socketServer.socketStatus : " + mSocketServer.mSocketInternalStatus);
            }
            return true;
        }

        /**
         * The socket thread's side of close(): it sends the peer message for type 2, removes
         * queued work, closes the streams and server socket, quits this looper, notifies the
         * listener and clears buffers.
         */
        private boolean close(int errorCode) {
            // Only type-2 sockets tell the peer why they are closing; other types just close.
            if(mSocketServer.mSocketType == 2){
                Log.i(TAG , mSubTag + Tag + "Socket is two way. call closeSending method.");
                closeSending(errorCode);
            } else {
                Log.i(TAG , mSubTag + Tag + "Socket is one way. don't call closeSending method.");
            }

            if (mSocketServer.mServerSocketThread != null) {
                if (mSocketServer.mServerSocketThread.getServerSocketMsgHandler() != null) {
                    // Drops sends and reassembly work still queued, so nothing touches the streams
                    // after they are closed below.
                    mSocketServer.mServerSocketThread.getServerSocketMsgHandler().removeMessages(17402);
                    mSocketServer.mServerSocketThread.getServerSocketMsgHandler().removeMessages(17403);
                }
                try {
                    // The output stream is closed before the input stream; an IOException from
                    // either one is reported as error 55.
                    if (mSocketServer.mLocalClientSocketOutputStream != null) {
                        mSocketServer.mLocalClientSocketOutputStream.close();
                    }
                    if (mSocketServer.mLocalClientSocketInputStream != null) {
                        Log.i(TAG , mSubTag + Tag + "localClientSocketInputStream.close called");
                        mSocketServer.mLocalClientSocketInputStream.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG , mSubTag + Tag + "Exception ocurred while close()");
                    if(mSocketServer.mWearableDataListener != null){
                        mSocketServer.connectionFailed(55, mSocketServer.mSocketId);
                    }
                    e.printStackTrace();
                }

                try {
                    // Closes the server socket a second time after close() already did so; a
                    // failure here is reported as error 55.
                    if (mSocketServer.mLocalServerSocket != null) {
                        mSocketServer.mLocalServerSocket.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG , mSubTag + Tag + "Exception ocurred while close()");
                    if(mSocketServer.mWearableDataListener != null){
                        mSocketServer.connectionFailed(55, mSocketServer.mSocketId);
                    }
                    e.printStackTrace();
                }

                if(mSocketServer.mServerSocketThread != null){
                    // Quits this looper after the current message, and clears the outer reference,
                    // so that sendData returns 52 from now on.
                    mSocketServer.mServerSocketThread.destroyLooper();
                    mSocketServer.mServerSocketThread = null;
                }
                // The disconnect callback is sent before the listener is cleared below; for the
                // dummy connection it is skipped.
                if (mSocketServer.mWearableDataListener != null && !mSocketServer.mIsDummyClient) {
                    Log.i(TAG , mSubTag + Tag + "receiveCloseSocketMessage()  ");
                    mSocketServer.mWearableDataListener.onSocketDisconnected(errorCode, mSocketServer.mSocketId);
                } else {
                    Log.e(TAG, mSubTag + Tag + "receiveCloseSocketMessage()  mWearableDataListener is null ");
                }

                // With the listener null, every later callback path skips, and the nulled temp
                // buffer makes a read loop that starts later stop at its null check.
                mSocketServer.mWearableDataListener = null;
                mSocketServer.mIsDummyClient = false;
                mSocketServer.mReceivedTempDataBuffer = null;
                mSocketServer.mCompleteDataBuffer = null;
            }

            return true;
        }

    }

    @Override
    public int getSocketType(){
        return mSocketType;
    }

    /**
     * Changes only the value compared in listenConnect; the socket name and id derived from the
     * first nonce in initialize stay as they are.
     */
    public void setNonce(long nonce){
        mNonce = nonce;
    }

    @Override
    public long getNonce() {
        return mNonce;
    }

    /**
     * Returns one of the values described on the status field: 187002, 187000 or 187001.
     */
    @Override
    public int getSocketStatus() {
        return mSocketStatus;
    }

    @Override
    public int getSocketId() {
        return mSocketId;
    }
}
