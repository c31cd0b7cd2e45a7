/*
 * Carries one tutorial's title, sub text, image resource, description, optional launch intent and
 * logging id. It is Parcelable so it can travel as an intent extra to the detail screen. The
 * parcel constructor and writeToParcel must handle the fields in the same order.
 */
package com.samsung.android.bixbywatch.presentation.tutorials;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class TutorialListItem implements Parcelable {
    private String title;
    private String subText;
    private int resId;
    private String description;
    private Intent launchIntent;
    private String loggingId;

    /**
     * Passes a null launch intent, so an item built this way gets no set-up button on the detail
     * screen.
     */
    public TutorialListItem(String title, String subText, int resource, String description, String loggingId) {
        this(title, subText, resource, description, null, loggingId);
    }

    public TutorialListItem(String title, String subText, int resource,
                            String description, Intent intent, String loggingId) {
        this.title = title;
        this.subText = subText;
        this.resId = resource;
        this.description = description;
        this.launchIntent = intent;
        this.loggingId = loggingId;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: title, subText, resId,
     * description, launchIntent, loggingId. Any change to one method must be mirrored in the
     * other.
     */
    protected TutorialListItem(Parcel in) {
        title = in.readString();
        subText = in.readString();
        resId = in.readInt();
        description = in.readString();
        // Uses Intent's class loader to rebuild the intent; a null intent that was written comes
        // back as null.
        launchIntent = in.readParcelable(Intent.class.getClassLoader());
        loggingId = in.readString();
    }

    public static final Creator<TutorialListItem> CREATOR = new Creator<TutorialListItem>() {
        @Override
        public TutorialListItem createFromParcel(Parcel in) {
            return new TutorialListItem(in);
        }

        @Override
        public TutorialListItem[] newArray(int size) {
            return new TutorialListItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getSubText() {
        return subText;
    }

    public int getResId() {
        return resId;
    }

    public String getDescription() {
        return description;
    }

    public Intent getLaunchIntent() {
        return launchIntent;
    }

    public String getLoggingId() {
        return loggingId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subText);
        dest.writeInt(resId);
        dest.writeString(description);
        // Passes the caller's flags on to the intent.
        dest.writeParcelable(launchIntent, flags);
        dest.writeString(loggingId);
    }
}
