package com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * The text of a slide, stored in the message as a UTF-8 text part.
 */
public class SATextModel extends SARegionMediaModel {
    private String mText = "";

    public SATextModel(Context context, String contentType, String src, SARegionModel region) {
        super(context, "text", contentType, src, new byte[0], region);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = (text == null) ? "" : text;
        mData = mText.getBytes(StandardCharsets.UTF_8);
    }
}
