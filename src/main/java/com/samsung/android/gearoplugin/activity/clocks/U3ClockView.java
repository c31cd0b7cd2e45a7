/*
 * Builds a static preview of a digital watch face with up to four complication slots, drawn
 * entirely from image files named by a SettingsClockPreviewInfo. The constructor inflates the
 * layout and looks up every child view; setSettingsClockPreviewInfo is the entry point that then
 * loads the bar images, caches the digit, colon and AM/PM drawables, fills the complication slots,
 * tints the views and draws a sample time. The preview info and the drawable cache are shared
 * state, and the drawing methods need the cache filled first or they show blank digits. The time
 * shown is the fixed sample 10:08:32, not the current clock time, with a 12-hour AM/PM marker
 * chosen by locale and the system 24-hour setting.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;

import java.util.Calendar;
import java.util.Locale;

/**
 * A FrameLayout that fills its parent and holds the inflated watch-face layout; it draws nothing
 * itself, only its child ImageViews and layouts.
 */
public class U3ClockView extends FrameLayout {
    SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    Context mContext;
    View mU3ClockView;
    /**
     * Each row has two containers: the "1" layouts are shown when at most one complication in that
     * row is set, and the "2" layouts are shown when both the left and right complications of the
     * row are set.
     */
    LinearLayout mTop1CompliLayout, mBottom1CompliLayout;
    LinearLayout mTop2CompliLayout, mBottom2CompliLayout;
    /**
     * Text and icon views for the two-per-row mode: each Txt view gets the complication's extract
     * image and each Img view gets its complication image. Slots 1 and 2 are the top row, 3 and 4
     * the bottom row.
     */
    ImageView mCompli1Txt, mCompli1Img, mCompli2Txt, mCompli2Img,
            mCompli3Txt, mCompli3Img, mCompli4Txt, mCompli4Img;
    /**
     * Text and icon views for the single-complication mode of the top and bottom rows.
     */
    ImageView mCompliTopImg, mCompliTopTxt, mCompliBottomImg, mCompliBottomTxt;
    /**
     * mBarImg1 to mBarImg4 get the bar's "half" image, while mBarImage1_2 and mBarImage3_4 get its
     * "full" image.
     */
    ImageView mBarImg1, mBarImg2, mBarImg3, mBarImg4, mBarImage1_2, mBarImage3_4;
    LinearLayout timeLayout;
    ImageView mAmPmKor, mHrDigit1, mHrDigit2, mMinDigit1, mMinDigit2,
               mSecDigit1, mSecDigit2, mColon1, mColon2, mAmPmEng;

    Paint mPaint;

    private static final String TAG = "U3ClockView";

