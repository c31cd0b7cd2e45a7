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

public final class GetUserConsentSettingRequest
      extends GeneratedMessageLite<GetUserConsentSettingRequest, GetUserConsentSettingRequest.Builder>
      implements MessageLiteOrBuilder {
   private static final GetUserConsentSettingRequest DEFAULT_INSTANCE = new GetUserConsentSettingRequest();
   private static volatile Parser<GetUserConsentSettingRequest> PARSER;

   static {
      GeneratedMessageLite.registerDefaultInstance(
         GetUserConsentSettingRequest.class, DEFAULT_INSTANCE);
   }

   private GetUserConsentSettingRequest() {
   }

   public static GetUserConsentSettingRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static GetUserConsentSettingRequest.Builder newBuilder() {
      return (GetUserConsentSettingRequest.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static GetUserConsentSettingRequest.Builder newBuilder(GetUserConsentSettingRequest prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static GetUserConsentSettingRequest parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static GetUserConsentSettingRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry
   ) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static GetUserConsentSettingRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GetUserConsentSettingRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static GetUserConsentSettingRequest parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static GetUserConsentSettingRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static GetUserConsentSettingRequest parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static GetUserConsentSettingRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static GetUserConsentSettingRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GetUserConsentSettingRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static GetUserConsentSettingRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GetUserConsentSettingRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Parser<GetUserConsentSettingRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override
   protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0,
      Object arg1
   ) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new GetUserConsentSettingRequest();
         case NEW_BUILDER:
            return new GetUserConsentSettingRequest.Builder();
         case BUILD_MESSAGE_INFO:
            return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Lazily create the shared parser with double-checked locking.
            Parser parser = PARSER;
            if (parser == null) {
               synchronized (GetUserConsentSettingRequest.class) {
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

   public static final class Builder extends GeneratedMessageLite.Builder<GetUserConsentSettingRequest, GetUserConsentSettingRequest.Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(GetUserConsentSettingRequest.DEFAULT_INSTANCE);
      }
   }
}
