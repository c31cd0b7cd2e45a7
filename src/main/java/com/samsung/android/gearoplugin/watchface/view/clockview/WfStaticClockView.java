/*
 * Renders a still preview of a watch face. The view's own background holds the face image, and up
 * to three ImageView layers are drawn over it, all built from one SettingsClockPreviewInfo.
 * setSettingsClockPreviewInfo first clears and hides every layer, then stores the info and the
 * current locale, then branches on the clock-type string to one private draw method. Each draw
 * method picks images from the background lists, complication images, color table or dial group,
 * and shows them on the view background and the layers. Several draw methods pick a
 * language-specific image by replacing the image's last four characters with a locale suffix plus
 * ".png". Layers are tinted through getColor only when hasCurColor reports a current color, and
 * any exception thrown while drawing is caught and printed at the dispatch point.
 */
package com.samsung.android.gearoplugin.watchface.view.clockview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ColorItem;
import com.samsung.android.hostmanager.aidl.Complication;
import com.samsung.android.hostmanager.aidl.ComplicationImages;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A FrameLayout whose inflated layout supplies three ImageViews, found by id. The FrameLayout's
 * background is replaced by most draw methods, and the reset step never clears it, so a background
 * from an earlier call stays until a later draw method sets a new one.
 */
public class WfStaticClockView extends FrameLayout {

    private static final String TAG = WfStaticClockView.class.getSimpleName();

    /**
     * Key for the dispatch switch. Only the listed string values produce any drawing.
     */
    private String mSelectedClockType;
    private Context mContext;
    private View mClockView;
    private ImageView mLayer1;
    private ImageView mLayer2;
    private ImageView mLayer3;
    /**
     * Null until setSettingsClockPreviewInfo runs. getColor and hasCurColor both test for that
     * null, so they return -1 and false before the first call.
     */
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    /**
     * Refreshed on every setSettingsClockPreviewInfo call, before any draw method reads them to
     * choose a localized image suffix.
     */
    String mCurrentLocaleLanguage, mCurrentLocaleCountry;

    public WfStaticClockView(Context context) {
        super(context);
        mContext = context;
        // With attachToRoot set to true, inflate returns the root, this view, so the lookups below
        // search the children just added to this FrameLayout.
        mClockView = LayoutInflater.from(context).inflate(R.layout.fragment_static_watchfaces, this, true);
        mLayer1 = (ImageView) mClockView.findViewById(R.id.layer1);
        mLayer2 = (ImageView) mClockView.findViewById(R.id.layer2);
        mLayer3 = (ImageView) mClockView.findViewById(R.id.layer3);
    }

