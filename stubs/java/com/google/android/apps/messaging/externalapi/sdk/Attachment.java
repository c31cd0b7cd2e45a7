// Stand-in for the Messages app's external-API SDK class: one attachment of a message to send.
package com.google.android.apps.messaging.externalapi.sdk;

import android.net.Uri;

import com.google.android.apps.messaging.externalapi.proto.MessageAttachment;

public final class Attachment {
    private final String fileName;
    private final String mimeType;
    private final Uri uri;

    private Attachment(Builder builder) {
        this.fileName = builder.fileName;
        this.mimeType = builder.mimeType;
        this.uri = builder.uri;
    }

    public static Builder builder() {
        return new Builder();
    }

    MessageAttachment toProto() {
        MessageAttachment.Builder builder = MessageAttachment.newBuilder();
        if (fileName != null) {
            builder.setFileName(fileName);
        }
        if (mimeType != null) {
            builder.setMimeType(mimeType);
        }
        if (uri != null) {
            builder.setUri(uri.toString());
        }
        return builder.build();
    }

    public static final class Builder {
        private String fileName;
        private String mimeType;
        private Uri uri;

        private Builder() {
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Attachment build() {
            return new Attachment(this);
        }
    }
}
