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

public final class DeleteMessageRequest extends GeneratedMessageLite<DeleteMessageRequest, DeleteMessageRequest.Builder> implements MessageLiteOrBuilder {
    private static final DeleteMessageRequest DEFAULT_INSTANCE;
    private static volatile Parser<DeleteMessageRequest> PARSER;
    public static final int TELEPHONY_URI_FIELD_NUMBER = 1;
    private String telephonyUri_;

    public final static class Builder extends GeneratedMessageLite.Builder<DeleteMessageRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DeleteMessageRequest.DEFAULT_INSTANCE);
        }

        public Builder setTelephonyUri(String value) {
            copyOnWrite();
            this.instance.setTelephonyUri(value);
            return this;
        }

        public String getTelephonyUri() {
            return this.instance.getTelephonyUri();
        }

        public ByteString getTelephonyUriBytes() {
            return this.instance.getTelephonyUriBytes();
        }

        public Builder setTelephonyUriBytes(ByteString value) {
            copyOnWrite();
            this.instance.setTelephonyUriBytes(value);
            return this;
        }

        public Builder clearTelephonyUri() {
            copyOnWrite();
            this.instance.clearTelephonyUri();
            return this;
        }
    }

    private DeleteMessageRequest() {
        this.telephonyUri_ = "";
    }

    private void setTelephonyUri(String value) {
        value.getClass();
        this.telephonyUri_ = value;
    }

    private void clearTelephonyUri() {
        this.telephonyUri_ = getDefaultInstance().getTelephonyUri();
    }

    public String getTelephonyUri() {
        return this.telephonyUri_;
    }

    public ByteString getTelephonyUriBytes() {
        return ByteString.copyFromUtf8(this.telephonyUri_);
    }

    private void setTelephonyUriBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.telephonyUri_ = value.toStringUtf8();
    }

    public static DeleteMessageRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<DeleteMessageRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DeleteMessageRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", new Object[]{"telephonyUri_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<DeleteMessageRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (DeleteMessageRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(DeleteMessageRequest prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    static {
        DEFAULT_INSTANCE = new DeleteMessageRequest();
        GeneratedMessageLite.registerDefaultInstance(DeleteMessageRequest.class, DEFAULT_INSTANCE);
    }

    public static DeleteMessageRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeleteMessageRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeleteMessageRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeleteMessageRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeleteMessageRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeleteMessageRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeleteMessageRequest parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DeleteMessageRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeleteMessageRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeleteMessageRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeleteMessageRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeleteMessageRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
}
