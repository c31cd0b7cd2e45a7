/*
 * Fills a horizontal LinearLayout with one colored TextView per color to show a palette as strips.
 * The dominant-color entry points turn extractor results into ColorTableData weights and share one
 * builder that sizes strips by weight and labels them by ColorTableViewInfoType. The plain-color
 * entry points turn ints into HSV arrays and share another builder that gives every strip the same
 * width. Each builder clears the layout first and returns false only for a null table or layout.
 */
package com.sec.iux.lib.common.utils.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.iux.lib.color_system.color_extractor.ColorExtractor;
import com.sec.iux.lib.color_system.color_extractor.ColorExtractorV2;
import com.sec.iux.lib.common.utils.color.IUXColorUtils;

public class ColorSystemUIHelper {

	/**
	 * Selects the label text and, for LUMINANCE and BRIGHTNESS, replaces the strip color with a
	 * grey of that level.
	 */
	public enum ColorTableViewInfoType {
		HSB,
		LUMINANCE,
		BRIGHTNESS,
		RGB,
	}

	/**
	 * Expects a non-null array, since its length is read before the builder's null check; each
	 * unit's percentage becomes the strip weight.
	 */
	static public boolean makeHorizontalDominantColorTableView(LinearLayout baseLayout, ColorExtractorV2.DominantColorResult.DominantColorUnit dominantColors[], ColorTableViewInfoType infoType) {
		ColorTableData tableData[] = new ColorTableData[dominantColors.length];

		for(int i = 0 ; i < dominantColors.length ; i++) {
			tableData[i] = new ColorTableData(dominantColors[i].color, dominantColors[i].percentage);
		}

		return makeHorizontalDominantColorTableView(baseLayout, tableData, infoType);
	}

	static public boolean makeHorizontalDominantColorTableView(LinearLayout baseLayout, ColorExtractor.DominantColorResult dominantColors[], ColorTableViewInfoType infoType) {
		ColorTableData tableData[] = new ColorTableData[dominantColors.length];

		for(int i = 0 ; i < dominantColors.length ; i++) {
			tableData[i] = new ColorTableData(dominantColors[i].color, dominantColors[i].percentage);
		}

		return makeHorizontalDominantColorTableView(baseLayout, tableData, infoType);
	}

