/*
 * Routes each server-side call of the service to the matching handler on an
 * ExternalMessagingApiImplBase. bindService creates one instance per method with a fixed integer
 * id. When a unary call arrives, gRPC calls invoke, which switches on that id and casts the
 * request and observer to that method's types.
 */
package com.google.android.apps.messaging.externalapi.proto;

import io.grpc.stub.StreamObserver;
import io.grpc.stub.ServerCalls;

/**
 * Implements both the unary and the bidirectional streaming interface, but bindService registers
 * it only through asyncUnaryCall, so the unary invoke is the one that runs.
 */
final class MethodHandlers<Req, Resp> implements ServerCalls.UnaryMethod<Req, Resp>, ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service object whose handlers receive the calls; all eleven instances made by one
     * bindService call share it.
     */
    private final ExternalMessagingApiGrpc.ExternalMessagingApiImplBase serviceImpl;
    /**
     * Set to a value from 0 to 10 that matches a METHODID constant and a case label below.
     */
    private final int methodId;

    MethodHandlers(ExternalMessagingApiGrpc.ExternalMessagingApiImplBase serviceImpl, int methodId) {
        this.serviceImpl = serviceImpl;
        this.methodId = methodId;
    }

    // Dispatches a unary call to the service method chosen by methodId.
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
        // Example: an instance built with id 4 takes case 4 and passes the request on as an
        // XmsConfigsRequest.
        switch (this.methodId) {
            case 0:
                // The raw StreamObserver cast drops the generic Resp so the observer fits the
                // handler's concrete response type. bindService pairs each id with the descriptor
                // of the same method, so the runtime types line up.
                this.serviceImpl.markConversationAsRead((MarkConversationAsReadRequest) request,
                        (StreamObserver) responseObserver);
                return;
            case 1:
                this.serviceImpl.markMessagesAsRead((MarkMessagesAsReadRequest) request,
                        (StreamObserver) responseObserver);
                return;
            case 2:
                this.serviceImpl.sendMessage((SendMessageRequest) request,
                        (StreamObserver) responseObserver);
                return;
            case 3:
                this.serviceImpl.createOneOnOneConversation((CreateOneOnOneConversationRequest) request,
                        (StreamObserver) responseObserver);
                return;
            case 4:
                this.serviceImpl.getXmsConfigs((XmsConfigsRequest) request,
                        (StreamObserver) responseObserver);
                return;
            case 5:
                this.serviceImpl.deleteMessage((DeleteMessageRequest) request,
                        (StreamObserver) responseObserver);
                return;
            case 6:
                this.serviceImpl.getUserConsentSetting((GetUserConsentSettingRequest) request,
                        (StreamObserver) responseObserver);
                return;
            case 7:
                this.serviceImpl.getAppSettings((AppSettingsRequest) request,
                        (StreamObserver) responseObserver);
                return;
            case 8:
                this.serviceImpl.createMmsGroupConversation((CreateMmsGroupConversationRequest) request,
                        (StreamObserver) responseObserver);
                return;
            case 9:
                this.serviceImpl.getThreadIdsForAllRcsGroups((GetThreadIdsForAllRcsGroupsRequest) request,
                        (StreamObserver) responseObserver);
                return;
            case 10:
                this.serviceImpl.getRcsGroupMetadata((GetRcsGroupMetadataRequest) request,
                        (StreamObserver) responseObserver);
                return;
            default:
                // Reached only by an instance built with an id outside 0 to 10.
                throw new AssertionError();
        }
    }

    // The service has no streaming-request methods.
    public StreamObserver<Req> invoke(StreamObserver<Resp> streamObserver) {
        throw new AssertionError();
    }
}
