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

public final class CreateOneOnOneConversationRequest extends GeneratedMessageLite<CreateOneOnOneConversationRequest, CreateOneOnOneConversationRequest.Builder> implements MessageLiteOrBuilder {
    public static final int DESTINATION_FIELD_NUMBER = 1;
    
    private static final CreateOneOnOneConversationRequest DEFAULT_INSTANCE;
    private static volatile Parser<CreateOneOnOneConversationRequest> PARSER;
    private String destination_;

    public final static class Builder extends GeneratedMessageLite.Builder<CreateOneOnOneConversationRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(CreateOneOnOneConversationRequest.DEFAULT_INSTANCE);
        }

        public Builder setDestination(String value) {
            copyOnWrite();
            this.instance.setDestination(value);
            return this;
        }

        public String getDestination() {
            return this.instance.getDestination();
        }

        public ByteString getDestinationBytes() {
            return this.instance.getDestinationBytes();
        }

        public Builder setDestinationBytes(ByteString value) {
            copyOnWrite();
            this.instance.setDestinationBytes(value);
            return this;
        }

        public Builder clearDestination() {
            copyOnWrite();
            this.instance.clearDestination();
            return this;
        }
    }

    private CreateOneOnOneConversationRequest() {
        this.destination_ = "";
    }

    private void setDestination(String value) {
        value.getClass();
        this.destination_ = value;
    }

    private void clearDestination() {
        this.destination_ = getDefaultInstance().getDestination();
    }

    public String getDestination() {
        return this.destination_;
    }

    public ByteString getDestinationBytes() {
        return ByteString.copyFromUtf8(this.destination_);
    }

    private void setDestinationBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.destination_ = value.toStringUtf8();
    }

    public static CreateOneOnOneConversationRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<CreateOneOnOneConversationRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CreateOneOnOneConversationRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", new Object[]{"destination_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CreateOneOnOneConversationRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (CreateOneOnOneConversationRequest.class) {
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

    public static Builder newBuilder(CreateOneOnOneConversationRequest prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    static {
        DEFAULT_INSTANCE = new CreateOneOnOneConversationRequest();
        GeneratedMessageLite.registerDefaultInstance(CreateOneOnOneConversationRequest.class, DEFAULT_INSTANCE);
    }

    public static CreateOneOnOneConversationRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateOneOnOneConversationRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateOneOnOneConversationRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateOneOnOneConversationRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateOneOnOneConversationRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateOneOnOneConversationRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateOneOnOneConversationRequest parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateOneOnOneConversationRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateOneOnOneConversationRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateOneOnOneConversationRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateOneOnOneConversationRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateOneOnOneConversationRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
}
