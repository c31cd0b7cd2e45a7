/*
 * Defines a protobuf-lite message type that declares no fields of its own, along with static entry
 * points for building and parsing it. Every parse and builder call delegates to
 * GeneratedMessageLite, passing the shared DEFAULT_INSTANCE. The static block registers that
 * instance with the runtime when the class loads. The runtime then calls back into dynamicMethod
 * for new instances, builders, the parser and the initialization state.
 */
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

public final class MarkMessagesAsReadResponse
  extends GeneratedMessageLite<MarkMessagesAsReadResponse, MarkMessagesAsReadResponse.Builder>
  implements MessageLiteOrBuilder
{
  /**
   * The single prototype that every static parse and builder method hands to the runtime; it is
   * created before the static block registers it.
   */
  private static final MarkMessagesAsReadResponse DEFAULT_INSTANCE = new MarkMessagesAsReadResponse();
  /**
   * Volatile so that the double-checked locking in the GET_PARSER case publishes a fully
   * constructed parser to other threads.
   */
  private static volatile Parser<MarkMessagesAsReadResponse> PARSER;
  
  static
  {
    // Registering at class load lets the runtime find the default instance from the class alone.
    GeneratedMessageLite.registerDefaultInstance(MarkMessagesAsReadResponse.class, DEFAULT_INSTANCE);
  }
  
  /**
   * Private, so new objects come only from dynamicMethod, the builder or the parse methods.
   */
  private MarkMessagesAsReadResponse() {}
  
  public static MarkMessagesAsReadResponse getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public static Builder newBuilder()
  {
    return (Builder)DEFAULT_INSTANCE.createBuilder();
  }
  
  /**
   * Reads a varint length prefix first, then parses exactly that many bytes, so several messages
   * can share one stream.
   */
  public static MarkMessagesAsReadResponse parseDelimitedFrom(InputStream stream)
    throws IOException
  {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
  }
  
  public static MarkMessagesAsReadResponse parseFrom(ByteString string)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
  }
  
  public static Parser<MarkMessagesAsReadResponse> parser()
  {
    return DEFAULT_INSTANCE.getParserForType();
  }
  
  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
  {
    // The runtime drives this switch; each case answers one kind of request for this message type.
    switch (method)
    {
    case NEW_MUTABLE_INSTANCE: 
      return new MarkMessagesAsReadResponse();
    case NEW_BUILDER: 
      return new Builder();
    case BUILD_MESSAGE_INFO: 
      return newMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
    case GET_DEFAULT_INSTANCE: 
      return DEFAULT_INSTANCE;
    case GET_PARSER: 
      // Lazily create the shared parser with double-checked locking
      Parser<MarkMessagesAsReadResponse> parser = PARSER;
      if (parser == null)
      {
        synchronized (MarkMessagesAsReadResponse.class)
        {
          // Re-read under the lock because another thread may have created the parser between the
          // first check and acquiring the lock; skipping this would build a second parser.
          parser = PARSER;
          if (parser == null)
          {
            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            PARSER = parser;
          }
        }
      }
      return parser;
    case GET_MEMOIZED_IS_INITIALIZED: 
      // Always answers 1, so the message counts as initialized without running any check.
      return Byte.valueOf((byte)1);
    case SET_MEMOIZED_IS_INITIALIZED: 
      // Since the answer above is fixed, there is nothing to store here.
      return null;
    default: 
      // Any request kind not listed above is rejected with an exception.
      throw new UnsupportedOperationException();
    }
  }
  
  public static Builder newBuilder(MarkMessagesAsReadResponse response)
  {
    // The returned builder starts from the given message's values rather than from the default.
    return DEFAULT_INSTANCE.createBuilder(response);
  }
  
  public static MarkMessagesAsReadResponse parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite)
    throws IOException
  {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, lite);
  }
  
  public static MarkMessagesAsReadResponse parseFrom(ByteString string, ExtensionRegistryLite lite)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, lite);
  }
  
  public static MarkMessagesAsReadResponse parseFrom(CodedInputStream stream)
    throws IOException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
  }
  
  public static MarkMessagesAsReadResponse parseFrom(CodedInputStream stream, ExtensionRegistryLite lite)
    throws IOException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
  }
  
  public static MarkMessagesAsReadResponse parseFrom(InputStream stream)
    throws IOException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
  }
  
  public static MarkMessagesAsReadResponse parseFrom(InputStream stream, ExtensionRegistryLite lite)
    throws IOException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
  }
  
  public static MarkMessagesAsReadResponse parseFrom(ByteBuffer buffer)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
  }
  
  public static MarkMessagesAsReadResponse parseFrom(ByteBuffer buffer, ExtensionRegistryLite lite)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, lite);
  }
  
  public static MarkMessagesAsReadResponse parseFrom(byte[] bytes)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
  }
  
  public static MarkMessagesAsReadResponse parseFrom(byte[] bytes, ExtensionRegistryLite lite)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, lite);
  }
  
  public static final class Builder
    extends GeneratedMessageLite.Builder<MarkMessagesAsReadResponse, Builder>
    implements MessageLiteOrBuilder
  {
    private Builder()
    {
      // Each builder begins from the shared default instance.
      super(MarkMessagesAsReadResponse.DEFAULT_INSTANCE);
    }
  }
}
