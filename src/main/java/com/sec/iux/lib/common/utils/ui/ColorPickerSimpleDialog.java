/*
 * A modal dialog for picking an ARGB colour with four seek bars, each mirrored by a numeric text
 * field. Every seek bar change goes through updateResultColor, which rewrites the four fields, the
 * hex and HSB readouts and the preview tint. A value typed into a field is pushed into its seek
 * bar, which then takes that same path. The confirm and cancel buttons compute the colour, expose
 * it to the listener during the callback, then clear it and dismiss. Views are bound in onCreate,
 * so setColor only works after the dialog has been created.
 */
package com.sec.iux.lib.common.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sec.iux.lib.R;
import com.sec.iux.lib.common.utils.color.IUXColorUtils;

import java.util.Hashtable;

public class ColorPickerSimpleDialog extends Dialog {
	/**
	 * Called from the button handlers with this dialog, and getResultColor holds the picked colour
	 * only for the length of either call.
	 */
	public interface OnClickListener {
		public void OnConfirmClick(ColorPickerSimpleDialog dialog);
		public void OnCancelClick (ColorPickerSimpleDialog dialog);
	}

	/**
	 * When left null, both buttons just dismiss the dialog.
	 */
	OnClickListener mOnClickListener = null;

	public final String TAG = "ColorPickerSimpleDialog";
	
	ImageView mResultView;
	
	SeekBar mColorPickerAlphaSB;
	SeekBar mColorPickerRedSB;
	SeekBar mColorPickerGreenSB;
	SeekBar mColorPickerBlueSB;
	
	EditText mColorPickerAlphaET;
	EditText mColorPickerRedET;
	EditText mColorPickerGreenET;
	EditText mColorPickerBlueET;
	
	TextView mResultColorHexTV;
	TextView mResultColorHSBTV;
	
	/**
	 * Set by the button handlers to record which button closed the dialog: true for cancel, false
	 * for confirm.
	 */
	boolean mIsCanceled;
	
	/**
	 * Caller-owned table that travels with the dialog; this class only stores it and clears a
	 * replaced one.
	 */
	Hashtable	mBundleData;
	
	/**
	 * Holds -1 except while updateResultColor has run or a button callback is in progress, since
	 * both handlers reset it after notifying the listener.
	 */
	int mResultColor;

	public ColorPickerSimpleDialog(Context context) {
		super(context);
		mResultView = findViewById(R.id.color_picker_result_view);
		
		mIsCanceled  = false;
		mBundleData  = null;
		mResultColor = -1;
	}

	public void setOnClickListener(OnClickListener listener) {
		mOnClickListener = listener;
	}

	/**
	 * Each setProgress that changes a bar already triggers updateResultColor through its listener,
	 * and the final call refreshes the readouts even when no bar moved.
	 */
	public void setColor(int color) {
		mColorPickerAlphaSB.setProgress(Color.alpha(color));
		mColorPickerRedSB  .setProgress(Color.red(color));
		mColorPickerGreenSB.setProgress(Color.green(color));
		mColorPickerBlueSB .setProgress(Color.blue(color));
		
		updateResultColor();
	}
	
	/**
	 * Reads the current bar positions rather than mResultColor, so the buttons report exactly what
	 * the bars show.
	 */
	private int calculateResultColor() {
		return Color.argb(mColorPickerAlphaSB.getProgress(),
						  mColorPickerRedSB.getProgress(),
						  mColorPickerGreenSB.getProgress(),
						  mColorPickerBlueSB.getProgress());
	}

	/**
	 * Derives everything shown from the four bar positions, so the bars are the single source of
	 * truth for the displayed colour.
	 */
	private void updateResultColor() {
		final float[] hsb = new float[3];
		
		final int alpha = mColorPickerAlphaSB.getProgress();
		final int red   = mColorPickerRedSB.getProgress();
		final int green = mColorPickerGreenSB.getProgress();
		final int blue  = mColorPickerBlueSB.getProgress();
		
		// Rewriting the fields here also replaces any stale or partly typed text with the bar
		// value.
		mColorPickerAlphaET.setText(String.valueOf(alpha));
		mColorPickerRedET  .setText(String.valueOf(red));
		mColorPickerGreenET.setText(String.valueOf(green));
		mColorPickerBlueET.setText(String.valueOf(blue));
		
		final int resultColor = Color.argb(alpha, red, green, blue);
		
		IUXColorUtils.colorToHSV(red, green, blue, hsb);
		
		// Saturation and brightness are scaled by 100 to show as percentages, so 0.5 prints as
		// 50.0; String.format uses the default locale, so the decimal separator follows it.
		mResultColorHSBTV.setText("H"+String.format("%.1f", hsb[0])+", S"+String.format("%.1f", hsb[1]*100.0f)+", B"+String.format("%.1f", hsb[2]*100.0f));
		
		if( resultColor == Color.TRANSPARENT ){
			mResultColorHexTV .setText("#00000000");
		}else{
			// Other colors are padded to eight digits, e.g. 0x00FF0000
			// gives "#00FF0000".
			mResultColorHexTV .setText(String.format("#%08X", resultColor));
		}
		
		// The preview is coloured through its foreground tint, so the alpha channel shows as
		// see-through in the preview.
		mResultView.setForegroundTintList(ColorStateList.valueOf(resultColor));
		
		mResultColor = resultColor;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_picker_simple);
		
