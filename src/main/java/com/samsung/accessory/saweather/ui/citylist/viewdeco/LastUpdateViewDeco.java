/*
 * Decorates a list footer that shows the last update time, the weather provider logo, a refresh
 * button with a progress spinner, and a delete button. createView caches the child views in a
 * ViewHolder stored as the view's tag. modifyView and doAction read that tag back, so createView
 * must run first on the same view. Clicks are not handled here; they are forwarded as
 * EVENT_CLICK_* messages to the Handler passed to modifyView. One shared instance serves every
 * view and holds no per-view fields.
 */
package com.samsung.accessory.saweather.ui.citylist.viewdeco;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.common.Utils;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.resource.util.WeatherDateUtil;

public class LastUpdateViewDeco implements IWeatherViewDeco<WeatherInfo> {
	/**
	 * Action codes for doAction. The delete pair always applies; the progress pair only takes
	 * effect while the update button is not GONE.
	 */
	public static final int ACTION_SHOW_UPDATE_PROGRESS = 0;
	public static final int ACTION_HIDE_UPDATE_PROGRESS = 1;
	public static final int ACTION_SHOW_BOTTOM_DELETE_BUTTON = 2;
	public static final int ACTION_HIDE_BOTTOM_DELETE_BUTTON = 3;
	
	/**
	 * Message 'what' values sent to the Handler by the click listeners that modifyView installs.
	 */
	public static final int EVENT_CLICK_CP_LOGO = 100;
	public static final int EVENT_CLICK_UPDATE_BTN = 101;
	public static final int EVENT_CLICK_DELETE_BTN = 102;
	
	/**
	 * Child views looked up once in createView and kept as the root view's tag, so later calls
	 * avoid repeated findViewById.
	 */
	private static class ViewHolder {
		RelativeLayout bottom_layout;
		TextView last_update_text;
		ProgressBar update_progress;
		ImageView update_button;
		ImageView cp_logo;
		RelativeLayout bottom_menu_delete;
	}

	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static LastUpdateViewDeco mInstance = new LastUpdateViewDeco();

	private LastUpdateViewDeco() {
	}

	public static IWeatherViewDeco<WeatherInfo> getInstance() {
		return mInstance;
	}

	/**
	 * Looks up each child by id and stores the holder as v's tag. It returns the same view it was
	 * given.
	 */
	@Override
	public View createView(View v) {
		ViewHolder holder = new ViewHolder();
		
		holder.bottom_layout = (RelativeLayout)v.findViewById(R.id.city_list_layout_bottom_layout);

		holder.last_update_text = (TextView) v
				.findViewById(R.id.city_list_layout_last_update_text);

		holder.update_progress = (ProgressBar) v
				.findViewById(R.id.city_list_layout_update_progress);

		holder.update_button = (ImageView) v
				.findViewById(R.id.city_list_layout_update_button);

		holder.cp_logo = (ImageView) v
				.findViewById(R.id.city_list_layout_cp_logo);
		
		holder.bottom_menu_delete = (RelativeLayout) v
				.findViewById(R.id.city_list_delete_button);
		
		v.setTag(holder);
		
		return v;
	}
	
	/**
	 * Picks the provider logo and its spoken description from DeviceUtil's region checks, tried in
	 * order so the first match wins. Korean and Japanese builds clear the image and hide the logo.
	 * If no check matches, the logo is left as it was.
	 */
	private void setCPLogo(Context context, ImageView logo) { 
		StringBuilder logoDesc = new StringBuilder();		
		
		if (DeviceUtil.isACC()) { 
			logo.setImageResource(R.drawable.weather_detail_ic_accuweather_mtrl);
			logoDesc.append(context.getResources().getString(R.string.accu_logo));
			logoDesc.append(", ");
			logoDesc.append(context.getResources().getString(R.string.double_tap_to_go_to_website_tts));
			logo.setContentDescription(logoDesc.toString());
		} else if (DeviceUtil.isTWC()) { 
			logo.setImageResource(R.drawable.weather_detail_ic_twc_mtrl);
			logoDesc.append(context.getResources().getString(R.string.twc_logo));
			logoDesc.append(", ");
			logoDesc.append(context.getResources().getString(R.string.double_tap_to_go_to_website_tts));
			logo.setContentDescription(logoDesc.toString());
		} else if (DeviceUtil.isCHN()) { 
			logo.setImageResource(R.drawable.weather_detail_ic_china_logo_mtrl);
			logoDesc.append(context.getResources().getString(R.string.cma_logo));
			logoDesc.append(", ");
			logoDesc.append(context.getResources().getString(R.string.double_tap_to_go_to_website_tts));
			logo.setContentDescription(logoDesc.toString());
		} else if (DeviceUtil.isKOR()) { 
			logo.setImageResource(0);
			logo.setVisibility(View.GONE);
		} else if (DeviceUtil.isJPN()) { 
			logo.setImageResource(0);
			logo.setVisibility(View.GONE);
		}	
	}

