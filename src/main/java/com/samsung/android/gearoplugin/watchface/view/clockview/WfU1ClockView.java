/*
 * Builds a round watch-face preview out of stacked image views. The mode is fixed at construction
 * by whether the preview type is "static". In static mode, picture files are loaded into mask,
 * shadow and shade views and tinted with the chosen color. In the other mode, onDraw draws the
 * background bitmap through one or two mask bitmaps into an offscreen canvas, uses the result as
 * the mask view's background, and sets digit images to show a fixed time.
 * setSettingsClockPreviewInfo must run before the first draw, because onDraw reads the preview
 * info without a null check. The preview type in that info should match the one given to the
 * constructor, because only that mode's views and paints exist.
 */
package com.samsung.android.gearoplugin.watchface.view.clockview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ColorItem;
import com.samsung.android.hostmanager.aidl.Complication;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WfU1ClockView extends FrameLayout {
    private final static String TAG = WfU1ClockView.class.getSimpleName();
    /**
     * Source picture for the masked composite in onDraw, and the fallback target of the default
     * background in setSettingsClockPreviewInfo's finally block.
     */
    Bitmap mBGBitmap;
    /**
     * Offscreen target sized to the mask bitmap; mCanvas draws into it and mCanvasBitmapDrawable
     * wraps it as the mask view's background, so all three are created together.
     */
    Bitmap mCanvasBitmap;
    BitmapDrawable mCanvasBitmapDrawable;

    Bitmap mMaskBitmap, mMask2Bitmap;
    /**
     * When true, the masks are turned 180 degrees and the background is not; when false, the
     * reverse, so the two always end up half a turn apart.
     */
    boolean isMaskRoatation;
    BitmapDrawable mOverlayDrawable;
    private ImageView mMaskImage;
    private ImageView mMaskImage2, mShadowImage, mShadowImage2, mBottomShade;
    Canvas mCanvas;
    PorterDuffXfermode mSrcAtop, mSrcIn;
    boolean isShape3;
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private Context mContext;
    private View mTimeVIew;
    private ImageView ampmKor, hrDigit1, hrDigit2, minDigit1, minDigit2, ampmEng;
    BitmapDrawable[] mHrImgBitmaps, mMinImgBitmaps;
    BitmapDrawable mAmImgBitmap, mPmImgBitmap;
    Paint mPaint;

    /**
     * Checked in onDraw to stop the per-frame redraw loop for the "u1_shape3" complication.
     */
    private boolean mIscaptureReq = false;

    public WfU1ClockView(Context context, String clockPreviewType) {
        super(context);
        WFLog.i(TAG, "U1ClockView constructor starts...");
        mContext = context;
        ViewGroup.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
        // Added before the inflated time layout, so the mask and its composited background sit
        // under the digit views.
        mMaskImage = new ImageView(mContext);
        addView(mMaskImage);
        mMaskImage.setLayoutParams(lp);

        // With a root and attachToRoot true, inflate returns that root, so mTimeVIew is this view
        // itself and the findViewById calls below search the inflated children.
        mTimeVIew = LayoutInflater.from(mContext).inflate(R.layout.activity_dynamic_digital_clock, this, true);
        this.setWillNotDraw(true);

        if ("static".equals(clockPreviewType)) {
            mMaskImage2 = new ImageView(mContext);
            mShadowImage = new ImageView(mContext);
            mShadowImage2 = new ImageView(mContext);
            mBottomShade = new ImageView(mContext);

            // Both shadows are inserted at index 0, so mShadowImage2 ends up lowest, then
            // mShadowImage, then the mask. mMaskImage2 and mBottomShade are appended on top of the
            // time layout.
            addView(mShadowImage, 0);
            addView(mShadowImage2, 0);
            addView(mMaskImage2);
            addView(mBottomShade);

            mShadowImage.setLayoutParams(lp);
            mShadowImage2.setLayoutParams(lp);
            mMaskImage2.setLayoutParams(lp);
            mBottomShade.setLayoutParams(lp);

            mShadowImage.setVisibility(GONE);
            mShadowImage2.setVisibility(GONE);
        } else {
            // Digit views, digit arrays, paint and transfer modes exist only in this mode.
            // drawTime, setNumberImageBitmap and the dynamic branch of setColor depend on them, so
            // they must not run for a static preview.
            ampmKor = (ImageView) mTimeVIew.findViewById(R.id.am_pm_kor);
            hrDigit1 = (ImageView) mTimeVIew.findViewById(R.id.hrdigit1);
            hrDigit2 = (ImageView) mTimeVIew.findViewById(R.id.hrdigit2);
            minDigit1 = (ImageView) mTimeVIew.findViewById(R.id.mindigit1);
            minDigit2 = (ImageView) mTimeVIew.findViewById(R.id.mindigit2);
            ampmEng = (ImageView) mTimeVIew.findViewById(R.id.am_pm_eng);

            // One slot per decimal digit 0 to 9, indexed directly by the digit value in drawHr and
            // drawMin.
            mHrImgBitmaps = new BitmapDrawable[10];
            mMinImgBitmaps = new BitmapDrawable[10];

            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSrcAtop = new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
            mSrcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Everything after the first failure inside the try is skipped, for example an empty list or a
     * missing index. The exception is only printed, and the finally block still guarantees a
     * background drawable and mBGBitmap.
     */
    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo info) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        mSettingsClockPreviewInfo = info;
        try {
            // Only the first selected background is used. Gallery-history entries get their own
            // path handling; other names are read from the clock resource folder, both as the view
            // background and as the bitmap for compositing.
            ArrayList<String> backgroundList = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList();
            String backgroundImageName = backgroundList.get(0);
            WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + backgroundImageName);
            if (WatchfaceUtils.isHistoryBGFile(backgroundImageName)) {
                setGalleryImageToBackground(backgroundImageName);
            } else {
                setBackground(WatchfaceUtils.getDrawableFromFile(mContext, backgroundImageName));
                mBGBitmap = BitmapFactory.decodeFile(WatchfaceUtils.getClockRscFolderFullPath(mContext) + backgroundList.get(0));
            }

            // The first selected complication's ID picks the image list and decides between the
            // "large", numbered-mask, "u1_shape3" and "u1_shape4" handling below.
            Complication selectedComplication = info.getSelectedComplicationList().get(0);
            String clockType = selectedComplication.getID();
            WFLog.d(TAG, "complication id: " + clockType);
            ArrayList<String> imageList = info.getComplicationImages().getAllComplicationImage(clockType);
            String maskImageName = null;
            String maskShadowImage1Name = null;
            if ("static".equals(info.getClockPreviewType())) {
                if ("large".equals(clockType)) {
                    // For "large", image 0 is the mask and image 1, if present, serves as the
                    // shadow. mShadowImage2 gets the name as stored, while mShadowImage gets the
                    // language-specific variant further down.
                    maskImageName = imageList.get(0);
                    mMaskImage2.setVisibility(View.VISIBLE);
                    if (imageList.size() > 1) {
                        maskShadowImage1Name = imageList.get(1);
                        String maskShadowImage2Name = maskShadowImage1Name;
                        mShadowImage2.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, maskShadowImage2Name));
                        mShadowImage2.setVisibility(View.VISIBLE);
                        mShadowImage.setVisibility(View.VISIBLE);
                    }
                    mMaskImage2.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, maskImageName));
                    // Runs before mMaskImage gets its drawable, but the color filter stays on the
                    // view and applies to the drawable set later.
                    setColor();
                } else {
                    // The selected color table ID is 1-based, so ID 3 picks image index 2. The
                    // choice of mask file replaces tinting here, which is why the color filter is
                    // cleared.
                    maskImageName = imageList.get(info.getColorTable().getSelectedColorTableId() - 1);
                    mMaskImage2.setVisibility(View.GONE);
                    mShadowImage.setVisibility(View.GONE);
                    mShadowImage2.setVisibility(View.GONE);
                    mMaskImage.clearColorFilter();
                }
                if (maskImageName != null) {
                    maskImageName = getCountryImageName(maskImageName);
                    mMaskImage.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, maskImageName));
                    if (maskShadowImage1Name != null) {
                        maskShadowImage1Name = getCountryImageName(maskShadowImage1Name);
                        mShadowImage.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, maskShadowImage1Name));
                    }
                }
                mBottomShade.setVisibility(View.VISIBLE);
                mBottomShade.setImageDrawable(mContext.getDrawable(R.drawable.image_manager_myphoto_bg_shadow));
            } else {
                // Fills the digit and AM/PM images only where slots are still empty. The digit
                // tint is then applied to the digit views.
                setNumberImageBitmap();
                setColor();
                isShape3 = "u1_shape3".equals(clockType);
                isMaskRoatation = false;
                mMask2Bitmap = null;
                String maskType = mSettingsClockPreviewInfo.getComplicationImages().getType(clockType);
                if (maskType != null) {
                    // Any mask type other than exactly "image" turns on rotation; a null type
                    // leaves it off.
                    isMaskRoatation = (maskType.compareTo("image") != 0);
                }
                WFLog.d(TAG, "isMaskRotation: " + isMaskRoatation);

                // Expected layout of the list: index 0 is the overlay shown in mMaskImage, index 1
                // the mask for compositing, and for "u1_shape4" index 2 a second mask. A list with
                // only one entry throws on index 1 and falls to the catch.
                if (imageList != null && imageList.size() != 0) {
                    mOverlayDrawable = WatchfaceUtils.getDrawableFromFile(mContext, imageList.get(0));
                    mMaskImage.setImageDrawable(mOverlayDrawable);
                    mMaskBitmap = BitmapFactory.decodeFile(WatchfaceUtils.getClockRscFolderFullPath(mContext) + imageList.get(1));
                    if ("u1_shape4".equals(clockType)) {
                        mMask2Bitmap = BitmapFactory.decodeFile(WatchfaceUtils.getClockRscFolderFullPath(mContext) + imageList.get(2));
                    }
                    // The offscreen bitmap takes the mask's size. Every draw step in onDraw uses
                    // mask coordinates, so the background and second mask are drawn within this
                    // area.
                    mCanvasBitmap = Bitmap.createBitmap(mMaskBitmap.getWidth(), mMaskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    mCanvas = new Canvas(mCanvasBitmap);
                    mCanvasBitmapDrawable = new BitmapDrawable(getResources(), mCanvasBitmap);
                } else {
                    // Without images nothing is composited: onDraw skips the mask block because
                    // mMaskBitmap is null, but the digits are still drawn.
                    mMaskBitmap = null;
                    mMaskImage.setBackground(null);
                    mMaskImage.setImageDrawable(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The shipped default background fills in for any path that left the view without a
            // background or failed to decode mBGBitmap.
            if (getBackground() == null) {
                setBackground(WatchfaceUtils.getDrawableFromFile(mContext, "U01/u01_default_bg.png"));
            }
            if (mBGBitmap == null) {
                mBGBitmap = BitmapFactory.decodeFile(WatchfaceUtils.getClockRscFolderFullPath(mContext) + "U01/u01_default_bg.png");
            }
        }
    }

    /**
     * Swaps the last four characters, assumed to be an extension, for a language suffix plus
     * ".png". For example, "U01/mask.png" under Korean becomes "U01/mask_kr.png", and any unlisted
     * language gets "_en". Names shorter than four characters throw.
     */
    private String getCountryImageName(String image) {
        Locale systemLocale = mContext.getResources().getConfiguration().locale;
        String currCountry = systemLocale.getLanguage();
        String imageName = image.substring(0, image.length() - 4);
        if (currCountry.equals(Locale.JAPANESE.getLanguage())) {
            imageName += "_jp";
        } else if (currCountry.equals(Locale.KOREAN.getLanguage())) {
            imageName += "_kr";
        } else if (currCountry.equals(Locale.CHINESE.getLanguage())) {
            imageName += "_ch_hk_tw";
        } else {
            imageName += "_en";
        }
        imageName += ".png";
        return imageName;
    }

    /**
     * Resolves a gallery-history name to a local file and decodes it into mBGBitmap. Only paths
     * containing "wallpaper" also replace the view background; for other paths the background
     * stays as it was, and the finally block of setSettingsClockPreviewInfo may then set the
     * default.
     */
    public void setGalleryImageToBackground(String fileName) {
        String clockType = mSettingsClockPreviewInfo.getSelectedClockType();
        WFLog.d(TAG, "setGalleryImageToBackground() - fileName : " + fileName + ", clockType : " + clockType);
        String localFilePath = WatchfaceUtils.convertGalleryPath(fileName, clockType, false, mSettingsClockPreviewInfo);
        WFLog.d(TAG, "localFilePath : " + localFilePath);
        if (localFilePath != null) {
            // An empty converted path leaves imagePath empty, so the decode yields null and
            // nothing more happens.
            String imagePath = "";
            if (!localFilePath.isEmpty()) {
                // Extended wallpapers live in the device folder, and every other file is read from
                // the clock resource folder.
                if (localFilePath.contains("extended_wallpaper_")) {
                    imagePath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext) + localFilePath;
                } else {
                    imagePath = WatchfaceUtils.getClockRscFolderFullPath(mContext) + localFilePath;
                }
            }
            WFLog.w(TAG, "setGalleryImageToBackground() - imagePath : " + imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            mBGBitmap = BitmapFactory.decodeFile(imagePath, options);
            if (mBGBitmap != null) {
                if (localFilePath.contains("wallpaper")) {
                    // The output is always 360 by 360 pixels. A smaller source is stretched to
                    // exactly that size without filtering. A larger one is drawn from its top-left
                    // corner and cropped, not scaled down.
                    Bitmap mBGBitmapResized = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
                    if (mBGBitmap != null) {
                        if (mBGBitmap.getWidth() < 360 || mBGBitmap.getHeight() < 360) {
                            mBGBitmap = Bitmap.createScaledBitmap(mBGBitmap, 360, 360, false);
                        }
                        Path circlePath = new Path();
                        // The radius works out to 180, so the clip is a full circle inscribed in
                        // the 360-pixel square and everything outside it stays transparent.
                        circlePath.addCircle(180.0f, 180.0f, Math.min(360, 360 / 2), Path.Direction.CCW);
                        Canvas bgCanvas = new Canvas(mBGBitmapResized);
                        bgCanvas.clipPath(circlePath);
                        bgCanvas.drawBitmap(mBGBitmap, 0, 0, null);
                    } else {
                        WFLog.e(TAG, "setGalleryImageToBackground() - bitmap is null");
                    }
                    BitmapDrawable bdOutput = new BitmapDrawable(mBGBitmapResized);
                    this.setBackground(bdOutput);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WFLog.i(TAG, "onDraw..");
        // Static previews are plain layered image views with nothing to composite, and their digit
        // arrays were never created.
        if ("static".equals(mSettingsClockPreviewInfo.getClockPreviewType())) {
            return;
        }
        if (mBGBitmap != null && mMaskBitmap != null) {
            if (mCanvas != null) {
                // The offscreen bitmap is reused across frames, so it is cleared to transparent
                // before each composite.
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mCanvas.save();
                if (isMaskRoatation) {
                    mCanvas.rotate(180, mMaskBitmap.getWidth() / 2.0f, mMaskBitmap.getHeight() / 2.0f);
                }
                // The mask is drawn with the default mode, so its opaque pixels define where the
                // background may appear in the SRC_IN step.
                mCanvas.drawBitmap(mMaskBitmap, 0, 0, mPaint);
                mCanvas.restore();
                if (mMask2Bitmap != null) {
                    mCanvas.save();
                    if (isMaskRoatation) {
                        mCanvas.rotate(-180, mMask2Bitmap.getWidth() / 2.0f, mMask2Bitmap.getHeight() / 2.0f);
                    }
                    mCanvas.drawBitmap(mMask2Bitmap, 0, 0, mPaint);
                    mCanvas.restore();
                }
                mCanvas.save();
                if (!isMaskRoatation) {
                    mCanvas.rotate(180, mMaskBitmap.getWidth() / 2.0f, mMaskBitmap.getHeight() / 2.0f);
                }
                // The scale comes after any rotation, and the translate is in scaled units. For a
                // 360-pixel mask, the picture becomes 396 pixels and the shift of -18 scaled units
                // moves it by about 19.8 pixels, leaving it near centered and overfilling the mask
                // edges.
                mCanvas.scale(1.10f, 1.10f);
                mCanvas.translate(-(int) (mMaskBitmap.getWidth() * 0.05f), -(int) (mMaskBitmap.getHeight() * 0.05f));
                // SRC_IN keeps only the background pixels that fall on opaque mask pixels and
                // drops the rest, so the mask's shape cuts the picture.
                mPaint.setXfermode(mSrcIn);
                mCanvas.drawBitmap(mBGBitmap, 0, 0, mPaint);
                mCanvas.restore();
                // SRC_ATOP lets the circle below tint only pixels already drawn, and the alpha of
                // 15 out of 255 keeps the tint faint.
                mPaint.setXfermode(mSrcAtop);
                mPaint.setARGB(0x0f, 0x0f, 0x0f, 0x0f); //Faint translucent tint over the masked area.
                mCanvas.drawCircle(mMaskBitmap.getWidth() / 2.0f, mMaskBitmap.getWidth() / 2.0f, mMaskBitmap.getWidth() / 2.0f - 2, mPaint);
                // The composite reaches the screen only as the background of mMaskImage, behind
                // the overlay drawable it already shows.
                mMaskImage.setBackground(mCanvasBitmapDrawable);
            }
        }
        drawTime();
        // For "u1_shape3", each frame asks for another, so the preview keeps redrawing until a
        // capture is requested.
        if (isShape3 && !mIscaptureReq) {
            invalidate();
        }
        // Resetting clears the xfermode and tint so the next frame's mask draw starts with a plain
        // paint; the ANTI_ALIAS_FLAG given in the constructor is set again.
        mPaint.reset();
        mPaint.setAntiAlias(true);
    }

    /**
     * Loads are lazy: slots filled earlier are kept. A later call with different preview info does
     * not reload digits or AM/PM images that are already present. Set "1" supplies hour digits and
     * set "2" minute digits.
     */
    public void setNumberImageBitmap() {
        for (int i = 0; i < mHrImgBitmaps.length; i++) {
            if (mHrImgBitmaps[i] == null) {
                mHrImgBitmaps[i] = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage("" + i, "1"));

            }
            if (mMinImgBitmaps[i] == null) {
                mMinImgBitmaps[i] = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage("" + i, "2"));
            }
        }

        if (mAmImgBitmap == null) {
            // The AM and PM file names go through the country-specific path lookup before
            // decoding, so their language matches the device.
            mAmImgBitmap = WatchfaceUtils.getDrawableFromFile(mContext,
                    WatchfaceUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName("AM")));
        }
        if (mPmImgBitmap == null) {
            mPmImgBitmap = WatchfaceUtils.getDrawableFromFile(mContext,
                    WatchfaceUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName("PM")));
        }
    }

    // The preview always shows the fixed time 10:08.
    void drawTime() {
        // Both branches show hour 10. The 12-hour branch also shows an AM or PM image based on the
        // real current time, not the fixed 10:08.
        if (DateFormat.is24HourFormat(mContext)) {
            drawHr(10);
        } else {
            drawHr(10);
            if (mSettingsClockPreviewInfo != null) {
                if (mSettingsClockPreviewInfo.getDigitalClockPreviewInfo() != null) {
                    int amPm = Calendar.getInstance().get(Calendar.AM_PM);
                    Locale loc = mContext.getResources().getConfiguration().locale;
                    // Korean and Chinese use the ampmKor view and everyone else uses ampmEng. The
                    // unused view is made invisible rather than gone, so it keeps its place in the
                    // layout.
                    if ("ko".equals(loc.getLanguage()) || "zh".equals(loc.getLanguage())) {
                        ampmKor.setVisibility(View.VISIBLE);
                        ampmEng.setVisibility(View.INVISIBLE);
                        if (amPm == Calendar.AM) {
                            ampmKor.setImageDrawable(mAmImgBitmap);
                        } else {
                            ampmKor.setImageDrawable(mPmImgBitmap);
                        }
                    } else {
                        ampmKor.setVisibility(View.INVISIBLE);
                        ampmEng.setVisibility(View.VISIBLE);
                        if (amPm == Calendar.AM) {
                            ampmEng.setImageDrawable(mAmImgBitmap);
                        } else {
                            ampmEng.setImageDrawable(mPmImgBitmap);
                        }
                    }
                }
            }

        }

        drawMin(8);
    }

    /**
     * Splits the value into tens and units to index the hour digit images. For example, 10 gives
     * images 1 and 0. Values outside 0 to 99 would index past the arrays.
     */
    void drawHr(int hr) {
        int hrDigit1Img = hr / 10;
        int hrDigit2Img = hr % 10;
        if (mSettingsClockPreviewInfo != null) {
            hrDigit1.setImageDrawable(mHrImgBitmaps[hrDigit1Img]);
            hrDigit2.setImageDrawable(mHrImgBitmaps[hrDigit2Img]);
        }

    }

    /**
     * Same split as drawHr, but against the minute digit set. For example, 8 gives images 0 and 8.
     */
    void drawMin(int min) {
        int minDigit1Img = min / 10;
        int minDigit2Img = min % 10;
        if (mSettingsClockPreviewInfo != null) {
            minDigit1.setImageDrawable(mMinImgBitmaps[minDigit1Img]);
            minDigit2.setImageDrawable(mMinImgBitmaps[minDigit2Img]);
        }
    }

    private int getColor() {
        if (mSettingsClockPreviewInfo != null) {
            if (mSettingsClockPreviewInfo.getColorTable() != null) {
                String colorType = mSettingsClockPreviewInfo.getColorTable().getType();
                WFLog.d(TAG, "setColor() - colorType: " + colorType);
                ColorItem colorItem = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                if (colorItem != null) {
                    String r = colorItem.getR();
                    String g = colorItem.getG();
                    String b = colorItem.getB();
                    String a = colorItem.getA();
                    int cr = 0, cg = 0, cb = 0, ca = 0;
                    if (r != null) {
                        cr = Integer.parseInt(r);
                    }
                    if (g != null) {
                        cg = Integer.parseInt(g);
                    }
                    if (b != null) {
                        cb = Integer.parseInt(b);
                    }
                    if (a != null) {
                        ca = Integer.parseInt(a);
                    }
                    Color.argb(ca, cr, cg, cb);
                }
            }
        }

        return Color.WHITE;

    }

    /**
     * Builds the selected color from decimal string components, with any missing one counted as 0.
     * A missing alpha therefore gives a fully transparent color. A non-numeric component throws,
     * which setSettingsClockPreviewInfo catches.
     */
    private void setColor() {
        if (mSettingsClockPreviewInfo != null) {
            if (mSettingsClockPreviewInfo.getColorTable() != null) {
                String colorType = mSettingsClockPreviewInfo.getColorTable().getType();
                WFLog.d(TAG, "setColor() - colorType: " + colorType);
                ColorItem colorItem = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                if (colorItem != null) {
                    String r = colorItem.getR();
                    String g = colorItem.getG();
                    String b = colorItem.getB();
                    String a = colorItem.getA();
                    int cr = 0, cg = 0, cb = 0, ca = 0;
                    if (r != null) {
                        cr = Integer.parseInt(r);
                    }
                    if (g != null) {
                        cg = Integer.parseInt(g);
                    }
                    if (b != null) {
                        cb = Integer.parseInt(b);
                    }
                    if (a != null) {
                        ca = Integer.parseInt(a);
                    }
                    int selectedColor = Color.argb(ca, cr, cg, cb);
                    if ("static".equals(mSettingsClockPreviewInfo.getClockPreviewType())) {
                        // The single-color setColorFilter applies SRC_ATOP, replacing the visible
                        // pixels' color while keeping their alpha. In static mode the mask
                        // pictures are tinted; otherwise the digits and both AM/PM views are.
                        mMaskImage.setColorFilter(selectedColor);
                        mMaskImage2.setColorFilter(selectedColor);
                    } else {
                        hrDigit1.setColorFilter(selectedColor);
                        hrDigit2.setColorFilter(selectedColor);
                        minDigit1.setColorFilter(selectedColor);
                        minDigit2.setColorFilter(selectedColor);
                        ampmEng.setColorFilter(selectedColor);
                        ampmKor.setColorFilter(selectedColor);
                    }

                } else {
                    WFLog.e(TAG, "setColor() - getCurColor() is null!");
                }
            } else {
                WFLog.e(TAG, "setColor() - no color table!");
            }

        } else {
            WFLog.e(TAG, "setColor() - mSettingsClockPreviewInfo is null!");
        }


    }
}
