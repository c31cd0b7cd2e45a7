package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * The SMS/MMS configuration of one subscription; an unset mmsConfigValues reads as the default
 * (all false).
 */
public final class XmsConfigsResponse extends GeneratedMessageLite<XmsConfigsResponse, XmsConfigsResponse.Builder> implements MessageLiteOrBuilder {
    public static final int MMS_CONFIG_VALUES_FIELD_NUMBER = 1;
    private static final XmsConfigsResponse DEFAULT_INSTANCE;
    private static volatile Parser<XmsConfigsResponse> PARSER;
    private MmsConfigValues mmsConfigValues_;

    public static final class MmsConfigValues extends GeneratedMessageLite<MmsConfigValues, MmsConfigValues.Builder> implements MessageLiteOrBuilder {
        public static final int GROUP_MMS_ENABLED_FIELD_NUMBER = 1;
        public static final int MMS_AUTO_DOWNLOAD_ENABLED_FIELD_NUMBER = 2;
        private static final MmsConfigValues DEFAULT_INSTANCE;
        private static volatile Parser<MmsConfigValues> PARSER;
        private boolean groupMmsEnabled_;
        private boolean mmsAutoDownloadEnabled_;

        public static final class Builder extends GeneratedMessageLite.Builder<MmsConfigValues, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(MmsConfigValues.DEFAULT_INSTANCE);
            }

            public Builder setGroupMmsEnabled(boolean value) {
                copyOnWrite();
                this.instance.groupMmsEnabled_ = value;
                return this;
            }

            public Builder setMmsAutoDownloadEnabled(boolean value) {
                copyOnWrite();
                this.instance.mmsAutoDownloadEnabled_ = value;
                return this;
            }
        }

        private MmsConfigValues() {
        }

        public boolean getGroupMmsEnabled() {
            return this.groupMmsEnabled_;
        }

        public boolean getMmsAutoDownloadEnabled() {
            return this.mmsAutoDownloadEnabled_;
        }

        public static MmsConfigValues getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new MmsConfigValues();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0007\u0002\u0007",
                            new Object[]{"groupMmsEnabled_", "mmsAutoDownloadEnabled_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<MmsConfigValues> parser = PARSER;
                    if (parser == null) {
                        synchronized (MmsConfigValues.class) {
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
            MmsConfigValues mmsConfigValues = new MmsConfigValues();
            DEFAULT_INSTANCE = mmsConfigValues;
            GeneratedMessageLite.registerDefaultInstance(MmsConfigValues.class, mmsConfigValues);
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<XmsConfigsResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(XmsConfigsResponse.DEFAULT_INSTANCE);
        }

        public Builder setMmsConfigValues(MmsConfigValues value) {
            copyOnWrite();
            this.instance.setMmsConfigValues(value);
            return this;
        }
    }

    private XmsConfigsResponse() {
    }

    public boolean hasMmsConfigValues() {
        return this.mmsConfigValues_ != null;
    }

    public MmsConfigValues getMmsConfigValues() {
        return this.mmsConfigValues_ == null ? MmsConfigValues.getDefaultInstance() : this.mmsConfigValues_;
    }

    private void setMmsConfigValues(MmsConfigValues value) {
        value.getClass();
        this.mmsConfigValues_ = value;
    }

    public static XmsConfigsResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Parser<XmsConfigsResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new XmsConfigsResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\t", new Object[]{"mmsConfigValues_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<XmsConfigsResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (XmsConfigsResponse.class) {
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
        XmsConfigsResponse xmsConfigsResponse = new XmsConfigsResponse();
        DEFAULT_INSTANCE = xmsConfigsResponse;
        GeneratedMessageLite.registerDefaultInstance(XmsConfigsResponse.class, xmsConfigsResponse);
    }
}