	static public boolean makeHorizontalDominantColorTableView(LinearLayout baseLayout, ColorTableData tableData[], ColorTableViewInfoType infoType) {
		if((tableData == null) || (baseLayout == null)){
			return false;
		}

		baseLayout.removeAllViews();
		baseLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		baseLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Entries with zero weight get no strip at all.
		for(ColorTableData data : tableData) {

			if(data.weight == 0.0f){
				continue;
			}

			final TextView dominantColorTV = new TextView(baseLayout.getContext());
			dominantColorTV.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			dominantColorTV.setTextColor(Color.WHITE);
			dominantColorTV.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);

			String infoString = "";

			int colorData = data.color;

			switch( infoType ){
				case LUMINANCE : {
					final float luminosity 			= IUXColorUtils.caculateLuminosity(data.color);
					// Grey level from the 0-1 luminosity, truncated: 0.5 gives (int)127.5 = 127,
					// so rgb(127, 127, 127).
					final int 	colorIntLuminosity 	= (int)(luminosity*255.0f);
					infoString += " L:" + String.format("%.3f", luminosity) + "\n";
					colorData  = Color.rgb(colorIntLuminosity, colorIntLuminosity, colorIntLuminosity);
					} break;
					
				case BRIGHTNESS : {
					final float[] hsb = new float[3];
					Color.RGBToHSV(Color.red(data.color), Color.green(data.color), Color.blue(data.color), hsb);
					infoString += " B:" + String.format("%.0f", hsb[2]*100.0f) + "\n";
					colorData  = Color.rgb( (int)(hsb[2]*255.0f), (int)(hsb[2]*255.0f), (int)(hsb[2]*255.0f));
					} break;
					
				case RGB : {
					infoString += " r:" + Color.red(data.color);
					infoString += " g:" + Color.green(data.color);
					infoString += " b:" + Color.blue(data.color);
					infoString += "\n";
					} break;
					
				case HSB :
				default : {
					final float[] hsb = new float[3];
					Color.RGBToHSV(Color.red(data.color), Color.green(data.color), Color.blue(data.color), hsb);
					infoString += " h:" + String.format("%.0f", hsb[0]);
					infoString += " s:" + String.format("%.0f", hsb[1]*100.0f);
					infoString += " b:" + String.format("%.0f", hsb[2]*100.0f);
					infoString += "\n";
					} break;

			}

			dominantColorTV.setBackgroundColor(colorData);

			// Strips of 2% or less stay unlabeled; above that the percent is shown, and from 10%
			// the info line is put before it, e.g. 0.05 shows "5%" and 0.25 shows the info plus
			// "25%".
			if(data.weight > 0.02f){
				dominantColorTV.setTextSize(6.0f);
				String colorDataString = new String();

				if(data.weight >= 0.1f){
					colorDataString += infoString;
				}

				colorDataString += String.valueOf((int)(data.weight*100.0f))+"%";

				dominantColorTV.setText(colorDataString);
			}
			// Every strip is measured at full width, so the layout shrinks each by its weight's
			// share of the negative excess, and weight 1 - p makes larger p wider. With 0.75 and
			// 0.25 the weights are 0.25 and 0.75, the excess is minus one width, and the strips
			// end at 0.75 and 0.25 of it.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight    = 1.0f - data.weight;
			dominantColorTV.setLayoutParams(params);
			baseLayout.addView(dominantColorTV);
		}
		return true;
	}

	static public boolean makeHorizontalColorTableView(LinearLayout baseLayout, int colors[]) {
		return makeHorizontalColorTableView(baseLayout, colors, 6.0f);
	}

	/**
	 * Each int becomes a three-element HSV array, the form the HSV builder passes to
	 * Color.HSVToColor.
	 */
	static public boolean makeHorizontalColorTableView(LinearLayout baseLayout, int colors[], float fontSize) {
		if((colors == null) || (baseLayout == null)){
			return false;
		}

		float[][] hsbTable = new float[colors.length][];

		for(int i = 0 ; i < colors.length ; i++) {
			hsbTable[i] = new float[3];
			Color.colorToHSV(colors[i], hsbTable[i]);
		}

		return makeHorizontalColorTableView(baseLayout, hsbTable, fontSize);
	}

	static public boolean makeHorizontalColorTableView(LinearLayout baseLayout, float[][] hsbTable) {
		return makeHorizontalColorTableView(baseLayout, hsbTable, 6.0f);
	}

	/**
	 * Each array must hold hue, saturation and value; a fontSize of zero or below draws bare color
	 * strips without labels.
	 */
	static public boolean makeHorizontalColorTableView(LinearLayout baseLayout, float[][] hsbTable, float fontSize) {
		if((hsbTable == null) || (baseLayout == null)){
			return false;
		}

		baseLayout.removeAllViews();
		baseLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		baseLayout.setOrientation(LinearLayout.HORIZONTAL);

		for(float[] colors : hsbTable) {
			final int      color  = Color.HSVToColor(colors);
			final TextView hsvTV  = new TextView(baseLayout.getContext());
			hsvTV.setBackgroundColor(color);

			if(fontSize > 0.0f){
				hsvTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				hsvTV.setTextColor(Color.WHITE);
				hsvTV.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
				hsvTV.setTextSize(fontSize);
			 	String hsvString = new String();

				hsvString += " h:" + String.format("%.0f", colors[0]) + "\n";
				hsvString += " s:" + String.format("%.0f", colors[1]*100.0f) + "\n";
				hsvString += " b:" + String.format("%.0f", colors[2]*100.0f);

				hsvTV.setText(hsvString);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Equal weights on full-width children give every strip the same width.
			params.weight = 1.0f;
			hsvTV.setLayoutParams(params);
			baseLayout.addView(hsvTV);
		}
		return true;
	}

	/**
	 * Pairs a color with its weight, read as a fraction of 1 and shown as a percent.
	 */
	public static class ColorTableData {
		public ColorTableData(int color, float weight) {
			this.color = color;
			this.weight = weight;
		}
		
		public int color;
		public float weight;
	}	
}
