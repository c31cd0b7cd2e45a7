/*
 * Shows the settings list, fills its summaries from SettingViewModel and opens sub-screens when
 * rows are tapped. onCreateView inflates the layout with the loading layout shown and the list
 * hidden, then gets the view model. onViewCreated titles the app bar, wires the rows and starts
 * observing setting values. The first non-null SettingValue fills the language, voice response and
 * wake-up rows and swaps the loading layout for the list. Rows are found through the host activity
 * that onAttach stores, which must be a DetailActivity; most taps record an SaLogUtil event and
 * start the matching activity.
 */
package com.samsung.android.bixbywatch.presentation.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.bixbywatch.DetailActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.BixbyLanguageSpeaking;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.presentation.settings.aboutbixby.AboutBixbyActivity;
import com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle.languagelist.LanguageListActivity;
import com.samsung.android.bixbywatch.presentation.settings.settingdetail.languagevoicestyle.languagelist.LanguageListItem;
import com.samsung.android.bixbywatch.presentation.settings.settingdetail.personalization.PersonalizationActivity;
import com.samsung.android.bixbywatch.presentation.settings.settingdetail.privacy.PrivacyActivity;
import com.samsung.android.bixbywatch.presentation.settings.settingdetail.voiceresponse.VoiceResponseActivity;
import com.samsung.android.bixbywatch.presentation.settings.settingdetail.voiceresponse.VoiceResponseItem;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.preference.BixbyPreference;
import com.samsung.android.bixbywatch.util.widget.ListItemView;

public class SettingsFragment extends Fragment implements SettingsContract {
    private static final String TAG = "SettingsFragment";

    /**
     * Set in onAttach and used for every row lookup, the app bar title and each launch Intent;
     * init needs it to be set already.
     */
    private DetailActivity parentActivity;
    private SettingViewModel viewModel;

    private LinearLayout mainViewLayout;
    private LinearLayout loadingLayout;

    private ListItemView languageStyleView;

    private LinearLayout voiceResponseViewContainer;
    private ListItemView voiceResponseView;

    /**
     * Shared by the row's click listener, which reads its checked state, and setVoiceWakeUp, which
     * sets that state.
     */
    private Switch voiceWakeUpSwitch;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PLog.v(TAG, "onAttach(activity)", ">> Hit <<");

        // Below API level 23 this Activity overload also stores the host; the cast throws
        // ClassCastException unless the host is a DetailActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.parentActivity = (DetailActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A non-Activity context falls back to getActivity(), with the same DetailActivity cast.
        if (context instanceof Activity) {
            this.parentActivity = (DetailActivity) context;
        } else {
            PLog.e(TAG, "onAttach()", "It's NOT a kind of Activity!!");
            this.parentActivity = (DetailActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        if (view == null) {
            PLog.e(TAG, "onCreateView()", "view is null.");
            return null;
        }

        mainViewLayout = view.findViewById(R.id.main_view_layout);
        loadingLayout = view.findViewById(R.id.loading_layout);
        // The list stays hidden behind the loading layout until the observer receives the first
        // non-null SettingValue.
        setViewVisibility(false);

        // Scoped to this fragment, so the view model and its repository subscription last as long
        // as this fragment's ViewModelStore.
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        return view;
    }

    private void setViewVisibility(boolean value) {
        PLog.d(TAG, "setViewVisibility", "value: " + value);
        // Returns with no change if either layout id was not found in the inflated view.
        if (mainViewLayout == null || loadingLayout == null) {
            return;
        }
        if (value) {
            mainViewLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
        else {
            mainViewLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: init reads the view model's support flags and looks up the row fields
        // before registerObserver, whose callback writes summaries into those fields.
        setAppBar();
        init();
        registerObserver();
    }

    private void setAppBar() {
        if (parentActivity != null) {
            parentActivity.setAppBar(getString(R.string.bixby_settings_full));
        }
    }

    private void init() {
        initLanguageStyle();
        initVoiceResponse();
        initVoiceWakeUp();
        initGeneralMenu();
    }

    private void initLanguageStyle() {
        languageStyleView = parentActivity.findViewById(R.id.language_and_voice_style_view);
        languageStyleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchBixbyLanguageActivity();
            }
        });
    }

