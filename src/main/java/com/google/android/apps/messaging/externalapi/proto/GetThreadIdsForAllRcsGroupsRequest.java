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

public final class GetThreadIdsForAllRcsGroupsRequest
      extends GeneratedMessageLite<GetThreadIdsForAllRcsGroupsRequest, GetThreadIdsForAllRcsGroupsRequest.Builder>
      implements MessageLiteOrBuilder {
   private static final GetThreadIdsForAllRcsGroupsRequest DEFAULT_INSTANCE = new GetThreadIdsForAllRcsGroupsRequest();
   private static volatile Parser<GetThreadIdsForAllRcsGroupsRequest> PARSER;

   static {
      GeneratedMessageLite.registerDefaultInstance(
         GetThreadIdsForAllRcsGroupsRequest.class, DEFAULT_INSTANCE);
   }

   private GetThreadIdsForAllRcsGroupsRequest() {
   }

   public static GetThreadIdsForAllRcsGroupsRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static GetThreadIdsForAllRcsGroupsRequest.Builder newBuilder() {
      return (GetThreadIdsForAllRcsGroupsRequest.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static GetThreadIdsForAllRcsGroupsRequest.Builder newBuilder(GetThreadIdsForAllRcsGroupsRequest prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static GetThreadIdsForAllRcsGroupsRequest parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static GetThreadIdsForAllRcsGroupsRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry
   ) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static GetThreadIdsForAllRcsGroupsRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GetThreadIdsForAllRcsGroupsRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static GetThreadIdsForAllRcsGroupsRequest parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static GetThreadIdsForAllRcsGroupsRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static GetThreadIdsForAllRcsGroupsRequest parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static GetThreadIdsForAllRcsGroupsRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static GetThreadIdsForAllRcsGroupsRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GetThreadIdsForAllRcsGroupsRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static GetThreadIdsForAllRcsGroupsRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GetThreadIdsForAllRcsGroupsRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Parser<GetThreadIdsForAllRcsGroupsRequest> parser() {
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
            return new GetThreadIdsForAllRcsGroupsRequest();
         case NEW_BUILDER:
            return new GetThreadIdsForAllRcsGroupsRequest.Builder();
         case BUILD_MESSAGE_INFO:
            return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Lazily create the shared parser with double-checked locking.
            Parser parser = PARSER;
            if (parser == null) {
               synchronized (GetThreadIdsForAllRcsGroupsRequest.class) {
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

   public static final class Builder extends GeneratedMessageLite.Builder<GetThreadIdsForAllRcsGroupsRequest, GetThreadIdsForAllRcsGroupsRequest.Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(GetThreadIdsForAllRcsGroupsRequest.DEFAULT_INSTANCE);
      }
   }
}
