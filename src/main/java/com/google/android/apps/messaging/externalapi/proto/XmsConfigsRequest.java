package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Asks for the SMS/MMS configuration of one subscription.
 */
public final class XmsConfigsRequest extends GeneratedMessageLite<XmsConfigsRequest, XmsConfigsRequest.Builder> implements MessageLiteOrBuilder {
    public static final int SUB_ID_FIELD_NUMBER = 1;
    private static final XmsConfigsRequest DEFAULT_INSTANCE;
    private static volatile Parser<XmsConfigsRequest> PARSER;
    private int subId_;

    public static final class Builder extends GeneratedMessageLite.Builder<XmsConfigsRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(XmsConfigsRequest.DEFAULT_INSTANCE);
        }

        public int getSubId() {
            return this.instance.getSubId();
        }

        public Builder setSubId(int value) {
            copyOnWrite();
            this.instance.setSubId(value);
            return this;
        }
    }

    private XmsConfigsRequest() {
    }

    public int getSubId() {
        return this.subId_;
    }

    private void setSubId(int value) {
        this.subId_ = value;
    }

    public static XmsConfigsRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Parser<XmsConfigsRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new XmsConfigsRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0004", new Object[]{"subId_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<XmsConfigsRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (XmsConfigsRequest.class) {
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

    static {
        XmsConfigsRequest xmsConfigsRequest = new XmsConfigsRequest();
        DEFAULT_INSTANCE = xmsConfigsRequest;
        GeneratedMessageLite.registerDefaultInstance(XmsConfigsRequest.class, xmsConfigsRequest);
    }
}