    /**
     * Digit drawables indexed by the digit value 0 to 9. An entry is loaded only while it is null,
     * so once set it is kept for later calls, including calls with a different preview info.
     */
    BitmapDrawable [] mNumberImgBitmaps;
    BitmapDrawable mColon;
    BitmapDrawable mAmImgBitmap, mPmImgBitmap;
    private String mPreviewType;
    private boolean mIscaptureReq = false;
    /**
     * Wires up the views only; no images are loaded until setSettingsClockPreviewInfo is called.
     */
    public U3ClockView(Context context, String previewType) {
        super(context);
        mPreviewType = previewType;
        WFLog.i(TAG, "U3ClockView constructor starts...");
        mContext = context;

        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // With attachToRoot true, inflate returns the root passed in, so mU3ClockView is this view
        // and every lookup below searches the inflated children.
        mU3ClockView = LayoutInflater.from(mContext).inflate(R.layout.activity_dynamic_u3_digital_clock,
                this, true);

        mTop1CompliLayout = (LinearLayout)mU3ClockView.findViewById(R.id.top_complication_layout);
        mBottom1CompliLayout = (LinearLayout)mU3ClockView.findViewById(R.id.bottom_complication_layout);
        mTop2CompliLayout = (LinearLayout)mU3ClockView.findViewById(R.id.upper_layout);
        mBottom2CompliLayout = (LinearLayout)mU3ClockView.findViewById(R.id.lower_layout);
        mCompli1Txt = (ImageView)mU3ClockView.findViewById(R.id.first_compli_txt);
        mCompli1Img = (ImageView)mU3ClockView.findViewById(R.id.first_compli_img);
        mCompli2Txt = (ImageView)mU3ClockView.findViewById(R.id.second_compli_txt);
        mCompli2Img = (ImageView)mU3ClockView.findViewById(R.id.second_compli_img);
        mCompli3Txt = (ImageView)mU3ClockView.findViewById(R.id.third_compli_txt);
        mCompli3Img = (ImageView)mU3ClockView.findViewById(R.id.third_compli_img);
        mCompli4Txt = (ImageView)mU3ClockView.findViewById(R.id.fourth_compli_txt);
        mCompli4Img = (ImageView)mU3ClockView.findViewById(R.id.fourth_compli_img);
        mCompliTopImg = (ImageView)mU3ClockView.findViewById(R.id.top_compli_img);
        mCompliTopTxt = (ImageView)mU3ClockView.findViewById(R.id.top_compli_txt);
        mCompliBottomImg = (ImageView)mU3ClockView.findViewById(R.id.bottom_compli_img);
        mCompliBottomTxt = (ImageView)mU3ClockView.findViewById(R.id.bottom_compli_txt);
        mBarImg1 = (ImageView)mU3ClockView.findViewById(R.id.first_compli_bar);
        mBarImg2 = (ImageView)mU3ClockView.findViewById(R.id.second_compli_bar);
        mBarImg3 = (ImageView)mU3ClockView.findViewById(R.id.third_compli_bar);
        mBarImg4 = (ImageView)mU3ClockView.findViewById(R.id.fourth_compli_bar);
        mBarImage1_2 = (ImageView)mU3ClockView.findViewById(R.id.top_compli_bar);
        mBarImage3_4 = (ImageView)mU3ClockView.findViewById(R.id.bottom_compli_bar);
        timeLayout = (LinearLayout)mU3ClockView.findViewById(R.id.digital_time_layout);
        mAmPmKor = (ImageView)mU3ClockView.findViewById(R.id.am_pm_kor);
        mHrDigit1 = (ImageView)mU3ClockView.findViewById(R.id.hr_digit1);
        mHrDigit2 = (ImageView)mU3ClockView.findViewById(R.id.hr_digit2);
        mMinDigit1 = (ImageView)mU3ClockView.findViewById(R.id.min_digit1);
        mMinDigit2 = (ImageView)mU3ClockView.findViewById(R.id.min_digit2);
        mSecDigit1 = (ImageView)mU3ClockView.findViewById(R.id.sec_digit1);
        mSecDigit2 = (ImageView)mU3ClockView.findViewById(R.id.sec_digit2);
        mColon1 = (ImageView)mU3ClockView.findViewById(R.id.hr_min_colon);
        mColon2 = (ImageView)mU3ClockView.findViewById(R.id.min_sec_colon);
        mAmPmEng = (ImageView)mU3ClockView.findViewById(R.id.am_pm_eng);

        // Tells the framework this view has no onDraw of its own, so drawing can be skipped for it
        // while its children still draw.
        setWillNotDraw(true);

        mPaint = new Paint();
        // Ten slots, one per decimal digit; the draw methods index it with a quotient and
        // remainder of 10, so their inputs must stay within 0 to 99.
        mNumberImgBitmaps = new BitmapDrawable[10];
        // Starts with both AM/PM views hidden and the hour tens digit visible, before any preview
        // info is set.
        isAmPmTime(false);
    }

