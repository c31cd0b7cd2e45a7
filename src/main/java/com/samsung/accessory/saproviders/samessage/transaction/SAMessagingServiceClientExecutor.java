/*
 * Sends a message through the messaging service client on a thread pool created for each call,
 * after a permission check. One pool task resolves the conversation thread id, using either the
 * given id or that of a newly created one-on-one conversation. A second task waits for that id,
 * sends the message, then shuts the pool down.
 */
package com.samsung.accessory.saproviders.samessage.transaction;

import com.google.android.apps.messaging.externalapi.sdk.Attachment;
import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;
import com.google.common.collect.ImmutableList;
import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.utils.SAMessagePermissionCheck;

import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SAMessagingServiceClientExecutor {
    private static final String TAG = "GM/SAMsgServiceClientExecutor";
    /**
     * Two threads are needed because the sending task blocks on the thread-id task submitted to
     * the same pool; with one thread the id task would never run.
     */
    static final int MAX_THREAD = 2;

    public static void sendMessage(final long threadId, final String recipient, final int subId,
                                   final String body, final String title, final ImmutableList<Attachment> attachments, final UUID uuid) {
        // Without the permission nothing is logged, no client is fetched and no pool is created.
        if(!SAMessagePermissionCheck.hasExternalMessagingApiPermissionCheck()){
            return;
        }
        Log.v(TAG, "sendMessage: recipient=" + recipient + ", subId=" + subId );

        MessagingServiceClient client = MessagingServiceClient.get(SAProvidersApp.getApplication());
        ExecutorService pool = Executors.newFixedThreadPool(MAX_THREAD);
        Log.i(TAG, "get uuid : " + uuid.toString());

        // The pool is shut down when this task ends, whether or not sendMessage throws.
        pool.execute(() -> {
            try {
            client.sendMessage(getResult(pool.submit(() -> {
                // A positive id is used as given; zero or negative creates a conversation with the
                // recipient and blocks on its result.
                if(threadId > 0){
                    Log.i(TAG, "threadId : " + threadId);
                    return threadId;
                }
                return client.createOneOnOneConversation(recipient).get().getThreadId();
            })), subId, body, title, attachments, uuid);
            Log.i(TAG, "done sendMessage");
            } finally {
                pool.shutdown();
            }
        });
    }

    /**
     * Blocks until the future finishes; on failure or interruption it logs and returns null
     * instead of throwing.
     */
    private static <T> T getResult(Future<T> f) {
        T result = null;
        try {
            result = f.get();
        } catch (ExecutionException | InterruptedException e) {
            Log.e(TAG, "getResult :" + e.getMessage());
        }
        return result;
    }
}
