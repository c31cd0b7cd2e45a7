/*
 * Renders a static watch-face preview by stacking a background drawable on this FrameLayout and up
 * to three tinted ImageView layers from the inflated layout. A caller passes the preview info and
 * a clock type string to setSettingsClockPreviewInfo. That method resets the layers, records the
 * device locale, maps the type string to an integer code and dispatches to one draw method per
 * face family. Each draw method asks the preview info for image file names, often adding a
 * language suffix, and loads them through ClockUtils. getColor and hasCurColor read the same
 * shared preview info to decide whether a layer gets a color filter.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ComplicationImages;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The background is set on the view itself, while the three layers are children of the inflated
 * layout. Only the layers' visibility and filters are reset between previews, not the background.
 */
public class StaticClockView extends FrameLayout {
    private static final String TAG = StaticClockView.class.getSimpleName();
    /**
     * Language and country codes captured at the start of every setSettingsClockPreviewInfo call.
     * The draw methods compare them with Locale constants to pick a file-name suffix, so they keep
     * the last call's values until the next one.
     */
    String mCurrentLocaleCountry;
    String mCurrentLocaleLanguage;
    /**
     * Context used both for reading the locale configuration and for loading drawables from files.
     */
    private Context mContext;
    private View mClockView;
    private ImageView mLayer1;
    private ImageView mLayer2;
    private ImageView mLayer3;
    /**
     * Shared input for every draw method and for getColor and hasCurColor. It stays null until the
     * first setSettingsClockPreviewInfo call, so getColor returns -1 before then.
     */
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private String mSelectedClockType;

    public StaticClockView(Context context) {
        super(context);

        mContext = context;

        // Inflating with attachToRoot true adds the layout's views under this FrameLayout and
        // returns this view as the root, so the lookups below search its new children.
        mClockView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_static_watchfaces, this, true);

