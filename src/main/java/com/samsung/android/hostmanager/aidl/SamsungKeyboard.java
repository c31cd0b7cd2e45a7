/*
 * Carries a set of keyboard settings across an Android Binder boundary as one Parcelable: nested
 * Parcelable objects, two typed lists and eight boolean flags. A sender builds it with the full
 * constructor or the setters and calls writeToParcel. The receiver gets a new instance through
 * CREATOR, which runs the Parcel constructor. The Parcel holds no field names, so that constructor
 * must read the fields in exactly the order writeToParcel writes them. Any field added to one must
 * be added at the same position in the other.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * SamsungKeyboard Data class
 * Contains all Samsung Keyboard related settings
 */
public class SamsungKeyboard implements Parcelable {

    /**
     * Written with writeParcelable, which records the concrete class name, so the receiver needs a
     * class loader that can find that class; a null value is read back as null.
     */
    private KeyboardList mKeyboardList;
    /**
     * Typed lists are written without class names and rebuilt with InputLanguages.CREATOR on the
     * read side; a null list is read back as null, not as an empty list.
     */
    private ArrayList<InputLanguages> inputLanguageList;
    private ArrayList<Keyboard> downloadedLanguageList;
    private HandWriting mHandWriting;
    private boolean mPredictiveText;
    private boolean mAutoSpacing;
    private boolean mAutoCapital;
    private boolean mAutoPunctuate;
    private KeytapSound mKeytapSound;
    private boolean mKeytapVibration;
    private boolean mResetSetting;
    private boolean mResetData;

    /**
     * Stores every reference as passed without copying the lists, so later changes the caller
     * makes to either list show up here until the object is written to a Parcel.
     */
    public SamsungKeyboard(KeyboardList keyboardList,
                           ArrayList<InputLanguages> inputLanguageList,
                           ArrayList<Keyboard> downloadedLanguageList,
                           HandWriting handWriting, boolean predictiveText,
                           boolean autoSpacing, boolean autoCapital,
                           boolean autoPunctuate, KeytapSound keytapSound,
                           boolean keytapVibration, boolean resetSetting,
                           boolean resetData) {
        mKeyboardList = keyboardList;
        this.inputLanguageList = inputLanguageList;
        this.downloadedLanguageList = downloadedLanguageList;
        mHandWriting = handWriting;
        mPredictiveText = predictiveText;
        mAutoSpacing = autoSpacing;
        mAutoCapital = autoCapital;
        mAutoPunctuate = autoPunctuate;
        mKeytapSound = keytapSound;
        mKeytapVibration = keytapVibration;
        mResetSetting = resetSetting;
        mResetData = resetData;
    }

    protected SamsungKeyboard(Parcel in) {
        // Each read mirrors writeToParcel field by field; reading any field out of turn would make
        // every later read take bytes meant for a different field.
        mKeyboardList = in.readParcelable(KeyboardList.class.getClassLoader());
        inputLanguageList = in.createTypedArrayList(InputLanguages.CREATOR);
        downloadedLanguageList = in.createTypedArrayList(Keyboard.CREATOR);
        mHandWriting = in.readParcelable(HandWriting.class.getClassLoader());
        // Each flag takes one byte, and any nonzero value reads as true, which matches the 1 or 0
        // that writeToParcel writes.
        mPredictiveText = in.readByte() != 0;
        mAutoSpacing = in.readByte() != 0;
        mAutoCapital = in.readByte() != 0;
        mAutoPunctuate = in.readByte() != 0;
        mKeytapSound = in.readParcelable(KeytapSound.class.getClassLoader());
        mKeytapVibration = in.readByte() != 0;
        mResetSetting = in.readByte() != 0;
        mResetData = in.readByte() != 0;
    }

    /**
     * Parcel looks up this public static field by name when it restores the object, so the field
     * must keep this name and these modifiers.
     */
    public static final Creator<SamsungKeyboard> CREATOR = new Creator<SamsungKeyboard>() {
        @Override
        public SamsungKeyboard createFromParcel(Parcel in) {
            return new SamsungKeyboard(in);
        }

        @Override
        public SamsungKeyboard[] newArray(int size) {
            return new SamsungKeyboard[size];
        }
    };

    public KeyboardList getKeyboardList() {
        return mKeyboardList;
    }

    public void setKeyboardList(KeyboardList mKeyboardList) {
        this.mKeyboardList = mKeyboardList;
    }

    public ArrayList<InputLanguages> getInputLanguageList() {
        return inputLanguageList;
    }

    public void setInputLanguageList(ArrayList<InputLanguages> inputLanguageList) {
        this.inputLanguageList = inputLanguageList;
    }

    public ArrayList<Keyboard> getDownloadedLanguageList() {
        return downloadedLanguageList;
    }

    public void setDownloadedLanguageList(ArrayList<Keyboard> downloadedLanguageList) {
        this.downloadedLanguageList = downloadedLanguageList;
    }

    public HandWriting getHandWriting() {
        return mHandWriting;
    }

    public void setHandWriting(HandWriting mHandWriting) {
        this.mHandWriting = mHandWriting;
    }

    public boolean isPredictiveText() {
        return mPredictiveText;
    }

    public void setPredictiveText(boolean mPredictiveText) {
        this.mPredictiveText = mPredictiveText;
    }

    public boolean isAutoSpacing() {
        return mAutoSpacing;
    }

    public void setAutoSpacing(boolean mAutoSpacing) {
        this.mAutoSpacing = mAutoSpacing;
    }

    public boolean isAutoCapital() {
        return mAutoCapital;
    }

    public void setAutoCapital(boolean mAutoCapital) {
        this.mAutoCapital = mAutoCapital;
    }

    public boolean isAutoPunctuate() {
        return mAutoPunctuate;
    }

    public void setAutoPunctuate(boolean mAutoPunctuate) {
        this.mAutoPunctuate = mAutoPunctuate;
    }

    public KeytapSound getKeytapSound() {
        return mKeytapSound;
    }

    public void setKeytapSound(KeytapSound mKeytapSound) {
        this.mKeytapSound = mKeytapSound;
    }

    public boolean isKeytapVibration() {
        return mKeytapVibration;
    }

    public void setKeytapVibration(boolean mKeytapVibration) {
        this.mKeytapVibration = mKeytapVibration;
    }

    public boolean isResetSetting() {
        return mResetSetting;
    }

    public void setResetSetting(boolean mResetSetting) {
        this.mResetSetting = mResetSetting;
    }

    public boolean isResetData() {
        return mResetData;
    }

    public void setResetData(boolean mResetData) {
        this.mResetData = mResetData;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed down so nested Parcelables are written in the same mode as this
        // object.
        dest.writeParcelable(mKeyboardList, flags);
        dest.writeTypedList(inputLanguageList);
        dest.writeTypedList(downloadedLanguageList);
        dest.writeParcelable(mHandWriting, flags);
        // True is stored as 1 and false as 0; the Parcel constructor reads these bytes back in
        // this same order.
        dest.writeByte((byte) (mPredictiveText ? 1 : 0));
        dest.writeByte((byte) (mAutoSpacing ? 1 : 0));
        dest.writeByte((byte) (mAutoCapital ? 1 : 0));
        dest.writeByte((byte) (mAutoPunctuate ? 1 : 0));
        dest.writeParcelable(mKeytapSound, flags);
        dest.writeByte((byte) (mKeytapVibration ? 1 : 0));
        dest.writeByte((byte) (mResetSetting ? 1 : 0));
        dest.writeByte((byte) (mResetData ? 1 : 0));
    }
}
