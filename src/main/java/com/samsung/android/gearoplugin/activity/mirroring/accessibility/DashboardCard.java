/*
 * Holds the text and launch target for one accessibility menu card and can be passed between
 * components as a Parcelable. The public constructor derives the title from the card type,
 * replaces a blank description or action with a default string, and turns a non-empty packageName
 * into an Intent. The parcel constructor and writeToParcel must keep the same field order.
 * mContext is not parceled, so a card rebuilt from a parcel holds a null context.
 */
package com.samsung.android.gearoplugin.activity.mirroring.accessibility;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.R;

public class DashboardCard implements Parcelable {
    private Context mContext;
    private String mCategory = null;
    private String mTitle = null;
    private String mMenuTitle = null;
    private String mDescription = null;
    private String mAction = null;
    private String mControllerName = null;
    /**
     * This default applies until the parcel constructor or the public constructor overwrites it.
     */
    private int mCardType = CONST.CARD_TYPE_DEFAULT;

    private Intent mIntent = null;

    public static final Parcelable.Creator<DashboardCard> CREATOR
            = new Parcelable.Creator<DashboardCard>() {
        @Override
        public DashboardCard createFromParcel(Parcel in) {
            return new DashboardCard(in);
        }

        @Override
        public DashboardCard[] newArray(int size) {
            return new DashboardCard[size];
        }
    };

    /**
     * The read order is type, category, title, description, action, intent, controller name, then
     * menu title. Changing one side alone would shift every later field.
     */
    protected DashboardCard(Parcel in) {
        mCardType = in.readInt();
        mCategory = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        mAction = in.readString();
        // A null mIntent is written as null and read back as null, so a card without a package
        // stays without an Intent.
        mIntent = in.readParcelable(Intent.class.getClassLoader());
        mControllerName = in.readString();
        mMenuTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read in DashboardCard(Parcel)
        dest.writeInt(mCardType);
        dest.writeString(mCategory);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mAction);
        dest.writeParcelable(mIntent, flags);
        dest.writeString(mControllerName);
        dest.writeString(mMenuTitle);
    }

    public DashboardCard(Context context, String category, int cardType, String menuTitle,
                         String description, String action, String controllerName, String packageName) {
        mContext = context;
        mCardType = cardType;
        mCategory = category;
        mMenuTitle = menuTitle;

        // Only CARD_TYPE_DEFAULT gets the "enabled" wording. Both reset types, for example type 3,
        // get the "default changed" wording, each formatted with menuTitle.
        if(mCardType == CONST.CARD_TYPE_DEFAULT) {
            mTitle = mContext.getString(R.string.my_menu_enabled, menuTitle);
        } else {
            mTitle = mContext.getString(R.string.my_menu_default_changed, menuTitle);
        }

        // TextUtils.isEmpty treats null and "" alike, so either one gets the default description.
        // The same rule applies to action below.
        if(TextUtils.isEmpty(description)) {
            mDescription = mContext.getString(R.string.my_menu_default_description);
        } else {
            mDescription = description;
        }

        if(TextUtils.isEmpty(action)) {
            mAction = mContext.getString(R.string.my_menu_default_action);
        } else {
            mAction = action;
        }

        mControllerName = controllerName;
        // The package name becomes the Intent's action, not its package. An empty or null name
        // leaves getIntent returning null.
        if(!TextUtils.isEmpty(packageName)) {
            mIntent = new Intent();
            mIntent.setAction(packageName);
        }
    }

    public int getType() {
        return mCardType;
    }
    public String getCategory() {
        return mCategory;
    }
    public String getTitle() {
        return mTitle;
    }
    public String getMenuTitle() {
        return mMenuTitle;
    }
    public String getDescription() {
        return mDescription;
    }
    public String getAction() {
        return mAction;
    }
    public String getControllerName() {
        return mControllerName;
    }
    public Intent getIntent() {
        return mIntent;
    }

    public static final String CATEGORY_KEY_VIEW_CLEAR = "view_clear";
    public static final String CATEGORY_KEY_HEARING = "hearing";
    public static final String CATEGORY_KEY_VOICE_SUPPORT = "voice_support";
    public static final String CATEGORY_KEY_MORE = "more";

    /**
     * Switching on a null String throws NullPointerException. An unknown category returns 0, which
     * is not a valid resource ID.
     */
    public int getCategoryTitleResId(String category) {
        switch (category) {
            case CATEGORY_KEY_VIEW_CLEAR:
                return R.string.visibility_enhancements_title;
            case CATEGORY_KEY_HEARING:
                return R.string.hearing_enhancements_title;
            case CATEGORY_KEY_VOICE_SUPPORT:
                return R.string.screen_reader_title;
            case CATEGORY_KEY_MORE:
                return R.string.advanced_settings_title;
        }
        return 0;
    }

    public int getCategoryImageResId(String category) {
        switch (category) {
            case CATEGORY_KEY_VIEW_CLEAR:
                return R.drawable.accessibility_ic_viewclear_large;
            case CATEGORY_KEY_HEARING:
                return R.drawable.accessibility_ic_audio_text;
            case CATEGORY_KEY_VOICE_SUPPORT:
                return R.drawable.accessibility_ic_voice_controls_text;
            case CATEGORY_KEY_MORE:
                return R.drawable.accessibility_ic_more_accessibility_settings;
        }
        return 0;
    }

    /**
     * Despite the name, this returns a resolved color value from mContext, the same one for all
     * four categories, and 0 for any other category.
     */
    public int getCategoryColorResId(String category) {
        switch (category) {
            case CATEGORY_KEY_VIEW_CLEAR:
            case CATEGORY_KEY_HEARING:
            case CATEGORY_KEY_VOICE_SUPPORT:
            case CATEGORY_KEY_MORE:
                return mContext.getResources().getColor(R.color.accessibility_ic_color);
        }
        return 0;
    }
}
