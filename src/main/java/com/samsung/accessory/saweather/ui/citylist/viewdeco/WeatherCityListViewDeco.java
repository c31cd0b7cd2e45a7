/*
 * Fills one row of the city list with a city's name, region, local date and time, weather icon and
 * temperatures, and builds its spoken description. createView caches the children in a ViewHolder
 * tag and marks three of them with CityListFragment tags. modifyView reads settings through
 * DBRetriever and formats the WeatherInfo into the row. doAction moves rows into or out of delete
 * mode and records the mode in a field that modifyView reads later. Because one shared instance
 * serves every row, that flag is shared by all rows, and toggling it through one row changes how
 * the next bound row is set up.
 */
package com.samsung.accessory.saweather.ui.citylist.viewdeco;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.ui.TTSUtils;
import com.samsung.accessory.saweather.ui.WeatherResourceUtil;
import com.samsung.accessory.saweather.ui.citylist.frag.CityListFragment;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.resource.UIConfig;
import com.samsung.android.weather.resource.util.ResourceUtil;
import com.samsung.android.weather.resource.util.WeatherDateUtil;
import com.samsung.android.weather.resource.view.WeatherImageSpan;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherCityListViewDeco implements IWeatherViewDeco<WeatherInfo> {
	/**
	 * Action codes for doAction. ON_FOR_ONE shows the checkbox but leaves the drag handle
	 * INVISIBLE, so it keeps its space without being drawn.
	 */
	public static final int ACTION_DELETE_MODE_ON = 0;
	public static final int ACTION_DELETE_MODE_OFF = 1;
	public static final int ACTION_DELETE_MODE_ON_FOR_ONE = 2;
	
	private static class ViewHolder {
		CheckBox delete_checkbox;
		View location_info;
		ImageView current_location_icon;
		TextView city_name;
		TextView city_long_name;
		ImageView city_summer_time;
		TextView current_time;
		View weather_info;
		ImageView weather_icon;
		TextView weather_current_temper;
		TextView weather_high_low_temper;
		LinearLayout weather_high_low_temper_layout;
		TextView weather_high_temper;
		TextView weather_low_temper;

		/**
		 * Spoken description last built by modifyView; it is also set as the row's content
		 * description.
		 */
		String tts;
		
		ImageView drag_handle; 
	}

	private static WeatherCityListViewDeco mInstance = new WeatherCityListViewDeco();
	
	/**
	 * Shared by all rows. Only doAction sets it, and modifyView reads it for focus, enabled state
	 * and spoken text.
	 */
	private boolean isDeleteMode = false;

	private WeatherCityListViewDeco() {
		
	}

	public static IWeatherViewDeco<WeatherInfo> getInstance() {
		return mInstance;
	}

	/**
	 * Each id is expected to exist in the row layout. The checkbox, location area and weather area
	 * get CityListFragment tag constants so they can be told apart by tag.
	 */
	@Override
	public View createView(View v) {
		final ViewHolder holder = new ViewHolder();

		holder.delete_checkbox = (CheckBox) v.findViewById(R.id.city_list_item_delete_checkbox);
		holder.delete_checkbox.setTag(CityListFragment.CHECKBOX_TAG);
		holder.location_info = v.findViewById(R.id.city_list_item_location_info_layout);
		holder.location_info.setTag(CityListFragment.LOCATION_INFO_TAG);
		holder.current_location_icon = (ImageView) v.findViewById(R.id.city_list_item_current_location_icon);
		holder.city_name = (TextView) v.findViewById(R.id.city_list_item_city_name);
		holder.city_long_name = (TextView) v.findViewById(R.id.city_list_item_city_long_name);
		holder.city_summer_time = (ImageView) v.findViewById(R.id.city_list_item_summer_time_icon);
		holder.current_time = (TextView) v.findViewById(R.id.city_list_item_time);
		holder.weather_info = v.findViewById(R.id.city_list_item_weather_info_layout);
		holder.weather_info.setTag(CityListFragment.WEATHER_INFO_TAG);
		holder.weather_icon = (ImageView) v.findViewById(R.id.city_list_item_weather_icon);
		holder.weather_current_temper = (TextView) v.findViewById(R.id.city_list_item_weather_current_temper);
		holder.weather_high_low_temper = (TextView) v.findViewById(R.id.city_list_item_weather_high_low_temper);
		
		holder.weather_high_low_temper_layout = (LinearLayout) v.findViewById(R.id.city_list_item_weather_high_low_temper_layout);
		holder.weather_high_temper = (TextView) v.findViewById(R.id.city_list_item_weather_high_temper);
		holder.weather_low_temper = (TextView) v.findViewById(R.id.city_list_item_weather_low_temper);
		holder.drag_handle = (ImageView) v.findViewById(R.id.drag_handle);
		
		v.setTag(holder);
		
		return v;
	}

	/**
	 * Requires the holder from createView and non-null data. It returns null, with the view
	 * untouched, when no DBRetriever is available.
	 */
	@Override
	public View modifyView(View v, WeatherInfo data, Handler handler) {
		ViewHolder holder = (ViewHolder) v.getTag();
		
		Context context = v.getContext();
		
		DBRetriever cp = DBRetriever.getInstance(context);
		if (cp == null) {
			return null;
		}
		
		SettingInfo settingInfo = cp.getSettingInfo();
		
		
		// Current-location rows show one of two icons depending on whether location services is 0.
		// They are focusable and disabled only in delete mode. Other rows are never focusable and
		// always enabled.
		if(data.isCurrentLocation()){
			if(settingInfo.getLocationServices()== 0){
				holder.current_location_icon.setImageResource(R.drawable.weather_ic_list_location_no);
			}else{
				holder.current_location_icon.setImageResource(R.drawable.weather_ic_list_location);
			}
			
			holder.current_location_icon.setVisibility(View.VISIBLE);
			v.setFocusable(isDeleteMode);
			v.setEnabled(!isDeleteMode);
		}else {
			holder.current_location_icon.setVisibility(View.GONE);
			v.setFocusable(false);
			v.setEnabled(true);
		}
		
		String cityName = ResourceUtil.getCityName(context, data);
		String stateName = ResourceUtil.getStateName(context, data);
		
		boolean isKorean = DeviceUtil.checkLanguage(context,"ko");
		// When UIConfig.isSupport(2) holds and a theme code exists, the region line is rebuilt
		// from Korean or English names. For example, country A and state B give "A / B"; an empty
		// country leaves just the state.
		if(UIConfig.isSupport(2) && !TextUtils.isEmpty(data.getThemeCode())){
			String country = "";
			String state = "";
			if(isKorean){
				country = data.getCountry();
				state = data.getState();
			}else{
				country = data.getCountryEng();
				state = data.getStateEng();
			}
			
			if(!TextUtils.isEmpty(country)){
				stateName = country+" / "+state;
			}else{
				stateName = state;
			}
		}
		
		holder.city_name.setText(cityName);
		holder.city_long_name.setText(stateName);
	
		Calendar cal = Calendar.getInstance();
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		// The clock uses the city's time zone, falling back to the device default when none is
		// stored. The formatter and the calendar both get it so the date and time agree.
		TimeZone tz;
		if ( TextUtils.isEmpty(data.getTimeZone()) )
			tz = TimeZone.getDefault();
		else
			tz = TimeZone.getTimeZone(data.getTimeZone());
		timeFormat.setTimeZone(tz);
		cal.setTimeZone(tz);		
		cal.setTimeInMillis(System.currentTimeMillis());
		
		String dateFormat;
		String skeleton;
		// Korean locales and API levels below 18 use the resource string as the pattern itself.
		// Otherwise the string is a skeleton that getBestDateTimePattern, available from API 18,
		// turns into a pattern for the locale.
		if (Locale.getDefault().getLanguage().toLowerCase().startsWith("ko"))  {
			dateFormat = context.getResources().getString(R.string.abbrev_wday_month_day_no_year);
		} else if (Build.VERSION.SDK_INT >= 18) {
			skeleton = context.getResources().getString(R.string.abbrev_wday_month_day_no_year);
			dateFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton); 
		} else {
			dateFormat = context.getResources().getString(R.string.abbrev_wday_month_day_no_year);
		}	

		// Joined as "<date> <time>", both taken from the same calendar instant.
		String date_time = android.text.format.DateFormat.format(dateFormat, cal) + " " + timeFormat.format(Long.valueOf(cal.getTimeInMillis()));
		
		// With UIConfig.isSupport(16384) and daylight saving, a trailing space is appended and the
		// summer-time icon span covers just that character, from date_time.length() to length()+1.
		if (UIConfig.isSupport(16384) 
				&& data.isDaylightSaving()) {
			WeatherImageSpan dstSpan = new WeatherImageSpan(context, R.drawable.weather_ic_list_summertime,
					2);

			dstSpan.setAnchor(holder.current_time);
			SpannableStringBuilder ssb = new SpannableStringBuilder(date_time+" ");
			ssb.setSpan(dstSpan, date_time.length(), date_time.length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			holder.current_time.setText(ssb, TextView.BufferType.SPANNABLE);
		}else{
			holder.current_time.setText(date_time);
		}
		
		
		String precipType = ResourceUtil.getPrecipitationText(context, data);
		
		// For example, precipitation text "Rain" and value 40 give "Rain: 40%"; %% prints a
		// literal percent sign.
		String rain_prob = String.format("%s: %d%%", 
				precipType,
				ResourceUtil.getPrecipitationValue(data));
		int temper_type = settingInfo.getTempScale();
				
		holder.weather_icon.setImageResource(ResourceUtil.getWeatherInfoIcon(WeatherResourceUtil.ICONS_FOR_LIST, data.getIconNum(), data.isDay()));
		
		// Temperatures are rounded to int using the user's scale from settings. The spoken text
		// below reuses them.
		int temper = Util.convertTempScaleRound(1, temper_type, data.getCurrentTemp());
		
		int temperHigh = Util.convertTempScaleRound(1, temper_type, data.getHighTemp());
		int temperLow = Util.convertTempScaleRound(1, temper_type, data.getLowTemp());
		
		
		// 999 marks a current temperature that is not available
		if(999.0F == temper){
			
			// Without a current temperature, only a combined text is shown. For example, high 25
			// and low 18 with scale 1 give "25/18℃"; any other scale gets the ℉ sign. The 999.0F
			// comparison works because the int is widened to float.
			holder.weather_high_low_temper.setVisibility(View.VISIBLE);
			holder.weather_current_temper.setVisibility(View.GONE);
			holder.weather_high_low_temper_layout.setVisibility(View.GONE);
			ResourceUtil.getTempText(context, temperLow, temper_type, true);
			
			holder.weather_high_low_temper.setText(
					new StringBuilder().append(String.format("%d", Util.convertTempScaleRound(1, temper_type, data.getHighTemp())))
					.append("/")
					.append(String.format("%d", Util.convertTempScaleRound(1, temper_type, data.getLowTemp())))
					.append(temper_type == 1? "\u2103" : "\u2109" ).toString()
			);
		}else{
			holder.weather_high_low_temper.setVisibility(View.GONE);
			holder.weather_current_temper.setVisibility(View.VISIBLE);
			holder.weather_high_low_temper_layout.setVisibility(View.VISIBLE);
			
			// Clearing ellipsize means the current temperature text is never cut off with an
			// ellipsis.
			holder.weather_current_temper.setEllipsize(null);
			holder.weather_current_temper.setText(ResourceUtil.getTempText(context, temper, temper_type, true));
			
			// For the Hebrew ("iw") and Persian ("fa") locales, high and low are forced left to
			// right so each value and its unit keep their order.
			switch (context.getResources().getConfiguration().locale.getLanguage()) {
			case "iw":
			case "fa":
				holder.weather_high_temper.setTextDirection(View.TEXT_DIRECTION_LTR);
				holder.weather_low_temper.setTextDirection(View.TEXT_DIRECTION_LTR);
				break;
			}
			
			holder.weather_high_temper.setText(ResourceUtil.getTempText(context, temperHigh, temper_type, false));
			holder.weather_low_temper.setText(ResourceUtil.getTempText(context, temperLow, temper_type, false));
		}
		
		// Skips the checkbox's state animation so a reused row shows its checked state at once.
		holder.delete_checkbox.jumpDrawablesToCurrentState();
		
		String weatherInfoText;
		// Stored weather text takes priority; an empty one falls back to text derived from the
		// data.
		if (TextUtils.isEmpty(data.getWeatherText())) {
			weatherInfoText = ResourceUtil.getWeatherInfoText(context, data);
		} else {
			weatherInfoText = data.getWeatherText();
		}
			
		// The spoken date comes from a separate helper, but the time, calendar and time zone are
		// the same as in the visible text.
		String date_time_tts = WeatherDateUtil.makeTodayDate(context, cal) + " " + timeFormat.format(Long.valueOf(cal.getTimeInMillis()));
			
		holder.tts =  TTSUtils.getGridCityListTTS(context, temper_type, data.getName(), stateName, date_time_tts, 
					temper, temperHigh, temperLow, weatherInfoText, rain_prob);
			
		// Current-location rows append the location label and never the edit-mode phrase. Other
		// rows append the checkbox state only while isDeleteMode is set.
		if (data.isCurrentLocation()) {
			holder.tts = holder.tts+", "+context.getResources().getString(R.string.dialog_title_gps_info);
		} else {
				
			if(isDeleteMode) { 
				holder.tts = holder.tts+", "+TTSUtils.getCityListEditModeTTS(context, holder.delete_checkbox.isChecked());
			}
		}
			
		v.setContentDescription(holder.tts);
			
		// On non-Samsung devices the weather area is hidden, and this method never makes it
		// visible again.
		if(!DeviceUtil.isSamsungDevice(context)){
			holder.weather_info.setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public void onConfigurationChanged(View v, Configuration newConfig) {
		
	}
	
	@Override
	public void doAction(View v, int action) {
		// Requires the holder tag from createView. Each case also sets the shared isDeleteMode
		// flag that later modifyView calls read.
		ViewHolder holder = (ViewHolder) v.getTag();
		
		switch (action) {
		case ACTION_DELETE_MODE_ON:
			isDeleteMode = true;
			
			holder.delete_checkbox.setVisibility(View.VISIBLE);
			holder.drag_handle.setVisibility(View.VISIBLE);
			// The time text is limited to one line in delete mode and two lines otherwise.
			holder.current_time.setMaxLines(1);
			break;
		case ACTION_DELETE_MODE_OFF:
			isDeleteMode = false;
			
			holder.delete_checkbox.setVisibility(View.GONE);
			holder.drag_handle.setVisibility(View.GONE);
			holder.current_time.setMaxLines(2);
			
			break;
		case ACTION_DELETE_MODE_ON_FOR_ONE:
			isDeleteMode = true;
			
			holder.delete_checkbox.setVisibility(View.VISIBLE);
			holder.drag_handle.setVisibility(View.INVISIBLE);
			holder.current_time.setMaxLines(1);
			break;
		default:
			break;
		}	
	}

}
