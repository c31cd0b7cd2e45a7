/*
 * Runs the server end of a two-pipe session with a client: the constructor creates the pipes,
 * keeps the server ends as streams and hands the other ends to a ClientSession. A TransferThread,
 * run on a single-thread executor, prepares a looper and builds a SessionHandler on it. Every
 * outgoing command and every event is a Message queued to that handler, and messages are buffered
 * until the handler exists. Handling the init message starts a ReadTask that parses framed data
 * from the pipe and queues each frame back to the handler, which routes it to the capability,
 * message or session listener. A 30-second timeout, re-armed on each send and each received frame,
 * and close markers in either direction end the session through destroy().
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

import com.samsung.android.sdk.healthconnectivity.HealthConnectivitySession;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server side of a pipe based session with a client
 */

public class ServerSession implements Parcelable {

    private static final String LOG_TAG = "[HealthConnectivity]";

    /**
     * Handles every session message on the TransferThread's looper: it writes outgoing payloads to
     * the pipe, calls the listeners for incoming ones, and owns the executor that runs the
     * ReadTask.
     */
    private static final class SessionHandler extends Handler {
        DataInputStream input;
        DataOutputStream output;
        /**
         * Runs the single ReadTask so that blocking reads stay off the looper thread;
         * destroyLooper stops it with shutdownNow.
         */
        ExecutorService executor = Executors.newSingleThreadExecutor();
        /**
         * session is refreshed from sessionRef at the start of each handleMessage, and a message
         * is dropped if the weak reference has been cleared.
         */
        private final WeakReference<ServerSession> sessionRef;
        private ServerSession session;
        private String tag;


        SessionHandler(final ServerSession session, final Looper looper) {
            super(looper);

            try {
                this.sessionRef = new WeakReference<ServerSession>(session);
                this.session = this.sessionRef.get();
                this.tag = this.session.logPrefix;

                // Both streams wrap the session's server pipe ends, so the session must create its
                // streams before it builds the TransferThread; any failure here becomes the
                // IllegalStateException that TransferThread.run catches.
                input = new DataInputStream(this.session.inputStream);
                output = new DataOutputStream(this.session.outputStream);

            } catch (final Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("exception create server session.");
            }

        }

        @Override
        public final void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Re-reads the session for each message; if it is gone, nothing below runs.
            this.session = this.sessionRef.get();

            if (this.session == null) {
                Log.e(LOG_TAG, this.tag + "[HANDLE | ERROR] mServerSession is null");
                return;
            }

