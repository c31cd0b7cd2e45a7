/*
 * Shows the legal text for location use and a switch backed by the per-device HostManagerInterface
 * preference "FMD&FMG". On Korea models, part of the extra text becomes a bold, underlined
 * clickable span that opens a terms page in a browser. Tapping the switch area flips the stored
 * value, updates the switch and sends the new value to the wearable as "0" or "1". When the switch
 * is turned off, it also writes "true" to a system setting through saveIsNeededNotification.
 */
package com.samsung.android.gearoplugin.activity.findwearable;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class LocationPermissionSettingFragment extends BaseFragment {
    private String PREFERENCE_NAME = "locationUseAllowPref";
    private SettingSingleTextWithSwitchItem itemAllow;
    private boolean isAllowed = false;
    private SharedPreferences pref;
    private FrameLayout mSwitchContainer;
    private String mDeviceId;
    private static final String TAG = "LocationPermissionSettingFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Log.i(TAG, "onCreateView");
        initActionBar(getString(R.string.allow_use_of_location_info));
        View view = inflater.inflate(R.layout.activity_location_permission_setting, container, false);
        TextView tv = (TextView)view.findViewById(R.id.legal_text_body);
        TextView tvExtra = (TextView)view.findViewById(R.id.legal_text_extra);
        if (Utilities.isKoreaModel()) {
            tv.setText(R.string.global_legal_text_body_kor);
            String text = getString(R.string.global_legal_text_extra_kor);
            SpannableStringBuilder extraTextBuilder = new SpannableStringBuilder(String.format(text, "", ""));
            int strStart = text.indexOf("%1$s");
            int strEnd = text.indexOf("%2$s");
            // Formatting with two empty strings removes both placeholders, so the span covers the
            // text between them. For the template "See %1$sterms%2$s.", the shown text is "See
            // terms.", strStart is 4 and strEnd is 13. Subtracting the four characters of "%1$s"
            // gives end 9, which covers exactly "terms".
            extraTextBuilder = getSpannableText(extraTextBuilder, strStart , strEnd - 4, 1);
            setSpanableText(tvExtra, extraTextBuilder);
        } else {
            tv.setText(R.string.global_legal_text_body);
            tvExtra.setText(R.string.global_legal_text_extra);
        }
        itemAllow = (SettingSingleTextWithSwitchItem)view.findViewById(R.id.allow_switch);
        mSwitchContainer = (FrameLayout) itemAllow.findViewById(R.id.switch_container);
        // Only the switch container takes clicks, and it routes them to onClickAllow.
        mSwitchContainer.setOnClickListener(v->onClickAllow());
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        // Boolean.parseBoolean gives false for null or for any value other than "true" (case
        // ignored), so a missing preference shows the switch off.
        isAllowed = Boolean.parseBoolean(HostManagerInterface.getInstance().getPreference(mDeviceId, "FMD&FMG"));
        Log.i(TAG, "onCreateView - is allowed FMD: " + isAllowed);
        itemAllow.setChecked(isAllowed);
        return view;
    }

    /**
     * Adds a clickable span and a bold style over start to end, and returns the same builder. If
     * the template lacks a placeholder, indexOf returns -1, setSpan throws and the catch swallows
     * it, so the text is shown without the link.
     */
    private SpannableStringBuilder getSpannableText(SpannableStringBuilder builder, int start, int end, int clicked) {
        try {
            ClickableSpan clickToViewSpan = new ClickableSpan() {
                @Override
                public void onClick(View v){
                    // Opens a fixed terms page with ACTION_VIEW, which lets the system pick the
                    // app that displays it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("https://account.samsung.com/membership/terms/termscontentsbyservice/0"));
                    startActivity(browserIntent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    doUpdateDrawState(ds);
                }
            };
            builder.setSpan(clickToViewSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    private void setSpanableText(TextView textView, SpannableStringBuilder builder) {
        textView.setText(builder);
        textView.setClickable(true);
        // LinkMovementMethod is what delivers taps to the ClickableSpan, and the transparent
        // highlight hides the press highlight.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Draws the span in eula_link_color with an underline, in place of the default link style.
     */
    private void doUpdateDrawState(TextPaint ds) {
        ds.setColor(getResources().getColor(R.color.eula_link_color));
        ds.setUnderlineText(true);
    }

    private void onClickAllow() {
        Log.i(TAG, "onClickAllow, value: " + isAllowed);
        // Turning the switch off first writes "true" through saveIsNeededNotification; turning it
        // on writes nothing.
        if (isAllowed) {
            Log.i(TAG, "onClickAllow, change value to false to show notification");
            saveIsNeededNotification(getContext(), "true");
        }
        isAllowed = !isAllowed;
        itemAllow.setChecked(isAllowed);
        // The new value is stored before sending, because sendFMDFMGPreferenceValueToWMS reads it
        // back from the preference.
        HostManagerInterface.getInstance().updatePreference(mDeviceId, "FMD&FMG", Boolean.toString(isAllowed));
        sendFMDFMGPreferenceValueToWMS();
    }

    public static void saveIsNeededNotification(Context context, String value) {
        // From API 23 (M), the host manager's Settings.System wrapper is used; older releases
        // write the platform system setting through the content resolver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.putString(context, "com.samsung.accessory.goproviders.safindmyphone.FIRST_TIME", value);
        } else {
            android.provider.Settings.System.putString(context.getContentResolver(), "com.samsung.accessory.goproviders.safindmyphone.FIRST_TIME", value);
        }
    }

    private void sendFMDFMGPreferenceValueToWMS() {
        Log.i(TAG, "sendFMDFMGPreferenceValueToWMS()");

        if (HostManagerInterface.getInstance() != null) {
            // Maps the stored preference to the value sent to the wearable: any string containing
            // "false" gives "0", anything else gives "1". For example, after switching off,
            // "false" is stored and "0" is sent with message 7005.
            String value = (HostManagerInterface.getInstance().
                    getPreference(HostManagerUtils.
                            getCurrentDeviceID(getContext()), "FMD&FMG").contains("false")) ? "0" : "1";
            // FMD&FMG preference request to the wearable
            HostManagerInterface.getInstance().
                    sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(getContext()),
                            7005, value);
        } else {
            Log.i(TAG, "mHostManagerInterface is null");
        }
    }
}
