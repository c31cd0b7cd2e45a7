/*
 * Builds preview bitmaps for a watch face's complications, clock hands and dials from image files
 * in the clock resource folder, and collects them in a new WfClockBitmapStorage. storeBitmap
 * creates that storage in a field, then runs the three fill methods in a fixed order. Each fill
 * method reads its list from the SettingsClockPreviewInfo, joins the resource folder path with
 * each entry's file name, decodes a downsampled bitmap and appends it. The fill methods write
 * through the shared field, so they depend on storeBitmap having created it first. A failed decode
 * still appends a 1x1 placeholder, so each storage list keeps one bitmap per source entry, in the
 * same order.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClockExtraInfo;
import com.samsung.android.hostmanager.aidl.ClockHand;
import com.samsung.android.hostmanager.aidl.Dial;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

import java.util.ArrayList;

public class WfCustomizeBitmapHelper implements IWfCustomizeBitmapHelper {
    public static final String TAG = "WfCustomizeBitmapHelper";

    /**
     * Replaced on every storeBitmap call that gets a non-null context. The add methods append to
     * whichever instance it holds at the time, so a storage returned earlier does not receive
     * later bitmaps.
     */
    private WfClockBitmapStorage mWfClockBitmapStorage ;

    @Override
    public WfClockBitmapStorage storeBitmap(Context context, SettingsClockPreviewInfo settingsClockPreviewInfo, ArrayList<SettingsItemInfo> previewInfoArrayList, ArrayList<String> imageFileNameList) {
        WFLog.i(TAG, "storeBitmap()");

        if(context == null) {
            return null ;
        }
        mWfClockBitmapStorage = new WfClockBitmapStorage();
        addComplicationBitmapToList(context, settingsClockPreviewInfo);
        addHandsBitmapToList(context, settingsClockPreviewInfo);
        addDialBitmapToList(context, settingsClockPreviewInfo);

        return mWfClockBitmapStorage ;
    }


    /**
     * Appends one bitmap per ClockHand preview, or nothing when the hands info or its list is
     * null. Each preview is decoded toward a square of clocks_setting_gridview_item_size.
     * getDimension gives that size in pixels as a float, and the int cast truncates it, for
     * example 150.75 becomes 150.
     */
    private void addHandsBitmapToList(Context context, SettingsClockPreviewInfo status) {
        // Check if we have Hands (default clock hands)
        ArrayList<ClockHand> clockHandList = null;
        if (status.getClockHandsInfo() != null) {
            clockHandList = status.getClockHandsInfo().getClockHandList();
        }
        WFLog.i(TAG, "Hands : " + clockHandList);
        float imageSize = context.getResources()
                .getDimension(R.dimen.clocks_setting_gridview_item_size);
        if (clockHandList != null) {
            int clockHandList_num = clockHandList.size();
            WFLog.d(TAG, "clockHandList_num : " + clockHandList_num);
            for (int i = 0; i < clockHandList_num; i++) {

                ClockHand clockHand = clockHandList.get(i);
                String backImgFileName = clockHand.getPreview();
                Bitmap imgBackgroundBmp =
                        null;
                String fullImagePath = "";
                // Folder path and file name are joined by plain concatenation, so any separator
                // between them must already be part of one of the two strings.
                fullImagePath = WatchfaceUtils.getClockRscFolderFullPath(context) + backImgFileName;
                imgBackgroundBmp =
                        WatchfaceUtils.decodeSampledBitmapFromFile(fullImagePath, (int) imageSize,
                                (int) imageSize);
                if (imgBackgroundBmp != null) {

                    // Previews whose path contains "sec_04" get the text "35" drawn on them; every
                    // other decoded preview is stored unchanged.
                    if (fullImagePath.contains("sec_04")) {
                        // Canvas needs a mutable bitmap, so the decoded image is copied to a
                        // mutable ARGB_8888 bitmap, and the copy, not the decoded bitmap, is
                        // stored.
                        Bitmap imgBitmap = imgBackgroundBmp.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(imgBitmap);
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setTextSize(15);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setTextAlign(Paint.Align.CENTER);
                        // Text is 15 pixels high and centred horizontally. Its baseline sits at
                        // one twentieth of the height plus 3 pixels, so for a 120-pixel-high
                        // bitmap it is at 120 / 20 + 3 = 9.
                        canvas.drawText("35", imgBitmap.getWidth() / 2.0f,
                                ((float) imgBitmap.getHeight() / 20) + 3, paint);
                        mWfClockBitmapStorage.addHandsBitmap(imgBitmap);
                    } else {
                        mWfClockBitmapStorage.addHandsBitmap(imgBackgroundBmp);
                    }
                } else {
                    // A failed decode still adds a 1x1 ARGB_4444 bitmap, which keeps the hands
                    // bitmaps index-aligned with clockHandList.
                    Bitmap bitmapBackgroundTransparent =
                            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
                    mWfClockBitmapStorage.addHandsBitmap(bitmapBackgroundTransparent);
                }
            }
        }
        WFLog.i(TAG, "Hands done");
    }

    /**
     * Same flow as the hands method but with no drawing: one bitmap per Dial preview, or none when
     * the dials info or its list is null.
     */
    private void addDialBitmapToList(Context context, SettingsClockPreviewInfo status) {
        // Check if we have Dials
        ArrayList<Dial> clockDialList = null;
        if (status.getDialsInfo() != null) {
            clockDialList = status.getDialsInfo().getDialList();
        }
        WFLog.i(TAG, "Dials : " + clockDialList);
        float imageSize = context.getResources()
                .getDimension(R.dimen.clocks_setting_gridview_item_size);
        if (clockDialList != null) {
            int clockDialList_num = clockDialList.size();
            WFLog.d(TAG, "clockDialList_num : " + clockDialList_num);
            for (int i = 0; i < clockDialList_num; i++) {

                Dial clockDial = clockDialList.get(i);
                String backImgFileName = clockDial.getPreview();
                Bitmap imgBackgroundBmp =
                        null;
                String fullImagePath = "";
                fullImagePath = WatchfaceUtils.getClockRscFolderFullPath(context) + backImgFileName;
                imgBackgroundBmp =
                        WatchfaceUtils.decodeSampledBitmapFromFile(fullImagePath, (int) imageSize,
                                (int) imageSize);
                if (imgBackgroundBmp != null) {
                    mWfClockBitmapStorage.addDialBitmap(imgBackgroundBmp);
                } else {
                    Bitmap bitmapBackgroundTransparent =
                            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
                    mWfClockBitmapStorage.addDialBitmap(bitmapBackgroundTransparent);
                }
            }
        }
        WFLog.i(TAG, "Dials Done");
    }

    /**
     * Unlike the other two lists, the complication list is read directly from status. Its images
     * are sized by compli_bg_image_size, converted to int once before the loop.
     */
    private void addComplicationBitmapToList(Context context, SettingsClockPreviewInfo status) {
        ArrayList<ClockExtraInfo> clockExtraInfoList = status.getClockExtraInfoList();
        if (clockExtraInfoList != null) {
            Resources res = context.getResources();
            int clockExtraInfoListItemSize = (int) res.getDimension(R.dimen.compli_bg_image_size);
            int clockExtraInfoList_num = clockExtraInfoList.size();
            WFLog.i(TAG, "clockExtraInfoList_num : " + clockExtraInfoList_num);

            for (int i = 0; i < clockExtraInfoList_num; i++) {
                ClockExtraInfo clockExtraInfo = clockExtraInfoList.get(i);
                Bitmap imgBackgroundBmp;
                String imageFileName = clockExtraInfo.getImageFileName();
                String fullImagePath = "";
                fullImagePath = WatchfaceUtils.getClockRscFolderFullPath(context) + imageFileName;
                imgBackgroundBmp =
                        WatchfaceUtils.decodeSampledBitmapFromFile(fullImagePath,
                                clockExtraInfoListItemSize, clockExtraInfoListItemSize);
                // A placeholder on failure keeps one complication bitmap per ClockExtraInfo entry.
                if (imgBackgroundBmp != null) {
                    mWfClockBitmapStorage.addComplicationBitmap(imgBackgroundBmp);
                } else {
                    Bitmap bitmapBackgroundTransparent =
                            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
                    mWfClockBitmapStorage.addComplicationBitmap(bitmapBackgroundTransparent);
                }
            }
        }
        WFLog.i(TAG, "Complication Done");
    }
}
