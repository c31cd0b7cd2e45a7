/*
 * Holds the language and speaking-style state: the menus of available languages and styles, the
 * chosen language code and style, and a wake-up flag. Language codes are turned from underscore to
 * hyphen form when a Language is built and in setCurrentLanguageCode, so getCurrentLanguageName
 * can match the chosen code against the menu ignoring case, with a Locale display name as the
 * fallback. The copy constructor copies every menu entry into new lists. Parcelling carries only
 * the two current strings, so an object read from a Parcel has empty menus and the flag false.
 */
package com.samsung.android.bixbywatch.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.bixbywatch.util.PLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Bixby's language, speaking style specification class
 */
public class BixbyLanguageSpeaking implements Parcelable {
    private static final String TAG = "BixbyLanguageSpeaking";
    /**
     * Starts as an empty list, so the loops in isValidSpeakingStyle, getCurrentLanguageName and
     * printDebugInfo run without null checks unless the five-argument constructor is given null.
     */
    private List<Language> languages = new ArrayList<>();
    private List<SpeakingStyle> speakingStyles = new ArrayList<>();
    /**
     * Only setCurrentLanguageCode turns underscores into hyphens; the constructors store the code
     * as given, so an "en_US" stored that way does not match a Language with code "en-US".
     */
    private String currentLanguageCode = "";    // e.g. en-US
    private String currentSpeakingStyle = "";
    private boolean isVoiceWokeUp = false;      // Voice wake-up Flag

    /**
     * A language menu entry; a null code throws NullPointerException from replace.
     */
    public static class Language {
        private String mCode = "";     // en-US, ko-KR, ...
        private String mDisplay = "";   // English, Korean, ...

        public Language(String code, String display) {
            mCode = code.replace('_', '-');
            mDisplay = display;
        }

        public String getCode() {
            return mCode;
        }

        public String getDisplayName() {
            return mDisplay;
        }

        public void printDebugInfo() {
            PLog.d("Language", "printDebugInfo()", "mCode: " + mCode);
            PLog.d("Language", "printDebugInfo()", "mDisplay: " + mDisplay);
        }
    }

    /**
     * A speaking-style menu entry; the name is kept as given and may be null, while null image
     * URL, preview and tag become empty strings.
     */
    public static class SpeakingStyle {
        private String name;
        private String imageUrl = "";
        private String preview = "";
        private String tag = "";

        public SpeakingStyle(String name, String imageUrl, String preview, String tag) {
            this.name = name;
            this.imageUrl = (imageUrl == null) ? "" : imageUrl;
            this.preview = (preview == null) ? "" : preview;
            this.tag = (tag == null) ? "" : tag;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getPreview() {
            return preview;
        }

        public String getTag() {
            return tag;
        }

        public void printDebugInfo() {
            PLog.d("SpeakingStyle", "printDebugInfo()", "name: " + name);
            PLog.d("SpeakingStyle", "printDebugInfo()", "imageUrl: " + imageUrl);
            PLog.d("SpeakingStyle", "printDebugInfo()", "preview: " + preview);
            PLog.d("SpeakingStyle", "printDebugInfo()", "tag: " + tag);
        }
    }

    public BixbyLanguageSpeaking() {

    }

    /**
     * Stores the given lists by reference, so later changes made by the caller show up here. The
     * wakeUp argument is stored as isVoiceWokeUp.
     */
    public BixbyLanguageSpeaking(List<Language> languages, List<SpeakingStyle> speakingStyles, String voice, String speakingStyle, boolean wakeUp) {
        this.languages = languages;
        this.speakingStyles = speakingStyles;
        this.currentLanguageCode = voice;
        this.currentSpeakingStyle = speakingStyle;
        this.isVoiceWokeUp = wakeUp;
    }

    /**
     * Resets only the selection and leaves the menus alone; clearMenus does the reverse.
     */
    public void clearValues() {
        this.currentLanguageCode = "";
        this.currentSpeakingStyle = "";
    }

    public void clearMenus() {
        // New lists are assigned instead of calling clear(), so lists handed out earlier by the
        // getters or passed in by a caller keep their entries.
        this.languages = new ArrayList<>();
        this.speakingStyles = new ArrayList<>();
    }

    /**
     * Reads in the same order writeToParcel writes; the field initializers have already set the
     * menus to empty lists and the flag to false.
     */
    protected BixbyLanguageSpeaking(Parcel in) {
        currentLanguageCode = in.readString();
        currentSpeakingStyle = in.readString();
    }

