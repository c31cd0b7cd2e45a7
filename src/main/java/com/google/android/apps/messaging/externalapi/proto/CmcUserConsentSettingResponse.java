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

public final class CmcUserConsentSettingResponse extends GeneratedMessageLite<CmcUserConsentSettingResponse, CmcUserConsentSettingResponse.Builder> implements MessageLiteOrBuilder {
    public static final int ALLOW_TEXT_ON_GALAXY_DEVICES_FIELD_NUMBER = 1;
    private static final CmcUserConsentSettingResponse DEFAULT_INSTANCE;
    private static volatile Parser<CmcUserConsentSettingResponse> PARSER;
    private boolean allowTextOnGalaxyDevices_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<CmcUserConsentSettingResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(CmcUserConsentSettingResponse.DEFAULT_INSTANCE);
        }

        public Builder clearAllowTextOnGalaxyDevices() {
            copyOnWrite();
            this.instance.clearAllowTextOnGalaxyDevices();
            return this;
        }

        public boolean getAllowTextOnGalaxyDevices() {
            return this.instance.getAllowTextOnGalaxyDevices();
        }

        public Builder setAllowTextOnGalaxyDevices(boolean value) {
            copyOnWrite();
            this.instance.setAllowTextOnGalaxyDevices(value);
            return this;
        }
    }

    private CmcUserConsentSettingResponse() {
    }

    private void clearAllowTextOnGalaxyDevices() {
        this.allowTextOnGalaxyDevices_ = false;
    }

    public static CmcUserConsentSettingResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(CmcUserConsentSettingResponse cmcUserConsentSettingResponse) {
        return DEFAULT_INSTANCE.createBuilder(cmcUserConsentSettingResponse);
    }

    public static CmcUserConsentSettingResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static CmcUserConsentSettingResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static CmcUserConsentSettingResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static CmcUserConsentSettingResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static CmcUserConsentSettingResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static CmcUserConsentSettingResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static CmcUserConsentSettingResponse parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static CmcUserConsentSettingResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static CmcUserConsentSettingResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static CmcUserConsentSettingResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static CmcUserConsentSettingResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CmcUserConsentSettingResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static Parser<CmcUserConsentSettingResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAllowTextOnGalaxyDevices(boolean value) {
        this.allowTextOnGalaxyDevices_ = value;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser parser;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new CmcUserConsentSettingResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Field names paired with the encoded schema read by the protobuf runtime.
                Object[] objects = {"allowTextOnGalaxyDevices_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0007", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                parser = PARSER;
                if (parser == null) {
                    synchronized (CmcUserConsentSettingResponse.class) {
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

    public boolean getAllowTextOnGalaxyDevices() {
        return this.allowTextOnGalaxyDevices_;
    }

    static {
        CmcUserConsentSettingResponse cmcUserConsentSettingResponse = new CmcUserConsentSettingResponse();
        DEFAULT_INSTANCE = cmcUserConsentSettingResponse;
        GeneratedMessageLite.registerDefaultInstance(CmcUserConsentSettingResponse.class, cmcUserConsentSettingResponse);
    }
}
