package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class AppSettingsResponse extends GeneratedMessageLite<AppSettingsResponse, AppSettingsResponse.Builder> implements MessageLiteOrBuilder {
    private static final AppSettingsResponse DEFAULT_INSTANCE = new AppSettingsResponse();
    private static volatile Parser<AppSettingsResponse> PARSER;
    public static final int RCS_AVAILABILITY_FIELD_NUMBER = 1;
    public static final int RCS_PROFILE_TYPE_FIELD_NUMBER = 4;
    public static final int RCS_SETTING_STATE_FIELD_NUMBER = 2;
    public static final int RCS_SUB_ID_FIELD_NUMBER = 3;
    private int rcsAvailability_;
    private int rcsProfileType_;
    private int rcsSettingState_;
    private int rcsSubId_;

    public enum RcsAvailability implements Internal.EnumLite {
        AVAILABILITY_UNKNOWN(0),
        AVAILABILITY_AVAILABLE(1),
        AVAILABILITY_DISABLED(2),
        UNRECOGNIZED(-1);
        
        public static final int AVAILABILITY_AVAILABLE_VALUE = 1;
        public static final int AVAILABILITY_DISABLED_VALUE = 2;
        public static final int AVAILABILITY_UNKNOWN_VALUE = 0;
        private static final Internal.EnumLiteMap<RcsAvailability> internalValueMap = new Internal.EnumLiteMap<RcsAvailability>() {
            @Override // com.google.protobuf.Internal.EnumLiteMap
            public final RcsAvailability findValueByNumber(int value) {
                return RcsAvailability.forNumber(value);
            }
        };
        private final int value;

        public static Internal.EnumLiteMap<RcsAvailability> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return RcsAvailabilityVerifier.INSTANCE;
        }

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder("<");
            sb.append(getClass().getName());
            sb.append('@');
            sb.append(Integer.toHexString(System.identityHashCode(this)));
            if (this != UNRECOGNIZED) {
                sb.append(" number=");
                sb.append(getNumber());
            }
            sb.append(" name=");
            sb.append(name());
            sb.append('>');
            return sb.toString();
        }

        public static RcsAvailability forNumber(int value) {
            if (value != 0) {
                if (value != 1) {
                    if (value != 2) {
                        return null;
                    }
                    return AVAILABILITY_DISABLED;
                }
                return AVAILABILITY_AVAILABLE;
            }
            return AVAILABILITY_UNKNOWN;
        }

        RcsAvailability(int value) {
            this.value = value;
        }
    }

    public enum RcsProfileType implements Internal.EnumLite {
        RCS_PROFILE_UNKNOWN(0),
        RCS_PROFILE_CRANE(1),
        RCS_PROFILE_UP_T(2),
        RCS_PROFILE_UP(3),
        UNRECOGNIZED(-1);
        
        public static final int RCS_PROFILE_CRANE_VALUE = 1;
        public static final int RCS_PROFILE_UNKNOWN_VALUE = 0;
        public static final int RCS_PROFILE_UP_T_VALUE = 2;
        public static final int RCS_PROFILE_UP_VALUE = 3;
        private static final Internal.EnumLiteMap<RcsProfileType> internalValueMap = new Internal.EnumLiteMap<RcsProfileType>() {
            @Override // com.google.protobuf.Internal.EnumLiteMap
            public final RcsProfileType findValueByNumber(int value) {
                return RcsProfileType.forNumber(value);
            }
        };
        private final int value;

        public static Internal.EnumLiteMap<RcsProfileType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return RcsProfileTypeVerifier.INSTANCE;
        }

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder("<");
            sb.append(getClass().getName());
            sb.append('@');
            sb.append(Integer.toHexString(System.identityHashCode(this)));
            if (this != UNRECOGNIZED) {
                sb.append(" number=");
                sb.append(getNumber());
            }
            sb.append(" name=");
            sb.append(name());
            sb.append('>');
            return sb.toString();
        }

        public static RcsProfileType forNumber(int value) {
            if (value != 0) {
                if (value != 1) {
                    if (value != 2) {
                        if (value != 3) {
                            return null;
                        }
                        return RCS_PROFILE_UP;
                    }
                    return RCS_PROFILE_UP_T;
                }
                return RCS_PROFILE_CRANE;
            }
            return RCS_PROFILE_UNKNOWN;
        }

        RcsProfileType(int value) {
            this.value = value;
        }
    }

    public enum RcsSettingState implements Internal.EnumLite {
        RCS_SETTING_UNKNOWN(0),
        RCS_SETTING_OFF(1),
        RCS_SETTING_ON(2),
        UNRECOGNIZED(-1);
        
        public static final int RCS_SETTING_OFF_VALUE = 1;
        public static final int RCS_SETTING_ON_VALUE = 2;
        public static final int RCS_SETTING_UNKNOWN_VALUE = 0;
        private static final Internal.EnumLiteMap<RcsSettingState> internalValueMap = new Internal.EnumLiteMap<RcsSettingState>() {
            @Override // com.google.protobuf.Internal.EnumLiteMap
            public final RcsSettingState findValueByNumber(int value) {
                return RcsSettingState.forNumber(value);
            }
        };
        private final int value;

        public static Internal.EnumLiteMap<RcsSettingState> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return RcsSettingStateVerifier.INSTANCE;
        }

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder("<");
            sb.append(getClass().getName());
            sb.append('@');
            sb.append(Integer.toHexString(System.identityHashCode(this)));
            if (this != UNRECOGNIZED) {
                sb.append(" number=");
                sb.append(getNumber());
            }
            sb.append(" name=");
            sb.append(name());
            sb.append('>');
            return sb.toString();
        }

        public static RcsSettingState forNumber(int value) {
            if (value != 0) {
                if (value != 1) {
                    if (value != 2) {
                        return null;
                    }
                    return RCS_SETTING_ON;
                }
                return RCS_SETTING_OFF;
            }
            return RCS_SETTING_UNKNOWN;
        }

        RcsSettingState(int value) {
            this.value = value;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(AppSettingsResponse.class, DEFAULT_INSTANCE);
    }

    private AppSettingsResponse() {
    }

    public final int getRcsAvailabilityValue() {
        return this.rcsAvailability_;
    }

    public final int getRcsSettingStateValue() {
        return this.rcsSettingState_;
    }

    private void setRcsSubId(int value) {
        this.rcsSubId_ = value;
    }

    private void clearRcsSubId() {
        this.rcsSubId_ = 0;
    }

    private void setRcsProfileType(RcsProfileType rcsProfileType) {
        this.rcsProfileType_ = rcsProfileType.getNumber();
    }

    private void setRcsProfileTypeValue(int value) {
        this.rcsProfileType_ = value;
    }

    private void clearRcsProfileType() {
        this.rcsProfileType_ = 0;
    }

    public static AppSettingsResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final RcsProfileType getRcsProfileType() {
        RcsProfileType forNumber = RcsProfileType.forNumber(this.rcsProfileType_);
        return forNumber == null ? RcsProfileType.UNRECOGNIZED : forNumber;
    }

    public final int getRcsProfileTypeValue() {
        return this.rcsProfileType_;
    }

    public static AppSettingsResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AppSettingsResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static AppSettingsResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static AppSettingsResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static AppSettingsResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static AppSettingsResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static AppSettingsResponse parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AppSettingsResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static AppSettingsResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static AppSettingsResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static AppSettingsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AppSettingsResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static Parser<AppSettingsResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public final int getRcsSubId() {
        return this.rcsSubId_;
    }

    private void setRcsAvailability(RcsAvailability rcsAvailability) {
        this.rcsAvailability_ = rcsAvailability.getNumber();
    }

    private void setRcsAvailabilityValue(int value) {
        this.rcsAvailability_ = value;
    }

    private void clearRcsAvailability() {
        this.rcsAvailability_ = 0;
    }

    private void setRcsSettingState(RcsSettingState rcsSettingState) {
        this.rcsSettingState_ = rcsSettingState.getNumber();
    }

    private void setRcsSettingStateValue(int value) {
        this.rcsSettingState_ = value;
    }

    private void clearRcsSettingState() {
        this.rcsSettingState_ = 0;
    }

    public final RcsAvailability getRcsAvailability() {
        RcsAvailability forNumber = RcsAvailability.forNumber(this.rcsAvailability_);
        return forNumber == null ? RcsAvailability.UNRECOGNIZED : forNumber;
    }

    public final RcsSettingState getRcsSettingState() {
        RcsSettingState forNumber = RcsSettingState.forNumber(this.rcsSettingState_);
        return forNumber == null ? RcsSettingState.UNRECOGNIZED : forNumber;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(AppSettingsResponse appSettingsResponse) {
        return DEFAULT_INSTANCE.createBuilder(appSettingsResponse);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AppSettingsResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(AppSettingsResponse.DEFAULT_INSTANCE);
        }

        public final RcsAvailability getRcsAvailability() {
            return this.instance.getRcsAvailability();
        }

        public final int getRcsAvailabilityValue() {
            return this.instance.getRcsAvailabilityValue();
        }

        public final Builder setRcsAvailability(RcsAvailability rcsAvailability) {
            copyOnWrite();
            this.instance.setRcsAvailability(rcsAvailability);
            return this;
        }

        public final Builder setRcsAvailabilityValue(int value) {
            copyOnWrite();
            this.instance.setRcsAvailabilityValue(value);
            return this;
        }

        public final Builder clearRcsAvailability() {
            copyOnWrite();
            this.instance.clearRcsAvailability();
            return this;
        }

        public final RcsSettingState getRcsSettingState() {
            return this.instance.getRcsSettingState();
        }

        public final int getRcsSettingStateValue() {
            return this.instance.getRcsSettingStateValue();
        }

        public final Builder setRcsSettingState(RcsSettingState rcsSettingState) {
            copyOnWrite();
            this.instance.setRcsSettingState(rcsSettingState);
            return this;
        }

        public final Builder setRcsSettingStateValue(int value) {
            copyOnWrite();
            this.instance.setRcsSettingStateValue(value);
            return this;
        }

        public final Builder clearRcsSettingState() {
            copyOnWrite();
            this.instance.clearRcsSettingState();
            return this;
        }

        public final int getRcsSubId() {
            return this.instance.getRcsSubId();
        }

        public final Builder setRcsSubId(int value) {
            copyOnWrite();
            this.instance.setRcsSubId(value);
            return this;
        }

        public final Builder clearRcsSubId() {
            copyOnWrite();
            this.instance.clearRcsSubId();
            return this;
        }

        public final RcsProfileType getRcsProfileType() {
            return this.instance.getRcsProfileType();
        }

        public final int getRcsProfileTypeValue() {
            return this.instance.getRcsProfileTypeValue();
        }

        public final Builder setRcsProfileType(RcsProfileType rcsProfileType) {
            copyOnWrite();
            this.instance.setRcsProfileType(rcsProfileType);
            return this;
        }

        public final Builder setRcsProfileTypeValue(int value) {
            copyOnWrite();
            this.instance.setRcsProfileTypeValue(value);
            return this;
        }

        public final Builder clearRcsProfileType() {
            copyOnWrite();
            this.instance.clearRcsProfileType();
            return this;
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AppSettingsResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f\u0002\f\u0003\u0004\u0004\f", new Object[]{"rcsAvailability_", "rcsSettingState_", "rcsSubId_", "rcsProfileType_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AppSettingsResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (AppSettingsResponse.class) {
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
}
