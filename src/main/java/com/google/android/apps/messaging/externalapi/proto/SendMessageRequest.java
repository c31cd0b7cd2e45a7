package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code SendMessageRequest}
 */
public final class SendMessageRequest extends
    GeneratedMessageLite<SendMessageRequest, SendMessageRequest.Builder> implements
    MessageLiteOrBuilder {
  private SendMessageRequest() {
    text_ = "";
    subject_ = "";
    attachments_ = emptyProtobufList();
    id_ = "";
  }
  /**
   * <pre>
   * The ID of the thread to send the message to
   * </pre>
   *
   * <code>int64 thread_id = 1;</code>
   */
  private long threadId_;
  /**
   * <pre>
   * The ID of the subscription to use for sending the message
   * </pre>
   *
   * <code>int32 sub_id = 2;</code>
   */
  private int subId_;
  /**
   * <pre>
   * The text message to send
   * </pre>
   *
   * <code>string text = 3;</code>
   */
  private String text_;
  /**
   * <pre>
   * The subject of the message to send
   * </pre>
   *
   * <code>string subject = 4;</code>
   */
  private String subject_;
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  private Internal.ProtobufList<MessageAttachment> attachments_;
  /**
   * <pre>
   * A unique identifier of the request
   * </pre>
   *
   * <code>string id = 6;</code>
   */
  private String id_;
  public static final int THREAD_ID_FIELD_NUMBER = 1;
  /**
   * <pre>
   * The ID of the thread to send the message to
   * </pre>
   *
   * <code>int64 thread_id = 1;</code>
   */
  public long getThreadId() {
    return threadId_;
  }
  /**
   * <pre>
   * The ID of the thread to send the message to
   * </pre>
   *
   * <code>int64 thread_id = 1;</code>
   */
  private void setThreadId(long value) {
    
    threadId_ = value;
  }
  /**
   * <pre>
   * The ID of the thread to send the message to
   * </pre>
   *
   * <code>int64 thread_id = 1;</code>
   */
  private void clearThreadId() {
    
    threadId_ = 0L;
  }

  public static final int SUB_ID_FIELD_NUMBER = 2;
  /**
   * <pre>
   * The ID of the subscription to use for sending the message
   * </pre>
   *
   * <code>int32 sub_id = 2;</code>
   */
  public int getSubId() {
    return subId_;
  }
  /**
   * <pre>
   * The ID of the subscription to use for sending the message
   * </pre>
   *
   * <code>int32 sub_id = 2;</code>
   */
  private void setSubId(int value) {
    
    subId_ = value;
  }
  /**
   * <pre>
   * The ID of the subscription to use for sending the message
   * </pre>
   *
   * <code>int32 sub_id = 2;</code>
   */
  private void clearSubId() {
    
    subId_ = 0;
  }

  public static final int TEXT_FIELD_NUMBER = 3;
  /**
   * <pre>
   * The text message to send
   * </pre>
   *
   * <code>string text = 3;</code>
   */
  public String getText() {
    return text_;
  }
  /**
   * <pre>
   * The text message to send
   * </pre>
   *
   * <code>string text = 3;</code>
   */
  public ByteString
      getTextBytes() {
    return ByteString.copyFromUtf8(text_);
  }
  /**
   * <pre>
   * The text message to send
   * </pre>
   *
   * <code>string text = 3;</code>
   */
  private void setText(
      String value) {
    value.getClass();
    
    text_ = value;
  }
  /**
   * <pre>
   * The text message to send
   * </pre>
   *
   * <code>string text = 3;</code>
   */
  private void clearText() {
    
    text_ = getDefaultInstance().getText();
  }
  /**
   * <pre>
   * The text message to send
   * </pre>
   *
   * <code>string text = 3;</code>
   */
  private void setTextBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    
    text_ = value.toStringUtf8();
  }

  public static final int SUBJECT_FIELD_NUMBER = 4;
  /**
   * <pre>
   * The subject of the message to send
   * </pre>
   *
   * <code>string subject = 4;</code>
   */
  public String getSubject() {
    return subject_;
  }
  /**
   * <pre>
   * The subject of the message to send
   * </pre>
   *
   * <code>string subject = 4;</code>
   */
  public ByteString
      getSubjectBytes() {
    return ByteString.copyFromUtf8(subject_);
  }
  /**
   * <pre>
   * The subject of the message to send
   * </pre>
   *
   * <code>string subject = 4;</code>
   */
  private void setSubject(
      String value) {
    value.getClass();
    
    subject_ = value;
  }
  /**
   * <pre>
   * The subject of the message to send
   * </pre>
   *
   * <code>string subject = 4;</code>
   */
  private void clearSubject() {
    
    subject_ = getDefaultInstance().getSubject();
  }
  /**
   * <pre>
   * The subject of the message to send
   * </pre>
   *
   * <code>string subject = 4;</code>
   */
  private void setSubjectBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    
    subject_ = value.toStringUtf8();
  }

  public static final int ATTACHMENTS_FIELD_NUMBER = 5;
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  public List<MessageAttachment> getAttachmentsList() {
    return attachments_;
  }
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  public List<? extends MessageAttachmentOrBuilder>
      getAttachmentsOrBuilderList() {
    return attachments_;
  }
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  public int getAttachmentsCount() {
    return attachments_.size();
  }
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  public MessageAttachment getAttachments(int index) {
    return attachments_.get(index);
  }
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  public MessageAttachmentOrBuilder getAttachmentsOrBuilder(
      int index) {
    return attachments_.get(index);
  }
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  private void ensureAttachmentsIsMutable() {
    Internal.ProtobufList<MessageAttachment> tmp = attachments_;
    if (!tmp.isModifiable()) {
      attachments_ = 
          GeneratedMessageLite.mutableCopy(tmp);
     }
  }
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  private void setAttachments(
      int index, MessageAttachment value) {
    value.getClass();
    ensureAttachmentsIsMutable();
    attachments_.set(index, value);
  }
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  private void addAttachments(MessageAttachment value) {
    value.getClass();
    ensureAttachmentsIsMutable();
    attachments_.add(value);
  }
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  private void addAttachments(
      int index, MessageAttachment value) {
    value.getClass();
    ensureAttachmentsIsMutable();
    attachments_.add(index, value);
  }
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  private void addAllAttachments(
      Iterable<? extends MessageAttachment> values) {
    ensureAttachmentsIsMutable();
    AbstractMessageLite.addAll(
        values, attachments_);
  }
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  private void clearAttachments() {
    attachments_ = emptyProtobufList();
  }
  /**
   * <pre>
   * The list of attachments to send along with the message
   * </pre>
   *
   * <code>repeated .MessageAttachment attachments = 5;</code>
   */
  private void removeAttachments(int index) {
    ensureAttachmentsIsMutable();
    attachments_.remove(index);
  }

  public static final int ID_FIELD_NUMBER = 6;
  /**
   * <pre>
   * A unique identifier of the request
   * </pre>
   *
   * <code>string id = 6;</code>
   */
  public String getId() {
    return id_;
  }
  /**
   * <pre>
   * A unique identifier of the request
   * </pre>
   *
   * <code>string id = 6;</code>
   */
  public ByteString
      getIdBytes() {
    return ByteString.copyFromUtf8(id_);
  }
  /**
   * <pre>
   * A unique identifier of the request
   * </pre>
   *
   * <code>string id = 6;</code>
   */
  private void setId(
      String value) {
    value.getClass();
    
    id_ = value;
  }
  /**
   * <pre>
   * A unique identifier of the request
   * </pre>
   *
   * <code>string id = 6;</code>
   */
  private void clearId() {
    
    id_ = getDefaultInstance().getId();
  }
  /**
   * <pre>
   * A unique identifier of the request
   * </pre>
   *
   * <code>string id = 6;</code>
   */
  private void setIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    
    id_ = value.toStringUtf8();
  }

  public static SendMessageRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static SendMessageRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static SendMessageRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static SendMessageRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static SendMessageRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static SendMessageRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static SendMessageRequest parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static SendMessageRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static SendMessageRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static SendMessageRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static SendMessageRequest parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static SendMessageRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(SendMessageRequest prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code SendMessageRequest}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        SendMessageRequest, Builder> implements
      MessageLiteOrBuilder {
    // Construct using SendMessageRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * The ID of the thread to send the message to
     * </pre>
     *
     * <code>int64 thread_id = 1;</code>
     */
    public long getThreadId() {
      return instance.getThreadId();
    }
    /**
     * <pre>
     * The ID of the thread to send the message to
     * </pre>
     *
     * <code>int64 thread_id = 1;</code>
     */
    public Builder setThreadId(long value) {
      copyOnWrite();
      instance.setThreadId(value);
      return this;
    }
    /**
     * <pre>
     * The ID of the thread to send the message to
     * </pre>
     *
     * <code>int64 thread_id = 1;</code>
     */
    public Builder clearThreadId() {
      copyOnWrite();
      instance.clearThreadId();
      return this;
    }

    /**
     * <pre>
     * The ID of the subscription to use for sending the message
     * </pre>
     *
     * <code>int32 sub_id = 2;</code>
     */
    public int getSubId() {
      return instance.getSubId();
    }
    /**
     * <pre>
     * The ID of the subscription to use for sending the message
     * </pre>
     *
     * <code>int32 sub_id = 2;</code>
     */
    public Builder setSubId(int value) {
      copyOnWrite();
      instance.setSubId(value);
      return this;
    }
    /**
     * <pre>
     * The ID of the subscription to use for sending the message
     * </pre>
     *
     * <code>int32 sub_id = 2;</code>
     */
    public Builder clearSubId() {
      copyOnWrite();
      instance.clearSubId();
      return this;
    }

    /**
     * <pre>
     * The text message to send
     * </pre>
     *
     * <code>string text = 3;</code>
     */
    public String getText() {
      return instance.getText();
    }
    /**
     * <pre>
     * The text message to send
     * </pre>
     *
     * <code>string text = 3;</code>
     */
    public ByteString
        getTextBytes() {
      return instance.getTextBytes();
    }
    /**
     * <pre>
     * The text message to send
     * </pre>
     *
     * <code>string text = 3;</code>
     */
    public Builder setText(
        String value) {
      copyOnWrite();
      instance.setText(value);
      return this;
    }
    /**
     * <pre>
     * The text message to send
     * </pre>
     *
     * <code>string text = 3;</code>
     */
    public Builder clearText() {
      copyOnWrite();
      instance.clearText();
      return this;
    }
    /**
     * <pre>
     * The text message to send
     * </pre>
     *
     * <code>string text = 3;</code>
     */
    public Builder setTextBytes(
        ByteString value) {
      copyOnWrite();
      instance.setTextBytes(value);
      return this;
    }

    /**
     * <pre>
     * The subject of the message to send
     * </pre>
     *
     * <code>string subject = 4;</code>
     */
    public String getSubject() {
      return instance.getSubject();
    }
    /**
     * <pre>
     * The subject of the message to send
     * </pre>
     *
     * <code>string subject = 4;</code>
     */
    public ByteString
        getSubjectBytes() {
      return instance.getSubjectBytes();
    }
    /**
     * <pre>
     * The subject of the message to send
     * </pre>
     *
     * <code>string subject = 4;</code>
     */
    public Builder setSubject(
        String value) {
      copyOnWrite();
      instance.setSubject(value);
      return this;
    }
    /**
     * <pre>
     * The subject of the message to send
     * </pre>
     *
     * <code>string subject = 4;</code>
     */
    public Builder clearSubject() {
      copyOnWrite();
      instance.clearSubject();
      return this;
    }
    /**
     * <pre>
     * The subject of the message to send
     * </pre>
     *
     * <code>string subject = 4;</code>
     */
    public Builder setSubjectBytes(
        ByteString value) {
      copyOnWrite();
      instance.setSubjectBytes(value);
      return this;
    }

    /**
     * <pre>
     * The list of attachments to send along with the message
     * </pre>
     *
     * <code>repeated .MessageAttachment attachments = 5;</code>
     */
    public List<MessageAttachment> getAttachmentsList() {
      return Collections.unmodifiableList(
          instance.getAttachmentsList());
    }
    /**
     * <pre>
     * The list of attachments to send along with the message
     * </pre>
     *
     * <code>repeated .MessageAttachment attachments = 5;</code>
     */
    public int getAttachmentsCount() {
      return instance.getAttachmentsCount();
    }
    /**
     * <pre>
     * The list of attachments to send along with the message
     * </pre>
     *
     * <code>repeated .MessageAttachment attachments = 5;</code>
     */
    public MessageAttachment getAttachments(int index) {
      return instance.getAttachments(index);
    }
    /**
     * <pre>
     * The list of attachments to send along with the message
     * </pre>
     *
     * <code>repeated .MessageAttachment attachments = 5;</code>
     */
    public Builder setAttachments(
        int index, MessageAttachment value) {
      copyOnWrite();
      instance.setAttachments(index, value);
      return this;
    }
    /**
     * <pre>
     * The list of attachments to send along with the message
     * </pre>
     *
     * <code>repeated .MessageAttachment attachments = 5;</code>
     */
    public Builder setAttachments(
        int index, MessageAttachment.Builder builderForValue) {
      copyOnWrite();
      instance.setAttachments(index, builderForValue.build());
      return this;
    }
    /**
     * <pre>
     * The list of attachments to send along with the message
     * </pre>
     *
     * <code>repeated .MessageAttachment attachments = 5;</code>
     */
    public Builder addAttachments(MessageAttachment value) {
      copyOnWrite();
      instance.addAttachments(value);
      return this;
    }
    /**
     * <pre>
     * The list of attachments to send along with the message
     * </pre>
     *
     * <code>repeated .MessageAttachment attachments = 5;</code>
     */
    public Builder addAttachments(
        int index, MessageAttachment value) {
      copyOnWrite();
      instance.addAttachments(index, value);
      return this;
    }
    /**
     * <pre>
     * The list of attachments to send along with the message
     * </pre>
     *
     * <code>repeated .MessageAttachment attachments = 5;</code>
     */
    public Builder addAttachments(
        MessageAttachment.Builder builderForValue) {
      copyOnWrite();
      instance.addAttachments(builderForValue.build());
      return this;
    }
    /**
     * <pre>
     * The list of attachments to send along with the message
     * </pre>
     *
     * <code>repeated .MessageAttachment attachments = 5;</code>
     */
    public Builder addAttachments(
        int index, MessageAttachment.Builder builderForValue) {
      copyOnWrite();
      instance.addAttachments(index, builderForValue.build());
      return this;
    }
    /**
     * <pre>
     * The list of attachments to send along with the message
     * </pre>
     *
     * <code>repeated .MessageAttachment attachments = 5;</code>
     */
    public Builder addAllAttachments(
        Iterable<? extends MessageAttachment> values) {
      copyOnWrite();
      instance.addAllAttachments(values);
      return this;
    }
    /**
     * <pre>
     * The list of attachments to send along with the message
     * </pre>
     *
     * <code>repeated .MessageAttachment attachments = 5;</code>
     */
    public Builder clearAttachments() {
      copyOnWrite();
      instance.clearAttachments();
      return this;
    }
    /**
     * <pre>
     * The list of attachments to send along with the message
     * </pre>
     *
     * <code>repeated .MessageAttachment attachments = 5;</code>
     */
    public Builder removeAttachments(int index) {
      copyOnWrite();
      instance.removeAttachments(index);
      return this;
    }

    /**
     * <pre>
     * A unique identifier of the request
     * </pre>
     *
     * <code>string id = 6;</code>
     */
    public String getId() {
      return instance.getId();
    }
    /**
     * <pre>
     * A unique identifier of the request
     * </pre>
     *
     * <code>string id = 6;</code>
     */
    public ByteString
        getIdBytes() {
      return instance.getIdBytes();
    }
    /**
     * <pre>
     * A unique identifier of the request
     * </pre>
     *
     * <code>string id = 6;</code>
     */
    public Builder setId(
        String value) {
      copyOnWrite();
      instance.setId(value);
      return this;
    }
    /**
     * <pre>
     * A unique identifier of the request
     * </pre>
     *
     * <code>string id = 6;</code>
     */
    public Builder clearId() {
      copyOnWrite();
      instance.clearId();
      return this;
    }
    /**
     * <pre>
     * A unique identifier of the request
     * </pre>
     *
     * <code>string id = 6;</code>
     */
    public Builder setIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setIdBytes(value);
      return this;
    }

  }
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new SendMessageRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "threadId_",
            "subId_",
            "text_",
            "subject_",
            "attachments_",
            MessageAttachment.class,
            "id_",
          };
          String info =
              "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0001\u0000\u0001\u0002\u0002" +
              "\u0004\u0003\u0208\u0004\u0208\u0005\u001b\u0006\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<SendMessageRequest> parser = PARSER;
        if (parser == null) {
          synchronized (SendMessageRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<SendMessageRequest>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final SendMessageRequest DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SendMessageRequest();
    GeneratedMessageLite.registerDefaultInstance(
      SendMessageRequest.class, DEFAULT_INSTANCE);
  }

  public static SendMessageRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<SendMessageRequest> PARSER;

  public static com.google.protobuf.Parser<SendMessageRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