    /**
     * Each entry is rebuilt, so edits to the copy's lists or entries never reach p; a null p
     * throws NullPointerException.
     */
    public BixbyLanguageSpeaking(BixbyLanguageSpeaking p) {
        for (Language additiveLanguage : p.languages) {
            languages.add(new Language(additiveLanguage.mCode, additiveLanguage.mDisplay));
        }

        for (SpeakingStyle s : p.speakingStyles) {
            speakingStyles.add(new SpeakingStyle(s.name, s.imageUrl, s.preview, s.tag));
        }

        currentLanguageCode = p.currentLanguageCode;
        currentSpeakingStyle = p.currentSpeakingStyle;
        isVoiceWokeUp = p.isVoiceWokeUp;
    }

    public static final Creator<BixbyLanguageSpeaking> CREATOR = new Creator<BixbyLanguageSpeaking>() {
        @Override
        public BixbyLanguageSpeaking createFromParcel(Parcel in) {
            return new BixbyLanguageSpeaking(in);
        }

        @Override
        public BixbyLanguageSpeaking[] newArray(int size) {
            return new BixbyLanguageSpeaking[size];
        }
    };

    public void setLanguages(List<Language> languages) {
        // Rejecting null keeps the list-iterating methods from failing.
        this.languages = Objects.requireNonNull(languages, "languages is null");
    }

    public void setSpeakingStyles(List<SpeakingStyle> styles) {
        this.speakingStyles = Objects.requireNonNull(styles, "styles is null");
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public List<SpeakingStyle> getSpeakingStyles() {
        return speakingStyles;
    }

    public boolean isVoiceWokeUp() {
        return isVoiceWokeUp;
    }

    /**
     * Exact, case-sensitive match against the style names; a null style throws
     * NullPointerException, and an empty menu returns false after logging.
     */
    public boolean isValidSpeakingStyle(String style) {
        for (SpeakingStyle speakingStyle : speakingStyles) {
            if (style.equals(speakingStyle.name)) {
                return true;
            }
        }
        PLog.e(TAG, "isValidSpeakingStyle", style + " is invalid");
        return false;
    }

    public void setCurrentLanguageCode(String value) {
        // A null value throws NullPointerException.
        this.currentLanguageCode = value.replace('_', '-');   // convert e.g. en_US -> en-US
    }

    public void setCurrentSpeakingStyle(String value) {
        this.currentSpeakingStyle = value;
    }

    public void setVoiceWokeUp(boolean value) {
        this.isVoiceWokeUp = value;
    }

    public String getCurrentLanguageCode() {
        // The field can still be null after the five-argument constructor or a Parcel read, hence
        // the check.
        return (this.currentLanguageCode == null) ? "" : this.currentLanguageCode;
    }

    public String getCurrentLanguageName() {
        if (this.currentLanguageCode == null) {
            return "";
        }

        // The first menu entry whose code matches ignoring case wins, so "en-us" finds "en-US".
        for (Language l : languages) {
            if (l.getCode().equalsIgnoreCase(this.currentLanguageCode)) {
                return l.getDisplayName();
            }
        }

        PLog.e(TAG, "getCurrentLanguageName", "Failed to get a name of " + currentLanguageCode);
        printDebugInfo();

        // Fallback when no menu entry matches, with the language's own locale as the display
        // locale: "fr-FR" gives "français (France)".
        Locale locale = Locale.forLanguageTag(this.currentLanguageCode);    // This function can convert "e.g. en-US" to "English (United States)"
        return locale.getDisplayName(locale);
    }

    public String getCurrentSpeakingStyle() {
        return this.currentSpeakingStyle == null ? "" : this.currentSpeakingStyle;
    }

    public void printDebugInfo() {
        for (BixbyLanguageSpeaking.SpeakingStyle style : speakingStyles) {
            style.printDebugInfo();
        }

        for (BixbyLanguageSpeaking.Language language : languages) {
            language.printDebugInfo();
        }

        PLog.d(TAG, "printDebugInfo()", "currentLanguageCode: " + currentLanguageCode);
        PLog.d(TAG, "printDebugInfo()", "currentSpeakingStyle: " + currentSpeakingStyle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these two strings are written; the order must match the Parcel constructor's reads.
        dest.writeString(currentLanguageCode);
        dest.writeString(currentSpeakingStyle);
    }
}
