/*
 * Provides the client and server plumbing for a gRPC service of eleven unary methods that exchange
 * protobuf-lite messages. Each static getXxxMethod accessor builds one MethodDescriptor on first
 * use and caches it. The descriptor holds the full method name and the request and response
 * marshallers, and getServiceDescriptor gathers all eleven into one ServiceDescriptor. Three
 * client stubs (callback, blocking and future) wrap a Channel and CallOptions and open calls
 * through those descriptors with ClientCalls. On the server side, a subclass of
 * ExternalMessagingApiImplBase overrides the handlers it supports, and bindService registers each
 * descriptor with a MethodHandlers whose integer id routes the call back to the matching handler.
 */
package com.google.android.apps.messaging.externalapi.proto;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

/**
 * Callers use only the static accessors and the nested stub and base types; the private
 * constructor further down keeps this class from being instantiated.
 */
public final class ExternalMessagingApiGrpc {
    /**
     * Each METHODID value is the dispatch id for one method. bindService passes the same literal
     * to new MethodHandlers<>(this, id), and MethodHandlers.invoke switches on it, so all three
     * places must agree. For example, CreateMmsGroupConversation is 8 here, is registered with id
     * 8, and case 8 calls createMmsGroupConversation. Giving two methods the same id would route
     * both to one handler.
     */
    private static final int METHODID_CREATE_MMS_GROUP_CONVERSATION = 8;
    private static final int METHODID_CREATE_ONE_ON_ONE_CONVERSATION = 3;
    private static final int METHODID_DELETE_MESSAGE = 5;
    private static final int METHODID_GET_APP_SETTINGS = 7;
    private static final int METHODID_GET_RCS_GROUP_METADATA = 10;
    private static final int METHODID_GET_THREAD_IDS_FOR_ALL_RCS_GROUPS = 9;
    private static final int METHODID_GET_USER_CONSENT_SETTING = 6;
    private static final int METHODID_GET_XMS_CONFIGS = 4;
    private static final int METHODID_MARK_CONVERSATION_AS_READ = 0;
    private static final int METHODID_MARK_MESSAGES_AS_READ = 1;
    private static final int METHODID_SEND_MESSAGE = 2;
    /**
     * Fully qualified service name that labels the ServiceDescriptor. Every descriptor accessor
     * below writes the same literal as the service part of its full method name, which
     * generateFullMethodName joins to the method name with a slash, so SendMessage becomes
     * SERVICE_NAME + "/SendMessage".
     */
    public static final String SERVICE_NAME = "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi";
    /**
     * Descriptor caches, one per method, each null until its accessor first runs. They are
     * volatile so that the unlocked first read in each accessor sees a fully built descriptor once
     * another thread has stored one under the class lock.
     */
    private static volatile MethodDescriptor<CreateMmsGroupConversationRequest, CreateConversationResponse> getCreateMmsGroupConversationMethod;
    private static volatile MethodDescriptor<CreateOneOnOneConversationRequest, CreateConversationResponse> getCreateOneOnOneConversationMethod;
    private static volatile MethodDescriptor<DeleteMessageRequest, DeleteMessageResponse> getDeleteMessageMethod;
    private static volatile MethodDescriptor<AppSettingsRequest, AppSettingsResponse> getGetAppSettingsMethod;
    private static volatile MethodDescriptor<GetRcsGroupMetadataRequest, GetRcsGroupMetadataResponse> getGetRcsGroupMetadataMethod;
    private static volatile MethodDescriptor<GetThreadIdsForAllRcsGroupsRequest, GetThreadIdsForAllRcsGroupsResponse> getGetThreadIdsForAllRcsGroupsMethod;
    private static volatile MethodDescriptor<GetUserConsentSettingRequest, CmcUserConsentSettingResponse> getGetUserConsentSettingMethod;
    private static volatile MethodDescriptor<XmsConfigsRequest, XmsConfigsResponse> getGetXmsConfigsMethod;
    private static volatile MethodDescriptor<MarkConversationAsReadRequest, MarkConversationAsReadResponse> getMarkConversationAsReadMethod;
    private static volatile MethodDescriptor<MarkMessagesAsReadRequest, MarkMessagesAsReadResponse> getMarkMessagesAsReadMethod;
    private static volatile MethodDescriptor<SendMessageRequest, SendMessageResponse> getSendMessageMethod;
    /**
     * Cache for the descriptor that groups all eleven methods; getServiceDescriptor fills it with
     * the same locking pattern as the method caches.
     */
    private static volatile ServiceDescriptor serviceDescriptor;

    /**
     * Callback-style client. Each call returns at once, and the outcome reaches the supplied
     * StreamObserver: onNext then onCompleted on success, or onError on failure. Options are never
     * changed in place; AbstractStub's with... methods derive a new stub through build.
     */
    public static final class ExternalMessagingApiStub extends AbstractAsyncStub<ExternalMessagingApiStub> {
        /**
         * Private, so instances come only from the factory in newStub or from build when options
         * are derived.
         */
        private ExternalMessagingApiStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this whenever a with... method derives a stub. Returning this
         * subclass keeps the RPC methods available on the derived copy, which carries the new
         * channel and options.
         */
        @Override
        protected ExternalMessagingApiStub build(Channel channel, CallOptions callOptions) {
            return new ExternalMessagingApiStub(channel, callOptions);
        }