        // The three layers are looked up once here, and every draw method writes to these same
        // references.
        mLayer1 = mClockView.findViewById(R.id.layer1);
        mLayer2 = mClockView.findViewById(R.id.layer2);
        mLayer3 = mClockView.findViewById(R.id.layer3);
    }

    /**
     * Resets the layers, stores the inputs, then maps the type string to a code and the code to a
     * draw method. The two-step mapping lets several types share one routine: codes 0 and 1 both
     * draw with drawIncredible, and codes 7 and 8 both draw with drawLargeClock.
     */
    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo settingsClockPreviewInfo,
                                            String selectedClockType) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        // The reset must come before drawing, because the draw methods only make a layer visible
        // when they find its image. Without it, a layer from the previously shown face would stay
        // on screen. The background is not reset, so it keeps the earlier drawable whenever a draw
        // method finds no background name.
        mLayer1.clearColorFilter();
        mLayer2.clearColorFilter();
        mLayer3.clearColorFilter();
        mLayer1.setVisibility(GONE);
        mLayer2.setVisibility(GONE);
        mLayer3.setVisibility(GONE);

        mSettingsClockPreviewInfo = settingsClockPreviewInfo;
        mSelectedClockType = selectedClockType;

        // Any exception thrown while drawing is printed and swallowed, leaving the view as far as
        // it was drawn. This covers a null type string in the switch, short lists, a missing
        // complication, or a bad color number from getColor.
        try {
            // The locale must be read before dispatch, because the draw methods append suffixes
            // based on these two fields.
            mCurrentLocaleLanguage = mContext.getResources().getConfiguration().locale.getLanguage();
            mCurrentLocaleCountry = mContext.getResources().getConfiguration().locale.getCountry();
            WFLog.d(TAG, "mCurrentLocaleLanguage:" + mCurrentLocaleLanguage);

            // The full background list is read once and handed to the draw methods. drawFrontier
            // searches it for a position, while drawLargeClock, drawIncredible and drawDualClock
            // read file names from it directly.
            ArrayList<String> list = mSettingsClockPreviewInfo.getBGInfo().getAllBGList();
            // The code stays -1 when no case matches the type string. The second switch has no
            // case for -1, so an unknown type draws nothing and leaves all layers hidden.
            int icon = -1;
            switch (selectedClockType) {
                case "com.samsung.watchface-galileo-f2":
                    icon = 6;
                    break;
                case "com.samsung.watchface-galileo-f3":
                    icon = 11;
                    break;
                case "com.samsung.watchface-galileo-r3":
                    icon = 5;
                    break;
                case "com.samsung.watchface-galileo-r2":
                    icon = 4;
                    break;
                case "ontime":
                    icon = 2;
                    break;
                case "com.samsung.watchface-galileo-ontime":
                    icon = 3;
                    break;
                case "com.samsung.watchface-galileo-r1":
                    icon = 1;
                    break;
                case "com.samsung.watchface-galileo-r1-3d":
                    icon = 0;
                    break;
                case "com.samsung.watchface-galileo-u6":
                    icon = 8;
                    break;
                case "com.samsung.watchface-galileo-e1":
                    icon = 9;
                    break;
                case "com.samsung.watchface-renaissance-e1":
                    icon = 10;
                    break;
                case "dualclock":
                    icon = 12;
                    break;
                case "largeclock":
                    icon = 7;
                    break;
            }
            // Dispatches on the code chosen above. For example, the type string "dualclock" gives
            // 12, which calls drawDualClock with the background list.
            switch (icon) {
                case 0:
                case 1:
                    drawIncredible(list);
                    break;
                case 12:
                    drawDualClock(list);
                    break;
                case 2:
                    drawOnTime();
                    break;
                case 3:
                    drawGalileoOnTime();
                    break;
                case 4:
                    drawUNIClassic();
                    break;
                case 5:
                    drawSportyClassic(list);
                    break;
                case 6:
                    drawFitnessCenter(list);
                    break;
                case 7:
                case 8:
                    drawLargeClock(list);
                    break;
                case 9:
                case 10:
                    drawFrontier(list);
                    break;
                case 11:
                    drawPop3D(list);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the 1-based position of the selected background in the full list and uses it, together
     * with the first selected complication's id, as the key for the background image. A localized
     * time/date overlay is added on layer1 unless that complication is "none".
     */
    private void drawFrontier(ArrayList<String> list) {
        ArrayList<String> selectedBGList =
                mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList();
        String id = null;
        // Position example: if the first selected background equals list.get(2), id becomes "3".
        // If nothing matches, id stays null and is passed as such to the image lookup.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(selectedBGList.get(0))) {
                id = String.valueOf(i + 1);
                break;
            }
        }

        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
        ArrayList<Complication> complicationList
                = mSettingsClockPreviewInfo.getSelectedComplicationList();
        // Only the first selected complication is used here. An empty list throws, and the
        // caller's try block catches it before any image is set.
        Complication complication = complicationList.get(0);
        String complication_id = complication.getID();
        String bgImageName = complicationImages.getComplicationImage(complication_id, id);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + bgImageName);
        if (bgImageName != null) {
            setBackground(ClockUtils.getDrawableFromFile(mContext, bgImageName));
        }
        // The id "none" marks an empty complication slot. In that case no time/date overlay is
        // drawn and layer1 stays hidden.
        if (!complication_id.equals("none")) {
            String timeDateImageName = complicationImages.getComplicationImage("time_date", "1");
            if (timeDateImageName != null) {
                // Drops the last four characters and rebuilds the name with a language suffix. For
                // example, "time_date.png" becomes "time_date", then "time_date_kr.png" under
                // Korean. A name shorter than four characters throws, which the caller catches.
                String timeDate = timeDateImageName.substring(0, (timeDateImageName.length() - 4));
                // Every Chinese region gets the same combined suffix here, unlike the other faces,
                // which split Chinese by country.
                if (mCurrentLocaleLanguage.equals(Locale.CHINESE.getLanguage())) {
                    timeDate += "_ch_hk_tw";
                } else if (mCurrentLocaleLanguage.equals(Locale.JAPANESE.getLanguage())) {
                    timeDate += "_jp";
                } else if (mCurrentLocaleLanguage.equals(Locale.KOREAN.getLanguage())) {
                    timeDate += "_kr";
                } else {
                    timeDate += "_en";
                }
                timeDate += ".png";
                mLayer1.setVisibility(VISIBLE);
                mLayer1.setImageDrawable(
                        ClockUtils.getDrawableFromFile(mContext, timeDate));
            }
        } else {
            mLayer1.setVisibility(GONE);
        }
    }

    /**
     * Uses the first entry of the full background list as the background. It then draws the time
     * on layer1 and the first two complication slots on layer2 and layer3, keyed "1" and "2". All
     * three layers get the current color as a filter.
     */
    private void drawLargeClock(ArrayList<String> list) {
        String bgImageName = list.get(0);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + bgImageName);
        if (bgImageName != null) {
            setBackground(ClockUtils.getDrawableFromFile(mContext, bgImageName));
        }
        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
        ArrayList<Complication> complicationList =
                mSettingsClockPreviewInfo.getSelectedComplicationList();
        // The color is computed once and reused for all three layers. hasCurColor is checked
        // separately because -1 alone cannot tell "no color" from opaque white.
        int color = getColor();

        String time = complicationImages.getComplicationImage("time", "1");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + time);
        if (time != null) {
            mLayer1.setVisibility(VISIBLE);
            mLayer1.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, time));
        }
        // The filter is applied even when no time image was found and layer1 stays hidden.
        if (hasCurColor()) {
            mLayer1.setColorFilter(color);
        } else {
            mLayer1.clearColorFilter();
        }

        Complication complication = complicationList.get(0);
        String complication_id = complication.getID();
        if (!complication_id.equals("none")) {
            String data = complicationImages.getComplicationImage(complication_id, "1");
            // The layer is made visible only when an image is found, and hidden otherwise.
            WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + data);
            if (data != null) {
                mLayer2.setVisibility(VISIBLE);
                mLayer2.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, data));
            } else {
                mLayer2.setVisibility(GONE);
            }
            if (hasCurColor()) {
                mLayer2.setColorFilter(color);
            } else {
                mLayer2.clearColorFilter();
            }
        } else {
            mLayer2.setVisibility(GONE);
        }

        // The second slot requires at least two selected complications. With only one, get(1)
        // throws after layers 1 and 2 have been drawn, and the caller's try block catches it.
        complication = complicationList.get(1);
        complication_id = complication.getID();
        if (!complication_id.equals("none")) {
            String data = complicationImages.getComplicationImage(complication_id, "2");
            WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + data);
            if (data != null) {
                mLayer3.setVisibility(VISIBLE);
                mLayer3.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, data));
            } else {
                mLayer3.setVisibility(GONE);
            }
            if (hasCurColor()) {
                mLayer3.setColorFilter(color);
            } else {
                mLayer3.clearColorFilter();
            }
        } else {
            mLayer3.setVisibility(GONE);
        }
    }

    /**
     * Uses the first selected background as is, then draws a localized calendar overlay on layer1.
     * Chinese is split by country: the region of Locale.TRADITIONAL_CHINESE (TW) gets "_tw", and
     * every other Chinese region gets "_ch_hk".
     */
    private void drawGalileoOnTime() {
        String bgName = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + bgName);
        if (bgName != null) {
            setBackground(ClockUtils.getDrawableFromFile(mContext, bgName));
        }
        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
        String complication = complicationImages.getComplicationImage("cal", "1");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - complication imageName: " + complication);
        if (complication != null) {
            // Same rebuild as in drawFrontier. For example, "cal.png" becomes "cal_jp.png" under
            // Japanese.
            String layer1 = complication.substring(0, (complication.length() - 4));
            if (mCurrentLocaleLanguage.equals(Locale.CHINESE.getLanguage())) {
                if (mCurrentLocaleCountry.equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
                    layer1 += "_tw";
                } else {
                    layer1 += "_ch_hk";
                }
            } else if (mCurrentLocaleLanguage.equals(Locale.JAPANESE.getLanguage())) {
                layer1 += "_jp";
            } else if (mCurrentLocaleLanguage.equals(Locale.KOREAN.getLanguage())) {
                layer1 += "_kr";
            } else {
                layer1 += "_en";
            }

            layer1 += ".png";
            mLayer1.setVisibility(VISIBLE);
            mLayer1.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, layer1));
        }
    }

    /**
     * Like drawGalileoOnTime, but the localized calendar file name comes from
     * ClockUtils.getCountryImageFilepath instead of being built here. Layer1 is shown only when
     * that call returns a name.
     */
    private void drawOnTime() {
        String bgName = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + bgName);
        if (bgName != null) {
            setBackground(ClockUtils.getDrawableFromFile(mContext, bgName));
        }
        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();

        String cal = complicationImages.getComplicationImage("cal", "1");
        String imageName = ClockUtils.getCountryImageFilepath(mContext, cal);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - complication imageName: " + imageName);
        if (imageName != null) {
            mLayer1.setVisibility(VISIBLE);
            mLayer1.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, imageName));
        }
    }

    /**
     * Runs the same 1-based position search as drawFrontier. Here, though, the background comes
     * straight from the first selected entry, and the position only keys the complication image on
     * layer1.
     */
    private void drawUNIClassic() {
        ArrayList<String> TimeDataList = mSettingsClockPreviewInfo.getBGInfo().getAllBGList();
        ArrayList<String> selectedBGList =
                mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList();
        String id = null;
        for (int i = 0; i < TimeDataList.size(); i++) {
            if (TimeDataList.get(i).equals(selectedBGList.get(0))) {
                id = String.valueOf(i + 1);
                break;
            }
        }
        // The background name is read from the selected list, not from the matched position, so it
        // is set whether or not the search found a match.
        String data = selectedBGList.get(0);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + data);
        if (data != null) {
            setBackground(ClockUtils.getDrawableFromFile(mContext, data));
        }

        ArrayList<Complication> ComplicationList
                = mSettingsClockPreviewInfo.getSelectedComplicationList();
        // Unlike the other draw methods, this one checks the complication list for null or empty
        // before reading it. Without a complication, only the background is drawn.
        if (ComplicationList != null && ComplicationList.size() > 0) {
            String imageName = ComplicationList.get(0).getID();
            // When the search found no match, id is null, and String.valueOf passes the text
            // "null" as the key.
            String complication = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage(imageName, String.valueOf(id));
            WFLog.d(TAG, "setSettingsClockPreviewInfo() - complication imageName: " + complication);
            if (complication != null) {
                mLayer1.setVisibility(VISIBLE);
                mLayer1.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, complication));
            }
        }

    }

    /**
     * Treats the selected color-table id as a 1-based index into the background list and sets only
     * that entry as the background. For example, id 3 reads TimeDataList.get(2). An id of 0, or
     * one larger than the list size, throws, and the caller catches it.
     */
    private void drawIncredible(ArrayList<String> TimeDataList) {
        int colorID = mSettingsClockPreviewInfo.getColorTable().getSelectedColorTableId();

        String data = TimeDataList.get(colorID - 1);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + data);
        if (data != null) {
            setBackground(ClockUtils.getDrawableFromFile(mContext, data));
        }
    }

    /**
     * The background image is keyed by the first complication's id and the selected color id. A
     * "none" complication hides layer1. Any other complication shows a localized steps image on
     * layer1, keyed by the same color id.
     */
    private void drawSportyClassic(ArrayList<String> TimeDataList) {
        int colorID = mSettingsClockPreviewInfo.getColorTable().getSelectedColorTableId();
        WFLog.d(TAG, "setSettingsClockPreviewInfo() -colorID: " + colorID);
        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();

        ArrayList<Complication> complicationList =
                mSettingsClockPreviewInfo.getSelectedComplicationList();
        Complication complication = complicationList.get(0);
        String complication_id = complication.getID();
        String bgImageName = complicationImages.getComplicationImage(complication_id, String.valueOf(colorID));
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + bgImageName);
        if (bgImageName != null) {
            setBackground(ClockUtils.getDrawableFromFile(mContext, bgImageName));
        }

        if (complication_id.equals("none")) {
            mLayer1.setVisibility(GONE);
        } else {
            // Layer1 is made visible before the steps lookup, so it stays visible even if that
            // lookup returns null.
            mLayer1.setVisibility(VISIBLE);
            String cal = complicationImages.getComplicationImage("steps", String.valueOf(colorID));
            if (cal != null) {
                String imageName = cal.substring(0, (cal.length() - 4));
                // Simplified Chinese (region CN) shares the "_jp_ch" suffix with Japanese, and
                // other Chinese regions get "_hk_tw". For example, "steps.png" becomes
                // "steps_jp_ch.png" for zh_CN.
                if (mCurrentLocaleLanguage.equals(Locale.CHINESE.getLanguage())) {
                    if (mCurrentLocaleCountry.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                        imageName = imageName + "_jp_ch";
                    } else {
                        imageName = imageName + "_hk_tw";
                    }
                } else if (mCurrentLocaleLanguage.equals(Locale.JAPANESE.getLanguage())) {
                    imageName = imageName + "_jp_ch";
                } else if (mCurrentLocaleLanguage.equals(Locale.KOREAN.getLanguage())) {
                    imageName = imageName + "_kr";
                } else {
                    imageName = imageName + "_en";
                }
                imageName += ".png";
                mLayer1.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, imageName));
            }
        }
    }

    /**
     * The background is keyed by the selected dial group name and the color id, and a localized
     * health image keyed by the same color id goes on layer1. No color filter is applied.
     */
    private void drawPop3D(ArrayList<String> TimeDataList) {
        int colorID = mSettingsClockPreviewInfo.getColorTable().getSelectedColorTableId();
        WFLog.d(TAG, "setSettingsClockPreviewInfo() -colorID: " + colorID);
        String colorname = mSettingsClockPreviewInfo.getDialsInfo().getSelectedGroup();
        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
        String bgImageName = complicationImages.getComplicationImage(colorname, String.valueOf(colorID));
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + bgImageName);
        if (bgImageName != null) {
            setBackground(ClockUtils.getDrawableFromFile(mContext, bgImageName));
        }
        String cal = complicationImages.getComplicationImage("shealth", String.valueOf(colorID));
        if (cal != null) {
            String layer1 = cal.substring(0, (cal.length() - 4));
            // This is a three-way Chinese split: CN gets "_ch", TW gets "_tw", and any other
            // Chinese region gets "_hk".
            if (mCurrentLocaleLanguage.equals(Locale.CHINESE.getLanguage())) {
                if (mCurrentLocaleCountry.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    layer1 += "_ch";
                } else if (mCurrentLocaleCountry.equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
                    layer1 += "_tw";
                } else {
                    layer1 += "_hk";
                }
            } else if (mCurrentLocaleLanguage.equals(Locale.JAPANESE.getLanguage())) {
                layer1 += "_jp";
            } else if (mCurrentLocaleLanguage.equals(Locale.KOREAN.getLanguage())) {
                layer1 += "_kr";
            } else {
                layer1 += "_en";
            }
            layer1 += ".png";
            mLayer1.setVisibility(VISIBLE);
            mLayer1.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, layer1));
        }
    }

    /**
     * The first complication's id keys two images: "1" for the background and "2" for a stroke on
     * layer1, which takes the current color. A localized time/date image goes on layer2 without a
     * filter.
     */
    private void drawFitnessCenter(ArrayList<String> TimeDataList) {
        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
        ArrayList<Complication> complicationList
                = mSettingsClockPreviewInfo.getSelectedComplicationList();
        Complication complication = complicationList.get(0);
        String complication_id = complication.getID();
        String bgImageName = complicationImages.getComplicationImage(complication_id, "1");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + bgImageName);
        if (bgImageName != null) {
            setBackground(ClockUtils.getDrawableFromFile(mContext, bgImageName));
        }
        String strokeName = complicationImages.getComplicationImage(complication_id, "2");
        if (strokeName != null) {
            mLayer1.setVisibility(VISIBLE);
            mLayer1.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, strokeName));
        }
        int color = getColor();
        // Unlike the other faces, no current color does not clear the filter here. It relies on
        // the reset in setSettingsClockPreviewInfo having already cleared it.
        if (hasCurColor()) {
            mLayer1.setColorFilter(color);
        }
        // This lookup does not depend on the complication, so the time/date layer is drawn even
        // when the complication is "none".
        String timeDateImageName = complicationImages.getComplicationImage("time_date", "1");
        if (timeDateImageName != null) {
            String timeandDateName = timeDateImageName.substring(0, (timeDateImageName.length() - 4));
            // Simplified Chinese (CN) gets "_ch", and every other Chinese region gets "_hk_tw".
            // For example, "time_date.png" becomes "time_date_hk_tw.png" for zh_TW.
            if (mCurrentLocaleLanguage.equals(Locale.CHINESE.getLanguage())) {
                if (mCurrentLocaleCountry.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    timeandDateName += "_ch";
                } else {
                    timeandDateName += "_hk_tw";
                }
            } else if (mCurrentLocaleLanguage.equals(Locale.JAPANESE.getLanguage())) {
                timeandDateName += "_jp";
            } else if (mCurrentLocaleLanguage.equals(Locale.KOREAN.getLanguage())) {
                timeandDateName += "_kr";
            } else {
                timeandDateName += "_en";
            }
            timeandDateName += ".png";
            mLayer2.setVisibility(VISIBLE);
            mLayer2.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, timeandDateName));
        }
    }

    /**
     * Passes the first two background-list entries through ClockUtils.getCountryImageFilepath. The
     * first becomes an untinted layer1, and the second becomes layer2 tinted with the current
     * color. No background is set here, and a list shorter than two entries throws, which the
     * caller catches.
     */
    private void drawDualClock(ArrayList<String> TimeDataList) {
        WFLog.d(TAG, "drawDualClock()");

        String imageFileName = ClockUtils.getCountryImageFilepath(mContext, TimeDataList.get(0));
        if (imageFileName != null) {
            mLayer1.setVisibility(VISIBLE);
            mLayer1.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, imageFileName));
            // The explicit clear keeps layer1 untinted, even though layer2 in the same face takes
            // the color.
            mLayer1.clearColorFilter();
        }

        imageFileName = ClockUtils.getCountryImageFilepath(mContext, TimeDataList.get(1));
        if (imageFileName != null) {
            mLayer2.setVisibility(VISIBLE);
            mLayer2.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, imageFileName));
            // As in the other faces, hasCurColor decides whether -1 is a real white tint or means
            // no color.
            int color = getColor();
            if (hasCurColor()) {
                mLayer2.setColorFilter(color);
            } else {
                mLayer2.clearColorFilter();
            }
        }
    }

    /**
     * Builds the tint from the current color item, or returns -1 when there is no preview info, no
     * color table or no current color. Opaque white is -1 too, so callers test hasCurColor() to
     * skip or clear the color filter.
     */
    public int getColor() {
        WFLog.d(TAG, "setColor()");

        int color = -1;
        if (mSettingsClockPreviewInfo != null) {
            WFLog.d(TAG, "mSettingsClockPreviewInfo != null");
            if (mSettingsClockPreviewInfo.getColorTable() != null) {
                ColorItem colorItem = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                if (colorItem != null) {
                    WFLog.d(TAG, "getCurColor() != null");
                    String rs, gs, bs, as;
                    rs = colorItem.getR();
                    gs = colorItem.getG();
                    bs = colorItem.getB();
                    as = colorItem.getA();
                    // A component whose text is null stays 0. A missing alpha therefore gives a
                    // fully transparent tint, even when the RGB values are set.
                    int r = 0, g = 0, b = 0, a = 0;
                    if (rs != null) {
                        // parseInt throws NumberFormatException for text that is not a decimal
                        // integer. Callers inside setSettingsClockPreviewInfo are covered by its
                        // try block, but direct callers of this public method are not.
                        r = Integer.parseInt(rs);
                    }
                    if (gs != null) {
                        g = Integer.parseInt(gs);
                    }
                    if (bs != null) {
                        b = Integer.parseInt(bs);
                    }
                    if (as != null) {
                        a = Integer.parseInt(as);
                    }
                    // Packs the four values as alpha<<24 | red<<16 | green<<8 | blue. For example,
                    // a=255, r=255, g=128, b=0 gives 0xFFFF8000.
                    color = Color.argb(a, r, g, b);
                }
            }
        }
        return color;
    }

    /**
     * Makes the same three null checks as getColor. It is therefore true exactly when getColor
     * built its result from a color item, which is how callers separate a real -1 (opaque white)
     * from the no-color default.
     */
    private boolean hasCurColor() {
        return mSettingsClockPreviewInfo != null && mSettingsClockPreviewInfo.getColorTable() != null
                && mSettingsClockPreviewInfo.getColorTable().getCurColor() != null;
    }
}
