package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class CreateMmsGroupConversationRequest extends GeneratedMessageLite<CreateMmsGroupConversationRequest, CreateMmsGroupConversationRequest.Builder> implements MessageLiteOrBuilder {
    public static final int DESTINATION_FIELD_NUMBER = 1;
    private static final CreateMmsGroupConversationRequest DEFAULT_INSTANCE;
    private static volatile Parser<CreateMmsGroupConversationRequest> PARSER;
    private Internal.ProtobufList<String> destination_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<CreateMmsGroupConversationRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(CreateMmsGroupConversationRequest.DEFAULT_INSTANCE);
        }

        public Builder addAllDestination(Iterable<String> values) {
            copyOnWrite();
            this.instance.addAllDestination(values);
            return this;
        }

        public Builder addDestination(String value) {
            copyOnWrite();
            this.instance.addDestination(value);
            return this;
        }

        public Builder addDestinationBytes(ByteString byteString) {
            copyOnWrite();
            this.instance.addDestinationBytes(byteString);
            return this;
        }

        public Builder clearDestination() {
            copyOnWrite();
            this.instance.clearDestination();
            return this;
        }

        public String getDestination(int index) {
            return this.instance.getDestination(index);
        }

        public ByteString getDestinationBytes(int index) {
            return this.instance.getDestinationBytes(index);
        }

        public int getDestinationCount() {
            return this.instance.getDestinationCount();
        }

        public List<String> getDestinationList() {
            return Collections.unmodifiableList(this.instance.getDestinationList());
        }

        public Builder setDestination(int index, String value) {
            copyOnWrite();
            this.instance.setDestination(index, value);
            return this;
        }
    }

    private CreateMmsGroupConversationRequest() {
        this.destination_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addAllDestination(Iterable<String> values) {
        ensureDestinationIsMutable();
        AbstractMessageLite.addAll((Iterable) values, this.destination_);
    }

    private void addDestination(String value) {
        value.getClass();
        ensureDestinationIsMutable();
        this.destination_.add(value);
    }

    private void addDestinationBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        ensureDestinationIsMutable();
        this.destination_.add(byteString.toStringUtf8());
    }

    private void clearDestination() {
        this.destination_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void ensureDestinationIsMutable() {
        Internal.ProtobufList protobufList = this.destination_;
        if (!protobufList.isModifiable()) {
            this.destination_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public static CreateMmsGroupConversationRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(CreateMmsGroupConversationRequest createMmsGroupConversationRequest) {
        return DEFAULT_INSTANCE.createBuilder(createMmsGroupConversationRequest);
    }

    public static CreateMmsGroupConversationRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static CreateMmsGroupConversationRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static CreateMmsGroupConversationRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static CreateMmsGroupConversationRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static CreateMmsGroupConversationRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static CreateMmsGroupConversationRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static CreateMmsGroupConversationRequest parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static CreateMmsGroupConversationRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static CreateMmsGroupConversationRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static CreateMmsGroupConversationRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static CreateMmsGroupConversationRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateMmsGroupConversationRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static Parser<CreateMmsGroupConversationRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setDestination(int index, String value) {
        value.getClass();
        ensureDestinationIsMutable();
        this.destination_.set(index, value);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser parser;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new CreateMmsGroupConversationRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Field names paired with the encoded schema read by the protobuf runtime.
                Object[] objects = {"destination_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u021a", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                parser = PARSER;
                if (parser == null) {
                    synchronized (CreateMmsGroupConversationRequest.class) {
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

    public String getDestination(int index) {
        return this.destination_.get(index);
    }

    public ByteString getDestinationBytes(int index) {
        return ByteString.copyFromUtf8(this.destination_.get(index));
    }

    public int getDestinationCount() {
        return this.destination_.size();
    }

    public List<String> getDestinationList() {
        return this.destination_;
    }

    static {
        CreateMmsGroupConversationRequest createMmsGroupConversationRequest = new CreateMmsGroupConversationRequest();
        DEFAULT_INSTANCE = createMmsGroupConversationRequest;
        GeneratedMessageLite.registerDefaultInstance(CreateMmsGroupConversationRequest.class, createMmsGroupConversationRequest);
    }
}
