/*
 * Read-only view shared by MessageAttachment and its Builder: file name, MIME type and URI, each
 * available as a String or as UTF-8 bytes.
 */
package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface MessageAttachmentOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract String getFileName();
  
  public abstract ByteString getFileNameBytes();
  
  public abstract String getMimeType();
  
  public abstract ByteString getMimeTypeBytes();
  
  public abstract String getUri();
  
  public abstract ByteString getUriBytes();
}