    /**
     * Entry point for showing a preview. It resets the layers, keeps the arguments for the draw
     * methods, then calls the one renderer that matches the clock type. A null clock type makes
     * the String switch throw a NullPointerException, which the catch below swallows, so nothing
     * is drawn.
     */
    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo settingsClockPreviewInfo, String selectedClockType) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        // Each draw method only turns on and tints the layers it uses. Without this reset, layers
        // and tints from the previous clock type would stay on screen.
        mLayer1.clearColorFilter();
        mLayer2.clearColorFilter();
        mLayer3.clearColorFilter();
        mLayer1.setVisibility(View.GONE);
        mLayer2.setVisibility(View.GONE);
        mLayer3.setVisibility(View.GONE);
        mSettingsClockPreviewInfo = settingsClockPreviewInfo;
        mSelectedClockType = selectedClockType;
        try {
            // Language and country are read again on each call, so a locale change between calls
            // shows up in the next preview.
            mCurrentLocaleLanguage = mContext.getResources().getConfiguration().locale.getLanguage();
            mCurrentLocaleCountry = mContext.getResources().getConfiguration().locale.getCountry();
            WFLog.d(TAG, "mCurrentLocaleLanguage:" + mCurrentLocaleLanguage);
            // Read once here and passed on to the renderers that take a list. A null BGInfo or
            // list throws, and the catch below turns that into an empty preview.
            ArrayList<String> bgList = mSettingsClockPreviewInfo.getBGInfo().getAllBGList();

            // Each clock type has its own preview layout; unknown types draw nothing
            switch (mSelectedClockType) {
                case "com.samsung.watchface-galileo-ontime":
                    drawGalileoOnTime();
                    break;
                case "com.samsung.watchface-galileo-r2":
                    drawUNIClassic();
                    break;
                case "ontime":
                    drawOnTime();
                    break;
                case "com.samsung.watchface-galileo-f2":
                    drawFitnessCenter(bgList);
                    break;
                case "com.samsung.watchface-galileo-r1":
                    drawIncredible(bgList);
                    break;
                case "com.samsung.watchface-galileo-r1-3d":
                    drawIncredible(bgList);
                    break;
                case "com.samsung.watchface-galileo-r3":
                    drawSportyClassic(bgList);
                    break;
                case "largeclock":
                    drawLargeClock(bgList);
                    break;
                case "com.samsung.watchface-galileo-u6":
                    drawLargeClock(bgList);
                    break;
                case "com.samsung.watchface-galileo-e1":
                    drawFrontier(bgList);
                    break;
                case "com.samsung.watchface-renaissance-e1":
                    drawFrontier(bgList);
                    break;
                case "com.samsung.watchface-galileo-f3":
                    drawPop3D(bgList);
                    break;
                case "dualclock":
                    drawDualClock(bgList);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds where the selected background sits in the full list and uses that 1-based position as
     * the slot for the selected complication's image, which becomes the view background. Example:
     * full list [a, b, c] with b selected gives slot "2". When the complication is not "none", a
     * localized "time_date" image goes on layer 1.
     */
    private void drawFrontier(ArrayList<String> bgList) {
        ArrayList<String> selectedBgList;
        selectedBgList = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList();
        // 1-based position of the selected background, or null if not found
        String selectedTransparencyID = null;
        int i;
        for (i = 0; i <bgList.size(); i++) {
            // Only the first selected background is matched. An empty selected list throws
            // IndexOutOfBoundsException, which is caught in setSettingsClockPreviewInfo.
            if (bgList.get(i).equals(selectedBgList.get(0))) {
                selectedTransparencyID = String.valueOf(i + 1);
                break;
            }
        }
        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
        String complicationName = mSettingsClockPreviewInfo.getSelectedComplicationList().get(0).getID();
        String imageName = complicationImages.getComplicationImage(complicationName, selectedTransparencyID);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + imageName);
        if (imageName != null) {
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, imageName));
        }
        if (!complicationName.equals("none")) {
            String imageNames = complicationImages.getComplicationImage("time_date", "1");
            if (imageNames != null) {
                // Removes a four-character extension so a locale suffix can go before it. A name
                // like "td.png" becomes "td", then "td_kr.png" for Korean. A name shorter than
                // four characters throws StringIndexOutOfBoundsException.
                imageNames = imageNames.substring(0, imageNames.length() - 4);
                // The language comparison uses the codes "zh", "ja" and "ko" from the Locale
                // constants. Every Chinese country shares one suffix here, and any other language
                // falls back to "_en".
                if (mCurrentLocaleLanguage.equals(Locale.CHINESE.getLanguage())) {
                    imageNames = imageNames + "_ch_hk_tw";
                } else if (mCurrentLocaleLanguage.equals(Locale.JAPANESE.getLanguage())) {
                    imageNames = imageNames + "_jp";
                } else if (mCurrentLocaleLanguage.equals(Locale.KOREAN.getLanguage())) {
                    imageNames = imageNames + "_kr";
                } else {
                    imageNames = imageNames + "_en";
                }
                imageNames = imageNames + ".png";
                mLayer1.setVisibility(View.VISIBLE);
                mLayer1.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, imageNames));
            }
        } else {
            mLayer1.setVisibility(View.GONE);
        }

    }

    /**
     * Always uses the first entry of the full background list, whatever is selected. Layer 1 shows
     * the "time" image, while layers 2 and 3 show the first and second selected complications in
     * slots "1" and "2". The complication list must hold at least two entries, or get(1) throws
     * after layers 1 and 2 are already set.
     */
    private void drawLargeClock(ArrayList<String> bgList) {
        String imageName = bgList.get(0);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + imageName);
        if (imageName != null) {
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, imageName));
        }

        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
        ArrayList<Complication> complicationList = mSettingsClockPreviewInfo.getSelectedComplicationList();

        // Computed once and shared by all three layers. The value is applied only when hasCurColor
        // is true, since -1 alone cannot tell a missing color from opaque white.
        int colorCode = getColor();
        String hourImage = complicationImages.getComplicationImage("time", "1");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + hourImage);
        if (hourImage != null) {
            mLayer1.setVisibility(View.VISIBLE);
            mLayer1.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, hourImage));
        }
        // The tint is set whether or not an image was found. If no image was found the layer stays
        // hidden, so the filter has no visible effect.
        if (hasCurColor()) {
            mLayer1.setColorFilter(colorCode);
        } else {
            mLayer1.clearColorFilter();
        }


        String complication1 = complicationList.get(0).getID();
        if (!complication1.equals("none")) {
            hourImage = complicationImages.getComplicationImage(complication1, "1");
            // The layer is made visible only when an image is found, and hidden otherwise.
            WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + hourImage);
            if (hourImage != null) {
                mLayer2.setVisibility(View.VISIBLE);
                mLayer2.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, hourImage));
            } else {
                mLayer2.setVisibility(View.GONE);
            }
            if (hasCurColor()) {
                mLayer2.setColorFilter(colorCode);
            } else {
                mLayer2.clearColorFilter();
            }
        } else {
            mLayer2.setVisibility(View.GONE);
        }

        // The second complication uses slot "2", which matches its position in the selected list.
        String complication2 = complicationList.get(1).getID();
        if (!complication2.equals("none")) {
            hourImage = complicationImages.getComplicationImage(complication2, "2");
            WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + hourImage);
            if (hourImage != null) {
                mLayer3.setVisibility(View.VISIBLE);
                mLayer3.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, hourImage));
            } else {
                mLayer3.setVisibility(View.GONE);
            }
            if (hasCurColor()) {
                mLayer3.setColorFilter(colorCode);
            } else {
                mLayer3.clearColorFilter();
            }
        } else {
            mLayer3.setVisibility(View.GONE);
        }

    }

    /**
     * The list received is the full background list from setSettingsClockPreviewInfo, and its
     * first two entries are read as city names. Each name is turned into an image path by
     * getCountryImageFilepath. Layer 1 shows the first city untinted and layer 2 shows the second
     * with the current color. A list with fewer than two entries throws after layer 1 is drawn.
     */
    private void drawDualClock(ArrayList<String> cityNames) {
        WFLog.d(TAG, "drawDualClock()");
        String hcpBackgroundImage = WatchfaceUtils.getCountryImageFilepath(mContext, cityNames.get(0));
        if (hcpBackgroundImage != null) {
            mLayer1.setVisibility(View.VISIBLE);
            mLayer1.setImageDrawable(WatchfaceUtils
                    .getDrawableFromFile(mContext, hcpBackgroundImage));
            // Keeps the first city layer untinted even when a current color exists. Only layer 2
            // takes the tint.
            mLayer1.clearColorFilter();
        }

        String hcpBackgroundImage1 = WatchfaceUtils.getCountryImageFilepath(mContext, cityNames.get(1));
        if (hcpBackgroundImage1 != null) {
            mLayer2.setVisibility(View.VISIBLE);
            mLayer2.setImageDrawable(WatchfaceUtils
                    .getDrawableFromFile(mContext, hcpBackgroundImage1));
            int colorCode = getColor();
            if (hasCurColor()) {
                mLayer2.setColorFilter(colorCode);
            } else {
                mLayer2.clearColorFilter();
            }
        }
    }

    /**
     * The background comes from the first selected entry, not from the full list. Layer 1 shows
     * the "cal" slot "1" image with a locale suffix, and this face is the only one that tells
     * Taiwan ("_tw") apart from other Chinese countries ("_ch_hk").
     */
    private void drawGalileoOnTime() {
        ArrayList<String> cityNames = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList();
        String hcpBackgroundImage = cityNames.get(0);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + hcpBackgroundImage);
        // This only guards against a null entry in the list. An empty selected list has already
        // thrown at get(0).
        if (hcpBackgroundImage != null) {
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, hcpBackgroundImage));
        }
        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
        String imageName = complicationImages.getComplicationImage("cal", "1");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - complication imageName: " + imageName);
        String complicationImageName = null;
        if (imageName != null) {
            // Same four-character strip as the other localized images. For example, "cal.png"
            // under a Japanese locale becomes "cal_jp.png".
            complicationImageName = imageName.substring(0, imageName.length() - 4);
            if (mCurrentLocaleLanguage.equals(Locale.CHINESE.getLanguage())) {
                // Traditional Chinese (Taiwan) appends "_tw"; other Chinese countries get "_ch_hk".
                if (mCurrentLocaleCountry.equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
                    complicationImageName = complicationImageName + "_tw";
                } else {
                    complicationImageName = complicationImageName + "_ch_hk";
                }
            } else if (mCurrentLocaleLanguage.equals(Locale.JAPANESE.getLanguage())) {
                complicationImageName = complicationImageName + "_jp";
            } else if (mCurrentLocaleLanguage.equals(Locale.KOREAN.getLanguage())) {
                complicationImageName = complicationImageName + "_kr";
            } else {
                complicationImageName = complicationImageName + "_en";
            }
            complicationImageName = complicationImageName + ".png";
            mLayer1.setVisibility(View.VISIBLE);
            mLayer1.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, complicationImageName));
        }
    }

    /**
     * Like drawGalileoOnTime, but the "cal" image name goes through getCountryImageFilepath rather
     * than taking a hand-built locale suffix.
     */
    private void drawOnTime() {
        ArrayList<String> cityNames = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList();
        String hcpBackgroundImage = cityNames.get(0);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + hcpBackgroundImage);
        if (hcpBackgroundImage != null) {
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, hcpBackgroundImage));
        }
        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
        String complicationImage = complicationImages.getComplicationImage("cal", "1");
        String calImageName = WatchfaceUtils.getCountryImageFilepath(mContext, complicationImage);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - complication imageName: " + calImageName);
        if (calImageName != null) {
            mLayer1.setVisibility(View.VISIBLE);
            mLayer1.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, calImageName));
        }
    }

    /**
     * The slot is the 1-based position of the first selected background in the full list, and the
     * selected entry itself becomes the background. Unlike the other renderers, this one checks
     * that the complication list is non-null and non-empty before reading it.
     */
    private void drawUNIClassic() {
        String transparencyID = null;
        ArrayList<String> bgList = mSettingsClockPreviewInfo.getBGInfo().getAllBGList();

        ArrayList<String> selectedbgList = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList();
        for (int i = 0; i < bgList.size(); i++) {
            if (bgList.get(i).equals(selectedbgList.get(0))) {
                transparencyID = String.valueOf(i + 1);
                break;
            }
        }
        String imageName = selectedbgList.get(0);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + imageName);
        if (imageName != null) {
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, imageName));
        }

        ArrayList<Complication> complicationList = mSettingsClockPreviewInfo.getSelectedComplicationList();
        if (complicationList != null && complicationList.size() > 0) {
            String complicationName = complicationList.get(0).getID();
            ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
            // transparencyID is a String, so String.valueOf resolves to the Object overload. An
            // unmatched selection therefore looks up the slot text "null" rather than passing a
            // null reference.
            String imageNames = complicationImages.getComplicationImage(complicationName, String.valueOf(transparencyID));
            WFLog.d(TAG, "setSettingsClockPreviewInfo() - complication imageName: " + imageNames);
            if (imageNames != null) {
                mLayer1.setVisibility(View.VISIBLE);
                mLayer1.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, imageNames));
            }
        }
    }

    /**
     * The selected color-table id is 1-based, so id 3 picks bgList index 2. An id of 0, or one
     * past the end of the list, throws IndexOutOfBoundsException, which is caught by the caller.
     * No layers are used.
     */
    private void drawIncredible(ArrayList<String> bgList) {
        String imageName = bgList.get(mSettingsClockPreviewInfo.getColorTable().getSelectedColorTableId() - 1);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + imageName);
        if (imageName != null) {
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, imageName));
        }
    }

    /**
     * The selected color-table id is the slot for both the selected complication's image, used as
     * the background, and the "steps" image on layer 1. For "steps", simplified-Chinese (CN) and
     * Japanese locales share the "_jp_ch" suffix, and other Chinese countries get "_hk_tw".
     */
    private void drawSportyClassic(ArrayList<String> bgList) {
        String transparencyID = String.valueOf(mSettingsClockPreviewInfo.getColorTable().getSelectedColorTableId());
        WFLog.d(TAG, "setSettingsClockPreviewInfo() -colorID: " + transparencyID);
        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
        String complicationName = mSettingsClockPreviewInfo.getSelectedComplicationList().get(0).getID();
        String imageNames = complicationImages.getComplicationImage(complicationName, String.valueOf(transparencyID));
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + imageNames);
        if (imageNames != null) {
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, imageNames));
        }
        if (complicationName.equals("none")) {
            mLayer1.setVisibility(View.GONE);
        } else {
            // Layer 1 is made visible before the "steps" lookup. If that image is missing, the
            // layer stays visible with whatever drawable it already held.
            mLayer1.setVisibility(View.VISIBLE);
            String imageName = complicationImages.getComplicationImage("steps", String.valueOf(transparencyID));
            if (imageName != null) {
                imageName = imageName.substring(0, imageName.length() - 4);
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
                imageName = imageName + ".png";
                mLayer1.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, imageName));
            }
        }
    }

    /**
     * Here the background is keyed by the selected dial group rather than by a complication. The
     * same color-table slot picks a "shealth" image with a three-way Chinese split: CN gives
     * "_ch", TW gives "_tw", and any other country gives "_hk".
     */
    private void drawPop3D(ArrayList<String> bgList) {
        String transparencyID = String.valueOf(mSettingsClockPreviewInfo.getColorTable().getSelectedColorTableId());
        WFLog.d(TAG, "setSettingsClockPreviewInfo() -colorID: " + transparencyID);
        String complicationName = mSettingsClockPreviewInfo.getDialsInfo().getSelectedGroup();
        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
        String imageNames = complicationImages.getComplicationImage(complicationName, String.valueOf(transparencyID));
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + imageNames);
        if (imageNames != null) {
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, imageNames));
        }
        String imageName = complicationImages.getComplicationImage("shealth", String.valueOf(transparencyID));
        if (imageName != null) {
            imageName = imageName.substring(0, imageName.length() - 4);
            if (mCurrentLocaleLanguage.equals(Locale.CHINESE.getLanguage())) {
                if (mCurrentLocaleCountry.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    imageName = imageName + "_ch";
                } else if (mCurrentLocaleCountry.equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
                    imageName = imageName + "_tw";
                } else {
                    imageName = imageName + "_hk";
                }
            } else if (mCurrentLocaleLanguage.equals(Locale.JAPANESE.getLanguage())) {
                imageName = imageName + "_jp";
            } else if (mCurrentLocaleLanguage.equals(Locale.KOREAN.getLanguage())) {
                imageName = imageName + "_kr";
            } else {
                imageName = imageName + "_en";
            }
            imageName = imageName + ".png";
            mLayer1.setVisibility(View.VISIBLE);
            mLayer1.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, imageName));
        }

    }

    /**
     * The selected complication supplies two images: slot "1" becomes the background and slot "2"
     * goes on layer 1 with the current tint. Layer 2 shows a localized "time_date" image. The full
     * background list is passed in but not read.
     */
    private void drawFitnessCenter(ArrayList<String> bgList) {
        ComplicationImages complicationImages = mSettingsClockPreviewInfo.getComplicationImages();
        String complicationName = mSettingsClockPreviewInfo.getSelectedComplicationList().get(0).getID();
        String imageName = complicationImages.getComplicationImage(complicationName, "1");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + imageName);
        if (imageName != null) {
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, imageName));
        }
        imageName = complicationImages.getComplicationImage(complicationName, "2");
        if (imageName != null) {
            mLayer1.setVisibility(View.VISIBLE);
            mLayer1.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, imageName));
        }
        int colorCode = getColor();
        // No else branch clears the filter, because setSettingsClockPreviewInfo cleared every
        // layer's filter before dispatching here.
        if (hasCurColor()) {
            mLayer1.setColorFilter(colorCode);
        }
        imageName = complicationImages.getComplicationImage("time_date", "1");
        if (imageName != null) {
            imageName = imageName.substring(0, imageName.length() - 4);
            if (mCurrentLocaleLanguage.equals(Locale.CHINESE.getLanguage())) {
                // Only mainland Chinese (CN) gets "_ch". Taiwan, Hong Kong and any other Chinese
                // country all share "_hk_tw".
                if (mCurrentLocaleCountry.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    imageName = imageName + "_ch";
                } else {
                    imageName = imageName + "_hk_tw";
                }
            } else if (mCurrentLocaleLanguage.equals(Locale.JAPANESE.getLanguage())) {
                imageName = imageName + "_jp";
            } else if (mCurrentLocaleLanguage.equals(Locale.KOREAN.getLanguage())) {
                imageName = imageName + "_kr";
            } else {
                imageName = imageName + "_en";
            }
            imageName = imageName + ".png";
            mLayer2.setVisibility(View.VISIBLE);
            mLayer2.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, imageName));
        }
    }

    /**
     * Builds an ARGB int from the current ColorItem, whose channels are decimal strings. If the
     * info, its color table or its current color is missing, the result is -1. Example: R "255", G
     * "128", B "0" and A "255" give 0xFFFF8000. A channel that is not a number makes
     * Integer.parseInt throw NumberFormatException to the caller, and values are not range-checked
     * here.
     */
    public int getColor() {
        WFLog.d(TAG, "setColor()");
        int colorCode = -1;
        if (mSettingsClockPreviewInfo != null) {
            WFLog.d(TAG, "mSettingsClockPreviewInfo != null");
            if (mSettingsClockPreviewInfo.getColorTable() != null) {
                ColorItem colorItem = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                if (colorItem != null) {
                    WFLog.d(TAG, "getCurColor() != null");
                    String scolorR = colorItem.getR();
                    String scolorG = colorItem.getG();
                    String scolorB = colorItem.getB();
                    String scolorA = colorItem.getA();
                    int colorR = 0;
                    int colorG = 0;
                    int colorB = 0;
                    int colorA = 0;

                    if (scolorR != null) {
                        colorR = Integer.parseInt(scolorR);
                    }

                    if (scolorG != null) {
                        colorG = Integer.parseInt(scolorG);
                    }

                    if (scolorB != null) {
                        colorB = Integer.parseInt(scolorB);
                    }

                    if (scolorA != null) {
                        colorA = Integer.parseInt(scolorA);
                    }

                    // The -1 sentinel collides with opaque white: argb(255,255,255,255) is
                    // 0xFFFFFFFF, which equals -1, so callers here test hasCurColor() rather than
                    // comparing with -1. A missing channel string counts as 0, so a
                    // null alpha gives a fully transparent color.
                    colorCode = Color.argb(colorA, colorR, colorG, colorB);
                }
            }
        }

        return colorCode;
    }

    /**
     * Walks the same null chain as getColor, so it is true exactly when getColor builds its value
     * from a ColorItem. Draw methods use it to choose between setting a tint and clearing it.
     */
    private boolean hasCurColor() {
        return mSettingsClockPreviewInfo != null && mSettingsClockPreviewInfo.getColorTable() != null
                && mSettingsClockPreviewInfo.getColorTable().getCurColor() != null;
    }
}