	/**
	 * Requires the holder tag from createView. Null data hides the footer instead of failing;
	 * otherwise it fills the time text and wires the buttons. The listeners are created anew on
	 * each call and replace the earlier ones.
	 */
	@Override
	public View modifyView(View v, WeatherInfo data, final Handler handler) {
		ViewHolder holder = (ViewHolder) v.getTag();
		
		Context context = v.getContext();
		
		setCPLogo(context, holder.cp_logo);

		// Set before the null check, so the logo forwards clicks whether or not data is present.
		holder.cp_logo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(EVENT_CLICK_CP_LOGO);
			}
		});
		
		if (data != null) {
			//Make the bottom as visible
			v.findViewById(R.id.city_list_layout_bottom_layout).setVisibility(View.VISIBLE);
			holder.last_update_text.setVisibility(View.VISIBLE);	
			holder.update_button.setVisibility(View.VISIBLE);
			
			// The visible text and the content description are built by separate helpers from the
			// same update time and flags.
			String lastUpdateString = WeatherDateUtil.makeUpdateTimeString(context, data.getUpdateTime(), true, false, " ");
			
			holder.last_update_text.setContentDescription(Utils.makeUpdateTimeDescription(context, data.getUpdateTime(), true, false));
			holder.last_update_text.setText(lastUpdateString);
					
			holder.update_button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(EVENT_CLICK_UPDATE_BTN);		
				}
			});
			
			holder.bottom_menu_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(EVENT_CLICK_DELETE_BTN);		
				}
			});
			
		}else{
			//Hide the bottom
			v.findViewById(R.id.city_list_layout_bottom_layout).setVisibility(View.INVISIBLE);
			holder.last_update_text.setVisibility(View.GONE);	
			holder.update_button.setVisibility(View.GONE);	
		}
		
		return v;
	}

	@Override
	public void onConfigurationChanged(View v, Configuration newConfig) {
		
	}

	@Override
	public void doAction(View v, int action) {
		// Returns quietly when createView has not tagged this view.
		ViewHolder holder = (ViewHolder) v.getTag();
		
		if (holder == null) {
			return;
		}
		
		// Delete-button actions run before the visibility check below, so they apply even when the
		// footer shows no data.
		if (action == ACTION_SHOW_BOTTOM_DELETE_BUTTON) {
			holder.bottom_menu_delete.setVisibility(View.VISIBLE);
		} else if (action == ACTION_HIDE_BOTTOM_DELETE_BUTTON) {
			holder.bottom_menu_delete.setVisibility(View.GONE);
		}
		
		// Progress actions only apply while the update button is shown
		if (holder.update_button.getVisibility() == View.GONE) {
			return;
		}
		
		// SHOW swaps the button for the spinner and moves focus to the spinner; HIDE reverses both
		// steps. Any other code falls through without change.
		switch (action) {
		case ACTION_SHOW_UPDATE_PROGRESS:
			// The button is disabled and made INVISIBLE, not GONE, so a later HIDE action still
			// passes the GONE check above.
			holder.update_button.setEnabled(false);
			holder.update_button.setVisibility(View.INVISIBLE);
			holder.update_progress.setVisibility(View.VISIBLE);
			holder.update_progress.setFocusable(true);
			holder.update_progress.requestFocus();
			
			break;
		case ACTION_HIDE_UPDATE_PROGRESS:
			holder.update_button.setEnabled(true);
			holder.update_button.setVisibility(View.VISIBLE);
			holder.update_progress.setVisibility(View.INVISIBLE);
			holder.update_button.setFocusable(true);
			holder.update_button.requestFocus();
			
			break;
		default:
			break;
		}
	}
}