        /**
         * Sends one MarkConversationAsReadRequest; the observer receives one
         * MarkConversationAsReadResponse or the call's error.
         */
        public void markConversationAsRead(MarkConversationAsReadRequest request,
                StreamObserver<MarkConversationAsReadResponse> responseObserver) {
            // A fresh ClientCall is made on every invocation because a ClientCall carries a single
            // RPC. The descriptor accessor supplies the full method name and marshallers, and
            // getCallOptions carries any deadline or other option set on this stub.
            ClientCalls.asyncUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getMarkConversationAsReadMethod(), getCallOptions()),
                    request, responseObserver);
        }

        /**
         * Asynchronous MarkMessagesAsRead: it follows the same path as markConversationAsRead but
         * uses its own descriptor and message types.
         */
        public void markMessagesAsRead(MarkMessagesAsReadRequest request,
                StreamObserver<MarkMessagesAsReadResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getMarkMessagesAsReadMethod(), getCallOptions()),
                    request, responseObserver);
        }

        /**
         * Asynchronous SendMessage. The response or failure arrives later on responseObserver, not
         * as a return value, so nothing about the outcome is known when this method returns.
         */
        public void sendMessage(SendMessageRequest request, StreamObserver<SendMessageResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getSendMessageMethod(), getCallOptions()),
                    request, responseObserver);
        }

        /**
         * Asynchronous CreateOneOnOneConversation. Its reply type, CreateConversationResponse, is
         * the same one that createMmsGroupConversation uses.
         */
        public void createOneOnOneConversation(CreateOneOnOneConversationRequest request,
                StreamObserver<CreateConversationResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getCreateOneOnOneConversationMethod(), getCallOptions()),
                    request, responseObserver);
        }

        /**
         * Asynchronous GetXmsConfigs, which carries an XmsConfigsRequest and is answered with an
         * XmsConfigsResponse.
         */
        public void getXmsConfigs(XmsConfigsRequest request, StreamObserver<XmsConfigsResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getGetXmsConfigsMethod(), getCallOptions()),
                    request, responseObserver);
        }

        /**
         * Asynchronous DeleteMessage over its own request and response types.
         */
        public void deleteMessage(DeleteMessageRequest request, StreamObserver<DeleteMessageResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getDeleteMessageMethod(), getCallOptions()),
                    request, responseObserver);
        }

        /**
         * Asynchronous GetUserConsentSetting; the reply type is CmcUserConsentSettingResponse,
         * whose name does not mirror the request's.
         */
        public void getUserConsentSetting(GetUserConsentSettingRequest request,
                StreamObserver<CmcUserConsentSettingResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getGetUserConsentSettingMethod(), getCallOptions()),
                    request, responseObserver);
        }

        /**
         * Asynchronous GetAppSettings, from AppSettingsRequest to AppSettingsResponse.
         */
        public void getAppSettings(AppSettingsRequest request, StreamObserver<AppSettingsResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getGetAppSettingsMethod(), getCallOptions()),
                    request, responseObserver);
        }

        /**
         * Asynchronous CreateMmsGroupConversation. It answers with the same
         * CreateConversationResponse type as createOneOnOneConversation, so one observer type fits
         * both.
         */
        public void createMmsGroupConversation(CreateMmsGroupConversationRequest request,
                StreamObserver<CreateConversationResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getCreateMmsGroupConversationMethod(), getCallOptions()),
                    request, responseObserver);
        }

        /**
         * Asynchronous GetThreadIdsForAllRcsGroups; like every method here it is unary, with one
         * request in and at most one response out.
         */
        public void getThreadIdsForAllRcsGroups(GetThreadIdsForAllRcsGroupsRequest request,
                StreamObserver<GetThreadIdsForAllRcsGroupsResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getGetThreadIdsForAllRcsGroupsMethod(), getCallOptions()),
                    request, responseObserver);
        }

        /**
         * Asynchronous GetRcsGroupMetadata, the method registered with id 10.
         */
        public void getRcsGroupMetadata(GetRcsGroupMetadataRequest request,
                StreamObserver<GetRcsGroupMetadataResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getGetRcsGroupMetadataMethod(), getCallOptions()),
                    request, responseObserver);
        }
    }

    /**
     * Blocking client: each method waits on the calling thread until the response arrives and then
     * returns it. A failed call surfaces as a thrown StatusRuntimeException instead of an error
     * callback, so a thread that must stay responsive should not call these.
     */
    public static final class ExternalMessagingApiBlockingStub extends AbstractBlockingStub<ExternalMessagingApiBlockingStub> {
        private ExternalMessagingApiBlockingStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Lets AbstractStub's with... methods produce a blocking stub of this same type that
         * carries the new options.
         */
        @Override
        protected ExternalMessagingApiBlockingStub build(Channel channel, CallOptions callOptions) {
            return new ExternalMessagingApiBlockingStub(channel, callOptions);
        }

        /**
         * blockingUnaryCall creates the ClientCall itself from the channel, descriptor and
         * options, which is why no newCall appears here. A deadline set in the options bounds how
         * long this waits.
         */
        public MarkConversationAsReadResponse markConversationAsRead(MarkConversationAsReadRequest request) {
            return ClientCalls.blockingUnaryCall(getChannel(),
                    ExternalMessagingApiGrpc.getMarkConversationAsReadMethod(), getCallOptions(), request);
        }

        /**
         * Blocks until MarkMessagesAsRead completes, then returns its response.
         */
        public MarkMessagesAsReadResponse markMessagesAsRead(MarkMessagesAsReadRequest request) {
            return ClientCalls.blockingUnaryCall(getChannel(),
                    ExternalMessagingApiGrpc.getMarkMessagesAsReadMethod(), getCallOptions(), request);
        }

        /**
         * Blocks until SendMessage completes; an error status is thrown, not returned.
         */
        public SendMessageResponse sendMessage(SendMessageRequest request) {
            return ClientCalls.blockingUnaryCall(getChannel(),
                    ExternalMessagingApiGrpc.getSendMessageMethod(), getCallOptions(), request);
        }

        /**
         * Blocking CreateOneOnOneConversation that returns the shared CreateConversationResponse.
         */
        public CreateConversationResponse createOneOnOneConversation(CreateOneOnOneConversationRequest request) {
            return ClientCalls.blockingUnaryCall(getChannel(),
                    ExternalMessagingApiGrpc.getCreateOneOnOneConversationMethod(), getCallOptions(), request);
        }

        /**
         * Blocking GetXmsConfigs that returns the XmsConfigsResponse once the server answers.
         */
        public XmsConfigsResponse getXmsConfigs(XmsConfigsRequest request) {
            return ClientCalls.blockingUnaryCall(getChannel(),
                    ExternalMessagingApiGrpc.getGetXmsConfigsMethod(), getCallOptions(), request);
        }

        /**
         * Blocking DeleteMessage that returns its DeleteMessageResponse.
         */
        public DeleteMessageResponse deleteMessage(DeleteMessageRequest request) {
            return ClientCalls.blockingUnaryCall(getChannel(),
                    ExternalMessagingApiGrpc.getDeleteMessageMethod(), getCallOptions(), request);
        }

        /**
         * Blocking GetUserConsentSetting that returns a CmcUserConsentSettingResponse.
         */
        public CmcUserConsentSettingResponse getUserConsentSetting(GetUserConsentSettingRequest request) {
            return ClientCalls.blockingUnaryCall(getChannel(),
                    ExternalMessagingApiGrpc.getGetUserConsentSettingMethod(), getCallOptions(), request);
        }

        /**
         * Blocking GetAppSettings that returns an AppSettingsResponse.
         */
        public AppSettingsResponse getAppSettings(AppSettingsRequest request) {
            return ClientCalls.blockingUnaryCall(getChannel(),
                    ExternalMessagingApiGrpc.getGetAppSettingsMethod(), getCallOptions(), request);
        }

        /**
         * Blocking CreateMmsGroupConversation, with the same response type as the one-on-one
         * variant.
         */
        public CreateConversationResponse createMmsGroupConversation(CreateMmsGroupConversationRequest request) {
            return ClientCalls.blockingUnaryCall(getChannel(),
                    ExternalMessagingApiGrpc.getCreateMmsGroupConversationMethod(), getCallOptions(), request);
        }

        /**
         * Blocking GetThreadIdsForAllRcsGroups that returns its response message.
         */
        public GetThreadIdsForAllRcsGroupsResponse getThreadIdsForAllRcsGroups(GetThreadIdsForAllRcsGroupsRequest request) {
            return ClientCalls.blockingUnaryCall(getChannel(),
                    ExternalMessagingApiGrpc.getGetThreadIdsForAllRcsGroupsMethod(), getCallOptions(), request);
        }

        /**
         * Blocking GetRcsGroupMetadata that returns its response message.
         */
        public GetRcsGroupMetadataResponse getRcsGroupMetadata(GetRcsGroupMetadataRequest request) {
            return ClientCalls.blockingUnaryCall(getChannel(),
                    ExternalMessagingApiGrpc.getGetRcsGroupMetadataMethod(), getCallOptions(), request);
        }
    }

    /**
     * Future-based client: each method starts the call and returns a ListenableFuture at once. The
     * future completes with the response or fails with the call's error, and cancelling it cancels
     * the call.
     */
    public static final class ExternalMessagingApiFutureStub extends AbstractFutureStub<ExternalMessagingApiFutureStub> {
        private ExternalMessagingApiFutureStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Keeps derived future stubs of this type when their options change.
         */
        @Override
        protected ExternalMessagingApiFutureStub build(Channel channel, CallOptions callOptions) {
            return new ExternalMessagingApiFutureStub(channel, callOptions);
        }

        /**
         * futureUnaryCall sends the request on a fresh ClientCall and hands back the future
         * without waiting for the server.
         */
        public ListenableFuture<MarkConversationAsReadResponse> markConversationAsRead(MarkConversationAsReadRequest request) {
            return ClientCalls.futureUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getMarkConversationAsReadMethod(), getCallOptions()),
                    request);
        }

        /**
         * Future for MarkMessagesAsRead, built the same way as markConversationAsRead.
         */
        public ListenableFuture<MarkMessagesAsReadResponse> markMessagesAsRead(MarkMessagesAsReadRequest request) {
            return ClientCalls.futureUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getMarkMessagesAsReadMethod(), getCallOptions()),
                    request);
        }

        /**
         * Future for SendMessage; listeners attached to it run when the call finishes, whether it
         * succeeds or fails.
         */
        public ListenableFuture<SendMessageResponse> sendMessage(SendMessageRequest request) {
            return ClientCalls.futureUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getSendMessageMethod(), getCallOptions()),
                    request);
        }

        /**
         * Future for CreateOneOnOneConversation, completing with a CreateConversationResponse.
         */
        public ListenableFuture<CreateConversationResponse> createOneOnOneConversation(CreateOneOnOneConversationRequest request) {
            return ClientCalls.futureUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getCreateOneOnOneConversationMethod(), getCallOptions()),
                    request);
        }

        /**
         * Future for GetXmsConfigs, completing with an XmsConfigsResponse.
         */
        public ListenableFuture<XmsConfigsResponse> getXmsConfigs(XmsConfigsRequest request) {
            return ClientCalls.futureUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getGetXmsConfigsMethod(), getCallOptions()),
                    request);
        }

        /**
         * Future for DeleteMessage, completing with a DeleteMessageResponse.
         */
        public ListenableFuture<DeleteMessageResponse> deleteMessage(DeleteMessageRequest request) {
            return ClientCalls.futureUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getDeleteMessageMethod(), getCallOptions()),
                    request);
        }

        /**
         * Future for GetUserConsentSetting, completing with a CmcUserConsentSettingResponse.
         */
        public ListenableFuture<CmcUserConsentSettingResponse> getUserConsentSetting(GetUserConsentSettingRequest request) {
            return ClientCalls.futureUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getGetUserConsentSettingMethod(), getCallOptions()),
                    request);
        }

        /**
         * Future for GetAppSettings, completing with an AppSettingsResponse.
         */
        public ListenableFuture<AppSettingsResponse> getAppSettings(AppSettingsRequest request) {
            return ClientCalls.futureUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getGetAppSettingsMethod(), getCallOptions()),
                    request);
        }

        /**
         * Future for CreateMmsGroupConversation, sharing its response type with the one-on-one
         * call.
         */
        public ListenableFuture<CreateConversationResponse> createMmsGroupConversation(CreateMmsGroupConversationRequest request) {
            return ClientCalls.futureUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getCreateMmsGroupConversationMethod(), getCallOptions()),
                    request);
        }

        /**
         * Future for GetThreadIdsForAllRcsGroups, completing with its response message.
         */
        public ListenableFuture<GetThreadIdsForAllRcsGroupsResponse> getThreadIdsForAllRcsGroups(GetThreadIdsForAllRcsGroupsRequest request) {
            return ClientCalls.futureUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getGetThreadIdsForAllRcsGroupsMethod(), getCallOptions()),
                    request);
        }

        /**
         * Future for GetRcsGroupMetadata, completing with its response message.
         */
        public ListenableFuture<GetRcsGroupMetadataResponse> getRcsGroupMetadata(GetRcsGroupMetadataRequest request) {
            return ClientCalls.futureUnaryCall(getChannel().newCall(ExternalMessagingApiGrpc.getGetRcsGroupMetadataMethod(), getCallOptions()),
                    request);
        }
    }

    /**
     * Server-side base: a service implementation extends this and overrides the handlers it
     * supports. Each default handler ignores the request and ends the call with status
     * UNIMPLEMENTED through asyncUnimplementedUnaryCall. A method left without an override
     * therefore still gives its clients an error status.
     */
    public static abstract class ExternalMessagingApiImplBase {
        /**
         * Default for MarkConversationAsRead. An override must finish the call on
         * responseObserver, either with onNext followed by onCompleted or with onError.
         */
        public void markConversationAsRead(MarkConversationAsReadRequest request,
                StreamObserver<MarkConversationAsReadResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(ExternalMessagingApiGrpc.getMarkConversationAsReadMethod(), responseObserver);
        }

        /**
         * Default for MarkMessagesAsRead; it replies UNIMPLEMENTED until a subclass overrides it.
         */
        public void markMessagesAsRead(MarkMessagesAsReadRequest request,
                StreamObserver<MarkMessagesAsReadResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(ExternalMessagingApiGrpc.getMarkMessagesAsReadMethod(), responseObserver);
        }

        /**
         * Default for SendMessage; it replies UNIMPLEMENTED until a subclass overrides it.
         */
        public void sendMessage(SendMessageRequest request,
                StreamObserver<SendMessageResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(ExternalMessagingApiGrpc.getSendMessageMethod(), responseObserver);
        }

        /**
         * Default for CreateOneOnOneConversation; it replies UNIMPLEMENTED until a subclass
         * overrides it.
         */
        public void createOneOnOneConversation(CreateOneOnOneConversationRequest request,
                StreamObserver<CreateConversationResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(ExternalMessagingApiGrpc.getCreateOneOnOneConversationMethod(), responseObserver);
        }

        /**
         * Default for GetXmsConfigs; it replies UNIMPLEMENTED until a subclass overrides it.
         */
        public void getXmsConfigs(XmsConfigsRequest request,
                StreamObserver<XmsConfigsResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(ExternalMessagingApiGrpc.getGetXmsConfigsMethod(), responseObserver);
        }

        /**
         * Default for DeleteMessage; it replies UNIMPLEMENTED until a subclass overrides it.
         */
        public void deleteMessage(DeleteMessageRequest request,
                StreamObserver<DeleteMessageResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(ExternalMessagingApiGrpc.getDeleteMessageMethod(), responseObserver);
        }

        /**
         * Default for GetUserConsentSetting; it replies UNIMPLEMENTED until a subclass overrides
         * it.
         */
        public void getUserConsentSetting(GetUserConsentSettingRequest request,
                StreamObserver<CmcUserConsentSettingResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(ExternalMessagingApiGrpc.getGetUserConsentSettingMethod(), responseObserver);
        }

        /**
         * Default for GetAppSettings; it replies UNIMPLEMENTED until a subclass overrides it.
         */
        public void getAppSettings(AppSettingsRequest request,
                StreamObserver<AppSettingsResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(ExternalMessagingApiGrpc.getGetAppSettingsMethod(), responseObserver);
        }

        /**
         * Default for CreateMmsGroupConversation; it replies UNIMPLEMENTED until a subclass
         * overrides it.
         */
        public void createMmsGroupConversation(CreateMmsGroupConversationRequest request,
                StreamObserver<CreateConversationResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(ExternalMessagingApiGrpc.getCreateMmsGroupConversationMethod(), responseObserver);
        }

        /**
         * Default for GetThreadIdsForAllRcsGroups; it replies UNIMPLEMENTED until a subclass
         * overrides it.
         */
        public void getThreadIdsForAllRcsGroups(GetThreadIdsForAllRcsGroupsRequest request,
                StreamObserver<GetThreadIdsForAllRcsGroupsResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(ExternalMessagingApiGrpc.getGetThreadIdsForAllRcsGroupsMethod(), responseObserver);
        }

        /**
         * Default for GetRcsGroupMetadata; it replies UNIMPLEMENTED until a subclass overrides it.
         */
        public void getRcsGroupMetadata(GetRcsGroupMetadataRequest request,
                StreamObserver<GetRcsGroupMetadataResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(ExternalMessagingApiGrpc.getGetRcsGroupMetadataMethod(), responseObserver);
        }

        /**
         * Builds the ServerServiceDefinition that a gRPC server registers: the shared
         * ServiceDescriptor plus one handler per method. Each asyncUnaryCall wraps a
         * MethodHandlers holding this instance and the method's id. An incoming SendMessage call,
         * for example, reaches the MethodHandlers with id 2, takes case 2 and lands in this
         * object's sendMessage. The method is final so subclasses cannot alter the bindings, and
         * build checks that every method in the descriptor received a handler.
         */
        public final ServerServiceDefinition bindService() {
            return ServerServiceDefinition.builder(ExternalMessagingApiGrpc.getServiceDescriptor())
                    .addMethod(ExternalMessagingApiGrpc.getMarkConversationAsReadMethod(),
                            ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 0))).addMethod(ExternalMessagingApiGrpc.getMarkMessagesAsReadMethod(),
                            ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 1))).addMethod(ExternalMessagingApiGrpc.getSendMessageMethod(),
                            ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 2))).addMethod(ExternalMessagingApiGrpc.getCreateOneOnOneConversationMethod(),
                            ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 3))).addMethod(ExternalMessagingApiGrpc.getGetXmsConfigsMethod(),
                            ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 4))).addMethod(ExternalMessagingApiGrpc.getDeleteMessageMethod(),
                            ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 5))).addMethod(ExternalMessagingApiGrpc.getGetUserConsentSettingMethod(),
                            ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 6))).addMethod(ExternalMessagingApiGrpc.getGetAppSettingsMethod(),
                            ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 7))).addMethod(ExternalMessagingApiGrpc.getCreateMmsGroupConversationMethod(),
                            ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 8))).addMethod(ExternalMessagingApiGrpc.getGetThreadIdsForAllRcsGroupsMethod(),
                            ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 9))).addMethod(ExternalMessagingApiGrpc.getGetRcsGroupMetadataMethod(),
                            ServerCalls.asyncUnaryCall(new MethodHandlers<>(this, 10))).build();
        }
    }

    /**
     * Private so the class is never instantiated; its Class object also serves as the lock for the
     * descriptor caches.
     */
    private ExternalMessagingApiGrpc() {
    }

    /**
     * Returns the single descriptor for MarkConversationAsRead and builds it on first use. It is a
     * unary method whose full name is SERVICE_NAME + "/MarkConversationAsRead", it is sampled for
     * local tracing, and its marshallers come from the two messages' default instances.
     */
    public static MethodDescriptor<MarkConversationAsReadRequest, MarkConversationAsReadResponse> getMarkConversationAsReadMethod() {
        // Reads the volatile field once into a local, so the usual already-built path takes no
        // lock and does only one volatile read.
        MethodDescriptor<MarkConversationAsReadRequest, MarkConversationAsReadResponse> methodDescriptor = getMarkConversationAsReadMethod;
        if (methodDescriptor == null) {
            // All descriptor accessors and getServiceDescriptor share this class lock, so at most
            // one thread builds any of them at a time.
            synchronized (ExternalMessagingApiGrpc.class) {
                // Re-reads under the lock because another thread may have built and stored the
                // descriptor between the first check and acquiring the lock; reusing that one
                // keeps a single instance.
                methodDescriptor = getMarkConversationAsReadMethod;
                if (methodDescriptor == null) {
                    // ProtoLiteUtils marshallers use each default instance to parse incoming bytes
                    // into the right message type, so swapping the request and response classes
                    // here would break decoding.
                    methodDescriptor =
                            MethodDescriptor.<MarkConversationAsReadRequest, MarkConversationAsReadResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi",
                                            "MarkConversationAsRead")).setSampledToLocalTracing(true).setRequestMarshaller(
                                    ProtoLiteUtils.marshaller(MarkConversationAsReadRequest
                                            .getDefaultInstance())).setResponseMarshaller(
                                    ProtoLiteUtils.marshaller(MarkConversationAsReadResponse
                                            .getDefaultInstance())).build();
                    // Stored only after build returns, so any reader that sees a non-null value
                    // through this volatile write gets a complete descriptor.
                    getMarkConversationAsReadMethod = methodDescriptor;
                }
            }
        }
        // Returns the local, which holds either the cached descriptor or the one just built.
        return methodDescriptor;
    }

    /**
     * Same double-checked construction as getMarkConversationAsReadMethod, for MarkMessagesAsRead.
     */
    public static MethodDescriptor<MarkMessagesAsReadRequest, MarkMessagesAsReadResponse> getMarkMessagesAsReadMethod() {
        MethodDescriptor<MarkMessagesAsReadRequest, MarkMessagesAsReadResponse> methodDescriptor = getMarkMessagesAsReadMethod;
        if (methodDescriptor == null) {
            synchronized (ExternalMessagingApiGrpc.class) {
                methodDescriptor = getMarkMessagesAsReadMethod;
                if (methodDescriptor == null) {
                    methodDescriptor =
                            MethodDescriptor.<MarkMessagesAsReadRequest, MarkMessagesAsReadResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi",
                                            "MarkMessagesAsRead")).setSampledToLocalTracing(true).setRequestMarshaller(
                                    ProtoLiteUtils.marshaller(MarkMessagesAsReadRequest
                                            .getDefaultInstance())).setResponseMarshaller(
                                    ProtoLiteUtils.marshaller(MarkMessagesAsReadResponse
                                            .getDefaultInstance())).build();
                    getMarkMessagesAsReadMethod = methodDescriptor;
                }
            }
        }
        return methodDescriptor;
    }

    /**
     * Builds and caches the SendMessage descriptor the same way. The SendMessage methods of all
     * three stubs, the ImplBase default and bindService all fetch it here.
     */
    public static MethodDescriptor<SendMessageRequest, SendMessageResponse> getSendMessageMethod() {
        MethodDescriptor<SendMessageRequest, SendMessageResponse> methodDescriptor = getSendMessageMethod;
        if (methodDescriptor == null) {
            synchronized (ExternalMessagingApiGrpc.class) {
                methodDescriptor = getSendMessageMethod;
                if (methodDescriptor == null) {
                    methodDescriptor =
                            MethodDescriptor.<SendMessageRequest, SendMessageResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi",
                                            "SendMessage")).setSampledToLocalTracing(true).setRequestMarshaller(
                                    ProtoLiteUtils.marshaller(
                                            SendMessageRequest.getDefaultInstance())).setResponseMarshaller(
                                    ProtoLiteUtils.marshaller(
                                            SendMessageResponse.getDefaultInstance())).build();
                    getSendMessageMethod = methodDescriptor;
                }
            }
        }
        return methodDescriptor;
    }

    /**
     * Descriptor for CreateOneOnOneConversation, whose response marshaller uses
     * CreateConversationResponse, the same type as the MMS group method's.
     */
    public static MethodDescriptor<CreateOneOnOneConversationRequest, CreateConversationResponse> getCreateOneOnOneConversationMethod() {
        MethodDescriptor<CreateOneOnOneConversationRequest, CreateConversationResponse> methodDescriptor = getCreateOneOnOneConversationMethod;
        if (methodDescriptor == null) {
            synchronized (ExternalMessagingApiGrpc.class) {
                methodDescriptor = getCreateOneOnOneConversationMethod;
                if (methodDescriptor == null) {
                    methodDescriptor =
                            MethodDescriptor.<CreateOneOnOneConversationRequest, CreateConversationResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi",
                                            "CreateOneOnOneConversation")).setSampledToLocalTracing(true).setRequestMarshaller(
                                    ProtoLiteUtils.marshaller(CreateOneOnOneConversationRequest
                                            .getDefaultInstance())).setResponseMarshaller(
                                    ProtoLiteUtils.marshaller(CreateConversationResponse
                                            .getDefaultInstance())).build();
                    getCreateOneOnOneConversationMethod = methodDescriptor;
                }
            }
        }
        return methodDescriptor;
    }

    /**
     * Descriptor for GetXmsConfigs, pairing the XmsConfigsRequest and XmsConfigsResponse
     * marshallers.
     */
    public static MethodDescriptor<XmsConfigsRequest, XmsConfigsResponse> getGetXmsConfigsMethod() {
        MethodDescriptor<XmsConfigsRequest, XmsConfigsResponse> methodDescriptor = getGetXmsConfigsMethod;
        if (methodDescriptor == null) {
            synchronized (ExternalMessagingApiGrpc.class) {
                methodDescriptor = getGetXmsConfigsMethod;
                if (methodDescriptor == null) {
                    methodDescriptor =
                            MethodDescriptor.<XmsConfigsRequest, XmsConfigsResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi",
                                            "GetXmsConfigs")).setSampledToLocalTracing(true).setRequestMarshaller(
                                    ProtoLiteUtils.marshaller(
                                            XmsConfigsRequest.getDefaultInstance())).setResponseMarshaller(
                                    ProtoLiteUtils.marshaller(
                                            XmsConfigsResponse.getDefaultInstance())).build();
                    getGetXmsConfigsMethod = methodDescriptor;
                }
            }
        }
        return methodDescriptor;
    }

    /**
     * Descriptor for DeleteMessage, built under the same lock and cached in its own volatile
     * field.
     */
    public static MethodDescriptor<DeleteMessageRequest, DeleteMessageResponse> getDeleteMessageMethod() {
        MethodDescriptor<DeleteMessageRequest, DeleteMessageResponse> methodDescriptor = getDeleteMessageMethod;
        if (methodDescriptor == null) {
            synchronized (ExternalMessagingApiGrpc.class) {
                methodDescriptor = getDeleteMessageMethod;
                if (methodDescriptor == null) {
                    methodDescriptor =
                            MethodDescriptor.<DeleteMessageRequest, DeleteMessageResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi",
                                            "DeleteMessage")).setSampledToLocalTracing(true).setRequestMarshaller(
                                    ProtoLiteUtils.marshaller(
                                            DeleteMessageRequest.getDefaultInstance())).setResponseMarshaller(
                                    ProtoLiteUtils.marshaller(
                                            DeleteMessageResponse.getDefaultInstance())).build();
                    getDeleteMessageMethod = methodDescriptor;
                }
            }
        }
        return methodDescriptor;
    }

    /**
     * Descriptor for GetUserConsentSetting, whose response marshaller parses
     * CmcUserConsentSettingResponse.
     */
    public static MethodDescriptor<GetUserConsentSettingRequest, CmcUserConsentSettingResponse> getGetUserConsentSettingMethod() {
        MethodDescriptor<GetUserConsentSettingRequest, CmcUserConsentSettingResponse> methodDescriptor = getGetUserConsentSettingMethod;
        if (methodDescriptor == null) {
            synchronized (ExternalMessagingApiGrpc.class) {
                methodDescriptor = getGetUserConsentSettingMethod;
                if (methodDescriptor == null) {
                    methodDescriptor =
                            MethodDescriptor.<GetUserConsentSettingRequest, CmcUserConsentSettingResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi",
                                            "GetUserConsentSetting")).setSampledToLocalTracing(true).setRequestMarshaller(
                                    ProtoLiteUtils.marshaller(GetUserConsentSettingRequest
                                            .getDefaultInstance())).setResponseMarshaller(
                                    ProtoLiteUtils.marshaller(CmcUserConsentSettingResponse
                                            .getDefaultInstance())).build();
                    getGetUserConsentSettingMethod = methodDescriptor;
                }
            }
        }
        return methodDescriptor;
    }

    /**
     * Descriptor for GetAppSettings, pairing the AppSettingsRequest and AppSettingsResponse
     * marshallers.
     */
    public static MethodDescriptor<AppSettingsRequest, AppSettingsResponse> getGetAppSettingsMethod() {
        MethodDescriptor<AppSettingsRequest, AppSettingsResponse> methodDescriptor = getGetAppSettingsMethod;
        if (methodDescriptor == null) {
            synchronized (ExternalMessagingApiGrpc.class) {
                methodDescriptor = getGetAppSettingsMethod;
                if (methodDescriptor == null) {
                    methodDescriptor =
                            MethodDescriptor.<AppSettingsRequest, AppSettingsResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi",
                                            "GetAppSettings")).setSampledToLocalTracing(true).setRequestMarshaller(
                                    ProtoLiteUtils.marshaller(
                                            AppSettingsRequest.getDefaultInstance())).setResponseMarshaller(
                                    ProtoLiteUtils.marshaller(
                                            AppSettingsResponse.getDefaultInstance())).build();
                    getGetAppSettingsMethod = methodDescriptor;
                }
            }
        }
        return methodDescriptor;
    }

    /**
     * Descriptor for CreateMmsGroupConversation, which reuses the CreateConversationResponse
     * marshaller type.
     */
    public static MethodDescriptor<CreateMmsGroupConversationRequest, CreateConversationResponse> getCreateMmsGroupConversationMethod() {
        MethodDescriptor<CreateMmsGroupConversationRequest, CreateConversationResponse> methodDescriptor = getCreateMmsGroupConversationMethod;
        if (methodDescriptor == null) {
            synchronized (ExternalMessagingApiGrpc.class) {
                methodDescriptor = getCreateMmsGroupConversationMethod;
                if (methodDescriptor == null) {
                    methodDescriptor =
                            MethodDescriptor.<CreateMmsGroupConversationRequest, CreateConversationResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi",
                                            "CreateMmsGroupConversation")).setSampledToLocalTracing(true).setRequestMarshaller(
                                    ProtoLiteUtils.marshaller(CreateMmsGroupConversationRequest
                                            .getDefaultInstance())).setResponseMarshaller(
                                    ProtoLiteUtils.marshaller(CreateConversationResponse
                                            .getDefaultInstance())).build();
                    getCreateMmsGroupConversationMethod = methodDescriptor;
                }
            }
        }
        return methodDescriptor;
    }

    /**
     * Descriptor for GetThreadIdsForAllRcsGroups, built and cached like the others.
     */
    public static MethodDescriptor<GetThreadIdsForAllRcsGroupsRequest, GetThreadIdsForAllRcsGroupsResponse> getGetThreadIdsForAllRcsGroupsMethod() {
        MethodDescriptor<GetThreadIdsForAllRcsGroupsRequest, GetThreadIdsForAllRcsGroupsResponse> methodDescriptor = getGetThreadIdsForAllRcsGroupsMethod;
        if (methodDescriptor == null) {
            synchronized (ExternalMessagingApiGrpc.class) {
                methodDescriptor = getGetThreadIdsForAllRcsGroupsMethod;
                if (methodDescriptor == null) {
                    methodDescriptor =
                            MethodDescriptor.<GetThreadIdsForAllRcsGroupsRequest, GetThreadIdsForAllRcsGroupsResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi",
                                            "GetThreadIdsForAllRcsGroups")).setSampledToLocalTracing(
                                    true).setRequestMarshaller(ProtoLiteUtils.marshaller(
                                    GetThreadIdsForAllRcsGroupsRequest
                                            .getDefaultInstance())).setResponseMarshaller(
                                    ProtoLiteUtils.marshaller(
                                            GetThreadIdsForAllRcsGroupsResponse
                                                    .getDefaultInstance())).build();
                    getGetThreadIdsForAllRcsGroupsMethod = methodDescriptor;
                }
            }
        }
        return methodDescriptor;
    }

    /**
     * Descriptor for GetRcsGroupMetadata, the last one that getServiceDescriptor adds.
     */
    public static MethodDescriptor<GetRcsGroupMetadataRequest, GetRcsGroupMetadataResponse> getGetRcsGroupMetadataMethod() {
        MethodDescriptor<GetRcsGroupMetadataRequest, GetRcsGroupMetadataResponse> methodDescriptor = getGetRcsGroupMetadataMethod;
        if (methodDescriptor == null) {
            synchronized (ExternalMessagingApiGrpc.class) {
                methodDescriptor = getGetRcsGroupMetadataMethod;
                if (methodDescriptor == null) {
                    methodDescriptor =
                            MethodDescriptor.<GetRcsGroupMetadataRequest, GetRcsGroupMetadataResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi",
                                            "GetRcsGroupMetadata")).setSampledToLocalTracing(true).setRequestMarshaller(
                                    ProtoLiteUtils.marshaller(GetRcsGroupMetadataRequest
                                            .getDefaultInstance())).setResponseMarshaller(
                                    ProtoLiteUtils.marshaller(GetRcsGroupMetadataResponse
                                            .getDefaultInstance())).build();
                    getGetRcsGroupMetadataMethod = methodDescriptor;
                }
            }
        }
        return methodDescriptor;
    }

    /**
     * Creates a callback stub on the channel with default CallOptions. The anonymous StubFactory
     * lets AbstractStub.newStub construct the stub, since only code in this class can reach the
     * private constructor.
     */
    public static ExternalMessagingApiStub newStub(Channel channel) {
        return ExternalMessagingApiStub.newStub(
                new AbstractStub.StubFactory<ExternalMessagingApiStub>() {
                    @Override
                    public ExternalMessagingApiStub newStub(Channel channel, CallOptions callOptions) {
                        return new ExternalMessagingApiStub(channel, callOptions);
                    }
                }, channel);
    }

    /**
     * Creates a blocking stub on the channel with default CallOptions through its own factory.
     */
    public static ExternalMessagingApiBlockingStub newBlockingStub(Channel channel) {
        return ExternalMessagingApiBlockingStub.newStub(
                new AbstractStub.StubFactory<ExternalMessagingApiBlockingStub>() {
                    @Override
                    public ExternalMessagingApiBlockingStub newStub(Channel channel, CallOptions callOptions) {
                        return new ExternalMessagingApiBlockingStub(channel, callOptions);
                    }
                }, channel);
    }

    /**
     * Creates a future stub on the channel with default CallOptions through its own factory.
     */
    public static ExternalMessagingApiFutureStub newFutureStub(Channel channel) {
        return ExternalMessagingApiFutureStub.newStub(
                new AbstractStub.StubFactory<ExternalMessagingApiFutureStub>() {
                    @Override
                    public ExternalMessagingApiFutureStub newStub(Channel channel, CallOptions callOptions) {
                        return new ExternalMessagingApiFutureStub(channel, callOptions);
                    }
                }, channel);
    }

    /**
     * Builds once, then caches, the descriptor that lists all eleven methods under SERVICE_NAME,
     * using the same double-checked locking as the method accessors. The nested accessor calls
     * re-enter the class lock this thread already holds, which Java monitors allow. A call made
     * here may be the first to build some of the method descriptors.
     */
    public static ServiceDescriptor getServiceDescriptor() {
        ServiceDescriptor serviceDescriptor = ExternalMessagingApiGrpc.serviceDescriptor;
        if (serviceDescriptor == null) {
            synchronized (ExternalMessagingApiGrpc.class) {
                serviceDescriptor = ExternalMessagingApiGrpc.serviceDescriptor;
                if (serviceDescriptor == null) {
                    // Adds the methods in METHODID order from 0 to 10. The ServiceDescriptor
                    // builder checks that each method's service part equals SERVICE_NAME, so the
                    // literal in the accessors and this constant must stay equal.
                    serviceDescriptor =
                            ServiceDescriptor.newBuilder(SERVICE_NAME).addMethod(getMarkConversationAsReadMethod())
                                    .addMethod(getMarkMessagesAsReadMethod()).addMethod(getSendMessageMethod())
                                    .addMethod(getCreateOneOnOneConversationMethod()).addMethod(getGetXmsConfigsMethod())
                                    .addMethod(getDeleteMessageMethod()).addMethod(getGetUserConsentSettingMethod())
                                    .addMethod(getGetAppSettingsMethod()).addMethod(getCreateMmsGroupConversationMethod())
                                    .addMethod(getGetThreadIdsForAllRcsGroupsMethod()).addMethod(
                                    getGetRcsGroupMetadataMethod()).build();
                    // Published only after the full build, matching how the method caches are
                    // published.
                    ExternalMessagingApiGrpc.serviceDescriptor = serviceDescriptor;
                }
            }
        }
        return serviceDescriptor;
    }
}
