/*
 * Builds a static preview of a digital watch face: a background picked from the current time
 * zone's image set is drawn rotated into a full-size image view, and digit and AM/PM images are
 * set on views from an inflated layout. setSettingsClockPreviewInfo is the entry point; it loads
 * the digit and marker drawables, builds the background, then calls drawTime. setNumberImageBitmap
 * and setBgBitmap read the preview info without a null check, so they need it set first. The
 * digits always show hour images 1,0 and minute images 0,8, so the preview reads 10:08, while the
 * AM/PM marker follows the real clock and the device locale.
 */
package com.samsung.android.gearoplugin.watchface.view.clockview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.TimeZone;
import com.samsung.android.hostmanager.aidl.TimeZoneInfo;
import com.samsung.android.hostmanager.aidl.TimeZoneSet;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class WfB2ClockView extends FrameLayout {
	private static final String TAG = "WfB2ClockView";
	private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
	private Context mContext;
	private ImageView mMaskImage;
	private View mTimeVIew;

	private ImageView ampmKor;
	private ImageView hrDigit1;
	private ImageView hrDigit2;
	private ImageView minDigit1;
	private ImageView minDigit2;
	private ImageView ampmEng;

	public WfB2ClockView(Context context) {
		super(context);
		WFLog.i(TAG, "B2ClockView constructor starts...");
		mContext = context;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		// Added before the inflated layout, so FrameLayout draws it first and the background sits
		// beneath the digits.
		mMaskImage = new ImageView(mContext);
		addView(mMaskImage);
		mMaskImage.setLayoutParams(params);

		// With attachToRoot true, inflate returns the root, so mTimeVIew is this view and the
		// lookups below search the inflated children.
		mTimeVIew = LayoutInflater.from(mContext).inflate(R.layout.activity_dynamic_b2_digital_clock, this, true);
		ampmKor = (ImageView) mTimeVIew.findViewById(R.id.am_pm_kor);
		hrDigit1 = (ImageView) mTimeVIew.findViewById(R.id.hrdigit1);
		hrDigit2 = (ImageView) mTimeVIew.findViewById(R.id.hrdigit2);
		minDigit1 = (ImageView) mTimeVIew.findViewById(R.id.mindigit1);
		minDigit2 = (ImageView) mTimeVIew.findViewById(R.id.mindigit2);
		ampmEng = (ImageView) mTimeVIew.findViewById(R.id.am_pm_eng);



		// Marks this group as doing no drawing of its own; what is visible comes from the child
		// image views.
		setWillNotDraw(true);

		// Ten slots for digits 0 to 9, indexed by digit value.
		mTimeImgBitmaps = new BitmapDrawable[10];
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo info) {
		WFLog.i(TAG, "setSettingsClockPreviewInfo");
		mSettingsClockPreviewInfo = info;
		setNumberImageBitmap();
		setBgBitmap(true);
		drawTime();
	}
	/**
	 * With settingUi true, as setSettingsClockPreviewInfo passes, variant id stays 1; with false,
	 * nextInt(4) gives 0..3, so the id is 1..4. The id, as a string such as "1", selects a
	 * TimeZoneInfo of the current time zone, and any null along the lookup falls back to the
	 * bundled default image.
	 */
	private void setBgBitmap(boolean settingUi){
		String timeZoneID = null;
		String timezoneImageFilename = null;
		BitmapDrawable bgImgBitmap = null;
		int randomId = 1;

		WFLog.d(TAG, "setBgBitmap() - isResumed : " + settingUi);

		if(!settingUi){
			Random rand = new Random();
			randomId = 1 + rand.nextInt(4);
		}
		WFLog.d(TAG, "randomId: " + randomId);


		TimeZoneSet mTimeZoneSet = mSettingsClockPreviewInfo.getDigitalClockPreviewInfo()
				.getTimeZoneSet();

		if (mTimeZoneSet != null) {
			timeZoneID = mTimeZoneSet.getCurTimeZoneId();

			WFLog.d(TAG, "timezoneId: " + timeZoneID);
			if(timeZoneID != null){
				TimeZone mSelectedTimeZone = mTimeZoneSet.getTimeZone(timeZoneID);
				TimeZoneInfo mTimeZoneInfo = null;
				if (mSelectedTimeZone != null) {
					mTimeZoneInfo = mSelectedTimeZone.getTimeZoneInfo(randomId + "");
				}
				if (mTimeZoneInfo != null) {
					timezoneImageFilename = mTimeZoneInfo.getImageFileName();
					WFLog.d(TAG, "imageFileName: " + timezoneImageFilename);
				}
			}

		}

		if(timezoneImageFilename != null){
			bgImgBitmap = WatchfaceUtils.getDrawableFromFile(mContext, timezoneImageFilename);
		}else{
			bgImgBitmap = WatchfaceUtils.getDrawableFromFile(mContext, "B02/b02_timezone1_01.png");
		}
		// If loading fails, the bitmap, canvas and drawable from an earlier call stay in place and
		// are reused below.
		if(bgImgBitmap != null) {
			mBGBitmap = bgImgBitmap.getBitmap();
			mCanvasBitmap = Bitmap.createBitmap(mBGBitmap.getWidth(), mBGBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mCanvasBitmap);
			mCanvasBitmapDrawable = new BitmapDrawable(getResources(), mCanvasBitmap);
		}

		// Paint the background rotated around its centre into the mask image
		if(mBGBitmap != null && mCanvas != null){
			// Clearing first stops old pixels showing in corners the rotation leaves uncovered;
			// save and restore keep the 192-degree rotation about the centre from adding up across
			// calls.
			mCanvas.drawColor(Color.TRANSPARENT , PorterDuff.Mode.CLEAR);
			mCanvas.save();
			mCanvas.rotate(192f, mBGBitmap.getWidth() / 2f, mBGBitmap.getHeight() / 2f);
			mCanvas.drawBitmap(mBGBitmap, 0, 0, mPaint);
			mCanvas.restore();
			mMaskImage.setBackground(mCanvasBitmapDrawable);
		}
	}

	BitmapDrawable[] mTimeImgBitmaps;
	Bitmap mCanvasBitmap;
	Bitmap mBGBitmap;
	Canvas mCanvas;
	Paint mPaint;
	BitmapDrawable   mCanvasBitmapDrawable;
	/**
	 * Repaints the rotated background and time, then invalidate requests another pass, so once
	 * this runs it keeps being scheduled frame after frame.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(mBGBitmap != null && mCanvas != null) {
			mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			mCanvas.save();
			mCanvas.rotate(192f, mBGBitmap.getWidth() / 2f, mBGBitmap.getHeight() / 2f);
			mCanvas.drawBitmap(mBGBitmap, 0, 0, mPaint);
			mCanvas.restore();

			mMaskImage.setBackground(mCanvasBitmapDrawable);
		}
		drawTime();
		this.invalidate();

	}

	/**
	 * Digit drawables are reloaded on every call, using number image key i with variant "1"; the
	 * AM and PM drawables are loaded only while null, so the first ones stay cached, each path
	 * going through getCountryImageFilepath.
	 */
	public void setNumberImageBitmap(){
		for (int i = 0; i < mTimeImgBitmaps.length; ++i) {
			mTimeImgBitmaps[i] = WatchfaceUtils.getDrawableFromFile(mContext,
					mSettingsClockPreviewInfo.getDigitalClockPreviewInfo()
							.getNumberImage("" + i, "1"));
		}
		if (mAmImgBitmap == null) {
			mAmImgBitmap =  WatchfaceUtils.getDrawableFromFile(mContext, WatchfaceUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo
					.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName("AM")));
		}
		if (mPmImgBitmap == null) {
			mPmImgBitmap =  WatchfaceUtils.getDrawableFromFile(mContext, WatchfaceUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo
					.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName("PM")));
		}
	}


	BitmapDrawable mAmImgBitmap;
	BitmapDrawable mPmImgBitmap;
	/**
	 * Hour digits are set in both modes; only 12-hour mode touches the marker. Languages "ko" and
	 * "zh" show it in ampmKor, all others in ampmEng, and the other view is made INVISIBLE so it
	 * keeps its space. Example: 15:00 with language "en" gives Calendar.PM, so ampmEng shows the
	 * PM image.
	 */
	private void drawTime() {
		if (DateFormat.is24HourFormat(mContext)) {
			drawHr();
		} else {
			drawHr();
			if (mSettingsClockPreviewInfo != null) {
				if (mSettingsClockPreviewInfo.getDigitalClockPreviewInfo() != null) {
					int marker = Calendar.getInstance().get(Calendar.AM_PM);
					Locale curLocale = mContext.getResources().getConfiguration().locale;
					if (!"ko".equals(curLocale.getLanguage()) && !("zh".equals(curLocale.getLanguage())) ) {
						ampmKor.setVisibility(View.INVISIBLE);
						ampmEng.setVisibility(View.VISIBLE);
						if (marker == Calendar.AM) {
							ampmEng.setImageDrawable((mAmImgBitmap));

						} else {
							ampmEng.setImageDrawable((mPmImgBitmap));

						}

					} else {
						ampmKor.setVisibility(View.VISIBLE);
						ampmEng.setVisibility(View.INVISIBLE);
						if (marker == Calendar.AM) {
							ampmKor.setImageDrawable((mAmImgBitmap));
						} else {
							ampmKor.setImageDrawable((mPmImgBitmap));
						}
					}

				}
			}
		}
		drawMin();
	}

	/**
	 * Always shows digits 1 and 0, the "10" of the fixed preview time.
	 */
	void  drawHr(){
		if (mSettingsClockPreviewInfo != null) {
			hrDigit1.setImageDrawable((mTimeImgBitmaps[1]));
			hrDigit2.setImageDrawable((mTimeImgBitmaps[0]));
		}
	}

	/**
	 * Always shows digits 0 and 8, the "08" of the fixed preview time.
	 */
	void drawMin(){
		if (mSettingsClockPreviewInfo != null) {

			minDigit1.setImageDrawable((mTimeImgBitmaps[0]));
			minDigit2.setImageDrawable((mTimeImgBitmaps[8]));

		}
	}
}
