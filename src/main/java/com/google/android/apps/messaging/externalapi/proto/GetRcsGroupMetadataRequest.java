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

public final class GetRcsGroupMetadataRequest extends GeneratedMessageLite<GetRcsGroupMetadataRequest, GetRcsGroupMetadataRequest.Builder> implements MessageLiteOrBuilder
{
    private static final GetRcsGroupMetadataRequest DEFAULT_INSTANCE;
    private static volatile Parser<GetRcsGroupMetadataRequest> PARSER;
    public static final int THREAD_ID_FIELD_NUMBER = 1;
    private long threadId_;

    static
    {
        DEFAULT_INSTANCE = new GetRcsGroupMetadataRequest();
        GeneratedMessageLite.registerDefaultInstance(GetRcsGroupMetadataRequest.class, DEFAULT_INSTANCE);
    }

    private GetRcsGroupMetadataRequest() {
        this.threadId_ = 0L;
    }

    private void clearThreadId() {
        this.threadId_ = 0L;
    }

    public static GetRcsGroupMetadataRequest getDefaultInstance() {
        return GetRcsGroupMetadataRequest.DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) GetRcsGroupMetadataRequest.DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(final GetRcsGroupMetadataRequest getRcsGroupMetadataRequest) {
        return GetRcsGroupMetadataRequest.DEFAULT_INSTANCE.createBuilder(getRcsGroupMetadataRequest);
    }

    public static GetRcsGroupMetadataRequest parseDelimitedFrom(final InputStream inputStream) throws IOException {
        return parseDelimitedFrom(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, inputStream);
    }

    public static GetRcsGroupMetadataRequest parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static GetRcsGroupMetadataRequest parseFrom(final ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, byteString);
    }

    public static GetRcsGroupMetadataRequest parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static GetRcsGroupMetadataRequest parseFrom(final CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, codedInputStream);
    }

    public static GetRcsGroupMetadataRequest parseFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static GetRcsGroupMetadataRequest parseFrom(final InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, inputStream);
    }

    public static GetRcsGroupMetadataRequest parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static GetRcsGroupMetadataRequest parseFrom(final ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, byteBuffer);
    }

    public static GetRcsGroupMetadataRequest parseFrom(final ByteBuffer byteBuffer, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static GetRcsGroupMetadataRequest parseFrom(final byte[] array) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, array);
    }

    public static GetRcsGroupMetadataRequest parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, array, extensionRegistryLite);
    }

    public static Parser<GetRcsGroupMetadataRequest> parser() {
        return GetRcsGroupMetadataRequest.DEFAULT_INSTANCE.getParserForType();
    }

    private void setThreadId(final long threadId_) {
        this.threadId_ = threadId_;
    }

    @Override
    protected final Object dynamicMethod(final MethodToInvoke methodToInvoke, final Object o, final Object o2) {
        switch (methodToInvoke) {
            default: {
                throw new UnsupportedOperationException();
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case GET_DEFAULT_INSTANCE: {
                return GetRcsGroupMetadataRequest.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                return newMessageInfo(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002", new Object[] { "threadId_" });
            }
            case GET_PARSER: {
                Parser<GetRcsGroupMetadataRequest> parser;
                if ((parser = GetRcsGroupMetadataRequest.PARSER) == null) {
                    synchronized (GetRcsGroupMetadataRequest.class) {
                        if ((parser = GetRcsGroupMetadataRequest.PARSER) == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<GetRcsGroupMetadataRequest>(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE);
                            GetRcsGroupMetadataRequest.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new GetRcsGroupMetadataRequest();
            }
        }
    }

    public long getThreadId() {
        return this.threadId_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<GetRcsGroupMetadataRequest, Builder> implements MessageLiteOrBuilder
    {
        private Builder() {
            super(GetRcsGroupMetadataRequest.DEFAULT_INSTANCE);
        }

        public Builder clearThreadId() {
            this.copyOnWrite();
            this.instance.clearThreadId();
            return this;
        }

        public long getThreadId() {
            return this.instance.getThreadId();
        }

        public Builder setThreadId(final long threadId) {
            this.copyOnWrite();
            this.instance.setThreadId(threadId);
            return this;
        }
    }
}
