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

public final class GetRcsGroupMetadataResponse extends GeneratedMessageLite<GetRcsGroupMetadataResponse, GetRcsGroupMetadataResponse.Builder> implements MessageLiteOrBuilder
{
    public static final int GROUP_NAME_FIELD_NUMBER = 1;
    private static final GetRcsGroupMetadataResponse DEFAULT_INSTANCE;
    public static final int PARTICIPANT_PHONE_NUMBERS_FIELD_NUMBER = 2;
    private static volatile Parser<GetRcsGroupMetadataResponse> PARSER;
    private String groupName_;
    private Internal.ProtobufList<String> participantPhoneNumbers_;

    static {
        DEFAULT_INSTANCE = new GetRcsGroupMetadataResponse();
        GeneratedMessageLite.registerDefaultInstance(GetRcsGroupMetadataResponse.class, DEFAULT_INSTANCE);
    }

    private GetRcsGroupMetadataResponse() {
        this.groupName_ = "";
        this.participantPhoneNumbers_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addAllParticipantPhoneNumbers(final Iterable<String> values) {
        this.ensureParticipantPhoneNumbersIsMutable();
        AbstractMessageLite.addAll(values, this.participantPhoneNumbers_);
    }

    private void addParticipantPhoneNumbers(final String s) {
        s.getClass();
        this.ensureParticipantPhoneNumbersIsMutable();
        this.participantPhoneNumbers_.add(s);
    }

    private void addParticipantPhoneNumbersBytes(final ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        this.ensureParticipantPhoneNumbersIsMutable();
        this.participantPhoneNumbers_.add(byteString.toStringUtf8());
    }

    private void clearGroupName() {
        this.groupName_ = getDefaultInstance().getGroupName();
    }

    private void clearParticipantPhoneNumbers() {
        this.participantPhoneNumbers_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void ensureParticipantPhoneNumbersIsMutable() {
        final Internal.ProtobufList<String> participantPhoneNumbers_ = this.participantPhoneNumbers_;
        if (!participantPhoneNumbers_.isModifiable()) {
            this.participantPhoneNumbers_ = GeneratedMessageLite.mutableCopy(participantPhoneNumbers_);
        }
    }

    public static GetRcsGroupMetadataResponse getDefaultInstance() {
        return GetRcsGroupMetadataResponse.DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) GetRcsGroupMetadataResponse.DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(final GetRcsGroupMetadataResponse getRcsGroupMetadataResponse) {
        return GetRcsGroupMetadataResponse.DEFAULT_INSTANCE.createBuilder(getRcsGroupMetadataResponse);
    }

    public static GetRcsGroupMetadataResponse parseDelimitedFrom(final InputStream inputStream) throws IOException {
        return parseDelimitedFrom(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, inputStream);
    }

    public static GetRcsGroupMetadataResponse parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static GetRcsGroupMetadataResponse parseFrom(final ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, byteString);
    }

    public static GetRcsGroupMetadataResponse parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static GetRcsGroupMetadataResponse parseFrom(final CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, codedInputStream);
    }

