package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MessageAttachment
  extends GeneratedMessageLite<MessageAttachment, MessageAttachment.Builder>
  implements MessageAttachmentOrBuilder
{
  public static final int FILE_NAME_FIELD_NUMBER = 2;
  public static final int MIME_TYPE_FIELD_NUMBER = 1;
  private static final MessageAttachment DEFAULT_INSTANCE = new MessageAttachment();
  private static volatile Parser<MessageAttachment> PARSER;
  public static final int URI_FIELD_NUMBER = 3;
  private String fileName_ = "";
  private String mimeType_ = "";
  private String uri_ = "";
  
  static
  {
    GeneratedMessageLite.registerDefaultInstance(MessageAttachment.class, DEFAULT_INSTANCE);
  }
  
  private MessageAttachment() {}
  
  private void clearFileName()
  {
    this.fileName_ = getDefaultInstance().getFileName();
  }
  
  private void clearMimeType()
  {
    this.mimeType_ = getDefaultInstance().getMimeType();
  }
  
  private void clearUri()
  {
    this.uri_ = getDefaultInstance().getUri();
  }
  
  public static MessageAttachment getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public static Builder newBuilder()
  {
    return (Builder)DEFAULT_INSTANCE.createBuilder();
  }
  
  public static MessageAttachment parseDelimitedFrom(InputStream stream)
    throws IOException
  {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
  }
  
  public static MessageAttachment parseFrom(ByteString string)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string);
  }
  
  public static Parser<MessageAttachment> parser()
  {
    return DEFAULT_INSTANCE.getParserForType();
  }
  
  private void setFileName(String value)
  {
    value.getClass();
    this.fileName_ = value;
  }
  
  private void setFileNameBytes(ByteString bytes)
  {
    checkByteStringIsUtf8(bytes);
    this.fileName_ = bytes.toStringUtf8();
  }
  
  private void setMimeType(String value)
  {
    value.getClass();
    this.mimeType_ = value;
  }
  
  private void setMimeTypeBytes(ByteString bytes)
  {
    checkByteStringIsUtf8(bytes);
    this.mimeType_ = bytes.toStringUtf8();
  }
  
  private void setUri(String value)
  {
    value.getClass();
    this.uri_ = value;
  }
  
  private void setUriBytes(ByteString bytes)
  {
    checkByteStringIsUtf8(bytes);
    this.uri_ = bytes.toStringUtf8();
  }
  
  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
  {
    switch (method)
    {
    case NEW_MUTABLE_INSTANCE: 
      return new MessageAttachment();
    case NEW_BUILDER: 
      return new Builder();
    case BUILD_MESSAGE_INFO: 
      return newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208", new Object[] { "mimeType_", "fileName_", "uri_" });
    case GET_DEFAULT_INSTANCE: 
      return DEFAULT_INSTANCE;
    case GET_PARSER: 
      // Lazily create the shared parser with double-checked locking
      Parser<MessageAttachment> parser = PARSER;
      if (parser == null)
      {
        synchronized (MessageAttachment.class)
        {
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
      return Byte.valueOf((byte)1);
    case SET_MEMOIZED_IS_INITIALIZED: 
      return null;
    default: 
      throw new UnsupportedOperationException();
    }
  }
  
  public String getFileName()
  {
    return this.fileName_;
  }
  
  public ByteString getFileNameBytes()
  {
    return ByteString.copyFromUtf8(this.fileName_);
  }
  
  public String getMimeType()
  {
    return this.mimeType_;
  }
  
  public ByteString getMimeTypeBytes()
  {
    return ByteString.copyFromUtf8(this.mimeType_);
  }
  
  public String getUri()
  {
    return this.uri_;
  }
  
  public ByteString getUriBytes()
  {
    return ByteString.copyFromUtf8(this.uri_);
  }
  
  public static Builder newBuilder(MessageAttachment attachment)
  {
    return DEFAULT_INSTANCE.createBuilder(attachment);
  }
  
  public static MessageAttachment parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite)
    throws IOException
  {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, lite);
  }
  
  public static MessageAttachment parseFrom(ByteString string, ExtensionRegistryLite lite)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, lite);
  }
  
  public static MessageAttachment parseFrom(CodedInputStream stream)
    throws IOException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
  }
  
  public static MessageAttachment parseFrom(CodedInputStream stream, ExtensionRegistryLite lite)
    throws IOException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
  }
  
  public static MessageAttachment parseFrom(InputStream stream)
    throws IOException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
  }
  
  public static MessageAttachment parseFrom(InputStream stream, ExtensionRegistryLite lite)
    throws IOException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
  }
  
  public static MessageAttachment parseFrom(ByteBuffer buffer)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
  }
  
  public static MessageAttachment parseFrom(ByteBuffer buffer, ExtensionRegistryLite lite)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, lite);
  }
  
  public static MessageAttachment parseFrom(byte[] bytes)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
  }
  
  public static MessageAttachment parseFrom(byte[] bytes, ExtensionRegistryLite lite)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, lite);
  }
  
  public static final class Builder
    extends GeneratedMessageLite.Builder<MessageAttachment, Builder>
    implements MessageAttachmentOrBuilder
  {
    private Builder()
    {
      super(MessageAttachment.DEFAULT_INSTANCE);
    }
    
    public Builder clearFileName()
    {
      copyOnWrite();
      this.instance.clearFileName();
      return this;
    }
    
    public Builder clearMimeType()
    {
      copyOnWrite();
      this.instance.clearMimeType();
      return this;
    }
    
    public Builder clearUri()
    {
      copyOnWrite();
      this.instance.clearUri();
      return this;
    }
    
    public String getFileName()
    {
      return this.instance.getFileName();
    }
    
    public ByteString getFileNameBytes()
    {
      return this.instance.getFileNameBytes();
    }
    
    public String getMimeType()
    {
      return this.instance.getMimeType();
    }
    
    public ByteString getMimeTypeBytes()
    {
      return this.instance.getMimeTypeBytes();
    }
    
    public String getUri()
    {
      return this.instance.getUri();
    }
    
    public ByteString getUriBytes()
    {
      return this.instance.getUriBytes();
    }
    
    public Builder setFileName(String value)
    {
      copyOnWrite();
      this.instance.setFileName(value);
      return this;
    }
    
    public Builder setFileNameBytes(ByteString bytes)
    {
      copyOnWrite();
      this.instance.setFileNameBytes(bytes);
      return this;
    }
    
    public Builder setMimeType(String value)
    {
      copyOnWrite();
      this.instance.setMimeType(value);
      return this;
    }
    
    public Builder setMimeTypeBytes(ByteString bytes)
    {
      copyOnWrite();
      this.instance.setMimeTypeBytes(bytes);
      return this;
    }
    
    public Builder setUri(String value)
    {
      copyOnWrite();
      this.instance.setUri(value);
      return this;
    }
    
    public Builder setUriBytes(ByteString bytes)
    {
      copyOnWrite();
      this.instance.setUriBytes(bytes);
      return this;
    }
  }
}
