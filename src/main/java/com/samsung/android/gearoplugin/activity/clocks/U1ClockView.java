/*
 * Renders a clock-face preview in one of two modes picked by a preview-type string. In the
 * "static" mode, shadow, mask and bottom-shade image layers are stacked over a background. In any
 * other mode, digit images for a fixed time are shown, and onDraw composites the background
 * through a mask bitmap into an offscreen canvas. The constructor builds only the views for its
 * mode, so the type later read from the stored preview info must match it.
 * setSettingsClockPreviewInfo must run before the view draws, because onDraw, drawTime and
 * setColor all read the info and the bitmaps it loads.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.content.res.Configuration;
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class U1ClockView extends FrameLayout {

	private static final String TAG = U1ClockView.class.getSimpleName();

    /**
     * inflate with attachToRoot true returns this layout itself, so the findViewById lookups below
     * search every child of this view.
     */
    private View mTimeVIew;
    private Context mContext;
    Canvas mCanvas;
    /**
     * mMaskBitmap gives the shape, mBGBitmap is the image drawn through it, and mCanvasBitmap is
     * the offscreen target they are composited into.
     */
    Bitmap mMaskBitmap, mCanvasBitmap, mBGBitmap;
    BitmapDrawable mCanvasBitmapDrawable;
    /**
     * SRC_IN keeps the background only where the mask already has alpha; SRC_ATOP draws only over
     * pixels already present.
     */
    PorterDuffXfermode mSrcIn, mSrcAtop;
    Paint mPaint;
    BitmapDrawable mAmImgBitmap, mPmImgBitmap;
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private ImageView hrDigit1;
    private ImageView hrDigit2;
    private ImageView minDigit1;
    private ImageView minDigit2;
    private ImageView ampmEng;
    private ImageView ampmKor;

    private ImageView mMaskImage;
    private ImageView mMaskImage2;
    private ImageView mShadowImage;
    private ImageView mShadowImage2;
    private ImageView mBottomShade;

    /**
     * Indexed by digit value 0 to 9 and filled by setNumberImageBitmap; hours use number style "1"
     * and minutes style "2".
     */
    BitmapDrawable[] mHrImgBitmaps;
    BitmapDrawable[] mMinImgBitmaps;

    BitmapDrawable mOverlayDrawable;
    private boolean mIscaptureReq = false;
	/**
	 * Set when the complication id is "u1_shape3"; it makes onDraw request another frame after
	 * each draw while mIscaptureReq is false.
	 */
	boolean isShape3;
    /**
     * Decides which of the mask and the background onDraw turns by 180 degrees.
     */
    boolean isMaskRoatation;
    /**
     * Third mask image, loaded only for the "u1_shape4" complication; null otherwise.
     */
    Bitmap mMask2Bitmap;

    public U1ClockView(Context context, String previewType) {
        super(context);

        WFLog.i(TAG, "U1ClockView constructor starts...");
        this.mContext = context;

        LayoutParams imagelayout;
        imagelayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(imagelayout);

        // Added before the inflated layout, so the mask sits beneath the time digits.
        mMaskImage = new ImageView(mContext);
        addView(mMaskImage);
        mMaskImage.setLayoutParams(imagelayout);

        mTimeVIew = LayoutInflater.from(mContext).inflate(
                R.layout.activity_dynamic_digital_clock, this, true);
        this.setWillNotDraw(true);

        if (previewType.equals("static")) {
            mMaskImage2 = new ImageView(mContext);
            mShadowImage = new ImageView(mContext);
            mShadowImage2 = new ImageView(mContext);
            mBottomShade = new ImageView(mContext);

            // Both shadows are inserted at index 0, so mShadowImage2 ends lowest, then
            // mShadowImage, then mMaskImage, while mMaskImage2 and mBottomShade are appended on
            // top of everything.
            addView(mShadowImage, 0);
            addView(mShadowImage2, 0);
            addView(mMaskImage2);
            addView(mBottomShade);

            mShadowImage.setLayoutParams(imagelayout);
            mShadowImage2.setLayoutParams(imagelayout);
            mMaskImage2.setLayoutParams(imagelayout);
            mBottomShade.setLayoutParams(imagelayout);

            // Shown only once a "large" complication with a shadow file is selected.
            mShadowImage.setVisibility(View.GONE);
            mShadowImage2.setVisibility(View.GONE);
        } else {
            ampmKor = (ImageView) mTimeVIew.findViewById(R.id.am_pm_kor);
            hrDigit1 = (ImageView) mTimeVIew.findViewById(R.id.hrdigit1);
            hrDigit2 = (ImageView) mTimeVIew.findViewById(R.id.hrdigit2);
            minDigit1 = (ImageView) mTimeVIew.findViewById(R.id.mindigit1);
            minDigit2 = (ImageView) mTimeVIew.findViewById(R.id.mindigit2);
            ampmEng = (ImageView) mTimeVIew.findViewById(R.id.am_pm_eng);

            // One slot per decimal digit.
            mHrImgBitmaps = new BitmapDrawable[10];
            mMinImgBitmaps = new BitmapDrawable[10];

            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSrcAtop = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
            mSrcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Exceptions anywhere in the loading steps are caught and printed, and the finally block then
     * fills in only what is still missing. For example, an empty background list throws at get(0),
     * skipping all mask setup, and U01/u01_default_bg.png becomes both the view background and
     * mBGBitmap.
     */
    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo info) {
		WFLog.i(TAG, "setSettingsClockPreviewInfo");
		this.mSettingsClockPreviewInfo = info;
		try {
			try {
				// get BG image from save file
				ArrayList<String> bgInfo = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList();
				String bgFileName = bgInfo.get(0);
				WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + bgFileName);
				// Gallery history files go through setGalleryImageToBackground, which sets
				// mBGBitmap itself; other files are loaded once as a drawable and decoded again as
				// a bitmap for compositing.
				if(ClockUtils.isHistoryBGFile(bgFileName)) {
                    setGalleryImageToBackground(bgFileName);
				}
				else {
					setBackground(ClockUtils.getDrawableFromFile(mContext, bgFileName));
					mBGBitmap = BitmapFactory.decodeFile(ClockUtils.getClockRscFolderFullPath(mContext) + bgInfo.get(0));
				}
				// get id
				ArrayList<Complication> complication = mSettingsClockPreviewInfo.getSelectedComplicationList();
				// Only the first selected complication drives the preview.
				String id = complication.get(0).getID();
				WFLog.d(TAG, "complication id: " + id);

				// get image data for id list
				ArrayList<String> maskInfo = mSettingsClockPreviewInfo.getComplicationImages().getAllComplicationImage(id);
                if (mSettingsClockPreviewInfo.getClockPreviewType().equals("static")) {
                    String maskFileName = "";
                    String shadowFileName = null;

                    // For "large", maskInfo[0] is the tinted top mask, and an optional maskInfo[1]
                    // is a shadow shown in both shadow layers. mShadowImage later gets the
                    // localized shadow file, while mShadowImage2 keeps the unlocalized name.
                    if (id.equals("large")) {
                        maskFileName = maskInfo.get(0);
                        mMaskImage2.setVisibility(View.VISIBLE);
                        if (maskInfo.size() > 1) {
                            shadowFileName = maskInfo.get(1);
                            mShadowImage2.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, shadowFileName));
                            mShadowImage2.setVisibility(View.VISIBLE);
                            mShadowImage.setVisibility(View.VISIBLE);
                        }
                        mMaskImage2.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, maskFileName));
                        setColor();
                    } else {
                        // The colour table id is 1-based, so id 1 selects maskInfo.get(0). These
                        // masks are shown untinted, which is why any earlier filter is cleared.
                        maskFileName = maskInfo
                                .get(mSettingsClockPreviewInfo.getColorTable().getSelectedColorTableId() - 1);
                        mMaskImage2.setVisibility(View.GONE);
                        mShadowImage.setVisibility(View.GONE);
                        mShadowImage2.setVisibility(View.GONE);
                        mMaskImage.clearColorFilter();
                    }

                    if(maskFileName != null) {
                        // Locale-specific variant of the mask, e.g. "U01/mask.png" under Japanese
                        // becomes "U01/mask_jp.png".
                        maskFileName = getCountryImageName(maskFileName);
                        mMaskImage.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, maskFileName));
                        if(shadowFileName != null) {
                            shadowFileName = getCountryImageName(shadowFileName);
                            mShadowImage.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, shadowFileName));
                        }
                    }

                    mBottomShade.setVisibility(View.VISIBLE);
                    mBottomShade.setImageDrawable(mContext.getDrawable(R.drawable.image_manager_myphoto_bg_shadow));
                } else {
                    setNumberImageBitmap();
                    setColor();

                    isShape3 = "u1_shape3".equals(id);

                    isMaskRoatation = false;
                    mMask2Bitmap = null;
                    String type = mSettingsClockPreviewInfo.getComplicationImages().getType(id);
                    if(type != null) {
                        // Any non-null type other than "image" turns rotation on; a null type
                        // leaves it off.
                        isMaskRoatation = type.compareTo("image") != 0;
                    }
                    WFLog.d(TAG, "isMaskRotation: " + isMaskRoatation);
                    // With no mask images, mMaskBitmap is null, so onDraw skips compositing and
                    // only the digits are drawn.
                    if (maskInfo == null || maskInfo.size() == 0) {
                        mMaskBitmap = null;
                        mMaskImage.setBackground(null);
                        mMaskImage.setImageDrawable(null);
                    } else {
                        // maskInfo[0] is the overlay shown directly; maskInfo[1] is the alpha mask
                        // used for compositing. A list with a single entry throws at get(1), and
                        // the catch below absorbs it.
                        mOverlayDrawable = ClockUtils.getDrawableFromFile(mContext, maskInfo.get(0));
                        mMaskImage.setImageDrawable(mOverlayDrawable);

                        mMaskBitmap = BitmapFactory.decodeFile(ClockUtils.getClockRscFolderFullPath(mContext) + maskInfo.get(1));

                        if ("u1_shape4".equals(id)) {
                            mMask2Bitmap = BitmapFactory.decodeFile(ClockUtils.getClockRscFolderFullPath(mContext) + maskInfo.get(2));
                        }

                        // The offscreen bitmap takes the mask's size. mCanvasBitmapDrawable wraps
                        // this same bitmap, so whatever onDraw paints into mCanvas appears once
                        // the drawable is set as mMaskImage's background.
                        mCanvasBitmap = Bitmap.createBitmap(mMaskBitmap.getWidth(), mMaskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        mCanvas = new Canvas(mCanvasBitmap);
                        mCanvasBitmapDrawable = new BitmapDrawable(getResources(), mCanvasBitmap);
                    }
                }

			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Default img if no file saved.
			if(getBackground() == null) {
				setBackground(ClockUtils.getDrawableFromFile(mContext, "U01/u01_default_bg.png"));
			}
			if(mBGBitmap == null) {
				mBGBitmap = BitmapFactory.decodeFile(ClockUtils.getClockRscFolderFullPath(mContext) + "U01/u01_default_bg.png");
			}
		}
	}

    /**
     * Strips the last four characters, taken to be the extension, and appends a language suffix
     * plus ".png". For example, "a/b.png" under Korean becomes "a/b_kr.png", and under any
     * language other than Chinese, Japanese or Korean it becomes "a/b_en.png". A name shorter than
     * four characters throws StringIndexOutOfBoundsException.
     */
    private String getCountryImageName(String fileName) {
        String modifiedFileName = fileName;
        String language = mContext.getResources().getConfiguration().locale.getLanguage();
        String suffix = "_en";

        fileName = fileName.substring(0, fileName.length() - 4);
        if (language.equals(Locale.CHINESE.getLanguage())) {
            suffix = "_ch_hk_tw";
        } else if (language.equals(Locale.JAPANESE.getLanguage())) {
            suffix = "_jp";
        } else if (language.equals(Locale.KOREAN.getLanguage())) {
            suffix = "_kr";
        }
        modifiedFileName = fileName + suffix + ".png";
        return modifiedFileName;
    }

    /**
     * Resolves a gallery entry to a local path and decodes it into mBGBitmap. Paths containing
     * "extended_wallpaper_" are read from the device folder, and all others from the clock
     * resource folder. An empty local path leaves imagePath as "", the decode fails, and the
     * method returns with mBGBitmap null.
     */
    public void setGalleryImageToBackground(String fileName) {
        String selectedClockType = mSettingsClockPreviewInfo.getSelectedClockType();
        WFLog.d(TAG, "setGalleryImageToBackground() - fileName : " + fileName + ", clockType : " + selectedClockType);

        String localFilePath = ClockUtils.convertGalleryPath(fileName, selectedClockType, false);
        WFLog.d(TAG, "localFilePath : " + localFilePath);

        if (localFilePath != null) {
            String imagePath = "";

            if (!localFilePath.isEmpty()) {
                if (localFilePath.contains("extended_wallpaper_")) {
                    imagePath = ClockUtils.getGMDeviceFolderFullPath(mContext) + localFilePath;
                } else {
                    imagePath = ClockUtils.getClockRscFolderFullPath(mContext) + localFilePath;
                }
            }

            WFLog.w(TAG, "setGalleryImageToBackground() - imagePath : " + imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            mBGBitmap = BitmapFactory
                    .decodeFile(imagePath, options);
            Bitmap bit = null;

            // if the image file doesn't exist.
            if (mBGBitmap == null) {
                return;
            }

            // Only wallpaper paths become the view background. For other paths mBGBitmap is set
            // but the background is not, so the caller's finally block supplies the default
            // drawable.
            if (localFilePath.contains("wallpaper")) {
                // Crop image to 360*360
                bit = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);

                if(mBGBitmap != null) {
                    // Images smaller than 360 in either dimension are stretched to exactly
                    // 360x360. Larger ones are drawn unscaled at the origin, so a 480x360 image
                    // loses its right 120 pixels. mBGBitmap keeps this uncropped bitmap for
                    // compositing.
                    if(mBGBitmap.getWidth() < 360 || mBGBitmap.getHeight() < 360) {
                        mBGBitmap = Bitmap.createScaledBitmap(mBGBitmap, 360, 360, false);
                    }
                    // Circular Clipping.
                    Path path = new Path();
                    float cx = 360 / 2;
                    float cy = 360 / 2;
                    float radius;
                    // Both branches give 180, half the crop size, so the circle exactly fits the
                    // 360x360 bitmap.
                    if (360 > 360) {
                        radius = 360 / 2;
                    } else {
                        radius = 360 / 2;
                    }

                    path.addCircle(cx, cy, radius, Path.Direction.CCW);
                    Canvas c = new Canvas(bit);
                    c.clipPath(path);
                    c.drawBitmap(mBGBitmap, 0, 0, null);
                } else {
                    WFLog.e(TAG, "setGalleryImageToBackground() - bitmap is null");
                }

                BitmapDrawable drawable = new BitmapDrawable(bit);
                setBackground(drawable);
            }
        }
    }

	/**
	 * Static previews are plain stacked ImageViews, so they return before any compositing or digit
	 * drawing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		WFLog.i(TAG, "onDraw..");
		if (mSettingsClockPreviewInfo.getClockPreviewType().equals("static")) {
			return;
		}
		if (mBGBitmap != null && mMaskBitmap != null && mCanvas != null) {
			// Clearing first stops the previous frame's pixels from serving as alpha for the
			// SRC_IN step.
			mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			mCanvas.save();
			// Exactly one of the mask and the background is turned by 180 degrees, so their
			// relative orientation is the same either way; the flag only decides which one ends up
			// upright. The second mask follows the first mask.
			if (isMaskRoatation) {
				mCanvas.rotate(180, mMaskBitmap.getWidth() / 2f, mMaskBitmap.getHeight() / 2f);
			}
			mCanvas.drawBitmap(mMaskBitmap, 0, 0, mPaint);
			mCanvas.restore();

			if (mMask2Bitmap != null) {
				mCanvas.save();
				if (isMaskRoatation) {
					mCanvas.rotate(-180, mMask2Bitmap.getWidth() / 2f, mMask2Bitmap.getHeight() / 2f);
				}
				mCanvas.drawBitmap(mMask2Bitmap, 0, 0, mPaint);
				mCanvas.restore();
			}

			mCanvas.save();
			if (!isMaskRoatation) {
				mCanvas.rotate(180, mMaskBitmap.getWidth() / 2f, mMaskBitmap.getHeight() / 2f);
			}
			// The background is enlarged by 1.1 and shifted back. Because the translate happens
			// after the scale, it is in scaled units: for a 360-wide mask the shift is -18 units,
			// which is 19.8 pixels, and a 360 background then spans 396 pixels.
			mCanvas.scale(1.1f, 1.1f);
			mCanvas.translate(-(int) (mMaskBitmap.getWidth() * 0.05f), -(int) (mMaskBitmap.getHeight() * 0.05f));
			mPaint.setXfermode(mSrcIn);
			mCanvas.drawBitmap(mBGBitmap, 0, 0, mPaint);
			mCanvas.restore();

			mPaint.setXfermode(mSrcAtop);
			// Darkens the composited pixels slightly without adding any outside the mask. A 360
			// mask gives centre (180, 180) and radius 178.
			mPaint.setARGB(15, 15, 15, 15);
			mCanvas.drawCircle(mMaskBitmap.getWidth() / 2f, mMaskBitmap.getWidth() / 2f, (mMaskBitmap.getWidth()) / 2f - 2, mPaint);
			
			mMaskImage.setBackground(mCanvasBitmapDrawable);
		}
		// Digits are refreshed even when compositing was skipped.
		drawTime();
		if (isShape3 && !mIscaptureReq) {
			invalidate();
		}
		// Clears the xfermode and ARGB set above so the next frame's mask draw starts plain. Reset
		// also drops anti-aliasing, which is why it is turned back on.
		mPaint.reset();
		mPaint.setAntiAlias(true);
	}

    /**
     * Fills only empty slots, so later calls keep the images loaded first. The arrays exist only
     * when the view was built in non-static mode. AM and PM names go through the country-specific
     * path lookup before loading.
     */
    public void setNumberImageBitmap() {
        for (int num = 0; num < mHrImgBitmaps.length; num++) {
        	if(mHrImgBitmaps[num] == null) {
        		mHrImgBitmaps[num] = ClockUtils.getDrawableFromFile(mContext,
        			        mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage("" + num, "1"));
        	}
        	if(mMinImgBitmaps[num] == null) {
        	    mMinImgBitmaps[num] = ClockUtils.getDrawableFromFile(mContext,
        			        mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage("" + num, "2"));
        	}
        }
        if(mAmImgBitmap == null) {
            String fileName = mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation()
            		.getFileImageName(mContext, "AM");
            fileName = ClockUtils.getCountryImageFilepath(mContext, fileName);
            mAmImgBitmap = ClockUtils.getDrawableFromFile(mContext, fileName);
        }
        if(mPmImgBitmap == null) {
            String fileName = mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation()
            		.getFileImageName(mContext, "PM");
            fileName = ClockUtils.getCountryImageFilepath(mContext, fileName);
            mPmImgBitmap = ClockUtils.getDrawableFromFile(mContext, fileName);
        }
    }

    // The preview always shows the fixed time 10:08.
    void drawTime() {
    	// Both branches show hour 10. The 12-hour branch also shows a marker whose AM or PM choice
    	// comes from the current real time, not from the fixed 10:08.
    	boolean calenderMode = DateFormat.is24HourFormat(mContext);
		 if (calenderMode) {
	            drawHr(10);
        } else {
             drawHr(10);

			 if (mSettingsClockPreviewInfo != null && mSettingsClockPreviewInfo.getDigitalClockPreviewInfo() != null) {
				 int field = Calendar.getInstance().get(Calendar.AM_PM);
				 Configuration config = mContext.getResources().getConfiguration();
				 Locale locale = config.locale;
				 // Korean and Chinese use the ampmKor slot and others use ampmEng. The unused slot
				 // is INVISIBLE rather than GONE, so it keeps its layout space.
				 if (locale.getLanguage().equals("ko") || locale.getLanguage().equals("zh")) {

					 ampmKor.setVisibility(View.VISIBLE);
					 ampmEng.setVisibility(View.INVISIBLE);

					 if (field == Calendar.AM) {
						 ampmKor.setImageDrawable(mAmImgBitmap);
					 } else {
						 ampmKor.setImageDrawable(mPmImgBitmap);
					 }
				 } else {
					 ampmKor.setVisibility(View.INVISIBLE);
					 ampmEng.setVisibility(View.VISIBLE);
					 if (field == Calendar.AM) {
						 ampmEng.setImageDrawable(mAmImgBitmap);
					 } else {
						 ampmEng.setImageDrawable(mPmImgBitmap);
					 }
				 }
			 }
        }
        drawMin(8);
    }

    /**
     * Splits into tens and units, e.g. 10 gives 1 and 0. Values outside 0 to 99 index past the ten
     * images.
     */
    void drawHr(int hr) {
    	int hr1Data = hr / 10;
    	int hr2Data = hr % 10;
		if (mSettingsClockPreviewInfo != null) {
            hrDigit1.setImageDrawable(mHrImgBitmaps[hr1Data]);
            hrDigit2.setImageDrawable(mHrImgBitmaps[hr2Data]);
        }
    }

    /**
     * For 8 the tens digit is 0, so a leading zero image is drawn.
     */
    void drawMin(int min) {
	    int min1Data = min / 10;
	    int min2Data = min % 10;
        if (mSettingsClockPreviewInfo != null) {
        	minDigit1.setImageDrawable(mMinImgBitmaps[min1Data]);
        	minDigit2.setImageDrawable(mMinImgBitmaps[min2Data]);
        }
    }

    private int getColor() {
    	if (mSettingsClockPreviewInfo != null) {
    		if (mSettingsClockPreviewInfo.getColorTable() != null) {
    			String colorType = mSettingsClockPreviewInfo.getColorTable().getType();
    			WFLog.d(TAG, "setColor() - colorType: " + colorType);

    			ColorItem color = mSettingsClockPreviewInfo.getColorTable().getCurColor();
    			if (color != null) {
    				String colorStrR = color.getR();
    				String colorStrG = color.getG();
    				String colorStrB = color.getB();
    				String colorStrA = color.getA();


    				int colorR =0;
    				int colorG =0;
    				int colorB =0;
    				int colorA =0;


    				if (colorStrR != null) {
    					colorR = Integer.parseInt(colorStrR);
    				}

    				if (colorStrG != null) {
    					colorG = Integer.parseInt(colorStrG);
    				}

    				if (colorStrB != null) {
    					colorB = Integer.parseInt(colorStrB);
    				}

    				if (colorStrA != null) {
        				colorA = Integer.parseInt(colorStrA);
        			}
    				int colorValue =Color.argb(colorA, colorR, colorG, colorB);
    			}
    		}
    	}
        return Color.WHITE;
    }
    
    /**
     * Builds an ARGB colour from the current colour item's decimal strings, with missing channels
     * counted as 0. For example, R "255", G "128", B "0", A "255" gives 0xFFFF8000. A non-numeric
     * string throws NumberFormatException, which the catch in setSettingsClockPreviewInfo absorbs.
     * ImageView.setColorFilter(int) uses SRC_ATOP, so the colour replaces opaque pixels and keeps
     * each image's shape.
     */
    private void setColor() {
		if (mSettingsClockPreviewInfo != null) {
			if (mSettingsClockPreviewInfo.getColorTable() != null) {
				String colorType = mSettingsClockPreviewInfo.getColorTable().getType();
				WFLog.d(TAG, "setColor() - colorType: " + colorType);

				ColorItem color = mSettingsClockPreviewInfo.getColorTable().getCurColor();
				if (color != null) {
					String colorStrR = color.getR();
					String colorStrG = color.getG();
					String colorStrB = color.getB();
					String colorStrA = color.getA();


					int colorR = 0;
					int colorG = 0;
					int colorB = 0;
					int colorA = 0;


					if (colorStrR != null) {
						colorR = Integer.parseInt(colorStrR);
					}

					if (colorStrG != null) {
						colorG = Integer.parseInt(colorStrG);
					}

					if (colorStrB != null) {
						colorB = Integer.parseInt(colorStrB);
					}

					if (colorStrA != null) {
						colorA = Integer.parseInt(colorStrA);
					}
					int colorValue = Color.argb(colorA, colorR, colorG, colorB);
					// Static previews tint the two mask layers; other types tint the four digits
					// and both AM/PM slots.
					if (mSettingsClockPreviewInfo.getClockPreviewType().equals("static")) {
						mMaskImage.setColorFilter(colorValue);
						mMaskImage2.setColorFilter(colorValue);
					} else {
						hrDigit1.setColorFilter(colorValue);
						hrDigit2.setColorFilter(colorValue);
						minDigit1.setColorFilter(colorValue);
						minDigit2.setColorFilter(colorValue);
						ampmEng.setColorFilter(colorValue);
						ampmKor.setColorFilter(colorValue);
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