    /**
     * Stores the info, then fills the view in a fixed order. The digit cache is loaded before the
     * colons and time are drawn because those read it. With null, the field is cleared but the
     * views keep whatever images they already show.
     */
    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo clockPreviewInfo) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        mSettingsClockPreviewInfo = clockPreviewInfo;

        if (mSettingsClockPreviewInfo != null) {
            String fileName;
            // The same "full" file name is loaded twice, once for each of the two full-width bar
            // views.
            fileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationBar().getImageFile("full");
            mBarImage1_2.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, fileName));
            mBarImage3_4.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, fileName));

            fileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationBar().getImageFile("half");
            mBarImg1.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, fileName));
            mBarImg2.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, fileName));
            mBarImg3.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, fileName));
            mBarImg4.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, fileName));
            // Must run before the colon assignments below, since mColon is loaded inside it.
            setNumberImageBitmap();
            mColon1.setImageDrawable(mColon);
            mColon2.setImageDrawable(mColon);
            setComplications();
            setColor();
            drawTime_ampm();
        }
    }

    /**
     * Builds one ARGB tint from the current ColorItem and applies it to every time view. If the
     * color table or the current color is missing, nothing is tinted. Integer.parseInt throws
     * NumberFormatException on a non-numeric component, and nothing here catches it.
     */
    public void setColor() {
        WFLog.d(TAG, "setColor()");
        if (mSettingsClockPreviewInfo != null) {
            WFLog.d(TAG, "mSettingsClockPreviewInfo != null");
            if(mSettingsClockPreviewInfo.getColorTable() != null) {
                String colorType = mSettingsClockPreviewInfo.getColorTable().getType();
                WFLog.d(TAG, "colorType: " + colorType);
                ColorItem selectedColor = mSettingsClockPreviewInfo.getColorTable()
                        .getCurColor();

                if(selectedColor != null) {
                    WFLog.d(TAG, "getCurColor() != null");
                    // A missing component stays 0, so a color with no alpha string gives a fully
                    // transparent tint.
                    int setColorR = 0;
                    int setColorG = 0;
                    int setColorB = 0;
                    int setColorA = 0;
                    String colorR = selectedColor.getR();
                    String colorG = selectedColor.getG();
                    String colorB = selectedColor.getB();
                    String colorA = selectedColor.getA();
                    if(colorR != null) {
                        setColorR = Integer.parseInt(colorR);
                    }
                    if(colorG != null) {
                        setColorG = Integer.parseInt(colorG);
                    }
                    if(colorB != null) {
                        setColorB = Integer.parseInt(colorB);
                    }
                    if(colorA != null) {
                        setColorA = Integer.parseInt(colorA);
                    }
                    // Worked case: R "255", G "128", B "0", A "255" gives 0xFFFF8000.
                    // ImageView.setColorFilter(int) uses SRC_ATOP, so it recolors the drawn pixels
                    // of each image and keeps their shape.
                    int colorFilter = Color.argb(setColorA, setColorR, setColorG, setColorB);
                    mHrDigit1.setColorFilter(colorFilter);
                    mHrDigit2.setColorFilter(colorFilter);
                    mMinDigit1.setColorFilter(colorFilter);
                    mMinDigit2.setColorFilter(colorFilter);
                    mSecDigit1.setColorFilter(colorFilter);
                    mSecDigit2.setColorFilter(colorFilter);
                    mColon1.setColorFilter(colorFilter);
                    mColon2.setColorFilter(colorFilter);
                    mAmPmEng.setColorFilter(colorFilter);
                    mAmPmKor.setColorFilter(colorFilter);
                    // Only the "time_com" table type also tints the complication icons. The
                    // complication Txt views are not tinted in either case.
                    if("time_com".equals(colorType)) {
                        mCompli1Img.setColorFilter(colorFilter);
                        mCompli2Img.setColorFilter(colorFilter);
                        mCompli3Img.setColorFilter(colorFilter);
                        mCompli4Img.setColorFilter(colorFilter);
                        mCompliTopImg.setColorFilter(colorFilter);
                        mCompliBottomImg.setColorFilter(colorFilter);
                    }

                }
            }
        }
    }
    /**
     * Reads the current complications of slots "lt", "rt", "lb" and "rb" and shows them in the top
     * and bottom rows. It dereferences mSettingsClockPreviewInfo without a check, so it must not
     * be called before a non-null info is set. An ID that is null or "none" counts as an empty
     * slot.
     */
    public void setComplications() {
        WFLog.d(TAG, "setComplications()");
        String newFilePath;
        Complication compLt = mSettingsClockPreviewInfo.getCurrentComplication("lt");
        Complication compRt = mSettingsClockPreviewInfo.getCurrentComplication("rt");
        Complication compLb = mSettingsClockPreviewInfo.getCurrentComplication("lb");
        Complication compRb = mSettingsClockPreviewInfo.getCurrentComplication("rb");
        String complicationIdTop1 = null, complicationIdTop2 = null;
        String complicationIdBottom1 = null, complicationIdBottom2 = null;
        if(compLt != null)
            complicationIdTop1 = compLt.getID();
        if(compRt != null)
            complicationIdTop2 = compRt.getID();
        if(compLb != null)
            complicationIdBottom1 = compLb.getID();
        if(compRb != null)
            complicationIdBottom2 = compRb.getID();
        // Both top slots are set, so the two-per-row layout is shown with left in slot 1 and right
        // in slot 2.
        if(complicationIdTop1 != null && !complicationIdTop1.equals("none") && complicationIdTop2 != null && !complicationIdTop2.equals("none")) {
            mTop1CompliLayout.setVisibility(LinearLayout.GONE);
            mTop2CompliLayout.setVisibility(LinearLayout.VISIBLE);
            // Every image lookup uses index "1". A null file name leaves that view with whatever
            // drawable it already had.
            String compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getExtractComplicationImage(complicationIdTop1, "1");
            if (compliImageFileName != null) {
                newFilePath = getComplicationImageFilePath(compliImageFileName);
                mCompli1Txt.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
            }
            compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage(complicationIdTop1, "1");
            if(compliImageFileName != null) {
                newFilePath = getComplicationImageFilePath(compliImageFileName);
                mCompli1Img.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
            }

            compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getExtractComplicationImage(complicationIdTop2, "1");

            if(compliImageFileName != null) {
                newFilePath = getComplicationImageFilePath(compliImageFileName);
                mCompli2Txt.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
            }
            compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage(complicationIdTop2, "1");
            if(compliImageFileName != null) {
                newFilePath = getComplicationImageFilePath(compliImageFileName);
                mCompli2Img.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
            }
        } else {
            mTop1CompliLayout.setVisibility(LinearLayout.VISIBLE);
            mTop2CompliLayout.setVisibility(LinearLayout.GONE);
            if ((complicationIdTop1 != null && !complicationIdTop1.equals("none")) && (complicationIdTop2 == null || complicationIdTop2.equals("none"))) {
                String compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getExtractComplicationImage(complicationIdTop1, "1");
                if(compliImageFileName != null) {
                    newFilePath = getComplicationImageFilePath(compliImageFileName);
                    mCompliTopTxt.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
                }
                // Unlike the two-per-row branch, the icon goes through getCompliImageFileName,
                // which swaps in a "_3" variant for the date complication.
                compliImageFileName = getCompliImageFileName(complicationIdTop1);
                if(compliImageFileName != null) {
                    newFilePath = getComplicationImageFilePath(compliImageFileName);
                    mCompliTopImg.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
                }
            } else if((complicationIdTop2 != null && !complicationIdTop2.equals("none")) && (complicationIdTop1 == null || complicationIdTop1.equals("none"))) {
                String compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getExtractComplicationImage(complicationIdTop2, "1");
                if(compliImageFileName != null) {
                    newFilePath = getComplicationImageFilePath(compliImageFileName);
                    mCompliTopTxt.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
                }
                compliImageFileName = getCompliImageFileName(complicationIdTop2);
                if(compliImageFileName != null) {
                    newFilePath = getComplicationImageFilePath(compliImageFileName);
                    mCompliTopImg.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
                }
            } else {
                mCompliTopTxt.setImageDrawable(null);
                mCompliTopImg.setImageDrawable(null);
            }
        }
        // The bottom row follows the same three cases as the top row, using "lb" as the left slot
        // and "rb" as the right slot.
        if(complicationIdBottom1 != null && !complicationIdBottom1.equals("none") && complicationIdBottom2 != null && !complicationIdBottom2.equals("none")) {
            mBottom1CompliLayout.setVisibility(LinearLayout.GONE);
            mBottom2CompliLayout.setVisibility(LinearLayout.VISIBLE);

            String compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getExtractComplicationImage(complicationIdBottom1, "1");
            if(compliImageFileName != null) {
                newFilePath = getComplicationImageFilePath(compliImageFileName);
                mCompli3Txt.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
            }
            compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage(complicationIdBottom1, "1");

            if(compliImageFileName != null) {
                newFilePath = getComplicationImageFilePath(compliImageFileName);
                mCompli3Img.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
            }

            compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getExtractComplicationImage(complicationIdBottom2, "1");
            if(compliImageFileName != null) {
                newFilePath = getComplicationImageFilePath(compliImageFileName);
                mCompli4Txt.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
            }

            compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage(complicationIdBottom2, "1");
            if(compliImageFileName != null) {
                newFilePath = getComplicationImageFilePath(compliImageFileName);
                mCompli4Img.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
            }
        } else {
            mBottom1CompliLayout.setVisibility(LinearLayout.VISIBLE);
            mBottom2CompliLayout.setVisibility(LinearLayout.GONE);
            if ((complicationIdBottom1 != null && !complicationIdBottom1.equals("none")) && (complicationIdBottom2 == null || complicationIdBottom2.equals("none"))) {
                String compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getExtractComplicationImage(complicationIdBottom1, "1");
                if(compliImageFileName != null) {
                    newFilePath = getComplicationImageFilePath(compliImageFileName);
                    mCompliBottomTxt.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
                }
                compliImageFileName = getCompliImageFileName(complicationIdBottom1);
                if(compliImageFileName != null) {
                    newFilePath = getComplicationImageFilePath(compliImageFileName);
                    mCompliBottomImg.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
                }
            } else if((complicationIdBottom2 != null && !complicationIdBottom2.equals("none")) && (complicationIdBottom1 == null || complicationIdBottom1.equals("none"))) {
                String compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getExtractComplicationImage(complicationIdBottom2, "1");
                if(compliImageFileName != null) {
                    newFilePath = getComplicationImageFilePath(compliImageFileName);
                    mCompliBottomTxt.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
                }
                compliImageFileName = getCompliImageFileName(complicationIdBottom2);
                if(compliImageFileName != null) {
                    newFilePath = getComplicationImageFilePath(compliImageFileName);
                    mCompliBottomImg.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, newFilePath));
                }
            } else {
                mCompliBottomTxt.setImageDrawable(null);
                mCompliBottomImg.setImageDrawable(null);
            }
        }
    }

    /**
     * Chooses which resolver builds the final path for a complication image. For "weather.png" it
     * strips the extension to "weather" and checks whether "weather_24h.png" exists in the clock
     * resource folder. If it exists, the 24-hour helper builds the path; otherwise the country
     * helper does. Only the file's existence picks the branch here.
     */
    private String getComplicationImageFilePath(String absFilename) {
        String nameWithoutExtension = ClockUtils.removeExtension(absFilename);
        // If the extension cannot be removed, the name is returned as given and neither helper is
        // used.
        if(nameWithoutExtension == null) {
            WFLog.e(TAG, "removeExtension() is failed");
            return absFilename;
        }
        String comPath24HStr = nameWithoutExtension + "_24h.png";

        if (ClockUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(mContext) + comPath24HStr)) {
            absFilename = ClockUtils.get24HourImageFilePath(mContext, absFilename);
        } else {
            absFilename = ClockUtils.getCountryImageFilepath(mContext, absFilename);
        }

        WFLog.d(TAG, "getComplicationImageFilePath - newFilePath: " + absFilename);
        return absFilename;
    }

    /**
     * Returns the complication image name for index "1", or null when there is none. For the
     * "u3_date" ID only, the extension is replaced, so "date.png" becomes "date_3.png". Every
     * other ID gets the name unchanged. It needs mSettingsClockPreviewInfo to be non-null.
     */
    public String getCompliImageFileName(String complicationId) {
        WFLog.d(TAG, "getCompliImageFileName - complicationId: " + complicationId);
        String compliImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage(complicationId, "1");
        WFLog.d(TAG, "getCompliImageFileName - complicationImg: " + compliImageFileName);
        if((complicationId != null && complicationId.equals("u3_date")) && compliImageFileName != null) {
            compliImageFileName = ClockUtils.removeExtension(compliImageFileName);
            compliImageFileName = compliImageFileName + "_3.png" ;
            WFLog.d(TAG, "Date complicationImg :" + compliImageFileName);
        }
        return compliImageFileName;
    }
    /**
     * Lazily fills the drawable cache: digits 0 to 9 through getNumberImage with the digit as a
     * string and index "1", the colon from the time mark, and the AM and PM images from the time
     * notation. A slot whose load returns null stays null and is retried on the next call.
     */
    public void setNumberImageBitmap() {
        for(int nIdx = 0; nIdx < mNumberImgBitmaps.length; nIdx++) {
            if(mNumberImgBitmaps[nIdx] == null) {
                String fileImageName = mSettingsClockPreviewInfo.getDigitalClockPreviewInfo()
                        .getNumberImage(String.valueOf(nIdx), "1");
                mNumberImgBitmaps[nIdx] = ClockUtils.getDrawableFromFile(mContext, fileImageName);
            }
        }
        if(mColon == null) {
            String fileImageName = mSettingsClockPreviewInfo.getDigitalClockPreviewInfo()
                    .getTimeMark().getImageFile("1");
            mColon = ClockUtils.getDrawableFromFile(mContext, fileImageName);
        }
        if(mAmImgBitmap == null) {
            String fileImageName = mSettingsClockPreviewInfo.getDigitalClockPreviewInfo()
                    .getTimeNotation().getFileImageName(mContext, "AM");
            mAmImgBitmap = ClockUtils.getDrawableFromFile(mContext, fileImageName);
        }
        if(mPmImgBitmap == null) {
            String fileImageName = mSettingsClockPreviewInfo.getDigitalClockPreviewInfo()
                    .getTimeNotation().getFileImageName(mContext, "PM");
            mPmImgBitmap = ClockUtils.getDrawableFromFile(mContext, fileImageName);
        }
    }

    /**
     * With amPmVisible false, or when the system uses 24-hour time, both AM/PM views are hidden.
     * Otherwise a Korean or Chinese locale shows mAmPmKor and any other locale shows mAmPmEng.
     * Unlike drawTime_ampm, Japanese falls to the English view here. In either case the hour tens
     * view stays visible.
     */
    private void isAmPmTime(boolean amPmVisible) {
        if (amPmVisible && (!DateFormat.is24HourFormat(mContext))) {
            Configuration conf = mContext.getResources().getConfiguration();
            Locale sysLocale = conf.locale;
            if (sysLocale.getLanguage().equals("ko")
                    || sysLocale.getLanguage().equals("zh")) {
                mAmPmKor.setVisibility(LinearLayout.VISIBLE);
                mAmPmEng.setVisibility(LinearLayout.GONE);
            } else {
                mAmPmKor.setVisibility(LinearLayout.GONE);
                mAmPmEng.setVisibility(LinearLayout.VISIBLE);
            }
            mHrDigit1.setVisibility(LinearLayout.VISIBLE);
        } else {
            mAmPmKor.setVisibility(LinearLayout.GONE);
            mAmPmEng.setVisibility(LinearLayout.GONE);
            mHrDigit1.setVisibility(LinearLayout.VISIBLE);
        }
    }
    /**
     * Draws the 24-hour style sample 10:08:32 with both AM/PM markers hidden, whatever the system
     * time format is.
     */
    private void drawTime() {
        mAmPmKor.setVisibility(LinearLayout.GONE);
        mAmPmEng.setVisibility(LinearLayout.GONE);
        mHrDigit1.setVisibility(LinearLayout.VISIBLE);
        int hour = 10, min = 8, sec = 32;
        drawHr(hour);
        drawMin(min);
        drawSec(sec);
    }
    /**
     * Draws the sample time to match the system 12/24-hour setting. In 24-hour mode the markers
     * are hidden and 10:08:32 is drawn. In 12-hour mode the marker view is chosen by locale and
     * hour 10 is drawn; minutes and seconds are drawn at the end for both modes.
     */
    private void drawTime_ampm() {
        WFLog.d(TAG, "drawTime_ampm");
        if (DateFormat.is24HourFormat(mContext)) {
            mAmPmKor.setVisibility(LinearLayout.GONE);
            mAmPmEng.setVisibility(LinearLayout.GONE);
            mHrDigit1.setVisibility(LinearLayout.VISIBLE);
            int hour = 10, min = 8, sec = 32;
            drawHr(hour);
            drawMin(min);
            drawSec(sec);
        }
        else {
            // Without preview info the marker views keep their current visibility and image; only
            // the digits are cleared by the draw calls.
            if(mSettingsClockPreviewInfo != null) {
                // 0 means AM
                int am_pm = Calendar.AM;
                Configuration conf = mContext.getResources().getConfiguration();
                Locale sysLocale = conf.locale;
                // Korean, Chinese and Japanese use the marker view named Kor; every other language
                // uses the one named Eng.
                if (sysLocale.getLanguage().equals("ko")
                        || sysLocale.getLanguage().equals("zh")
                        || sysLocale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
                    mAmPmKor.setVisibility(LinearLayout.VISIBLE);
                    mAmPmEng.setVisibility(LinearLayout.GONE);

                    if (am_pm == 0) {
                        // Image change to mAmImgBitmap
                        mAmPmKor.setImageDrawable(mAmImgBitmap);
                    } else {
                        // Image change to mPmImgBitmap
                        mAmPmKor.setImageDrawable(mPmImgBitmap);
                    }
                } else {
                    mAmPmKor.setVisibility(LinearLayout.GONE);
                    mAmPmEng.setVisibility(LinearLayout.VISIBLE);

                    if (am_pm == 0) {
                        // Image change to mAmImgBitmap
                        mAmPmEng.setImageDrawable(mAmImgBitmap);
                    } else {
                        // Image change to mPmImgBitmap
                        mAmPmEng.setImageDrawable(mPmImgBitmap);
                    }
                }
            }
            // In 12-hour mode the tens view stays visible; drawHr leaves it empty when the tens
            // digit is 0.
            mHrDigit1.setVisibility(LinearLayout.VISIBLE);
            int hour = 10;
            drawHr(hour);
        }
        // In 24-hour mode these repeat the same minute and second draws done above, with the same
        // values.
        int min = 8, sec = 32;
        drawMin(min);
        drawSec(sec);
    }
    /**
     * Splits the hour into tens and ones, so 10 gives 1 and 0. Both views are cleared first, so
     * with no preview info they stay blank. In 12-hour mode a leading zero is hidden: 9 shows only
     * "9", while 24-hour mode shows "09". A value outside 0 to 99 indexes past the array and
     * throws.
     */
    void drawHr(int hr) {
        int digit1 = 0, digit2 = 0;
        digit1 = hr / 10;
        digit2 = hr % 10;
        mHrDigit1.setImageDrawable(null);
        mHrDigit2.setImageDrawable(null);
        if(mSettingsClockPreviewInfo != null) {
            if (DateFormat.is24HourFormat(mContext) || digit1 != 0) {
                mHrDigit1.setImageDrawable(mNumberImgBitmaps[digit1]);
            }
            mHrDigit2.setImageDrawable(mNumberImgBitmaps[digit2]);
        }
    }

    /**
     * Always shows both digits, so 8 is drawn as "0" and "8". Both views are cleared first and
     * stay blank without preview info.
     */
    void drawMin(int m) {
        int digit1 = 0, digit2 = 0;
        digit1 = m / 10;
        digit2 = m % 10;

        mMinDigit1.setImageDrawable(null);
        mMinDigit2.setImageDrawable(null);

        if(mSettingsClockPreviewInfo != null) {
            mMinDigit1.setImageDrawable(mNumberImgBitmaps[digit1]);
            mMinDigit2.setImageDrawable(mNumberImgBitmaps[digit2]);
        }
    }
    /**
     * Same split as drawMin: 32 gives tens 3 and ones 2. Both digits are always drawn once preview
     * info is set.
     */
    void drawSec(int s) {
        int digit1 = 0, digit2 = 0;
        digit1 = s / 10;
        digit2 = s % 10;

        mSecDigit1.setImageDrawable(null);
        mSecDigit2.setImageDrawable(null);

        if(mSettingsClockPreviewInfo != null) {
            mSecDigit1.setImageDrawable(mNumberImgBitmaps[digit1]);
            mSecDigit2.setImageDrawable(mNumberImgBitmaps[digit2]);
        }
    }
}
