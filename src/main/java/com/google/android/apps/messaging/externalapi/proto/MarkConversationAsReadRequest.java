package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MarkConversationAsReadRequest extends GeneratedMessageLite<MarkConversationAsReadRequest, MarkConversationAsReadRequest.Builder> implements MessageLiteOrBuilder {
    private static final MarkConversationAsReadRequest DEFAULT_INSTANCE;
    private static volatile Parser<MarkConversationAsReadRequest> PARSER;
    public static final int THREAD_ID_FIELD_NUMBER = 1;
    private long threadId_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<MarkConversationAsReadRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(MarkConversationAsReadRequest.DEFAULT_INSTANCE);
        }

        public long getThreadId() {
            return this.instance.getThreadId();
        }

        public Builder setThreadId(long value) {
            copyOnWrite();
            this.instance.setThreadId(value);
            return this;
        }

        public Builder clearThreadId() {
            copyOnWrite();
            this.instance.clearThreadId();
            return this;
        }
    }

    private MarkConversationAsReadRequest() {
    }

    public long getThreadId() {
        return this.threadId_;
    }

    private void setThreadId(long value) {
        this.threadId_ = value;
    }

    private void clearThreadId() {
        this.threadId_ = 0;
    }

    public static MarkConversationAsReadRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MarkConversationAsReadRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MarkConversationAsReadRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MarkConversationAsReadRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MarkConversationAsReadRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MarkConversationAsReadRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MarkConversationAsReadRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static MarkConversationAsReadRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MarkConversationAsReadRequest parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static MarkConversationAsReadRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MarkConversationAsReadRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static MarkConversationAsReadRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(MarkConversationAsReadRequest prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MarkConversationAsReadRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002", new Object[]{"threadId_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<MarkConversationAsReadRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (MarkConversationAsReadRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            GeneratedMessageLite.DefaultInstanceBasedParser newParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            parser = newParser;
                            PARSER = newParser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        MarkConversationAsReadRequest markConversationAsReadRequest = new MarkConversationAsReadRequest();
        DEFAULT_INSTANCE = markConversationAsReadRequest;
        GeneratedMessageLite.registerDefaultInstance(MarkConversationAsReadRequest.class, markConversationAsReadRequest);
    }

    public static MarkConversationAsReadRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<MarkConversationAsReadRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