            Log.i(LOG_TAG, tag + "[HANDLE | START], msg.what : " + msg.what);
            // Codes fall into groups: 1xx pipe lifecycle, 2xx capability, 301 device request, 4xx
            // wearable messages. Cases that cast obj to byte[] write it to the pipe, and cases
            // that cast it to String pass it to a listener.
            switch (msg.what) {

            /*
             * for device request
             */
                case 301: {
                    Log.i(LOG_TAG, tag + "[HANDLE | DEVICE] request from samsung health");
                    // A payload queued by sendData as byte[] is framed onto the pipe by writeData
                    // under the same command id.
                    final byte[] bb = (byte[]) msg.obj;
                    writeData(msg.what, bb);
                    break;
                }

                /*
                 * for pipe lifecycle
                 */
                case 102:
                    Log.i(LOG_TAG, tag + "[HANDLE | INIT] client session init complete.");
                    // Reports the connection to the session listener with the client id; there is
                    // no null check because the constructor rejects a null listener.
                    this.session.sessionListener.onConnected(this.session.clientId);
                    break;
                case 101:
                    Log.i(LOG_TAG, tag + "[HANDLE | INIT] server session init complete.");
                    // Reading the pipe starts only here, so no frame is parsed before the init
                    // message queued by the constructor is handled.
                    executor.execute(new ReadTask());
                    break;
                case 103:
                    Log.w(LOG_TAG, tag + "[HANDLE | FINISH] server session was closed.");
                    // The peer closed, timed out, or the ReadTask failed: the listener, if set, is
                    // told before destroy() quits this looper.
                    Log.i(LOG_TAG, session.logPrefix + "sessionDisconnect() server session, client ID : " + CompressUtil.lastChar(session.clientId));
                    if (this.session.sessionListener != null) {
                        this.session.sessionListener.onDisConnected(this.session.clientId);
                    } else {
                        Log.e(LOG_TAG, session.logPrefix + "sessionDisconnect(), session listener is null, client ID : " + CompressUtil.lastChar(session.clientId));
                    }
                    this.session.destroy();
                    break;
                case 106:
                    Log.w(LOG_TAG, tag + "[HANDLE | FINISH] server session was closed(self).");
                    // Queued by closeSession; the session is destroyed without calling
                    // onDisConnected and without sending any marker to the peer.
                    this.session.destroy();
                    break;
                case 104:
                    Log.w(LOG_TAG, tag + "[HANDLE | TIME_OUT]");
                    // Fires 30000 ms after the last updateTimer call. TIME_OUT is written as a
                    // bare UTF string outside any data frame, so the peer's reader can tell it
                    // apart from a frame start.
                    sendFinishData("[SAMSUNG_HEALTH_WEARABLE] TIME_OUT");
                    Log.i(LOG_TAG, session.logPrefix + "sessionDisconnect() server session, client ID : " + CompressUtil.lastChar(session.clientId));
                    if (this.session.sessionListener != null) {
                        this.session.sessionListener.onDisConnected(this.session.clientId);
                    } else {
                        Log.e(LOG_TAG, session.logPrefix + "sessionDisconnect(), session listener is null, client ID : " + CompressUtil.lastChar(session.clientId));
                    }
                    this.session.destroy();
                    break;
                case 105:
                    // Only logged; re-arming the timer is done by updateTimer itself.
                    Log.i(LOG_TAG, tag + "[HANDLE | UPDATE_TIMER] timer was updated.");
                    break;


                /*
                 * for capability
                 */
                case 201: {
                    Log.i(LOG_TAG, tag + "[HANDLE | CAPABILITY] request shealth capability");
                    final byte[] obj = (byte[]) msg.obj;
                    writeData(msg.what, obj);
                    break;
                }
                case 202: {
                    Log.i(LOG_TAG, tag + "[HANDLE | CAPABILITY] response shealth capability");
                    final byte[] obj = (byte[]) msg.obj;
                    writeData(msg.what, obj);
                    break;
                }
                case 203: {
                    Log.i(LOG_TAG, tag + "[HANDLE | CAPABILITY] request received client capability");

                    // Capability text from ReadTask is parsed as JSON, and malformed text is
                    // logged and dropped; capabilityListener is not null-checked because the
                    // constructor requires it.
                    final String data = (String) msg.obj;

                    if (data != null) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(data);
                            this.session.capabilityListener.onReceived(this.session.clientId, jsonObject);
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, tag + "receivedCapability(), JSONException.");
                        }

                    } else {
                        Log.e(LOG_TAG, tag + "received capability is null.");
                    }
                    break;
                }


                /*
                 * for message from Wearable application
                 */
                case 401: {
                    Log.i(LOG_TAG, tag + "[HANDLE | MESSAGE] request client");
                    final String data = (String) msg.obj;
                    // Codes 401 to 404 are handled the same way; only the log line differs.
                    receiveWearableMessage(data);
                    break;

                }
                case 402: {
                    Log.i(LOG_TAG, tag + "[HANDLE | MESSAGE] request only client");
                    final String data = (String) msg.obj;
                    receiveWearableMessage(data);
                    break;
                }
                case 403: {
                    Log.i(LOG_TAG, tag + "[HANDLE | MESSAGE] response client");
                    final String data = (String) msg.obj;
                    receiveWearableMessage(data);
                    break;
                }
                case 404: {
                    Log.i(LOG_TAG, tag + "[HANDLE | MESSAGE] error client");
                    final String data = (String) msg.obj;
                    receiveWearableMessage(data);
                    break;
                }
                case 451: {
                    Log.i(LOG_TAG, tag + "[HANDLE | MESSAGE] request server");
                    final byte[] obj = (byte[]) msg.obj;
                    writeData(msg.what, obj);
                    break;
                }
                case 452: {
                    Log.i(LOG_TAG, tag + "[HANDLE | MESSAGE] request only server");
                    final byte[] obj = (byte[]) msg.obj;
                    writeData(msg.what, obj);
                    break;
                }
                case 453: {
                    Log.i(LOG_TAG, tag + "[HANDLE | MESSAGE] response server");
                    final byte[] obj = (byte[]) msg.obj;
                    writeData(msg.what, obj);
                    break;
                }
                case 454: {
                    Log.i(LOG_TAG, tag + "[HANDLE | MESSAGE] error server");
                    final byte[] obj = (byte[]) msg.obj;
                    writeData(msg.what, obj);
                    break;
                }
                default:
                    // Unknown codes are logged and ignored; the session stays open.
                    Log.w(LOG_TAG, tag + "[HANDLE | ERROR] not support message : " + msg.what);
                    break;
            }

            Log.i(LOG_TAG, tag + "[HANDLE | FINISH], msg.what : " + msg.what);
        }


        /**
         * Parses a wearable message string as JSON and passes it to messageListener. A null
         * string, a missing listener (allowed for categories other than WEARABLE_DEVICE) or
         * invalid JSON is logged and the message is dropped.
         */
        private void receiveWearableMessage(final String data) {

            if (data == null) {
                Log.e(LOG_TAG, tag + "receivedWearableMessage is null.");
                return;
            }

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);

                // callback
                if (this.session.messageListener != null) {
                    this.session.messageListener.onReceived(jsonObject);
                    Log.i(LOG_TAG, tag + "receivedWearableMessage(), onResult");
                } else {
                    Log.e(LOG_TAG, tag + "mServerSession.mMessageListener is null.");
                }

            } catch (final JSONException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, tag + "receivedWearableMessage(), JSONException.");
            }
        }

        /**
         * @param commandId command id
         * @param data      request message
         */
        private synchronized void writeData(final int commandId, final byte[] data) {

            // Frame layout, each text field written by writeUTF as a two-byte length then modified
            // UTF-8: START marker, command id, Base64 length and chunk count as decimal strings,
            // the raw Base64 bytes, then the FINISH marker. The method is synchronized with
            // sendFinishData, so a marker written from ReadTask cannot land inside a frame.
            final byte[] zip = CompressUtil.compress(data);
            final byte[] byteArray = Base64.encode(zip, Base64.NO_WRAP);

            final int dataSize = byteArray.length;
            // Example: dataSize 100000 gives 100000 / 65535 + 1 = 2 chunks, 65535 bytes and then
            // 34465. An exact multiple such as 65535 also gives 2 chunks with an empty last one,
            // and dataSize 0 gives a single empty chunk.
            final int chunk = (dataSize / 65535) + 1;

            Log.i(LOG_TAG, tag + "[HANDLE | SEND DATA] command : " + commandId
                    + ", data size : " + dataSize
                    + ", chunk size : " + chunk + "(synchronized)");

            try {
                final String SEND_DATA_START = "[SAMSUNG_HEALTH_WEARABLE] SEND DATA START";
                final String SEND_DATA_FINISH = "[SAMSUNG_HEALTH_WEARABLE] SEND DATA FINISH";

                output.writeUTF(SEND_DATA_START);
                output.writeUTF(String.valueOf(commandId));
                output.writeUTF(String.valueOf(dataSize));
                output.writeUTF(String.valueOf(chunk));

                int write = 0;
                // Chunking only splits the write calls, so the bytes on the pipe are the same as a
                // single write; the reader ignores the chunk count and reads dataSize bytes.
                for (int i = 0; i < chunk; i++) {
                    if (i != chunk - 1) {
                        output.write(byteArray, write, 65535);
                        write += 65535;
                    } else {
                        output.write(byteArray, write, dataSize - write);
                    }
                }

                output.writeUTF(SEND_DATA_FINISH);

                // Flushing pushes the whole frame out of the DataOutputStream before the looper
                // moves to the next message.
                output.flush();

                Log.i(LOG_TAG, tag + "[HANDLE | SEND DATA] complete, command : " + commandId);

            } catch (final Exception e1) {
                e1.printStackTrace();
                Log.e(LOG_TAG, tag + "[HANDLE | ERROR] sendData exception : " + e1.toString());
                try {
                    output.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
                this.session.destroy();
            }
        }

        /**
         * @param command command
         */
        private synchronized void sendFinishData(String command) {
            // Writes one control marker outside any frame and flushes it; on failure it closes the
            // output and destroys the session, as writeData does.
            Log.i(LOG_TAG, tag + "sendFinishData()");
            try {
                output.writeUTF(command);
                output.flush();

            } catch (final Exception e1) {
                e1.printStackTrace();
                Log.e(LOG_TAG, tag + "sendFinishData(), exception : " + e1.toString());
                try {
                    output.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
                this.session.destroy();
            }
        }


        /**
         * Reads the stream from the pipe
         */
        private final class ReadTask implements Runnable {
            /**
             * The enclosing SessionHandler, through which the task reaches the shared input
             * stream, the session and its TransferThread.
             */
            private SessionHandler handler;

            ReadTask() {
                this.handler = SessionHandler.this;
            }

            @Override
            public final void run() {
                try {

                    // Renames the executor worker that runs this task so its log output can be
                    // tied to the session.
                    Thread.currentThread().setName(this.handler.tag);

                    while (true) {
                        // destroy() sets closing; it is checked only before each new read, not
                        // during one.
                        if (this.handler.session.closing) {
                            break;
                        }

                        // A line that matches none of the three markers, including a stray FINISH
                        // marker, is logged and skipped.
                        final String line = this.handler.input.readUTF();
                        Log.i(LOG_TAG, this.handler.tag + "receive data : " + line);

                        if ("[SAMSUNG_HEALTH_WEARABLE] SEND DATA START".equals(line)) {
                            // Header fields are decimal strings, so a non-numeric value throws
                            // NumberFormatException and ends the task through the catch block,
                            // like an I/O error.
                            final int commandId = Integer.parseInt(this.handler.input.readUTF());
                            final int dataSize = Integer.parseInt(this.handler.input.readUTF());
                            final int chunk = Integer.parseInt(this.handler.input.readUTF());

                            Log.i(LOG_TAG, this.handler.tag + "receive data command : " + commandId
                                    + ", data size : " + dataSize + ", chunk size : " + chunk);

                            if (dataSize < 0) {
                                throw new IOException("invalid data size : " + dataSize);
                            }

                            // Initial capacity is capped at one buffer's size, and dataSize 0
                            // skips the read loop entirely.
                            final ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(dataSize, 65535));
                            final byte[] buffer = new byte[65535];
                            int remainedSize = dataSize;
                            while (remainedSize > 0) {

                                // Each read asks for at most the remaining bytes, so it never
                                // consumes the FINISH marker that follows; 100000 bytes take at
                                // least two reads of up to 65535.
                                final int readCount = this.handler.input.read(buffer, 0, Math.min(remainedSize, buffer.length));

                                if (readCount != -1) {
                                    received.write(buffer, 0, readCount);
                                    remainedSize = remainedSize - readCount;
                                }

                                Log.i(LOG_TAG, this.handler.session.logPrefix + "readCount= " + readCount + ", remainedSize= " + remainedSize);

                                // At end of stream the loop stops with whatever has arrived; the
                                // decode and readUTF below then work on that partial data or
                                // throw, which ends the task.
                                if (readCount == -1) {
                                    break;
                                }
                            }

                            final byte[] data = received.toByteArray();
                            // Undoes writeData's encoding in reverse order: Base64 decode first,
                            // then CompressUtil.decompress, which returns the payload as a String.
                            final byte[] zip = Base64.decode(data, Base64.NO_WRAP);

                            final String dd = CompressUtil.decompress(zip);

                            Log.i(LOG_TAG, this.handler.tag + "receive data size : " + dd.length());

                            // The trailing marker is consumed so the next readUTF starts at a
                            // frame boundary; its text is logged but not compared.
                            final String finishData = this.handler.input.readUTF();
                            Log.i(LOG_TAG, this.handler.tag + "receive data finish : " + finishData);


                            // The String is queued under the peer's command id, so the handler's
                            // switch dispatches incoming codes through the same table as outgoing
                            // ones, and each frame also re-arms the 30 s timer.
                            final Message msg = new Message();
                            msg.what = commandId;
                            msg.obj = dd;
                            this.handler.session.transferThread.enqueueMessage(msg);
                            this.handler.session.transferThread.updateTimer();

                        } else if ("[SAMSUNG_HEALTH_WEARABLE] TIME_OUT".equals(line)) {
                            // The peer timed out, so the session is closed locally without writing
                            // anything back.
                            Log.i(LOG_TAG, this.handler.tag + "TIME_OUT, SESSION_CLOSED");
                            final Message closedMsg = new Message();
                            closedMsg.what = 103;
                            this.handler.session.transferThread.enqueueMessage(closedMsg);
                            break;
                        } else if ("[SAMSUNG_HEALTH_WEARABLE] SESSION CLOSED".equals(line)) {
                            Log.i(LOG_TAG, this.handler.tag + "SESSION_CLOSED");
                            // Echoes SESSION CLOSED to the peer from this reader thread;
                            // sendFinishData is synchronized on the same handler as writeData, so
                            // the marker cannot interleave with a frame being written on the
                            // looper thread.
                            this.handler.session.transferThread.handler.sendFinishData("[SAMSUNG_HEALTH_WEARABLE] SESSION CLOSED");
                            final Message closedMsg = new Message();
                            closedMsg.what = 103;
                            this.handler.session.transferThread.enqueueMessage(closedMsg);
                            break;
                        }

                    }

                } catch (final Exception e2) {
                    e2.printStackTrace();
                    Log.e(LOG_TAG, this.handler.tag + "ReadTask exception : " + e2.toString());
                    // The disconnect is reported and the session destroyed on the looper thread.
                    final Message closedMsg = new Message();
                    closedMsg.what = 103;
                    this.handler.session.transferThread.enqueueMessage(closedMsg);

                } finally {
                    // The input is closed on every exit path; the output stays open until
                    // destroy().
                    if (this.handler.input != null) {
                        try {
                            this.handler.input.close();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                Log.w(LOG_TAG, this.handler.tag + "run stop");
            }
        }
    }

    /**
     * Passed to the session's executor as a Runnable and not started on its own, so run() executes
     * on the executor's worker thread, and the name given to this Thread object is not that
     * worker's name.
     */
    private static final class TransferThread extends Thread {
        /**
         * volatile because it is set on the worker thread and cleared in destroyLooper, which can
         * run on another thread.
         */
        private volatile Looper looper = null;
        private final ServerSession session;
        private SessionHandler handler;
        /**
         * Holds messages queued before the handler exists; run() flushes them in order once it has
         * built the handler.
         */
        private List<Message> pendingMessages = new ArrayList<Message>();
        /**
         * static, so one lock is shared by every TransferThread, guarding handler creation and
         * pendingMessages across all sessions.
         */
        private static final Object lock = new Object();
        private String tag;

        TransferThread(final ServerSession session) {
            super("[HealthConnectivity] Server TransferThread, ID : " + CompressUtil.lastChar(session.clientId));
            this.session = session;
            this.tag = session.logPrefix;
        }

        @Override
        public final void run() {
            Log.i(LOG_TAG, this.tag + "[THREAD | RUN]");
            // The looper must be prepared on this thread before a Handler can be bound to it.
            Looper.prepare();
            this.looper = Looper.myLooper();

            // Building the handler and flushing under the lock means a concurrent enqueueMessage
            // either lands in pendingMessages before the flush or goes straight to the new
            // handler, so order is kept.
            synchronized (lock) {
                if (this.handler == null) {
                    try {
                        this.handler = new SessionHandler(session, this.looper);
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                        // If the handler cannot be built, the session's executor is shut down.
                        session.executor.shutdownNow();
                    }

                    if (!this.pendingMessages.isEmpty()) {
                        for (final Message msg : this.pendingMessages) {
                            enqueueMessage(msg);
                        }
                        this.pendingMessages.clear();
                        // The timer is started here because the constructor's updateTimer call can
                        // run before the handler exists and then returns without arming it.
                        updateTimer();
                    }
                }
            }
            // Blocks dispatching messages until destroyLooper quits the looper.
            Looper.loop();
            Log.i(LOG_TAG, session.logPrefix + "[THREAD | STOP]");
        }

        /**
         * Buffers the message while there is no handler (before run() builds it or after
         * destroyLooper clears it), otherwise posts it at once.
         */
        final void enqueueMessage(final Message msg) {
            synchronized (lock) {
                if (this.handler == null) {
                    this.pendingMessages.add(msg);
                } else {
                    this.handler.sendMessage(msg);
                }
            }
        }

        /**
         * Called from the constructor, sendData and ReadTask threads; it does not take the lock.
         */
        final void updateTimer() {

            if (this.handler == null) {
                Log.w(LOG_TAG, tag + "Handler is null. Timer is not update.");
                return;
            }
            try {
                // remove old timer
                this.handler.removeMessages(104);

                // update timer
                final Message tMsg = this.handler.obtainMessage(104);
                // Removing before posting keeps a single pending timeout from this method, so the
                // session ends 30000 ms after the most recent send or received frame.
                this.handler.sendMessageDelayed(tMsg, 30000L);
                Log.i(LOG_TAG, tag + "Timer is updated, client ID : " + CompressUtil.lastChar(session.clientId));
            } catch (Exception e) {
                Log.e(LOG_TAG, tag + "updateTimer() exception : " + e.toString());
            }
        }

        /**
         * Quits the looper, closes the handler's streams and stops the ReadTask executor, then
         * drops the handler so later enqueueMessage calls only buffer and updateTimer does
         * nothing.
         */
        final void destroyLooper() {

            try {
                if (this.looper != null) {
                    // quit() discards messages still queued, including a pending timeout; when
                    // called from handleMessage it takes effect after the current message returns.
                    this.looper.quit();
                    this.looper = null;
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, session.logPrefix + "destroyLooper() exception 1 : " + e.toString());
            }

            if (this.handler != null) {
                try {
                    if (this.handler.output != null) {
                        this.handler.output.close();
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, session.logPrefix + "destroyLooper() exception 2 : " + e.toString());
                }

                try {
                    if (this.handler.input != null) {
                        this.handler.input.close();
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, session.logPrefix + "destroyLooper() exception 3 : " + e.toString());
                }

                try {
                    this.handler.executor.shutdownNow();
                } catch (Exception e) {
                    Log.e(LOG_TAG, session.logPrefix + "destroyLooper() exception 4 : " + e.toString());
                }
                // Cleared last, after its streams and executor are released.
                this.handler = null;
            }
        }
    }

    /**
     * Listener interface to receive a result
     */
    public interface CapabilityListener {
        /**
         * @param clientId       client id
         * @param resultCapability capability in json format
         */
        void onReceived(String clientId, JSONObject resultCapability);
    }

    /**
     * Listener interface to receive a result
     */
    public interface MessageListener {
        /**
         * @param resultMessage message in json format
         */
        void onReceived(JSONObject resultMessage);
    }

    private CapabilityListener capabilityListener = null;
    private HealthConnectivitySession.SessionListener sessionListener = null;
    private MessageListener messageListener = null;
    private TransferThread transferThread = null;
    /**
     * Runs the TransferThread loop; destroy() shuts it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ParcelFileDescriptor serverReadFd;
    private ParcelFileDescriptor serverWriteFd;
    /**
     * Stays -1 for an instance rebuilt from a Parcel.
     */
    private int clientLibVersion = -1;
    private String clientId;
    /**
     * Starts as 203, which the status javadoc lists as disconnected; it changes only through
     * setSessionStatus.
     */
    private int sessionStatus = 203;
    private HealthConnectivitySession.SessionCategory clientSessionCategory;
    private String logPrefix;
    private InputStream inputStream;
    private OutputStream outputStream;
    private ClientSession clientSession;
    /**
     * Set by destroy() and read by ReadTask before each read.
     */
    private boolean closing = false;
    /**
     * Guards destroy() so that its teardown runs once even when it is reached through more than
     * one path.
     */
    private volatile boolean destroyed = false;

    /**
     * @return client id
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * @return client library version
     */
    public int getClientLibVersion() {
        return clientLibVersion;
    }

    /**
     * @return client session category
     */
    public HealthConnectivitySession.SessionCategory getClientSessionCategory() {
        return clientSessionCategory;
    }

    /**
     * @return server library version code
     */
    public int getServerLibVersion() {
        // The same constant is logged by the constructor and passed to the ClientSession.
        return 148;
    }

    /**
     * @param status session status
     *               201 connected
     *               202 connecting
     *               203 disconnected
     */
    public void setSessionStatus(final int status) {
        // Any int is stored unchecked; the value is only logged and returned by getSessionStatus.
        this.sessionStatus = status;
        Log.i(LOG_TAG, logPrefix + "[SESSION STATUS] 201(connected), 202(connecting), 203(disconnected), client ID : "
                + CompressUtil.lastChar(clientId) + ", set status : " + this.sessionStatus);
    }


    /**
     * @return session status
     * 201 connected
     * 202 connecting
     * 203 disconnected
     */
    public int getSessionStatus() {
        Log.i(LOG_TAG, logPrefix + "[SESSION STATUS] 201(connected), 202(connecting), 203(disconnected), client ID : "
                + CompressUtil.lastChar(clientId) + ", get status : " + this.sessionStatus);
        return this.sessionStatus;

    }

    /**
     * @param in parcel holding the pipe descriptors
     */
    public ServerSession(final Parcel in) {
        // Restores only the two server descriptors, in the order writeToParcel wrote them;
        // streams, transfer thread and listeners stay unset.
        this.serverReadFd = in.readFileDescriptor();
        this.serverWriteFd = in.readFileDescriptor();
    }

    /**
     * @param serverClientCallback callback for communication between client and server
     */
    public ServerSession(final String clientId,
                         final HealthConnectivitySession.SessionListener serverClientCallback,
                         final CapabilityListener capabilityListener,
                         final MessageListener messageListener,
                         final int sessionId,
                         final int clientLibVersion,
                         final HealthConnectivitySession.SessionCategory sessionCategory,
                         final String appName)
            throws IllegalArgumentException, IllegalStateException {
        // messageListener is checked separately because it is required only for the
        // WEARABLE_DEVICE category.
        if (clientId == null ||
                serverClientCallback == null ||
                capabilityListener == null ||
                sessionCategory == null) {

            throw new IllegalArgumentException("parameter is null.");
        }

        if (HealthConnectivitySession.SessionCategory.WEARABLE_DEVICE == sessionCategory && messageListener == null) {
            throw new IllegalArgumentException("messageListener is null.");
        }

        this.sessionListener = serverClientCallback;
        this.capabilityListener = capabilityListener;
        this.messageListener = messageListener;
        this.clientLibVersion = clientLibVersion;
        this.clientSessionCategory = sessionCategory;
        this.logPrefix = "[" + appName + " / " + CompressUtil.lastChar(clientId) +
                "] (" + sessionId + ") ServerSession >> ";

        Log.i(LOG_TAG, logPrefix +
                "ServerSession(), [HealthConnectivity] server version : 148" +
                ", client version : " + this.clientLibVersion);

        this.clientId = clientId;

        try {
            // Two one-way pipes cross over: the server writes into readFd[1], which the client
            // reads from readFd[0], and the client writes into writeFd[1], which the server reads
            // from writeFd[0].
            final ParcelFileDescriptor[] readFd = ParcelFileDescriptor.createPipe();
            final ParcelFileDescriptor[] writeFd = ParcelFileDescriptor.createPipe();

            final ParcelFileDescriptor clientReadFd = readFd[0];
            this.serverWriteFd = readFd[1];
            this.serverReadFd = writeFd[0];
            final ParcelFileDescriptor clientWriteFd = writeFd[1];

            // The AutoClose streams close their descriptor when the stream is closed, so destroy()
            // releases the server pipe ends by closing these streams.
            this.inputStream = new ParcelFileDescriptor.AutoCloseInputStream(this.serverReadFd);
            this.outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(this.serverWriteFd);

            this.transferThread = new TransferThread(this);
            // run() executes asynchronously, so messages queued right after this line may reach
            // pendingMessages before the handler exists.
            this.executor.execute(this.transferThread);

            // Init pipe
            final Message initMsg = new Message();
            initMsg.what = 101;
            // The init message is the first one queued, so reading from the pipe starts only after
            // the handler is ready.
            this.transferThread.enqueueMessage(initMsg);
            this.transferThread.updateTimer();

            // The client gets the opposite pipe ends and the server version 148.
            this.clientSession = new ClientSession(clientId, clientReadFd, clientWriteFd, sessionId, 148);

        } catch (final Exception exception) {
            exception.printStackTrace();
            // Any failure while setting up pipes, streams or threads becomes an
            // IllegalStateException for the caller.
            throw new IllegalStateException("exception create server session.");
        }

    }

    /**
     * Destroy connection session
     */
    private void destroy() {
        // A repeated call only logs, so the teardown below runs once.
        if (this.destroyed == true) {
            Log.i(LOG_TAG, logPrefix + "onDestroy() server session, client ID : " + CompressUtil.lastChar(clientId) + " >>> destroyed");
        } else {
            Log.i(LOG_TAG, logPrefix + "onDestroy() server session, client ID : " + CompressUtil.lastChar(clientId));
            this.destroyed = true;
            // closing is set before the streams are closed, so a ReadTask that checks it before
            // its next read exits its loop.
            this.closing = true;

            try {
                if (this.transferThread != null) {
                    // The looper and handler resources are released first, then the executor that
                    // ran the TransferThread loop.
                    this.transferThread.destroyLooper();
                }
                executor.shutdownNow();
            } catch (Exception e) {
                Log.e(LOG_TAG, logPrefix + "onDestroy() exception 1, " + e.toString());
            }

            try {
                if (this.inputStream != null) {
                    // Closing the raw streams also closes the server pipe descriptors.
                    this.inputStream.close();
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, logPrefix + "onDestroy() exception 2, " + e.toString());
            }

            try {
                if (this.outputStream != null) {
                    this.outputStream.close();
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, logPrefix + "onDestroy() exception 3, " + e.toString());
            }
        }
    }

    /**
     * @return clientSession
     */
    public ClientSession getClientSession() {
        return clientSession;
    }

    /**
     * Send byte
     *
     * @param m message type
     * @param b message
     */
    public synchronized void sendData(final int m, final byte[] b) {
        // m becomes the command id; the handler writes the payload to the pipe for codes 201, 202,
        // 301 and 451 to 454.
        if (b == null) {
            throw new IllegalArgumentException("parameter is null.");
        }

        final Message initMsg = new Message();
        initMsg.what = m;
        initMsg.obj = b;
        this.transferThread.enqueueMessage(initMsg);
        // Each send re-arms the 30 s inactivity timer.
        this.transferThread.updateTimer();
    }

    /**
     * Close connection
     */
    public synchronized void closeSession() {
        final Message msg = new Message();
        // Handled after every earlier queued send, so those frames reach the pipe before the
        // session is destroyed.
        msg.what = 106;
        this.transferThread.enqueueMessage(msg);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        // Writes the server read end first and the write end second, the order the Parcel
        // constructor reads them.
        dest.writeFileDescriptor(this.serverReadFd.getFileDescriptor());
        dest.writeFileDescriptor(this.serverWriteFd.getFileDescriptor());
    }

    public static final Creator<ServerSession> CREATOR = new Creator<ServerSession>() {
        @Override
        public ServerSession createFromParcel(final Parcel in) {
            // Builds the instance through the Parcel constructor, which restores only the two
            // descriptors.
            return new ServerSession(in);
        }

        @Override
        public ServerSession[] newArray(final int size) {
            return new ServerSession[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
