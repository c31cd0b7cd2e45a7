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

public final class GetThreadIdsForAllRcsGroupsResponse
      extends GeneratedMessageLite<GetThreadIdsForAllRcsGroupsResponse, GetThreadIdsForAllRcsGroupsResponse.Builder>
      implements MessageLiteOrBuilder {
   private static final GetThreadIdsForAllRcsGroupsResponse DEFAULT_INSTANCE = new GetThreadIdsForAllRcsGroupsResponse();
   private static volatile Parser<GetThreadIdsForAllRcsGroupsResponse> PARSER;
   public static final int THREAD_IDS_FIELD_NUMBER = 1;
   private int threadIdsMemoizedSerializedSize = -1;
   private Internal.LongList threadIds_ = emptyLongList();

   static {
      GeneratedMessageLite.registerDefaultInstance(
         GetThreadIdsForAllRcsGroupsResponse.class, DEFAULT_INSTANCE);
   }

   private GetThreadIdsForAllRcsGroupsResponse() {
   }

   private void addAllThreadIds(Iterable<? extends Long> values) {
      ensureThreadIdsIsMutable();
      AbstractMessageLite.addAll(values, this.threadIds_);
   }

   private void addThreadIds(long value) {
      ensureThreadIdsIsMutable();
      this.threadIds_.addLong(value);
   }

   private void clearThreadIds() {
      this.threadIds_ = emptyLongList();
   }

   // Replaces an immutable list with a mutable copy before modification.
   private void ensureThreadIdsIsMutable() {
      Internal.LongList threadIds = this.threadIds_;
      if (!threadIds.isModifiable()) {
         this.threadIds_ = GeneratedMessageLite.mutableCopy(threadIds);
      }
   }

   public static GetThreadIdsForAllRcsGroupsResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static GetThreadIdsForAllRcsGroupsResponse.Builder newBuilder() {
      return (GetThreadIdsForAllRcsGroupsResponse.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static GetThreadIdsForAllRcsGroupsResponse.Builder newBuilder(GetThreadIdsForAllRcsGroupsResponse prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static GetThreadIdsForAllRcsGroupsResponse parseDelimitedFrom(InputStream input) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static GetThreadIdsForAllRcsGroupsResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry
   ) throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static GetThreadIdsForAllRcsGroupsResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GetThreadIdsForAllRcsGroupsResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static GetThreadIdsForAllRcsGroupsResponse parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static GetThreadIdsForAllRcsGroupsResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static GetThreadIdsForAllRcsGroupsResponse parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static GetThreadIdsForAllRcsGroupsResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static GetThreadIdsForAllRcsGroupsResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GetThreadIdsForAllRcsGroupsResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static GetThreadIdsForAllRcsGroupsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static GetThreadIdsForAllRcsGroupsResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Parser<GetThreadIdsForAllRcsGroupsResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setThreadIds(int index, long value) {
      ensureThreadIdsIsMutable();
      this.threadIds_.setLong(index, value);
   }

   @Override
   protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0,
      Object arg1
   ) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new GetThreadIdsForAllRcsGroupsResponse();
         case NEW_BUILDER:
            return new GetThreadIdsForAllRcsGroupsResponse.Builder();
         case BUILD_MESSAGE_INFO:
            Object[] fieldNames = new Object[]{"threadIds_"};
            return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001%", fieldNames);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Lazily create the shared parser with double-checked locking.
            Parser parser = PARSER;
            if (parser == null) {
               synchronized (GetThreadIdsForAllRcsGroupsResponse.class) {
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

   public long getThreadIds(int index) {
      return this.threadIds_.getLong(index);
   }

   public int getThreadIdsCount() {
      return this.threadIds_.size();
   }

   public List<Long> getThreadIdsList() {
      return this.threadIds_;
   }

   public static final class Builder extends GeneratedMessageLite.Builder<GetThreadIdsForAllRcsGroupsResponse, GetThreadIdsForAllRcsGroupsResponse.Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(GetThreadIdsForAllRcsGroupsResponse.DEFAULT_INSTANCE);
      }

      public GetThreadIdsForAllRcsGroupsResponse.Builder addAllThreadIds(Iterable<? extends Long> values) {
         this.copyOnWrite();
         this.instance.addAllThreadIds(values);
         return this;
      }

      public GetThreadIdsForAllRcsGroupsResponse.Builder addThreadIds(long value) {
         this.copyOnWrite();
         this.instance.addThreadIds(value);
         return this;
      }

      public GetThreadIdsForAllRcsGroupsResponse.Builder clearThreadIds() {
         this.copyOnWrite();
         this.instance.clearThreadIds();
         return this;
      }

      public long getThreadIds(int index) {
         return this.instance.getThreadIds(index);
      }

      public int getThreadIdsCount() {
         return this.instance.getThreadIdsCount();
      }

      public List<Long> getThreadIdsList() {
         return Collections.unmodifiableList(this.instance.getThreadIdsList());
      }

      public GetThreadIdsForAllRcsGroupsResponse.Builder setThreadIds(int index, long value) {
         this.copyOnWrite();
         this.instance.setThreadIds(index, value);
         return this;
      }
   }
}
