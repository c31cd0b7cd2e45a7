/*
 * Carries JSON messages between the app and a service socket in both directions. send posts a
 * BaseMessage to a handler on the ServiceThread looper. The handler asks the connection manager
 * for a socket asynchronously, serializes the message, and queues the write on a single-thread
 * executor for channel 1001. For incoming data, a listener added in the constructor decodes the
 * bytes and reads the message id, then calls the receiver registered under that id. release drops
 * the receivers and any queued sends.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.LogDumpUtil;
import com.samsung.accessory.goproviders.samusictransfer.service.message.BaseMessage;
import com.samsung.accessory.goproviders.samusictransfer.service.message.receiver.MessageReceiver;
import com.samsung.accessory.goproviders.samusictransfer.utils.MessageUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class MessageManager implements TransferService.Releasable {
    private static final String TAG = MessageManager.class.getSimpleName();
    private static final int CHANNEL_ID = 1001;

    /**
     * One receiver per message id; registering another receiver with the same id replaces the
     * earlier one.
     */
    private final Map<String, MessageReceiver> mMessageReceivers = new HashMap<>();
    private final MessageHandler mWorkerHandler;
    private final Context mContext;
    private final TransferService.ConnectionManager mConnectionManager;
    private SocketThread mSocketThread;
    /**
     * Static, so writes from every MessageManager instance share this one thread and run in
     * submission order.
     */
    private static final ExecutorService sSocketExecutor = Executors.newSingleThreadExecutor();

    private final class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only send() posts to this handler, and it always sets obj to a BaseMessage.
            final BaseMessage message = (BaseMessage) msg.obj;

            mConnectionManager.getSocketAsync(new TransferService.OnGetSocketListener() {
                @Override
                public void onResult(ServiceSocket socket) {
                    // With no socket, the message is dropped and is not retried.
                    if (socket == null) {
                        iLog.e(TAG, "getSocketAsync - socket is null");
                        return;
                    }

                    try {
                        String messageString = message.toJSON().toString();

                        // Each message runs on one shared sender thread in order, so the socket
                        // write stays off the handler looper. mSocketThread keeps only the latest.
                        mSocketThread = new SocketThread(socket, messageString);
                        sSocketExecutor.execute(mSocketThread);

                        String dumpMessage = "sendMessage : " + messageString;
                        iLog.d(TAG, dumpMessage);
                        LogDumpUtil.sapLog(mContext, dumpMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public MessageManager(Context context, TransferService.ConnectionManager connectionManager) {
        mContext = context;

        mWorkerHandler = new MessageHandler(TransferService.ServiceThread.getLooper());

        mConnectionManager = connectionManager;
        mConnectionManager.addOnSocketReceiveListener(new TransferService.OnSocketReceiveListener() {
            @Override
            public void onReceive(int channelId, byte[] data) {
                // Decoded with the platform default charset, the same one getBytes uses when
                // SocketThread sends.
                String dataString = new String(data);
                String dumpMessage = "onReceive - channelId:" + channelId + ", message:" + dataString;
                iLog.d(TAG, dumpMessage);
                LogDumpUtil.sapLog(mContext, dumpMessage);

                try {
                    // An id that cannot be parsed throws JSONException, and the message is logged
                    // and dropped.
                    String msgId = MessageUtils.getMsgId(dataString);
                    MessageReceiver messageReceiver = mMessageReceivers.get(msgId);

                    if (messageReceiver != null) {
                        messageReceiver.onReceive(MessageManager.this, dataString);
                    } else {
                        iLog.w(TAG, "onReceive - not registered receiver");
                        LogDumpUtil.errorLog(mContext, "onReceive - not registered, message:" + dataString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void registerMessageReceiver(MessageReceiver receiver) {
        mMessageReceivers.put(receiver.getMessageId(), receiver);
    }

    /**
     * Returns at once; serialization and the socket write happen later on the looper and the
     * executor.
     */
    public void send(BaseMessage message) {
        Message handlerMessage = mWorkerHandler.obtainMessage();
        handlerMessage.obj = message;
        mWorkerHandler.sendMessage(handlerMessage);
    }

    /**
     * The executor runs run() as a plain Runnable on its own thread; this Thread object is never
     * started itself.
     */
    static class SocketThread extends Thread {
        private final ServiceSocket mSocket;
        private final String mData;

        public SocketThread(ServiceSocket socket, String data) {
            super("THR::SocketThread");
            mSocket = socket;
            mData = data;
        }

        @Override
        public void run() {
            super.run();

            try {
                iLog.d(TAG, "SocketThread connected : " + mSocket.isConnected());
                // Failures are only logged, and nothing reports them back to whoever called send.
                mSocket.send(CHANNEL_ID, mData.getBytes());
            } catch (IOException e1) {
                iLog.e(TAG, "SocketThread - IOException");
                e1.printStackTrace();
            } catch (Exception e2) {
                iLog.e(TAG, "SocketThread - Exception");
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        mMessageReceivers.clear();
        // Removes sends still queued on the looper; writes already handed to the executor still
        // run.
        mWorkerHandler.removeCallbacksAndMessages(null);
    }
}
