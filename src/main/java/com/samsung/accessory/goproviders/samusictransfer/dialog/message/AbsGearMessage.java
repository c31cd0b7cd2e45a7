/*
 * Base for dialog messages: each text getter reads a string from the bundle under a Key constant.
 * A getter returns null when the bundle is null or the key is absent, and AlertDialogFragment then
 * leaves that element hidden or unset. Button actions do nothing and back is not handled, so a
 * subclass overrides only what it needs. Builder writes the same keys, which ties the writer to
 * these readers.
 */
package com.samsung.accessory.goproviders.samusictransfer.dialog.message;

import android.app.Activity;
import android.os.Bundle;

import com.samsung.accessory.goproviders.samusictransfer.dialog.AlertDialogFragment;

public abstract class AbsGearMessage implements IDialogMessage {

    protected final Activity mActivity;
    protected final Bundle mBundle;

    protected AbsGearMessage(Activity activity, Bundle bundle) {
        this.mActivity = activity;
        this.mBundle = bundle;
    }

    @Override
    public String getTitle() {
        // A null bundle is allowed; every text is then reported as absent.
        if (mBundle == null) {
            return null;
        }

        return mBundle.getString(Key.TITLE);
    }

    @Override
    public String getContent() {
        if (mBundle == null) {
            return null;
        }

        return mBundle.getString(Key.CONTENT);
    }

    @Override
    public String getCheckboxText() {
        if (mBundle == null) {
            return null;
        }

        return mBundle.getString(Key.CHECKBOX_TEXT);
    }

    @Override
    public String getPositiveText() {
        if (mBundle == null) {
            return null;
        }

        return mBundle.getString(Key.POSITIVE);
    }

    @Override
    public String getNegativeText() {
        if (mBundle == null) {
            return null;
        }

        return mBundle.getString(Key.NEGATIVE);
    }

    @Override
    public String getNeutralText() {
        if (mBundle == null) {
            return null;
        }

        return mBundle.getString(Key.NEUTRAL);
    }

    /**
     * The default actions are no-ops, so pressing a button only closes the dialog.
     */
    @Override
    public void doPositive(AlertDialogFragment.ViewHolder holder) {

    }

    @Override
    public void doNegative(AlertDialogFragment.ViewHolder holder) {

    }

    @Override
    public void doNeutral(AlertDialogFragment.ViewHolder holder) {

    }

    /**
     * Callback method which is called when BackPress event occurred.
     * @return true if BackPress event is handled.
     */
    @Override
    public boolean handleBackPressed() {
        // False means back only cancels the dialog, and doNegative is not called.
        return false;
    }

    /**
     * Bundle keys shared by Builder and the getters; the button keys are package-private, so code
     * outside this package sets them only through Builder.
     */
    public static final class Key {
        public static final String TITLE = "msg_title";
        public static final String CONTENT = "msg_content";
        public static final String CHECKBOX_TEXT = "msg_checkbox";
        static final String POSITIVE = "msg_positive";
        static final String NEGATIVE = "msg_negative";
        static final String NEUTRAL = "msg_neutral";
    }

    /**
     * Writes into the given bundle in place and returns that same bundle from build, so the bundle
     * must be non-null. setString and setInteger allow extra keys, for instance the integer result
     * code that GearMessageFactory reads.
     */
    public static final class Builder {

        private final Bundle mBundle;

        public Builder(Bundle bundle) {
            this.mBundle = bundle;
        }

        public Builder setTitle(String title) {
            mBundle.putString(Key.TITLE, title);
            return this;
        }

        public Builder setContent(String content) {
            mBundle.putString(Key.CONTENT, content);
            return this;
        }

        public Builder setCheckboxText(String checkboxText) {
            mBundle.putString(Key.CHECKBOX_TEXT, checkboxText);
            return this;
        }

        public Builder setPositiveText(String text) {
            mBundle.putString(Key.POSITIVE, text);
            return this;
        }

        public Builder setNegativeText(String text) {
            mBundle.putString(Key.NEGATIVE, text);
            return this;
        }

        public Builder setNeutralText(String text) {
            mBundle.putString(Key.NEUTRAL, text);
            return this;
        }

        public Builder setString(String key, String value) {
            mBundle.putString(key, value);
            return this;
        }

        public Builder setInteger(String key, int value) {
            mBundle.putInt(key, value);
            return this;
        }

        public Bundle build() {
            return mBundle;
        }
    }
}
