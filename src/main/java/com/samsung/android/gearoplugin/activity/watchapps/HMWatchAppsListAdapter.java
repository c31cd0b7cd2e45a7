/*
 * Backs a list of the watch's apps split into up to four sections: installed apps first, then
 * hidden apps, fonts and keyboards, with a header row before each extra section that has items.
 * The constructor keeps the caller's lists, calPreloadCount works out each extra section's size
 * and presence flag, and the save*Icons methods decode one icon per item into lists indexed like
 * the items. getView maps an absolute position to a section and an index within it by subtracting
 * all rows before that section. It styles first, middle, last and single rows differently, and
 * attaches click listeners that keep that index. The listeners open an app detail screen, an app
 * settings screen or a quick message list through Navigator.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDividerTextItem;
import com.samsung.android.gearoplugin.activity.setting.textinput.SAQuickMessageListActivity;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsPreCheckSettingCondition;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsTypeDecision;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HMWatchAppsListAdapter extends BaseAdapter {

    private static final String TAG = HMWatchAppsListAdapter.class.getSimpleName();

    /**
     * Compared against each app's class name in appsSetupInListItem, where this app's settings
     * button also depends on a calendar broadcast receiver being installed on the phone.
     */
    private static final String CLASS_NAME_CALENDAR = "com.samsung.w-calendar2";
    /**
     * Static, so every instance shares it and each calPreloadCount call overwrites it;
     * getNotPreloadCount returns whatever the last counting instance stored. It counts the apps
     * that are not both preloaded and displayable.
     */
    public static int mNotPreloadCount;
    /**
     * These ids are returned by getItemViewType and must stay between 0 and getViewTypeCount() -
     * 1, as the Adapter contract requires.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    /**
     * Section sizes and presence flags are cached by calPreloadCount and used by all the row
     * arithmetic in getView, getItemViewType and getCount, while the apps section reads
     * mWappItemsList.size() live.
     */
    private int mFontSize = 0;
    private int mIMESize = 0;
    private int mHideAppsSize = 0;
    private boolean isFontPresent;
    private boolean isIMEPresent;
    private boolean isHideAppsPresent;
    private String mNextItemViewType;
    private Context mContext = null;
    /**
     * Holder of the row being bound right now. getView sets it before calling appsSetupInListItem,
     * which writes into it, so its value only means something during a getView call.
     */
    private ViewHolder mView = null;
    private LayoutInflater mInflater = null;
    /**
     * The item lists are the caller's own objects, stored by reference, so clear() in
     * destroyAdapter empties them for the caller too.
     */
    private ArrayList<MyAppsSetup> mWappItemsList = null;
    private ArrayList<MyAppsSetup> mHideappItemsList = null;
    private ArrayList<FontsSetup> mFontSetupList = null;
    private ArrayList<IMESetup> mIMESetupList = null;
    /**
     * Icon lists run parallel to the item lists: index i holds the icon for item i, and row
     * binding reads icons by the same index it uses for items.
     */
    private ArrayList<Drawable> mAppIconsList = null;
    private ArrayList<Drawable> mHideAppIconsList = null;
    private ArrayList<Drawable> mImeIconsList = null;
    private ArrayList<Drawable> mFontIconsList = null;
    private ArrayList<String> IconBadgeList = null;

    /**
     * calPreloadCount has to run before any row is bound, because it fills the section sizes and
     * flags that getCount and getView depend on.
     */
    public HMWatchAppsListAdapter(Context context, int textViewResourceId, ArrayList<MyAppsSetup> objects,
                                  ArrayList<MyAppsSetup> hideAppsObject, ArrayList<FontsSetup> fontObjects,
                                  ArrayList<IMESetup> imeObjects) {
        Log.i(TAG, "HMWatchAppsListAdapter() - Constructor");
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mWappItemsList = objects;
        mHideappItemsList = hideAppsObject;
        mFontSetupList = fontObjects;
        mIMESetupList = imeObjects;
        // The returned preload count is only logged; the call matters for its side effects on the
        // section fields and mNotPreloadCount.
        Log.d(TAG, "HMWatchAppsListAdapter() preloadCnt : " + calPreloadCount());
        saveIcons();
    }

    /**
     * Rebuilds all four icon caches one after another. Each one discards its old list and decodes
     * a fresh one from the image bytes the host returns for the current device.
     */
    public void saveIcons() {
        saveAppsIcons();
        saveHideAppIcons();
        saveIMEIcons();
        saveFontIcons();
    }

    /**
     * Returns the count from the most recent calPreloadCount call on any instance, or 0 before any
     * call.
     */
    public static int getNotPreloadCount() {
        Log.i(TAG, "getNotPreloadCount()");
        return mNotPreloadCount;
    }

    /**
     * Rows are laid out as the apps, then a header followed by its items for each extra section
     * that has items. The branches below test the apps range first, then hidden apps, fonts and
     * keyboards, and any position left over is a header row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row type decides which layout a new view gets and the branches below decide what it
        // shows, so both must agree on where the headers sit.
        final int rowType = getItemViewType(position);
        Log.i(TAG, "getView() - position : " + position + "rowType :: " + rowType);

        // A recycled convertView always comes from the same view type, as getViewTypeCount allows,
        // so its tag holds a holder whose fields match this row type.
        if (convertView == null) {
            mView = new ViewHolder();

            switch (rowType) {
                case TYPE_ITEM:
                    Log.d(TAG, "TYPE_ITEM position: " + position);
                    convertView = mInflater.inflate(R.layout.item_watchapplist, null);
                    convertView.setBackgroundResource(R.xml.xml_listitem_selector);
                    mView.appImage = (ImageView) convertView.findViewById(R.id.watchapp_icon);
                    mView.downloadAppImage = (ImageView) convertView.findViewById(R.id.watchapp_icon_downloaded);
                    mView.appName = (TextView) convertView.findViewById(R.id.watchapp_name);
                    mView.wappsSettingLayout = (LinearLayout) convertView.findViewById(R.id.settingLayout);
                    mView.applicationsSetting = (LinearLayout) convertView.findViewById(R.id.application_setting);
                    mView.wappsSettingsLayout = (RelativeLayout) convertView.findViewById(R.id.settingsLayout);
                    mView.updateBadge = (ImageView) convertView.findViewById(R.id.txtCount);
                    mView.item_divider = (RelativeLayout) convertView.findViewById(R.id.app_item_divider);

                    // Right-to-left locales get right-aligned names. This is set only when the row
                    // is first inflated, so recycled rows keep it.
                    Configuration config = mContext.getApplicationContext().getResources().getConfiguration();
                    if(config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        mView.appName.setGravity(Gravity.RIGHT);
                    }

                    break;
                case TYPE_SEPARATOR:
                    Log.d(TAG, "TYPE_SEPARATOR position: " + position);
                    // Header rows are inflated against the parent with attachToRoot false, so they
                    // take layout params from the list; item rows above are inflated with no root.
                    convertView = mInflater.inflate(R.layout.separator, parent, false);
                    mView.headerText = (SettingDividerTextItem) convertView.findViewById(R.id.textSeparator);
                    break;
            }

            // The holder rides on the view's tag, so later reuse of this view skips the
            // findViewById lookups.
            convertView.setTag(mView);
        } else {
            mView = (ViewHolder) convertView.getTag();
        }

        // Apps occupy positions 0 to N-1, with N the size of the apps list. A section of one row
        // gets fully rounded corners and no divider, the first row a rounded top and a divider,
        // the last a rounded bottom and no divider, and every other row plain corners with a
        // divider.
        if (position < mWappItemsList.size()) {
            if (mWappItemsList.size() == 1) {
                convertView.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.GONE);
            } else if (position == 0) {
                convertView.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            } else if (position == (mWappItemsList.size() - 1)) {
                convertView.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.GONE);

            } else {
                convertView.setBackgroundResource(R.drawable.list_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            }

            // Binds icon, name, settings button, badge and detail listener. For the two packages
            // below, the settings button is then forced visible with its own listener, whatever
            // appsSetupInListItem decided.
            appsSetupInListItem(position);
            // Settings for this package and the logs package open quick message screens through
            // wappsSettingClickListener, not a downloaded settings file.
            if (mWappItemsList.get(position).getPackageName().equalsIgnoreCase("com.samsung.message")) {
                mView.applicationsSetting.setVisibility(View.VISIBLE);
                Log.d(TAG, "setting com.samsung.message ");

                mView.applicationsSetting.setOnClickListener(new wappsSettingClickListener(mContext, position));
                mView.applicationsSetting.setContentDescription(mWappItemsList.get(position).getName() + " "
                        + mContext.getResources().getString(R.string.settings) + " "
                        + mContext.getResources().getString(R.string.button_tts));

            } else if (mWappItemsList.get(position).getPackageName().equalsIgnoreCase("com.samsung.w-logs2")) {
                mView.applicationsSetting.setVisibility(View.VISIBLE);
                Log.d(TAG, "setting com.samsung.w-logs2 ");
                mView.applicationsSetting.setOnClickListener(new wappsSettingClickListener(mContext, position));
                mView.applicationsSetting.setContentDescription(mWappItemsList.get(position).getName() + " "
                        + mContext.getResources().getString(R.string.settings) + " "
                        + mContext.getResources().getString(R.string.button_tts));
            }
        } else if ((position > mWappItemsList.size())
                && (position < (mWappItemsList.size() + mHideAppsSize + 1)) && isHideAppsPresent) {

            // Hidden apps: with N apps their header sits at N and their items at N+1 to N+H. For
            // N=3 and H=2, positions 4 and 5 map to hidden indices 0 and 1.
            Log.d(TAG, "hide item at position " + position);
             // Corner and divider rules match the apps section, with the section starting at N+1
             // and ending at N+H.
             if (mHideappItemsList.size() == 1) {
                    convertView.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                    mView.item_divider.setVisibility(View.GONE);
                } else if (position == (mWappItemsList.size() + 1)) {
                    convertView.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                    mView.item_divider.setVisibility(View.VISIBLE);
                } else if (position == (mWappItemsList.size()  + mHideAppsSize)) {
                    convertView.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                    mView.item_divider.setVisibility(View.GONE);
                } else {
                    convertView.setBackgroundResource(R.drawable.list_ripple_effect);
                    mView.item_divider.setVisibility(View.VISIBLE);
                }
            // Subtracting N+1 skips the apps and the hidden-apps header.
            mView.appName.setText(mHideappItemsList.get(position - (mWappItemsList.size() + 1)).getName());
            mView.appImage.setVisibility(View.VISIBLE);
            // The icon is set only when the cache has entries, and its index assumes
            // saveHideAppIcons added one drawable per hidden app.
            if ((mHideAppIconsList != null) && (mHideAppIconsList.size() > 0)) {
                Log.d(TAG, "setting hide image ");
                mView.appImage.setImageDrawable(
                        mHideAppIconsList.get(position - (mWappItemsList.size() + 1)));
            }

            // The listener keeps the index within the hidden-apps list, not the list position.
            mView.wappsSettingLayout.setOnClickListener(
                    new HideAppsDetailClickListener(mContext, position - (mWappItemsList.size() + 1)));
            // Hidden, font and keyboard rows never show the settings button or the update badge;
            // hiding both here also resets a recycled row that showed them for an app.
            mView.applicationsSetting.setVisibility(View.GONE);
            mView.updateBadge.setVisibility(View.GONE);

        } else if (position > (mWappItemsList.size() + mHideAppsSize + (isHideAppsPresent ? 1 : 0))
                && isFontPresent
                && position < (mWappItemsList.size() + mHideAppsSize + (isHideAppsPresent ? 1 : 0)
                + mFontSize + 1)) {

            // Fonts start after N+H plus one row for the hidden header if it exists, and the font
            // header takes that position. With N=3, H=2, F=1 the font header is at 6 and the only
            // font at 7, which maps to index 7-(3+2+1+1)=0.
            Log.d(TAG, "font item at position " + position);
            if (mFontSetupList.size() == 1) {
                convertView.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.GONE);
            } else if (position == mWappItemsList.size() + mHideAppsSize
                    + (isHideAppsPresent ? 1 : 0) + 1) {
                convertView.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            } else if (position == mWappItemsList.size() + mHideAppsSize + mFontSize
                    + (isHideAppsPresent ? 1 : 0)) {
                convertView.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.GONE);
            } else {
                convertView.setBackgroundResource(R.drawable.list_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            }

            mView.appImage.setVisibility(View.VISIBLE);
            // Inside this branch isFontPresent is always true, so its term subtracts the one font
            // header row.
            mView.appName.setText(mFontSetupList.get(position - (mWappItemsList.size() + mHideAppsSize
                    + (isHideAppsPresent ? 1 : 0) + (isFontPresent ? 1 : 0))).getName());
            if ((mFontIconsList != null) && (mFontIconsList.size() > 0)) {
                Log.d(TAG, "setting font image ");
                mView.appImage.setImageDrawable(mFontIconsList.get(position - (mWappItemsList.size() + mHideAppsSize
                        + (isHideAppsPresent ? 1 : 0) + (isFontPresent ? 1 : 0))));
            }

            mView.wappsSettingLayout.setOnClickListener(
                    new fontDetailClickListener(mContext,
                            position - (mWappItemsList.size() + mHideAppsSize
                                    + (isHideAppsPresent ? 1 : 0) + (isFontPresent ? 1 : 0))));
            mView.applicationsSetting.setVisibility(View.GONE);
            mView.updateBadge.setVisibility(View.GONE);

        } else if ((position > (mWappItemsList.size() + mHideAppsSize + (isHideAppsPresent ? 1 : 0)
                + mFontSize + (isFontPresent ? 1 : 0))) && isIMEPresent
                && position < (mWappItemsList.size() + mHideAppsSize + (isHideAppsPresent ? 1 : 0)
                + mFontSize + (isFontPresent ? 1 : 0) + mIMESize + 1)) {

            // Keyboards come after the fonts and their header. Continuing with N=3, H=2, F=1 and
            // I=2, the keyboard header is at 8 and items at 9 and 10, and 9-(3+2+1+1+1+1) gives
            // index 0.
            Log.d(TAG, "ime item at position " + position);
            if (mIMESetupList.size() == 1) {
                convertView.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.GONE);
            } else if (position == mWappItemsList.size() + mHideAppsSize + (isHideAppsPresent ? 1 : 0) + mFontSize
                    + (isFontPresent ? 1 : 0) + 1) {
                convertView.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            } else if (position == mWappItemsList.size() + mHideAppsSize + (isHideAppsPresent ? 1 : 0) + mFontSize
                    + (isFontPresent ? 1 : 0) + mIMESize) {
                convertView.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                mView.item_divider.setVisibility(View.GONE);
            } else {
                convertView.setBackgroundResource(R.drawable.list_ripple_effect);
                mView.item_divider.setVisibility(View.VISIBLE);
            }

            // Each presence term adds 1 for a section's header when that section has items and 0
            // when it does not, so absent sections shift nothing.
            mView.appName.setText(mIMESetupList
                    .get(position - (mWappItemsList.size() + mHideAppsSize + (isHideAppsPresent ? 1 : 0) + mFontSize
                            + (isFontPresent ? 1 : 0) + (isIMEPresent ? 1 : 0))).getName());
            mView.appImage.setVisibility(View.VISIBLE);
            if ((mImeIconsList != null) && (mImeIconsList.size() > 0)) {
                Log.d(TAG, "setting ime image ");
                mView.appImage
                        .setImageDrawable(mImeIconsList.get(position - (mWappItemsList.size() + mHideAppsSize + (isHideAppsPresent
                                ? 1 : 0) + mFontSize + (isFontPresent ? 1 : 0) + (isIMEPresent ? 1 : 0))));
            }
            mView.applicationsSetting.setVisibility(View.GONE);
            mView.updateBadge.setVisibility(View.GONE);

            mView.wappsSettingLayout.setOnClickListener(
                    new IMEDetailClickListener(mContext, position
                            - (mWappItemsList.size() + mHideAppsSize + (isHideAppsPresent ? 1 : 0) + mFontSize
                            + (isFontPresent ? 1 : 0) + (isIMEPresent ? 1 : 0))));

        } else {

            // Only header rows reach this branch, and only their holder has headerText set. The
            // presence flags skip absent sections, so with no hidden apps and no fonts the header
            // at N becomes the keyboard header.
            if (position == mWappItemsList.size() && isHideAppsPresent) {
                Log.d(TAG, "Hide Apps HEADER :" + position);
                mView.headerText.setText(R.string.hide_apps_header);
            } else if (position == mWappItemsList.size() + mHideAppsSize + (isHideAppsPresent ? 1 : 0)
                    && isFontPresent) {
                Log.d(TAG, "FONT HEADER :" + position);
                mView.headerText.setText(R.string.font_heading);
            } else if (position == mWappItemsList.size() + mHideAppsSize + (isHideAppsPresent ? 1 : 0) + mFontSize
                    + (isFontPresent ? 1 : 0) && isIMEPresent) {
                Log.d(TAG, "IME HEADER :" + position);
                mView.headerText.setText(R.string.setting_textinput_keyboard);
            }
        }

        return convertView;
    }

    /**
     * Separators sit at N, at N+H+h and at N+H+F+h+f, where h and f are 1 when the hidden and font
     * sections exist. For absent sections these positions either coincide with an earlier header
     * or land at getCount(), so any separator that is actually bound is a real header.
     */
    @Override
    public int getItemViewType(int position) {
        return ((position == mWappItemsList.size()) || (position == mWappItemsList.size() + mHideAppsSize
                + (isHideAppsPresent ? 1 : 0)) || (position == mWappItemsList.size() + mHideAppsSize + mFontSize
                + (isHideAppsPresent ? 1 : 0) + (isFontPresent ? 1 : 0)) ? TYPE_SEPARATOR : TYPE_ITEM);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, TYPE_ITEM and TYPE_SEPARATOR, so the list recycles header rows and item
        // rows separately.
        return 2;
    }

    @Override
    public int getCount() {
        // Every item plus one header per extra section that has items. With N=3, H=2, F=1 and I=2
        // this is 8 items plus 3 headers, or 11 rows, the last at position 10.
        int size = mWappItemsList.size() + mFontSize + mIMESize + mHideAppsSize;

        if (isFontPresent) {
            size++;
        }
        if (isIMEPresent) {
            size++;
        }
        if (isHideAppsPresent) {
            size++;
        }

        Log.d(TAG, "getCount = " + size);
        return size;
    }

    @Override
    public String getItem(int position) {
        // Rows read their data from the section lists by index in getView; this method returns the
        // same value for every position.
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fills the current holder for an app row with icon, name, settings button, update badge and
     * detail listener. The app part is skipped when the position is past the list or the item is
     * null, but the release check at the end runs either way.
     */
    public void appsSetupInListItem(int position) {
        if ((mWappItemsList != null) && (mWappItemsList.size() > position)
                && (mWappItemsList.get(position) != null)) {
            mView.downloadAppImage.setVisibility(View.GONE);
            mView.appImage.setVisibility(View.VISIBLE);
            // A missing icon index is caught and logged, leaving whatever image the recycled view
            // already showed.
            try {
                if (mAppIconsList != null) {
                    mView.appImage.setImageDrawable(mAppIconsList.get(position));
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            mView.appName.setText(mWappItemsList.get(position).getName());

            // The settings button needs all of these: a setting file name other than the literal
            // text "null", a passing pre-check, the calendar check, a category other than FONT and
            // a displayable app.
            boolean isShowClockSetting = true;
            // Only apps flagged for a pre-check have their settings file parsed for an AppSetting
            // condition; all other apps default to showing settings.
            if (mWappItemsList.get(position).getPreCheckSettingCondition()) {
                SettingsPreCheckSettingCondition parserSettingProcess = new SettingsPreCheckSettingCondition(mContext);
                isShowClockSetting = parserSettingProcess
                        .getResultParsingMotherConditionOfSetting(
                                mWappItemsList.get(position).getSettingFileName(), "AppSetting");
            }

            // The music player and gallery apps never show the settings button from this method.
            if (mWappItemsList.get(position).getClassName().equals("com.samsung.w-music-player")
                    || mWappItemsList.get(position).getClassName().equals("com.samsung.w-gallery")) {
                isShowClockSetting = false;
            }
            boolean isCalendarEnable = true;
            // For the calendar app, settings are offered only if at least one broadcast receiver
            // on the phone handles the calendars view action; a null or empty result hides the
            // button.
            if (mWappItemsList.get(position).getClassName().equals(CLASS_NAME_CALENDAR)) {
                PackageManager pmpm = mContext.getPackageManager();
                Intent intentCalendar = new Intent("com.sec.android.app.view.calendars");
                List<ResolveInfo> quertList = pmpm.queryBroadcastReceivers(intentCalendar,
                        PackageManager.GET_SIGNATURES);

                if ((quertList != null) && !quertList.isEmpty()) {
                    isCalendarEnable = true;
                } else {
                    isCalendarEnable = false;
                }
            }

            if (!"null".equals(mWappItemsList.get(position).getSettingFileName()) && isShowClockSetting
                    && isCalendarEnable && !"FONT".equals(mWappItemsList.get(position).getAppCategory())
                    && !mWappItemsList.get(position).isNotDisplayable()) {
                Log.d(TAG, "enter applications menu :: onClick");
                mView.applicationsSetting.setVisibility(View.VISIBLE);
                mView.applicationsSetting.setContentDescription(mWappItemsList.get(position).getName() + " "
                        + mContext.getResources().getString(R.string.settings) + " "
                        + mContext.getResources().getString(R.string.button_tts));
                mView.applicationsSetting.setOnClickListener(new wappsSettingClickListener(mContext, position));

            } else {
                mView.applicationsSetting.setVisibility(View.GONE);
            }
            // Show the update badge when the app has an entry in the update list preference
            String currDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
            // When the host interface instance is null, the badge keeps whatever visibility the
            // recycled row already had.
            if (HostManagerInterface.getInstance() != null) {
                if (HostManagerInterface.getInstance().getPreferenceWithFilename(
                        currDeviceID, "updateAppList_tempfile",
                        mWappItemsList.get(position).getPackageName()) != null) {
                    mView.updateBadge.setVisibility(View.VISIBLE);
                } else {
                    mView.updateBadge.setVisibility(View.GONE);
                }
            }

            // The row layout opens the app detail screen for this index within the apps list.
            mView.wappsSettingLayout.setOnClickListener(
                    new wappsDetailClickListener(mContext, position));
        }
        // On devices whose release version is not solis, the row layout and settings layout lose
        // their background and click handling. This runs after the listener is attached because
        // setOnClickListener makes a view clickable again.
        if (!HostManagerUtils.getSupportFeatureWearable(
                HostManagerUtils.getCurrentDeviceID(mContext), "release.version")
                .equalsIgnoreCase("solis")) {
            mView.wappsSettingLayout.setClickable(false);
            mView.wappsSettingLayout.setBackground(null);
            mView.wappsSettingsLayout.setClickable(false);
            mView.wappsSettingsLayout.setBackground(null);
        }
    }

    /**
     * This counts the displayable preloaded apps and returns that count. It also stores the
     * remaining apps in the static mNotPreloadCount, and refreshes the section sizes and flags
     * that the row layout depends on. The size fields belong to this instance. A null list leaves
     * its previous size and flag untouched.
     */
    public int calPreloadCount() {
        Log.i(TAG, "calPreloadCount()");
        int returnVal = 0;
        mNotPreloadCount = 0;
        if (mWappItemsList != null) {
            for (int index = 0; index < mWappItemsList.size(); index++) {
                // An app counts only if it is both preloaded and displayable; a preloaded app that
                // is not displayable goes into mNotPreloadCount. For example, three apps with two
                // preloaded, one of them not displayable, give a result of 1 and mNotPreloadCount
                // 2.
                if (mWappItemsList.get(index).getPreloadState() && !(mWappItemsList.get(index).isNotDisplayable())) {
                    returnVal++;
                } else {
                    mNotPreloadCount++;
                }
            }
        }

        // Each flag is true exactly when its list has items, and the flags decide whether that
        // section gets a header row.
        if (mFontSetupList != null) {
            mFontSize = mFontSetupList.size();
            if (mFontSize > 0) {
                isFontPresent = true;
            } else {
                isFontPresent = false;
            }

        }

        if (mIMESetupList != null) {
            mIMESize = mIMESetupList.size();
            if (mIMESize > 0) {
                isIMEPresent = true;
            } else {
                isIMEPresent = false;
            }
        }

        if (mHideappItemsList != null) {
            mHideAppsSize = mHideappItemsList.size();
            if (mHideAppsSize > 0) {
                isHideAppsPresent = true;
            } else {
                isHideAppsPresent = false;
            }
        }
        Log.i(TAG, "mFontSize= " + mFontSize + "mIMESize " + mIMESize + "mHideAppsSize "
                + mHideAppsSize);
        return returnVal;
    }

    /**
     * Releases the row holder, context, inflater, and the apps, font and keyboard lists and their
     * icon caches, clearing each list before dropping it. Since the item lists belong to the
     * caller, they end up empty for the caller too. The hidden-apps list and its icon cache keep
     * their contents.
     */
    public void destroyAdapter() {
        Log.i(TAG, "destroyAdapter()");

        if (mView != null) {
            // Only the holder of the last bound row is reached here; other recycled rows keep
            // their images and listeners.
            if (mView.appImage != null) {
                mView.appImage.setImageDrawable(null);
                mView.wappsSettingLayout.setOnClickListener(null);
            }
            mView = null;
        }
        mContext = null;
        mWappItemsList.clear();
        mWappItemsList = null;
        mInflater = null;
        mAppIconsList.clear();
        mAppIconsList = null;
        mFontSetupList.clear();
        mFontSetupList = null;
        mIMESetupList.clear();
        mIMESetupList = null;
        mFontIconsList.clear();
        mFontIconsList = null;
        mImeIconsList.clear();
        mImeIconsList = null;
        System.gc();
    }

    /**
     * Replaces the apps list and rebuilds its icons but leaves the cached section sizes and
     * mNotPreloadCount unchanged. The apps section still follows the new list because it reads the
     * size directly.
     */
    public void setMyAppsList(ArrayList<MyAppsSetup> myAppsSetup) {
        mWappItemsList = myAppsSetup;
        saveAppsIcons();
    }

    /**
     * Rebuilds the apps icon cache in item order. For each app the host is asked for image bytes
     * for the current device; bytes it finds are copied to local storage and decoded, and
     * otherwise a default drawable is added, so the cache ends with one entry per app. A null apps
     * list leaves the cache empty.
     */
    public void saveAppsIcons() {
        Log.i(TAG, "saveClockIcons() mWappItemsList");

        // The old list is cleared before it is replaced, so any other holder of that list sees it
        // empty.
        if (mAppIconsList != null) {
            mAppIconsList.clear();
            mAppIconsList = null;
            System.gc();
        }
        mAppIconsList = new ArrayList<Drawable>();

        if (mWappItemsList != null) {
            int iCount = mWappItemsList.size();
            Log.d(TAG, " count = " + iCount);
            for (int count = 0; count < iCount; count++) {
                String imgFileName = mWappItemsList.get(count).getImageName();
                Log.d(TAG, "count = " + count + " ::App imgFileName :: " + imgFileName);
                byte[] imgData = HostManagerInterface.getInstance()
                        .getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                if (imgData != null) {
                    HostManagerUtils.copyAppImageFile(mContext, imgFileName, imgData);
                    // decodeByteArray returns null for bytes it cannot decode; the drawable is
                    // still added, which keeps the indices aligned with the items.
                    Bitmap bmpAppIcon = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getApplicationContext()
                            .getResources(), bmpAppIcon);

                    try {
                        // The list grows by one on each pass, so index count is always the next
                        // free slot.
                        mAppIconsList.add(count, bitmapDrawable);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "imgData is null, Adding dummy drawable icon");
                    mAppIconsList.add(count, mContext.getApplicationContext().getResources()
                            .getDrawable(R.drawable.galaxy_wearable));
                }
            }
        } else {
            Log.d(TAG, "saveAppsIcons() mWappItemsList is null");
        }
    }

    /**
     * Same flow as saveAppsIcons, producing one icon per hidden app in mHideAppIconsList.
     */
    public void saveHideAppIcons() {
        Log.i(TAG, "saveHideAppIcons() mWappItemsList");

        if (mHideAppIconsList != null) {
            mHideAppIconsList.clear();
            mHideAppIconsList = null;
            System.gc();
        }
        mHideAppIconsList = new ArrayList<Drawable>();

        if (mHideappItemsList != null) {
            int iCount = mHideappItemsList.size();
            Log.d(TAG, " count = " + iCount);
            for (int count = 0; count < iCount; count++) {
                String imgFileName = mHideappItemsList.get(count).getImageName();
                Log.d(TAG, "count = " + count + " ::App imgFileName :: " + imgFileName);
                byte[] imgData = HostManagerInterface.getInstance()
                        .getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                if (imgData != null) {
                    HostManagerUtils.copyAppImageFile(mContext, imgFileName, imgData);
                    Bitmap bmpAppIcon = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getApplicationContext()
                            .getResources(), bmpAppIcon);
                    try {
                        mHideAppIconsList.add(count, bitmapDrawable);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "imgData is null, Adding dummy drawable icon");
                    mHideAppIconsList.add(count, mContext.getApplicationContext().getResources().
                            getDrawable(R.drawable.galaxy_wearable));
                }
            }
        } else {
            Log.d(TAG, "saveHideAppIcons() mWappItemsList is null");
        }
    }

    /**
     * Same flow as saveAppsIcons, producing one icon per keyboard in mImeIconsList.
     */
    public void saveIMEIcons() {
        Log.i(TAG, "saveIMEIcons() mWappItemsList");
        if (mImeIconsList != null) {
            mImeIconsList.clear();
            mImeIconsList = null;
            System.gc();
        }
        mImeIconsList = new ArrayList<Drawable>();

        if (mIMESetupList != null) {
            int iCount = mIMESetupList.size();
            Log.d(TAG, " count = " + iCount);
            for (int count = 0; count < iCount; count++) {
                // Keyboard entries name their image through getImageFileName, unlike the apps and
                // fonts, which use getImageName.
                String imgFileName = mIMESetupList.get(count).getImageFileName();
                Log.d(TAG, "count = " + count + " :: Font imgFileName :: " + imgFileName);
                byte[] imgData = HostManagerInterface.getInstance()
                        .getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                if (imgData != null) {
                    HostManagerUtils.copyAppImageFile(mContext, imgFileName, imgData);
                    Bitmap bmpAppIcon = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getApplicationContext()
                            .getResources(), bmpAppIcon);
                    try {
                        mImeIconsList.add(count, bitmapDrawable);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "imgData is null, Adding dummy drawable icon");
                    mImeIconsList.add(count, mContext.getApplicationContext()
                            .getResources().getDrawable(R.drawable.galaxy_wearable));
                }
            }
        } else {
            Log.d(TAG, "saveAppsIcons() mIMESetupList is null");
        }
    }

    /**
     * Same flow as saveAppsIcons, producing one icon per font in mFontIconsList.
     */
    public void saveFontIcons() {
        Log.i(TAG, "saveFontIcons() mFontsItemsList");

        if (mFontIconsList != null) {
            mFontIconsList.clear();
            mFontIconsList = null;
            System.gc();
        }
        mFontIconsList = new ArrayList<Drawable>();

        if (mFontSetupList != null) {
            int iCount = mFontSetupList.size();
            Log.d(TAG, " count = " + iCount);
            for (int count = 0; count < iCount; count++) {
                String imgFileName = mFontSetupList.get(count).getImageName();
                Log.d(TAG, "count = " + count + " :: Font imgFileName :: " + imgFileName);
                byte[] imgData = HostManagerInterface.getInstance()
                        .getImageByteArray(HostManagerUtils.getCurrentDeviceID(mContext), imgFileName);
                if (imgData != null) {
                    HostManagerUtils.copyAppImageFile(mContext, imgFileName, imgData);
                    Bitmap bmpAppIcon = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(
                            mContext.getApplicationContext().getResources(), bmpAppIcon);
                    try {
                        mFontIconsList.add(count, bitmapDrawable);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "imgData is null, Adding dummy drawable icon");
                    mFontIconsList.add(count, mContext.getApplicationContext()
                            .getResources().getDrawable(R.drawable.galaxy_wearable));
                }
            }

        } else {
            Log.d(TAG, "saveAppsIcons() mFontSetupList is null");
        }
    }

    /**
     * Opens settings for the app at mPosition, read from the apps list when clicked. The message
     * and logs packages go to the quick message screens. For any other app, its settings file is
     * copied for the current device and passed to SettingsTypeDecision together with local image
     * and settings paths.
     */
    private class wappsSettingClickListener implements View.OnClickListener {
        private Context mContext;
        private int mPosition;

        public wappsSettingClickListener(Context mContext, int position) {
            this.mContext = mContext;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

            Log.i(TAG, "wappsSettingClickListener - mPosition: " + mPosition);

            SALogUtil.insertSALog("202", 2053L, "App setting",
                    mWappItemsList.get(mPosition).getPackageName());

            if ((mWappItemsList.get(mPosition)).getPackageName().equalsIgnoreCase("com.samsung.message")) {
                Log.i(TAG, "wappsSettingClickListener - Message: " + mPosition);

                // Failures while opening a quick message screen are logged and swallowed, so the
                // click does not crash the list.
                try {
                    HMWatchAppsListAdapter.this.onTextManagement();
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            } else if ((mWappItemsList.get(mPosition)).getPackageName().equalsIgnoreCase("com.samsung.w-logs2")) {
                Log.i(TAG, "wappsSettingClickListener - Phone: " + mPosition);

                try {
                    HMWatchAppsListAdapter.this.onCallRejectManagement();
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            } else {

                String imgFileName = (mWappItemsList.get(mPosition)).getImageName();
                String settingFileName = (mWappItemsList.get(mPosition)).getSettingFileName();
                String name = (mWappItemsList.get(mPosition)).getName();

                LoggerUtil.insertLog(mContext, "G016", null, name);
                HostManagerUtils.copyAppSettingFile(mContext,
                        HostManagerUtils.getCurrentDeviceID(mContext), settingFileName);

                // Both paths join the app files directory, the address path for the current device
                // and the file name, with no separator added between the last two.
                String imagePath = mContext.getFilesDir() + File.separator + HostManagerUtils.getAddressPath(mContext, true)
                        + imgFileName;
                String settingPath = mContext.getFilesDir() + File.separator + HostManagerUtils.getAddressPath(mContext, true)
                        + settingFileName;
                // The two false flags and the preload state are passed by position; their meaning
                // is defined by SettingsTypeDecision.
                SettingsTypeDecision setType = new SettingsTypeDecision(mWappItemsList.get(mPosition).getName(),
                        mWappItemsList.get(mPosition).getPackageName(), settingPath, imagePath,
                        false, (mWappItemsList).get(mPosition).getPreloadState(), false,
                        mContext);
                setType.startSetting();
            }
        }
    }

    /**
     * Opens the app detail screen for the app at mPosition, passing its package name as the
     * packagename extra and sending a usage log.
     */
    private class wappsDetailClickListener implements View.OnClickListener {
        private Context mContext;
        private int mPosition;

        public wappsDetailClickListener(Context mContext, int position) {
            this.mContext = mContext;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            Log.i(TAG, "wappsDetailClickListener - mPosition: " + mPosition);

            SALogUtil.insertSALog("202", 2052L, "App detail",
                    mWappItemsList.get(mPosition).getPackageName());
            Navigator.startSecondLvlFragment(mContext, HMGearAppInfo.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    // The extra and usage log are added only while the index is still inside the
                    // apps list when the intent is built.
                    if ((mWappItemsList != null) && (mWappItemsList.size() > mPosition)
                            && (mWappItemsList.get(mPosition) != null)) {
                        intent.putExtra("packagename", mWappItemsList.get(mPosition).getPackageName());
                        new LoggerUtil.Builder(mContext,
                                "G001").setExtra(
                                mWappItemsList.get(mPosition).getPackageName())
                                .buildAndSend();
                    }
                }
            });
        }
    }

    /**
     * Same flow as the app detail listener, with the index taken within the font list.
     */
    private class fontDetailClickListener implements View.OnClickListener {
        private Context mContext;
        private int mPosition;

        public fontDetailClickListener(Context mContext, int position) {
            this.mContext = mContext;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            Log.i(TAG, "fontDetailClickListener - mPosition: " + mPosition);

            SALogUtil.insertSALog("202", 2052L, "App detail",
                    mFontSetupList.get(mPosition).getPackageName());
            Navigator.startSecondLvlFragment(mContext, HMGearAppInfo.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    if ((mFontSetupList != null) && (mFontSetupList.get(mPosition) != null)) {
                        intent.putExtra("packagename", mFontSetupList.get(mPosition).getPackageName());
                        new LoggerUtil.Builder(mContext,
                                "G001").setExtra(
                                mFontSetupList.get(mPosition).getPackageName())
                                .buildAndSend();
                    }
                }
            });
        }
    }

    /**
     * Same flow as the app detail listener, with the index taken within the keyboard list.
     */
    private class IMEDetailClickListener implements View.OnClickListener {
        private Context mContext;
        private int mPosition;

        public IMEDetailClickListener(Context mContext, int position) {
            this.mContext = mContext;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

            Log.i(TAG, "IMEDetailClickListener - mPosition: " + mPosition);

            SALogUtil.insertSALog("202", 2052L, "App detail",
                    mIMESetupList.get(mPosition).getPackageName());
            Navigator.startSecondLvlFragment(mContext, HMGearAppInfo.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    if ((mIMESetupList != null) && (mIMESetupList.get(mPosition) != null)) {
                        intent.putExtra("packagename", mIMESetupList.get(mPosition).getPackageName());
                        new LoggerUtil.Builder(mContext,
                                "G001").setExtra(
                                mIMESetupList.get(mPosition).getPackageName())
                                .buildAndSend();
                    }
                }
            });
        }
    }

    /**
     * Opens the quick message list in text template mode. onCallRejectManagement below opens the
     * same screen in call reject mode, and the extra is the only difference.
     */
    public void onTextManagement() {
        Log.d(TAG, "onClicked TextManagement");
        LoggerUtil.insertLog(mContext, "S016",
                "Start General message activity");
        Navigator.startSecondLvlFragment(mContext, SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("quickMessageType", "text_template");
            }
        });
    }

    public void onCallRejectManagement() {
        Log.d(TAG, "onClicked onCallRejectManagement");
        LoggerUtil.insertLog(mContext, "S017",
                "Start Call reject activity");
        Navigator.startSecondLvlFragment(mContext, SAQuickMessageListActivity.class, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("quickMessageType", "call_reject");
            }
        });
    }

    /**
     * Opens the detail screen for a hidden app. Unlike the other detail listeners, it sends no
     * analytics event before navigating.
     */
    private class HideAppsDetailClickListener implements View.OnClickListener {
        private Context mContext;
        private int mPosition;

        public HideAppsDetailClickListener(Context mContext, int position) {
            this.mContext = mContext;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            Log.i(TAG, "HideAppsDetailClickListener - mPosition: " + mPosition);

            Navigator.startSecondLvlFragment(mContext, HMGearAppInfo.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    if ((mHideappItemsList != null) && (mHideappItemsList.get(mPosition) != null)) {
                        intent.putExtra("packagename", mHideappItemsList.get(mPosition).getPackageName());
                        new LoggerUtil.Builder(mContext,
                                "G001").setExtra(
                                mHideappItemsList.get(mPosition).getPackageName())
                                .buildAndSend();
                    }
                }
            });
        }
    }

    /**
     * Item rows fill every field except headerText, and header rows fill only headerText, so
     * getView touches headerText only in the header branch.
     */
    private static class ViewHolder {
        private ImageView appImage;
        private ImageView downloadAppImage;
        private TextView appName;
        private LinearLayout wappsSettingLayout;
        private LinearLayout applicationsSetting;
        private RelativeLayout wappsSettingsLayout;
        private SettingDividerTextItem headerText;
        private ImageView updateBadge;
        private RelativeLayout item_divider;
    }
}
