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

public final class MarkMessagesAsReadRequest extends GeneratedMessageLite<MarkMessagesAsReadRequest, MarkMessagesAsReadRequest.Builder> implements MessageLiteOrBuilder {
    private static final MarkMessagesAsReadRequest DEFAULT_INSTANCE;
    private static volatile Parser<MarkMessagesAsReadRequest> PARSER;
    public static final int TELEPHONY_URIS_FIELD_NUMBER = 1;
    private Internal.ProtobufList<String> telephonyUris_ = emptyProtobufList();

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<MarkMessagesAsReadRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(MarkMessagesAsReadRequest.DEFAULT_INSTANCE);
        }

        public List<String> getTelephonyUrisList() {
            return Collections.unmodifiableList(this.instance.getTelephonyUrisList());
        }

        public int getTelephonyUrisCount() {
            return this.instance.getTelephonyUrisCount();
        }

        public String getTelephonyUris(int index) {
            return this.instance.getTelephonyUris(index);
        }

        public ByteString getTelephonyUrisBytes(int index) {
            return this.instance.getTelephonyUrisBytes(index);
        }

        public Builder setTelephonyUris(int index, String value) {
            copyOnWrite();
            this.instance.setTelephonyUris(index, value);
            return this;
        }

        public Builder addTelephonyUris(String value) {
            copyOnWrite();
            this.instance.addTelephonyUris(value);
            return this;
        }

        public Builder addAllTelephonyUris(Iterable<String> values) {
            copyOnWrite();
            this.instance.addAllTelephonyUris(values);
            return this;
        }

        public Builder clearTelephonyUris() {
            copyOnWrite();
            this.instance.clearTelephonyUris();
            return this;
        }

        public Builder addTelephonyUrisBytes(ByteString value) {
            copyOnWrite();
            this.instance.addTelephonyUrisBytes(value);
            return this;
        }
    }

    private MarkMessagesAsReadRequest() {
    }

    public List<String> getTelephonyUrisList() {
        return this.telephonyUris_;
    }

    public int getTelephonyUrisCount() {
        return this.telephonyUris_.size();
    }

    public String getTelephonyUris(int index) {
        return this.telephonyUris_.get(index);
    }

    public ByteString getTelephonyUrisBytes(int index) {
        return ByteString.copyFromUtf8(this.telephonyUris_.get(index));
    }

    private void ensureTelephonyUrisIsMutable() {
        Internal.ProtobufList<String> tmp = this.telephonyUris_;
        if (!tmp.isModifiable()) {
            this.telephonyUris_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setTelephonyUris(int index, String value) {
        value.getClass();
        ensureTelephonyUrisIsMutable();
        this.telephonyUris_.set(index, value);
    }

    private void addTelephonyUris(String value) {
        value.getClass();
        ensureTelephonyUrisIsMutable();
        this.telephonyUris_.add(value);
    }

    private void addAllTelephonyUris(Iterable<String> values) {
        ensureTelephonyUrisIsMutable();
        AbstractMessageLite.addAll((Iterable) values, this.telephonyUris_);
    }

    private void clearTelephonyUris() {
        this.telephonyUris_ = emptyProtobufList();
    }

    private void addTelephonyUrisBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        ensureTelephonyUrisIsMutable();
        this.telephonyUris_.add(value.toStringUtf8());
    }

    public static MarkMessagesAsReadRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MarkMessagesAsReadRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MarkMessagesAsReadRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MarkMessagesAsReadRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MarkMessagesAsReadRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MarkMessagesAsReadRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MarkMessagesAsReadRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static MarkMessagesAsReadRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MarkMessagesAsReadRequest parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static MarkMessagesAsReadRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MarkMessagesAsReadRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static MarkMessagesAsReadRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(MarkMessagesAsReadRequest prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MarkMessagesAsReadRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u021a", new Object[]{"telephonyUris_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<MarkMessagesAsReadRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (MarkMessagesAsReadRequest.class) {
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
        MarkMessagesAsReadRequest markMessagesAsReadRequest = new MarkMessagesAsReadRequest();
        DEFAULT_INSTANCE = markMessagesAsReadRequest;
        GeneratedMessageLite.registerDefaultInstance(MarkMessagesAsReadRequest.class, markMessagesAsReadRequest);
    }

    public static MarkMessagesAsReadRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<MarkMessagesAsReadRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
