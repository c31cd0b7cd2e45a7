package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import java.util.Locale;

/**
 * How a setting item shows one of its choices: by an icon image, a colour, a name, a switch, an
 * editable text or a condition, with the content that goes with that type.
 */
public class DisplayContent {
    private final Type mType;
    private String mContent;

    public DisplayContent(Type type, String content) {
        mType = type;
        mContent = content;
    }

    public Type getType() {
        return mType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public String toString() {
        return "{DisplayContent type : " + mType + ", content : " + mContent + "}";
    }

    public enum Type {
        ICON_IMAGE,
        ICON_IMAGE_PRELOAD,
        ICON_COLOR,
        NAME,
        SINGLE_SWITCH,
        EDITABLE,
        CONDITIONAL;

        /** Matches ignoring case; an unknown name throws IllegalArgumentException. */
        public static Type getType(String typeString) {
            return Type.valueOf(typeString.toUpperCase(Locale.ROOT));
        }
    }
}
