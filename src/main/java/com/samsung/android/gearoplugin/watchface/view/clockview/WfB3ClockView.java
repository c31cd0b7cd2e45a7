/*
 * Builds a still preview of a digital watch face by stacking image layers (a hands image, a
 * colour-tinted ring, a heart-rate graphic) under an inflated layout of digit images.
 * setSettingsClockPreviewInfo must run first. It stores the preview info, loads each layer with a
 * bundled fallback path, fills the digit and AM/PM drawable caches, tints the layers and draws the
 * time. Whenever onDraw runs, it redraws the time and date from those caches. Hours and minutes
 * always read 10:08. Only the AM/PM marker and the date follow the real clock.
 */
package com.samsung.android.gearoplugin.watchface.view.clockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClockHand;
import com.samsung.android.hostmanager.aidl.ColorItem;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WfB3ClockView extends FrameLayout {
	private static final String TAG = "WfB3ClockView";
	private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
	private Context mContext;
	private ImageView mMaskImage;

	/**
	 * The ring and the hands image both receive the colour filter from setColor. The BPM layer
	 * keeps its own colours.
	 */
	private ImageView mRingImage;
	private ImageView mBPMImage;
	/**
	 * Because inflate is called with attachToRoot true, it returns the root passed in, so this
	 * field refers to this view itself.
	 */
	private View mTimeVIew;

	private ImageView hrDigit1;
	private ImageView hrDigit2;
	private ImageView minDigit1;
	private ImageView minDigit2;
	private ImageView mAmPmKor;
	private ImageView mAmPmEng;

	private ImageView mDayText;
	private ImageView mDateDigit1;
	private ImageView mDateDigit2;


	public WfB3ClockView(Context context) {
		super(context);
		mContext = context;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		// Children are added bottom to top, so the hands image sits lowest, then the ring, the BPM
		// graphic, and the inflated digits last.
		mMaskImage = new ImageView(mContext);
		addView(mMaskImage);
		mMaskImage.setLayoutParams(params);

		mRingImage = new ImageView(mContext);
		addView(mRingImage);
		mRingImage.setLayoutParams(params);

		mBPMImage = new ImageView(mContext);
		addView(mBPMImage);
		mBPMImage.setLayoutParams(params);

		mTimeVIew = LayoutInflater.from(mContext).inflate(R.layout.activity_dynamic_b3_digital_clock, this, true);
		hrDigit1 = (ImageView) mTimeVIew.findViewById(R.id.hrdigit1);
		hrDigit2 = (ImageView) mTimeVIew.findViewById(R.id.hrdigit2);
		minDigit1 = (ImageView) mTimeVIew.findViewById(R.id.mindigit1);
		minDigit2 = (ImageView) mTimeVIew.findViewById(R.id.mindigit2);
		mAmPmKor = (ImageView) mTimeVIew.findViewById(R.id.am_pm_kor);
		mAmPmEng = (ImageView) mTimeVIew.findViewById(R.id.am_pm_eng);

		mDayText = (ImageView) mTimeVIew.findViewById(R.id.day_text);
		mDateDigit1 = (ImageView) mTimeVIew.findViewById(R.id.date_digit1);
		mDateDigit2 = (ImageView) mTimeVIew.findViewById(R.id.date_digit2);

		setWillNotDraw(true);

		// The two digit caches hold one drawable per digit 0 to 9. They stay null until
		// setNumberImageBitmap fills them.
		mTimeImgBitmaps = new BitmapDrawable[10];
		mDayImgBitmap = new BitmapDrawable[7];
		mDateImgBitmap = new BitmapDrawable[10];


	}

	public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo info) {
		WFLog.i(TAG, "setSettingsClockPreviewInfo");
		mSettingsClockPreviewInfo = info;
		String bgImageFileName = null;
		// Uses the first selected background, so the list must not be empty.
		bgImageFileName = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0);
		WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + bgImageFileName);
		if(bgImageFileName != null){
			setBackground(WatchfaceUtils.getDrawableFromFile(mContext, bgImageFileName));
		}else{
			setBackground(WatchfaceUtils.getDrawableFromFile(mContext, "B03/b03_preview_bg.png"));
		}

		String ringColorImageFileName = null;
		// The "noComplication" slot "1" supplies the ring image. A null name falls back to the
		// bundled asset path.
		ringColorImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage("noComplication", "1");
		WFLog.d(TAG, "setSettingsClockPreviewInfo() - ringColorImageFileName: " + ringColorImageFileName);
		if(ringColorImageFileName == null){
			ringColorImageFileName =  "B03/b03_com_ring_color.png";
		}
		mRingImage.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, ringColorImageFileName));

		String bpmImageFileName = null;
		bpmImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage("noComplication", "2");
		WFLog.d(TAG, "setSettingsClockPreviewInfo() - bpmImageFileName: " + bpmImageFileName);
		if(bpmImageFileName == null){
			bpmImageFileName = "B03/b03_preview_hr.png";
		}
		// Unlike the ring, the BPM path goes through WatchfaceUtils.getCountryImageFilepath before
		// loading.
		mBPMImage.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, WatchfaceUtils.getCountryImageFilepath(mContext, bpmImageFileName)));
		// The caches must be filled before drawTime below, because drawHr, drawMin and the AM/PM
		// branch read them.
		setNumberImageBitmap();
		String secFileName = null;
		// The seconds texture of the first clock hand becomes the lowest layer. setColor tints it,
		// and rotateSeconds turns it.
		secFileName = mSettingsClockPreviewInfo.getClockHandsInfo().getClockHandList()
				.get(0).getSecTexture().getMainTexture();
		WFLog.d(TAG, "secFileName: " + secFileName);
		if(secFileName == null){
			secFileName = "B03/b03_preview_hands.png";
		}
		mMaskImage.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, secFileName));
		setColor();
		drawTime();
		rotateSeconds();
	}

	BitmapDrawable[] mTimeImgBitmaps;
	BitmapDrawable[] mDayImgBitmap;
	BitmapDrawable[] mDateImgBitmap;



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		WFLog.i(TAG , "onDraw..");
		drawTime();
		drawDate();

	}

	/**
	 * Only null slots are loaded, so a later call with new preview info keeps the drawables from
	 * the first call. The loop reads both digit tables with keys "0" to "9" and variant "1". It
	 * relies on both arrays having length 10.
	 */
	public void setNumberImageBitmap(){
		for (int i = 0; i < mTimeImgBitmaps.length; ++i) {
			mTimeImgBitmaps[i] = (mTimeImgBitmaps[i] == null)?WatchfaceUtils.getDrawableFromFile(mContext,
					mSettingsClockPreviewInfo.getDigitalClockPreviewInfo()
							.getNumberImage("" + i, "1")):mTimeImgBitmaps[i];

			mDateImgBitmap[i] = (mDateImgBitmap[i]==null)?WatchfaceUtils.getDrawableFromFile(mContext,
					mSettingsClockPreviewInfo.getDateButtonImgInfo()
							.getNumberImage("" + i, "1")):mDateImgBitmap[i];
		}
		// The AM and PM images are also loaded once and reused by drawTime.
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

	public void rotateSeconds(){
		WFLog.d(TAG, "rotateSeconds!!!");
		// Rotates from 192 to 193 degrees around the image centre. No duration is set and the end
		// state is kept, so the hand in effect stays fixed near 192 degrees.
		RotateAnimation ra = new RotateAnimation(
				192.0f,
				193.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setFillAfter(true);

		mMaskImage.startAnimation(ra);
	}





	/**
	 * In 24-hour mode only the digits are set, and the AM/PM views keep whatever visibility they
	 * had. In 12-hour mode, Korean and Chinese locales use the mAmPmKor slot and other languages
	 * use mAmPmEng. The unused slot is made INVISIBLE, so it still keeps its layout space. For
	 * example, at 15:00 in an English locale, AM_PM is PM, so mAmPmEng shows mPmImgBitmap.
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
					if (!curLocale.getLanguage().equals("ko") && !(curLocale.getLanguage().equals("zh")) ) {
						mAmPmKor.setVisibility(View.INVISIBLE);
						mAmPmEng.setVisibility(View.VISIBLE);
						if (marker == Calendar.AM) {
							mAmPmEng.setImageDrawable((mAmImgBitmap));

						} else {
							mAmPmEng.setImageDrawable((mPmImgBitmap));

						}

					} else {
						mAmPmKor.setVisibility(View.VISIBLE);
						mAmPmEng.setVisibility(View.INVISIBLE);
						if (marker == Calendar.AM) {
							mAmPmKor.setImageDrawable((mAmImgBitmap));
						} else {
							mAmPmKor.setImageDrawable((mPmImgBitmap));
						}
					}

				}
			}
		}
		drawMin();
	}

	/**
	 * Always shows digits 1 and 0, giving the hour "10" whatever the current time.
	 */
	void  drawHr(){
		if (mSettingsClockPreviewInfo != null) {
			hrDigit1.setImageDrawable((mTimeImgBitmaps[1]));
			hrDigit2.setImageDrawable((mTimeImgBitmaps[0]));
		}
	}

	/**
	 * Always shows 0 and 8, so together with drawHr the preview reads 10:08.
	 */
	void drawMin(){
		if (mSettingsClockPreviewInfo != null) {

			minDigit1.setImageDrawable((mTimeImgBitmaps[0]));
			minDigit2.setImageDrawable((mTimeImgBitmaps[8]));

		}
	}

	/**
	 * Needs the preview info to be set already, since the day image comes from its date button
	 * info.
	 */
	public void drawDate(){
		Calendar c = Calendar.getInstance();
		// Locale.ENGLISH keeps the day abbreviation (such as "Tue") usable as a lookup key in
		// every locale. The "dd" pattern is zero-padded, so the second part always has two
		// characters. For example, the 5th gives "Tue 05", which yields dayString "Tue" and digits
		// 0 and 5.
		SimpleDateFormat df = new SimpleDateFormat("EEE dd", Locale.ENGLISH);
		String formattedDate = df.format(c.getTime());
		WFLog.e(TAG, "formatted date string: " + formattedDate);

		String [] dateSplit =  formattedDate.split(" ");
		String dayString = dateSplit[0];
		String digitString = dateSplit[1];

		// getNumericValue returns -1 for a character that is not a digit. The checks below skip
		// such a value rather than index the array with it.
		int  digit1  = Character.getNumericValue(digitString.charAt(0));
		int digit2  = Character.getNumericValue(digitString.charAt(1));



		mDayText.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDateButtonImgInfo().getDayImage (dayString, "1")));
		if(mDateImgBitmap != null && mDateImgBitmap.length != 0){
			if(digit1 != -1)mDateDigit1.setImageDrawable(mDateImgBitmap[digit1]);
			if(digit2 != -1)mDateDigit2.setImageDrawable(mDateImgBitmap[digit2]);
		}
	}

	/**
	 * Builds one ARGB colour from the current colour item and applies it to the ring and the hands
	 * image.
	 */
	private void setColor() {
		WFLog.d(TAG, "setColor()");
		if (mSettingsClockPreviewInfo != null) {
			WFLog.d(TAG, "mSettingsClockPreviewInfo != null");
			if (mSettingsClockPreviewInfo.getColorTable() != null) {
				ColorItem mColorItem = mSettingsClockPreviewInfo.getColorTable().getCurColor();
				if (mColorItem != null) {
					WFLog.d(TAG, "getCurColor() != null");
					String r = mColorItem.getR();
					String g = mColorItem.getG();
					String b = mColorItem.getB();
					String a = mColorItem.getA();

					// A missing component stays 0, so a null alpha gives a fully transparent
					// colour. Integer.parseInt throws NumberFormatException on text that is not a
					// number. For example, R "255", G "128", B "0", A "255" gives opaque
					// 0xFFFF8000.
					int mR = 0, mG = 0, mB = 0, mA = 0;
					if (r != null)
						mR = Integer.parseInt(r);
					if (g != null)
						mG = Integer.parseInt(g);
					if (b != null)
						mB = Integer.parseInt(b);
					if (a != null)
						mA = Integer.parseInt(a);

					int mColor = Color.argb(mA, mR, mG, mB);

					// ImageView.setColorFilter(int) applies the colour in SRC_ATOP mode, so the
					// image's own alpha shape is kept and its colours are replaced.
					mRingImage.setColorFilter(mColor);
					mMaskImage.setColorFilter(mColor);
				}
			}
		}
	}
}