		// Back can still close the dialog, but that bypasses the button handlers, so OnCancelClick
		// is not called in that case.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		
		Button confirmBtn = findViewById(R.id.color_picker_confirm_btn);
		Button cancelBtn = findViewById(R.id.color_picker_cancel_btn);
		
		mResultView = findViewById(R.id.color_picker_result_view);
		
		mColorPickerAlphaSB = findViewById(R.id.color_picker_alpha_sb);
		mColorPickerRedSB   = findViewById(R.id.color_picker_red_sb);
		mColorPickerGreenSB = findViewById(R.id.color_picker_green_sb);
		mColorPickerBlueSB  = findViewById(R.id.color_picker_blue_sb);
		
		mColorPickerAlphaET = findViewById(R.id.color_picker_alpha_et);
		mColorPickerRedET   = findViewById(R.id.color_picker_red_et);
		mColorPickerGreenET = findViewById(R.id.color_picker_green_et);
		mColorPickerBlueET  = findViewById(R.id.color_picker_blue_et);
		
		mResultColorHexTV = findViewById(R.id.color_picker_result_hex_txt);
		mResultColorHSBTV = findViewById(R.id.color_picker_result_hsb_txt);
		
		// All four bar listeners react only to progress changes, whether from the user or from
		// setProgress, and ignore touch start and stop.
		mColorPickerAlphaSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				updateResultColor();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
			
		});

		mColorPickerRedSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				updateResultColor();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
			
		});

		mColorPickerGreenSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				updateResultColor();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
				
		});

		mColorPickerBlueSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				updateResultColor();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
				
		});


		// Runs on an editor action such as Done; text that is empty or not an integer is replaced
		// by the bar's current value, so the field never keeps an invalid entry.
		mColorPickerAlphaET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String inputText = v.getText().toString();

				if( !inputText.isEmpty() ){
					try {
						// A parsed value goes to the bar, whose listener then rewrites this field
						// through updateResultColor.
						mColorPickerAlphaSB.setProgress(Integer.valueOf(inputText));
					} catch (NumberFormatException e) {
						v.setText(String.valueOf(mColorPickerAlphaSB.getProgress()));
					}
				}else{
					v.setText(String.valueOf(mColorPickerAlphaSB.getProgress()));
				}
				// Returning false leaves the action unconsumed, so the default editor handling
				// still runs.
				return false;
			}
		});

		mColorPickerRedET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String inputText = v.getText().toString();

				if( !inputText.isEmpty() ){
					try {
						mColorPickerRedSB.setProgress(Integer.valueOf(inputText));
					} catch (NumberFormatException e) {
						v.setText(String.valueOf(mColorPickerRedSB.getProgress()));
					}
				}else{
					v.setText(String.valueOf(mColorPickerRedSB.getProgress()));
				}
				return false;
			}
		});

		mColorPickerGreenET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String inputText = v.getText().toString();

				if( !inputText.isEmpty() ){
					try {
						mColorPickerGreenSB.setProgress(Integer.valueOf(inputText));
					} catch (NumberFormatException e) {
						v.setText(String.valueOf(mColorPickerGreenSB.getProgress()));
					}
				}else{
					v.setText(String.valueOf(mColorPickerGreenSB.getProgress()));
				}
				return false;
			}
		});

		mColorPickerBlueET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String inputText = v.getText().toString();

				if( !inputText.isEmpty() ){
					try {
						mColorPickerBlueSB.setProgress(Integer.valueOf(inputText));
					} catch (NumberFormatException e) {
						v.setText(String.valueOf(mColorPickerBlueSB.getProgress()));
					}
				}else{
					v.setText(String.valueOf(mColorPickerBlueSB.getProgress()));
				}
				return false;
			}
		});
		
        cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the listener runs so the callback can see that cancel was pressed.
				mIsCanceled = true;
				mResultColor = calculateResultColor(); // copy color before listener is called
				
				if( mOnClickListener != null ){
					mOnClickListener.OnCancelClick(ColorPickerSimpleDialog.this);
				}
				
				// Cleared after the callback so a later getResultColor does not return a colour
				// from a closed dialog.
				mResultColor = -1;
				dismiss();
			}
		});

        // Mirrors the cancel handler; only the flag value and the listener method differ.
        confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsCanceled = false;
				
				mResultColor = calculateResultColor(); // copy color before listener is called
				
				if( mOnClickListener != null ){
					mOnClickListener.OnConfirmClick(ColorPickerSimpleDialog.this);
				}
				mResultColor = -1;
				dismiss();
			}
		});
	}
	
	public void setBundleData(Hashtable bundleData) {		
		// The previous table is cleared before it is replaced, so any caller still holding it sees
		// it empty; passing the same table again leaves it as it is.
		if( mBundleData != null && mBundleData != bundleData ){
			mBundleData.clear();
		}
		
		mBundleData = bundleData;
	}
	
	public Hashtable getBundleData() {
		return mBundleData;
	}
	
	/**
	 * Outside updateResultColor and the button callbacks this usually returns -1, so read it
	 * inside OnConfirmClick or OnCancelClick.
	 */
	public int getResultColor() {
		return mResultColor;
	}
	
}
