// Stand-in for the Messages app's external-API SDK client: builds the real requests for the
// ExternalMessagingApi stub, over a channel to the Messages app that is not here, so every call fails UNAVAILABLE.
package com.google.android.apps.messaging.externalapi.sdk;

import android.app.Application;
import android.net.Uri;

import com.google.android.apps.messaging.externalapi.proto.CmcUserConsentSettingResponse;
import com.google.android.apps.messaging.externalapi.proto.CreateConversationResponse;
import com.google.android.apps.messaging.externalapi.proto.CreateOneOnOneConversationRequest;
import com.google.android.apps.messaging.externalapi.proto.DeleteMessageRequest;
import com.google.android.apps.messaging.externalapi.proto.DeleteMessageResponse;
import com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApiGrpc;
import com.google.android.apps.messaging.externalapi.proto.GetUserConsentSettingRequest;
import com.google.android.apps.messaging.externalapi.proto.MarkMessagesAsReadRequest;
import com.google.android.apps.messaging.externalapi.proto.MarkMessagesAsReadResponse;
import com.google.android.apps.messaging.externalapi.proto.SendMessageRequest;
import com.google.android.apps.messaging.externalapi.proto.SendMessageResponse;
import com.google.android.apps.messaging.externalapi.proto.XmsConfigsRequest;
import com.google.android.apps.messaging.externalapi.proto.XmsConfigsResponse;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Status;

public final class MessagingServiceClient {
    private static MessagingServiceClient instance;

    private final ExternalMessagingApiGrpc.ExternalMessagingApiFutureStub stub;

    private MessagingServiceClient(Channel channel) {
        this.stub = ExternalMessagingApiGrpc.newFutureStub(channel);
    }

    public static synchronized MessagingServiceClient get(Application application) {
        if (instance == null) {
            instance = new MessagingServiceClient(new UnavailableChannel());
        }
        return instance;
    }

    public ListenableFuture<XmsConfigsResponse> getXmsConfigs(int subId) {
        return stub.getXmsConfigs(XmsConfigsRequest.newBuilder().setSubId(subId).build());
    }

    public ListenableFuture<CmcUserConsentSettingResponse> getUserConsentSetting() {
        return stub.getUserConsentSetting(GetUserConsentSettingRequest.getDefaultInstance());
    }

    public ListenableFuture<MarkMessagesAsReadResponse> markMessagesAsRead(ImmutableList<Uri> uris) {
        MarkMessagesAsReadRequest.Builder builder = MarkMessagesAsReadRequest.newBuilder();
        for (Uri uri : uris) {
            builder.addTelephonyUris(uri.toString());
        }
        return stub.markMessagesAsRead(builder.build());
    }

    public ListenableFuture<DeleteMessageResponse> deleteMessage(Uri uri) {
        return stub.deleteMessage(DeleteMessageRequest.newBuilder().setTelephonyUri(uri.toString()).build());
    }

    public ListenableFuture<CreateConversationResponse> createOneOnOneConversation(String destination) {
        return stub.createOneOnOneConversation(CreateOneOnOneConversationRequest.newBuilder().setDestination(destination).build());
    }

    public ListenableFuture<SendMessageResponse> sendMessage(long threadId, int subId, String text, String subject,
                                                             ImmutableList<Attachment> attachments, UUID id) {
        SendMessageRequest.Builder builder = SendMessageRequest.newBuilder()
                .setThreadId(threadId)
                .setSubId(subId)
                .setId(id.toString());
        if (text != null) {
            builder.setText(text);
        }
        if (subject != null) {
            builder.setSubject(subject);
        }
        for (Attachment attachment : attachments) {
            builder.addAttachments(attachment.toProto());
        }
        return stub.sendMessage(builder.build());
    }

    /**
     * The transport to the Messages app: it is not present, so each call closes at once as
     * UNAVAILABLE.
     */
    private static final class UnavailableChannel extends Channel {
        @Override
        public <ReqT, RespT> ClientCall<ReqT, RespT> newCall(MethodDescriptor<ReqT, RespT> methodDescriptor, CallOptions callOptions) {
            return new ClientCall<ReqT, RespT>() {
                private Listener<RespT> listener;

                @Override
                public void start(Listener<RespT> responseListener, Metadata headers) {
                    listener = responseListener;
                }

                @Override
                public void request(int numMessages) {
                }

                @Override
                public void cancel(String message, Throwable cause) {
                }

                @Override
                public void halfClose() {
                    listener.onClose(Status.UNAVAILABLE.withDescription("Messages app is not reachable"), new Metadata());
                }

                @Override
                public void sendMessage(ReqT message) {
                }
            };
        }

        @Override
        public String authority() {
            return "com.google.android.apps.messaging";
        }
    }
}
