/*
 * Shows a preview of a watch face as a full-size frame. The frame's background is the first
 * selected background image, and a single image view on top shows one complication image. The
 * constructor builds the view, and each call to setSettingsClockPreviewInfo replaces both images
 * from the preview info.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;

import java.util.List;

/**
 * Preview view for the activity racer face: its selected background, with the face's first
 * complication image drawn over it.
 */
public class F2ClockView extends FrameLayout {
    private static final String TAG = "F2ClockView";

    private final Context mContext;
    private final ImageView mComplicationImage;

    public F2ClockView(Context context) {
        super(context);
        WFLog.i(TAG, "F2ClockView constructor starts...");
        mContext = context;
        // -1 is MATCH_PARENT, so both the frame and the complication image fill their parent.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        setLayoutParams(layoutParams);
        mComplicationImage = new ImageView(mContext);
        addView(mComplicationImage, layoutParams);
    }

    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo settingsClockPreviewInfo) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        List<?> backgrounds = settingsClockPreviewInfo.getBGInfo().getSelectedBGList();
        // Only the first selected background is used. If the list is null or empty, or its first
        // entry is null, the background set by an earlier call stays.
        if (backgrounds != null && !backgrounds.isEmpty() && backgrounds.get(0) != null) {
            setBackground(ClockUtils.getDrawableFromFile(mContext, (String) backgrounds.get(0)));
        }
        // The image is looked up under the keys "noComplication" and "1".
        String complicationImage = settingsClockPreviewInfo.getComplicationImages().getComplicationImage("noComplication", "1");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - complication image: " + complicationImage);
        // A null name clears the image. Otherwise the name is turned into a file path by
        // getCountryImageFilepath before the drawable is loaded.
        mComplicationImage.setImageDrawable(complicationImage == null ? null
                : ClockUtils.getDrawableFromFile(mContext, ClockUtils.getCountryImageFilepath(mContext, complicationImage)));
    }
}