    public static GetRcsGroupMetadataResponse parseFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static GetRcsGroupMetadataResponse parseFrom(final InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, inputStream);
    }

    public static GetRcsGroupMetadataResponse parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static GetRcsGroupMetadataResponse parseFrom(final ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, byteBuffer);
    }

    public static GetRcsGroupMetadataResponse parseFrom(final ByteBuffer byteBuffer, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static GetRcsGroupMetadataResponse parseFrom(final byte[] array) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, array);
    }

    public static GetRcsGroupMetadataResponse parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, array, extensionRegistryLite);
    }

    public static Parser<GetRcsGroupMetadataResponse> parser() {
        return GetRcsGroupMetadataResponse.DEFAULT_INSTANCE.getParserForType();
    }

    private void setGroupName(final String s) {
        s.getClass();
        this.groupName_ = s;
    }

    private void setGroupNameBytes(final ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        this.groupName_ = byteString.toStringUtf8();
    }

    private void setParticipantPhoneNumbers(final int n, final String s) {
        s.getClass();
        this.ensureParticipantPhoneNumbersIsMutable();
        this.participantPhoneNumbers_.set(n, s);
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
                return GetRcsGroupMetadataResponse.DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                return newMessageInfo(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0208\u0002\u021a", new Object[] { "groupName_", "participantPhoneNumbers_" });
            }
            case GET_PARSER: {
                Parser<GetRcsGroupMetadataResponse> parser;
                if ((parser = GetRcsGroupMetadataResponse.PARSER) == null) {
                    synchronized (GetRcsGroupMetadataResponse.class) {
                        if ((parser = GetRcsGroupMetadataResponse.PARSER) == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<GetRcsGroupMetadataResponse>(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE);
                            GetRcsGroupMetadataResponse.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new GetRcsGroupMetadataResponse();
            }
        }
    }

    public String getGroupName() {
        return this.groupName_;
    }

    public ByteString getGroupNameBytes() {
        return ByteString.copyFromUtf8(this.groupName_);
    }

    public String getParticipantPhoneNumbers(final int n) {
        return this.participantPhoneNumbers_.get(n);
    }

    public ByteString getParticipantPhoneNumbersBytes(final int n) {
        return ByteString.copyFromUtf8(this.participantPhoneNumbers_.get(n));
    }

    public int getParticipantPhoneNumbersCount() {
        return this.participantPhoneNumbers_.size();
    }

    public List<String> getParticipantPhoneNumbersList() {
        return this.participantPhoneNumbers_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<GetRcsGroupMetadataResponse, Builder> implements MessageLiteOrBuilder
    {
        private Builder() {
            super(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE);
        }

        public Builder addAllParticipantPhoneNumbers(final Iterable<String> participantPhoneNumbers) {
            this.copyOnWrite();
            this.instance.addAllParticipantPhoneNumbers(participantPhoneNumbers);
            return this;
        }

        public Builder addParticipantPhoneNumbers(final String s) {
            this.copyOnWrite();
            this.instance.addParticipantPhoneNumbers(s);
            return this;
        }

        public Builder addParticipantPhoneNumbersBytes(final ByteString byteString) {
            this.copyOnWrite();
            this.instance.addParticipantPhoneNumbersBytes(byteString);
            return this;
        }

        public Builder clearGroupName() {
            this.copyOnWrite();
            this.instance.clearGroupName();
            return this;
        }

        public Builder clearParticipantPhoneNumbers() {
            this.copyOnWrite();
            this.instance.clearParticipantPhoneNumbers();
            return this;
        }

        public String getGroupName() {
            return this.instance.getGroupName();
        }

        public ByteString getGroupNameBytes() {
            return this.instance.getGroupNameBytes();
        }

        public String getParticipantPhoneNumbers(final int n) {
            return this.instance.getParticipantPhoneNumbers(n);
        }

        public ByteString getParticipantPhoneNumbersBytes(final int n) {
            return this.instance.getParticipantPhoneNumbersBytes(n);
        }

        public int getParticipantPhoneNumbersCount() {
            return this.instance.getParticipantPhoneNumbersCount();
        }

        public List<String> getParticipantPhoneNumbersList() {
            return Collections.unmodifiableList(this.instance.getParticipantPhoneNumbersList());
        }

        public Builder setGroupName(final String groupName) {
            this.copyOnWrite();
            this.instance.setGroupName(groupName);
            return this;
        }

        public Builder setGroupNameBytes(final ByteString groupNameBytes) {
            this.copyOnWrite();
            this.instance.setGroupNameBytes(groupNameBytes);
            return this;
        }

        public Builder setParticipantPhoneNumbers(final int n, final String s) {
            this.copyOnWrite();
            this.instance.setParticipantPhoneNumbers(n, s);
            return this;
        }
    }
}
