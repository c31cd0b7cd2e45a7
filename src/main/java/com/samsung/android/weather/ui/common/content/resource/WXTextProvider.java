/*
 * Builds user-facing strings for the consent, location-accuracy and auto-refresh dialogs, choosing
 * resource strings by provider region and device configuration from WeatherContext. getEULA
 * produces styled text with links for the China provider. Both location descriptions embed the
 * result of getHighAccuracyText.
 */
package com.samsung.android.weather.ui.common.content.resource;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.samsung.android.weather.ui.common.R;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.util.WXUriUtil;

public class WXTextProvider {
    public static Spanned getEULA(Context context) {

        String tncUri = WeatherContext.getActiveProvider().getTnCUri().toString();
        String privacyUri = WXUriUtil.getPrivacyPolicyUri(context).toString();

        String description;
        if(WeatherContext.isChinaProvider()){
            // The China message takes four placeholders in this order: an opening anchor to the
            // terms URI, its closing tag, an opening anchor to the privacy URI, and its closing
            // tag. The string resource's format order must match this argument order.
            description = String.format(context.getString(R.string.use_current_location_body_msg_chn)
                    , "<a href=\"" + tncUri + "\">"
                    , "</a>"
                    , "<a href=\"" + privacyUri + "\">"
                    , "</a>");
        }
        else
            description = context.getString(R.string.use_current_location_body_msg);

        Spanned sp;
        // The Html.fromHtml overload with a mode flag exists only from API 24 (N). Earlier
        // releases use the single-argument form, which also parses in legacy mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sp = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY);
        } else {
            sp = Html.fromHtml(description);
        }

        return sp;
    }

    /**
     * China shows the always-agree label on the accept button; every other provider uses the plain
     * agree label.
     */
    public static int getAgreeBtnResId (){
        if(WeatherContext.isChinaProvider()){
            return R.string.always_agree;
        } else {
            return R.string.agree_txt;
        }
    }

    public static int getDisagreeBtnResId (){
        return R.string.disagree_txt;
    }

    public static String getHighAccuracyText(Context context) {
        // China is checked first, so a China device also flagged as Verizon gets the China text.
        // In the China and default branches, Wi-Fi-only models get the WLAN or Wi-Fi wording.
        if (WeatherContext.isChinaProvider()) {

            return WeatherContext.getConfiguration().isWifiOnlyModel()
                    ? context.getString(R.string.high_accuracy_chn_wlan)
                    : context.getString(R.string.high_accuracy_chn);

        } else if (WeatherContext.isJapanProvider()
                || WeatherContext.getConfiguration().isVerizon()) {

            // Japan and Verizon share one text regardless of Wi-Fi-only status.
            return context.getString(R.string.high_accuracy_vzw);

        } else {

            return WeatherContext.getConfiguration().isWifiOnlyModel()
                    ? context.getString(R.string.high_accuracy_wifi)
                    : context.getString(R.string.high_accuracy);
        }
    }

    public static String getLocationEnableDescription(Context context) {

        String highAccuracyText = getHighAccuracyText(context);
        // Inserts the high-accuracy text into the popup description. China then appends two more
        // paragraphs, each preceded by a blank line.
        String locationText = String.format(context.getString(R.string.location_state_change_popup_desc), highAccuracyText);

        if (WeatherContext.isChinaProvider()) {

            locationText += "\n\n"
                    + context.getString(R.string.setting_go_to_locating_method_chn)
                    + "\n\n"
                    + context.getString(R.string.setup_wizard_chn_weather_forecast_p5);
        }

        return locationText;

    }

    public static String getChangeHighAccuracyDescription(Context context) {

        String highAccuracyText = getHighAccuracyText(context);
        // Same shape as getLocationEnableDescription, but with the second description string and
        // only one extra China paragraph.
        String locationText = String.format(context.getString(R.string.location_state_change_popup_desc2), highAccuracyText);

        if (WeatherContext.isChinaProvider()) {

            locationText += "\n\n"
                    + context.getString(R.string.setting_go_to_locating_method_chn);
        }

        return locationText;
    }

    // period: 1 = 1h, 2 = 3h, 3 = 6h, 4 = 12h, 5 = 24h
    public static String getAutoRefreshWarning(Context context, int period) {

        String warning;
        // Period codes 2 to 5 format the shared message with 3, 6, 12 and 24 hours. Code 1 has its
        // own one-hour string, and any other code formats the shared message with 0.
        switch (period) {
            case 1:
                warning = context.getString(R.string.notification_touch_widget_popup_content_for_one_hour_interval);
                break;
            case 2:
                warning = String.format(context.getString(R.string.notification_touch_widget_popup_content)
                        , 3);
                break;
            case 3:
                warning = String.format(context.getString(R.string.notification_touch_widget_popup_content)
                        , 6);
                break;
            case 4:
                warning = String.format(context.getString(R.string.notification_touch_widget_popup_content)
                        , 12);
                break;
            case 5:
                warning = String.format(context.getString(R.string.notification_touch_widget_popup_content)
                        , 24);
                break;
            default:
                warning = String.format(context.getString(R.string.notification_touch_widget_popup_content)
                        , 0);
                break;
        }
        return warning;
    }
}
