/*
 * Builds the EULA view: it inflates the China-specific layout when the China provider is active
 * and the default layout otherwise, then fills the description with the text from
 * WXTextProvider.getEULA.
 */
package com.samsung.android.weather.ui.common.content.resource;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.databinding.WxEulaLayoutBinding;
import com.samsung.android.weather.ui.common.databinding.WxEulaLayoutChnBinding;

public class WXLayoutProvider {

    public static View getEulaLayout(Context context) {
        if(WeatherContext.isChinaProvider()){
            WxEulaLayoutChnBinding binding = WxEulaLayoutChnBinding.inflate(LayoutInflater.from(context), null, false);
            binding.eulaDescription.setText(WXTextProvider.getEULA(context));
            // LinkMovementMethod makes the anchor links in the HTML-derived text respond to taps;
            // without it they would display but not be clickable.
            binding.eulaDescription.setMovementMethod(LinkMovementMethod.getInstance());
            return binding.getRoot();
        }else{
            WxEulaLayoutBinding binding = WxEulaLayoutBinding.inflate(LayoutInflater.from(context), null, false);
            binding.eulaDescription.setText(WXTextProvider.getEULA(context));
            binding.eulaDescription.setMovementMethod(LinkMovementMethod.getInstance());
            return binding.getRoot();
        }
    }
}