    private void initVoiceResponse() {
        voiceResponseViewContainer = parentActivity.findViewById(R.id.voice_response_view_container);
        voiceResponseView = parentActivity.findViewById(R.id.voice_response_view);

        // When voice response is unsupported, the whole container is hidden and the row gets no
        // click listener.
        if (viewModel.isSupportVoiceResponse()) {
            voiceResponseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaLogUtil.getInstance().insertSALog("544", "5441");

                    launchVoiceResponseActivity();
                }
            });
        } else {
            PLog.w(TAG, "initGeneralMenu", "not support personalization");
            voiceResponseViewContainer.setVisibility(View.GONE);
        }
    }

    private void initVoiceWakeUp() {
        ListItemView voiceWakeUpView = parentActivity.findViewById(R.id.voice_wake_up_view);
        voiceWakeUpView.setSummary(getString(R.string.bixby_settings_voice_wakeup_description, getString(R.string.hi_bixby)));
        voiceWakeUpSwitch = voiceWakeUpView.findViewById(R.id.item_switch);
        voiceWakeUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voiceWakeUpSwitch == null) {
                    return;
                }
                // A tap toggles from the switch's current state; for example, a checked switch
                // gives false, and that new value is both shown and saved.
                boolean enable = !voiceWakeUpSwitch.isChecked();
                setVoiceWakeUp(enable, true);
            }
        });
    }

    /**
     * Unlike the privacy and about rows, the personalization row depends on an onboarding support
     * flag, and when unsupported it is hidden through its container view.
     */
    private void initGeneralMenu() {
        if (viewModel.isSupportPersonalization()) {
            ListItemView personalizationView = parentActivity.findViewById(R.id.personalization_view);
            personalizationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaLogUtil.getInstance().insertSALog("544", "5442");

                    launchPersonalizationActivity();
                }
            });
        } else {
            PLog.w(TAG, "initGeneralMenu", "not support personalization");
            parentActivity.findViewById(R.id.personalization_view_container).setVisibility(View.GONE);
        }

        ListItemView privacyView = parentActivity.findViewById(R.id.privacy_view);
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaLogUtil.getInstance().insertSALog("540", "5402");

                launchPrivacyActivity();
            }
        });

        ListItemView aboutBixbyView = parentActivity.findViewById(R.id.about_bixby_view);
        aboutBixbyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaLogUtil.getInstance().insertSALog("540", "5403");

                launchAboutBixbyActivity();
            }
        });

        // When the preference is off, the developer row itself is hidden and gets no listener.
        if (getDeveloperOptionsMenu()) {
            ListItemView developerOptionsView = parentActivity.findViewById(R.id.developer_option_view);
            developerOptionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaLogUtil.getInstance().insertSALog("540", "5405");

                    launchDeveloperOptionsActivity();
                }
            });
        } else {
            PLog.w(TAG, "initGeneralMenu", "Developer Options || isDebuggable is disabled.");
            parentActivity.findViewById(R.id.developer_option_view).setVisibility(View.GONE);
        }
    }

    private void registerObserver() {
        // With this fragment as owner, values are delivered only while the fragment is at least
        // started, and the observer is removed on destroy.
        viewModel.getSettingValue().observe(this, new Observer<SettingValue>() {
            @Override
            public void onChanged(SettingValue settingsValue) {
                if (settingsValue == null) {
                    PLog.e(TAG, "getSettingValue", "settingsValue is null");
                    return;
                }

                PLog.d(TAG, "getSettingValue", settingsValue.toString());

                setLanguage(settingsValue.getLanguageCode());

                // An empty voice response hides the container even when the feature is supported,
                // and leaves the row summary as it was.
                if (!TextUtils.isEmpty(settingsValue.getVoiceResponse())) {
                    setVoiceResponse(settingsValue.getVoiceResponse());
                } else if (voiceResponseViewContainer != null) {
                    voiceResponseViewContainer.setVisibility(View.GONE);
                }

                // Passed as not a user action, so a value coming from the repository updates the
                // switch without being written back to it.
                setVoiceWakeUp(settingsValue.isVoiceWokeUp(), false);
                // Only a non-null value reaches this point; it reveals the list and hides the
                // loading layout.
                setViewVisibility(true);
            }
        });
    }

    private void setLanguage(String languageCode) {
        String language = "";

        // Linear search of the view model's language list by code. The first match's display name
        // wins, and no match leaves a blank summary.
        for (BixbyLanguageSpeaking.Language languageList : viewModel.getLanguageList()) {
            LanguageListItem languageListItem = new LanguageListItem(languageList);
            if (languageListItem.getLanguage().getCode().equals(languageCode)) {
                language = languageListItem.getLanguage().getDisplayName();
                break;
            }
        }

        languageStyleView.setSummary(language);
    }

    private void setVoiceResponse(String voiceResponse) {
        // valueOf needs the exact name of a VOICE_RESPONSE constant and throws
        // IllegalArgumentException for any other string.
        VoiceResponseItem.VOICE_RESPONSE response = VoiceResponseItem.VOICE_RESPONSE.valueOf(voiceResponse);
        voiceResponseView.setSummary(response.getTitleStringRes());
    }

    private void setVoiceWakeUp(boolean isEnabled, boolean isUserInteraction) {
        PLog.d(TAG, "setVoiceWakeUp", "enabled: " + isEnabled + ", userInteraction: " + isUserInteraction);

        // If no switch was found, nothing is shown, saved or logged.
        if (voiceWakeUpSwitch != null) {
            voiceWakeUpSwitch.setChecked(isEnabled);

            if (isUserInteraction) {
                viewModel.setVoiceWakeUp(isEnabled);
            }

            sendVoiceWakeUpLogging(isEnabled, isUserInteraction);
        }
    }

    // Whether the developer options menu is enabled in preferences
    private boolean getDeveloperOptionsMenu() {
        boolean developMode = BixbyPreference.getBooleanData(parentActivity.getApplicationContext(), "show_developer_options_menu");
        return developMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void launchBixbyLanguageActivity() {
        // The language row's listener does not log, so this event is recorded here; the other
        // launch methods rely on their row listeners to log before calling them.
        SaLogUtil.getInstance().insertSALog("540", "5400");

        startActivity(new Intent(parentActivity, LanguageListActivity.class));
    }

    @Override
    public void launchVoiceResponseActivity() {
        startActivity(new Intent(parentActivity, VoiceResponseActivity.class));
    }

    @Override
    public void launchPersonalizationActivity() {
        startActivity(new Intent(parentActivity, PersonalizationActivity.class));
    }

    @Override
    public void launchPrivacyActivity() {
        startActivity(new Intent(parentActivity, PrivacyActivity.class));
    }

    @Override
    public void launchDeveloperOptionsActivity() {
        startActivity(new Intent(parentActivity, DeveloperOptionsActivity.class));
    }

    @Override
    public void launchAboutBixbyActivity() {
        startActivity(new Intent(parentActivity, AboutBixbyActivity.class));
    }

    private void sendVoiceWakeUpLogging(boolean isEnabled, boolean isUserInteraction) {
        String value = isEnabled ? "1" : "0";
        // The event is recorded only for taps, while the status preference is updated both for
        // taps and for repository values. The preference therefore tracks the last shown state as
        // "1" or "0".
        if (isUserInteraction) {
            SaLogUtil.getInstance().insertSALog("540", "5401", value);
        }
        SaLogUtil.getInstance().updateStatusPref(getActivity(), "5401", value);
    }
}
