/*
 * Presents a developer screen for viewing and editing a set of hidden configuration values fetched
 * from the config repository. Each row opens a dialog, either a prefilled text field or a
 * single-choice list, and confirming copies the choice into the in-memory settings object and the
 * row's summary. The app-bar save button hands that whole object back to the repository, so row
 * edits stay in memory until it is pressed. Language works differently: its value arrives through
 * an observed setting value and is saved as soon as its dialog is confirmed. The loading layout
 * stays up until the settings fetch succeeds, and every dialog is ignored until then.
 */
package com.samsung.android.bixbywatch.presentation.settings.developer_option.HiddenSetting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.BixbyHiddenSetting;
import com.samsung.android.bixbywatch.entity.BixbyLanguageSpeaking;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.bixbywatch.util.widget.ListItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HiddenSettingActivity extends BaseAppBarDefaultActivity {

    /**
     * Dialog types select the branch taken in showEditDialog, one per row; a value outside 0 to 6
     * falls to the default branch and shows a dialog with only a Cancel button.
     */
    public static final int DIALOG_TYPE_COUNTRY_CODE = 0;
    public static final int DIALOG_TYPE_SERVER_ENDPOINT = 1;
    public static final int DIALOG_TYPE_CAN_REVISION = 2;
    public static final int DIALOG_TYPE_GRPC_ENDPOINT = 3;
    public static final int DIALOG_TYPE_GRPC_PORT = 4;
    public static final int DIALOG_TYPE_LANGUAGE = 5;
    public static final int DIALOG_TYPE_RENDERER_CONFIG = 6;
    private static final String TAG = "HiddenSettingActivity";
    private View loadingLayout;
    private View contentLayout;
    /**
     * Stays null until the repository callback succeeds; every dialog and setter checks it first,
     * setters change it in place, and the save button passes this same instance to the repository.
     */
    private BixbyHiddenSetting bixbyHiddenSetting;
    private ListItemView countryCodeView;
    private ListItemView serverEndpointView;
    private ListItemView canRevisionView;
    private ListItemView grpcEndpointView;
    private ListItemView grpcPortView;
    private ListItemView languageView;
    private ListItemView rendererConfigView;
    /**
     * These three indexes hold the radio selection while a list dialog is open: set from the
     * current value when the dialog opens, overwritten on each tap, and read by Confirm.
     */
    private int checkedServerEndpointIndex;
    private int checkedRendererConfigIndex;
    private int checkedLanguageCodeIndex;
    /**
     * Filled only by the observer in getSettingsValue; while it is null, setLanguage does nothing.
     */
    private SettingValue languageSettingValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContents(R.layout.activity_developer_hidden_setting);
        setTitle(getString(R.string.bixby_developer_mode_hidden_setting));
        setAppBarExpended(false);
        // Saving writes every pending row edit at once; closing the screen without pressing it
        // leaves the repository unchanged for all rows except language.
        getAppBarAssistant().setSaveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBixbyHiddenSetting();
            }
        });

        loadingLayout = findViewById(R.id.loading_layout);
        contentLayout = findViewById(R.id.content_layout);
        countryCodeView = findViewById(R.id.developer_mode_country_code);
        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(DIALOG_TYPE_COUNTRY_CODE);
            }
        });
        serverEndpointView = findViewById(R.id.developer_mode_server_endpoints);
        serverEndpointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(DIALOG_TYPE_SERVER_ENDPOINT);
            }
        });
        canRevisionView = findViewById(R.id.developer_mode_can_revision);
        canRevisionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other text rows, this one also stays inert when no revision value has
                // been loaded, not just when the settings object is missing.
                if(bixbyHiddenSetting == null || bixbyHiddenSetting.getCanRevision() == null) {
                    return;
                }
                showEditDialog(DIALOG_TYPE_CAN_REVISION);
            }
        });
        grpcEndpointView = findViewById(R.id.developer_mode_grpc_endpoint);
        grpcEndpointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(DIALOG_TYPE_GRPC_ENDPOINT);
            }
        });
        grpcPortView = findViewById(R.id.developer_mode_grpc_port);
        grpcPortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(DIALOG_TYPE_GRPC_PORT);
            }
        });
        languageView = findViewById(R.id.developer_mode_language);
        languageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(DIALOG_TYPE_LANGUAGE);
            }
        });
        rendererConfigView = findViewById(R.id.developer_mode_renderer_config);
        rendererConfigView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(DIALOG_TYPE_RENDERER_CONFIG);
            }
        });

        // The two loads run independently: the first drives the loading layout and row summaries,
        // the second only decides whether the language row is shown and supplies the value the
        // language dialog saves.
        getBixbyHiddenSetting();
        getSettingsValue();
    }

    private void getSettingsValue() {
        PLog.d(TAG, "getSettingsValue", ">> Hit <<");
        // The LiveData is observed with this activity as lifecycle owner, so callbacks arrive only
        // while the screen is active; every emission replaces languageSettingValue, and a null
        // emission hides the language row.
        Injection.provideBixbyConfigRepository().getSettingValue(true).observe(this, new Observer<SettingValue>() {
            @Override
            public void onChanged(SettingValue settingValue) {
                if(settingValue != null) {
                    PLog.e(TAG, "getSettingsValue", settingValue.toString());
                    languageView.setVisibility(View.VISIBLE);
                    languageSettingValue = settingValue;
                } else {
                    PLog.e(TAG, "getSettingsValue", "languageSettingValue is null");
                    languageView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getBixbyHiddenSetting() {
        PLog.d(TAG, "getBixbyHiddenSetting", ">> Hit <<");
        // Both outcomes call showContent, but after an error the field is still null, so the
        // loading layout stays on screen and the rows are never filled.
        Injection.provideBixbyConfigRepository().getBixbyHiddenSetting(new BaseCallback.Callback<BixbyHiddenSetting>() {
            @Override
            public void onSuccess(BixbyHiddenSetting data) {
                bixbyHiddenSetting = data;
                PLog.d(TAG, "getBixbyHiddenSetting", bixbyHiddenSetting.toString());
                showContent();
            }

            @Override
            public void onError(Exception e) {
                PLog.e(TAG, "getBixbyHiddenSetting", "onError: " + e.getMessage());
                showContent();
            }
        });
    }

    private void setBixbyHiddenSetting() {
        PLog.d(TAG, "setBixbyHiddenSetting", ">> Hit <<");
        // The object is written as it stands, including every unsaved dialog edit; the following
        // dialog is informational only, and its OK button just dismisses it.
        Injection.provideBixbyConfigRepository().setBixbyHiddenSetting(bixbyHiddenSetting);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please restart this app to apply changed settings!");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    /**
     * Swaps the loading layout for the content layout; the visibility check keeps a second call
     * from doing extra work.
     */
    void hideLoading() {
        if(loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the content and fills each row from the loaded object; only the language summary
     * comes from the repository's language data instead of the settings object.
     */
    private void showContent() {
        if(bixbyHiddenSetting != null) {
            hideLoading();

            countryCodeView.setSummary(bixbyHiddenSetting.getCountryCode());
            serverEndpointView.setSummary(bixbyHiddenSetting.getServerEndpoint());
            canRevisionView.setSummary(bixbyHiddenSetting.getCanRevision());
            grpcEndpointView.setSummary(bixbyHiddenSetting.getGrpcEndpoint());
            grpcPortView.setSummary(bixbyHiddenSetting.getGrpcPort());
            languageView.setSummary(SimpleUtil.emptyIfNull(getCurrentLanguageName()));
            rendererConfigView.setSummary(bixbyHiddenSetting.getRendererConfig());

        } else {
            PLog.e(TAG, "showContent", "bixbyHiddenSetting is null");
        }
    }

    /**
     * Builds a fresh dialog each time from the current values. Text types prefill the EditText and
     * pass its final text to the matching setter on Confirm. List types preselect the current
     * entry, record each tap in a checked-index field, and apply that index on Confirm. Cancel
     * simply dismisses.
     */
    private void showEditDialog(int dialogType) {
        if(bixbyHiddenSetting == null) {
            return;
        }

        // Created on every call but attached only in the text-field branches; the list branches
        // leave it unused.
        final EditText editText = new EditText(this);
        LayoutInflater li = LayoutInflater.from(this);
        View headerView = li.inflate(R.layout.bixby_hidden_setting_dialog_header, null);
        TextView titleView = headerView.findViewById(R.id.hidden_setting_dialog_header_title);
        // The themed wrapper makes the dialog take the app's dialog style instead of the
        // activity's theme.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.BixbyWatchAppTheme_Dialog));
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        switch (dialogType) {
            case DIALOG_TYPE_COUNTRY_CODE:
                // Set text
                editText.setText(bixbyHiddenSetting.getCountryCode());
                // Set dialog title
                titleView.setText(R.string.bixby_developer_mode_country_code);
                builder.setCustomTitle(headerView);
                // Set edit text view
                builder.setView(editText);
                // Set confirm button
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCountryCode(editText.getText().toString());
                    }
                });

                break;

            case DIALOG_TYPE_SERVER_ENDPOINT:
                // Preselect the current server endpoint
                checkedServerEndpointIndex = getCheckedServerEndpointIndex();
                // Set dialog title
                titleView.setText(R.string.bixby_developer_mode_server_end_points);
                builder.setCustomTitle(headerView);
                // Set single choice list
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.alert_dialog_single_choice_custom_view, getServerEndpointListToStringArray());
                // The adapter shows the sorted name array, so `which` is a position in sorted
                // order.
                builder.setSingleChoiceItems(arrayAdapter, checkedServerEndpointIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkedServerEndpointIndex = which;
                    }
                });
                // Set confirm button
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is rebuilt and sorted the same way as the adapter's array, so
                        // the index maps to the same name while the farm list is unchanged; with
                        // no farms the size is 0 and nothing is set.
                        if (getServerEndpointNameList().size() > checkedServerEndpointIndex) {
                            setServerEndpoint(getServerEndpointNameList().get(checkedServerEndpointIndex));
                        }
                    }
                });

                break;

            case DIALOG_TYPE_CAN_REVISION:
                // Set text
                editText.setText(bixbyHiddenSetting.getCanRevision());
                // Set dialog title
                titleView.setText(R.string.bixby_developer_mode_can_revision);
                builder.setCustomTitle(headerView);
                // Set edit text view
                builder.setView(editText);
                // Set confirm button
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCanRevision(editText.getText().toString());
                    }
                });

                break;

            case DIALOG_TYPE_GRPC_ENDPOINT:
                // Set text
                editText.setText(bixbyHiddenSetting.getGrpcEndpoint());
                // Set dialog title
                titleView.setText(R.string.bixby_developer_mode_grpc_endpoint);
                builder.setCustomTitle(headerView);
                // Set edit text view
                builder.setView(editText);
                // Set confirm button
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setGrpcEndpoint(editText.getText().toString());
                    }
                });

                break;

            case DIALOG_TYPE_GRPC_PORT:
                // Set text
                editText.setText(bixbyHiddenSetting.getGrpcPort());
                // Set dialog title
                titleView.setText(R.string.bixby_developer_mode_grpc_port);
                builder.setCustomTitle(headerView);
                // Set edit text view
                builder.setView(editText);
                // Set confirm button
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setGrpcPort(editText.getText().toString());
                    }
                });

                break;

            case DIALOG_TYPE_LANGUAGE:
                // The current language is matched by display name, and the preselected index is 0
                // when there is no match.
                checkedLanguageCodeIndex = getCheckedLanguageIndex();
                titleView.setText(R.string.bixby_developer_mode_language);
                builder.setCustomTitle(headerView);
                builder.setCustomTitle(headerView);
                ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(this, R.layout.alert_dialog_single_choice_custom_view, getLanguageNameListToStringArray());
                builder.setSingleChoiceItems(arrayAdapter2, checkedLanguageCodeIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkedLanguageCodeIndex = which;
                    }
                });
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setLanguage reads checkedLanguageCodeIndex, which holds the last tapped
                        // row or the preselected index.
                        setLanguage();
                    }
                });

                break;

            case DIALOG_TYPE_RENDERER_CONFIG:
                // An unknown stored value preselects index 0 ("PRD"), and confirming without a tap
                // then writes "PRD".
                checkedRendererConfigIndex = getCheckedRendererConfigIndex();
                // Set dialog title
                titleView.setText(R.string.bixby_developer_mode_renderer_version);
                builder.setCustomTitle(headerView);
                // Set single choice list
                ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<>(this, R.layout.alert_dialog_single_choice_custom_view, getRendererConfigListToStringArray());
                builder.setSingleChoiceItems(arrayAdapter3, checkedRendererConfigIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkedRendererConfigIndex = which;
                    }
                });
                // Set confirm button
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The adapter was built from this same six-entry list, so any index it
                        // reports passes this check.
                        if (getRendererConfigList().size() > checkedRendererConfigIndex) {
                            setRendererConfig(getRendererConfigList().get(checkedRendererConfigIndex));
                        }
                    }
                });

                break;

            default:
        }

        // Each branch only configured the builder; nothing appears until this call.
        builder.show();

    }

    /**
     * Server Endpoint
     */
    private String[] getServerEndpointListToStringArray() {
        // The array feeds the dialog adapter; entries are in the sorted order that
        // getServerEndpointNameList produces.
        ArrayList<String> nameList = getServerEndpointNameList();
        return nameList.toArray(new String[nameList.size()]);
    }

    private String[] getRendererConfigListToStringArray() {
        ArrayList<String> serverEndpointList = getRendererConfigList();
        return serverEndpointList.toArray(new String[serverEndpointList.size()]);
    }

    /**
     * Collects the name of each farm and sorts them in natural String order, returning an empty
     * list when settings are not loaded. Example: farms named "b" then "a" give ["a", "b"], so
     * dialog index 0 means "a".
     */
    private ArrayList<String> getServerEndpointNameList() {
        ArrayList<String> endPointNameList = new ArrayList<>();
        if (bixbyHiddenSetting != null) {
            List<BixbyHiddenSetting.Farm> allServerEndpointList = bixbyHiddenSetting.getFarmList();
            if (allServerEndpointList.size() > 0) {
                for (int i = 0; i < allServerEndpointList.size(); i++) {
                    endPointNameList.add(allServerEndpointList.get(i).getName());
                }
            }
        }
        Collections.sort(endPointNameList);
        return endPointNameList;
    }

    /**
     * A fixed list of six labels in the order shown; index 0 ("PRD") is the fallback selection in
     * getCheckedRendererConfigIndex.
     */
    private ArrayList<String> getRendererConfigList() {
        ArrayList<String> rendererConfigList = new ArrayList<>();
        rendererConfigList.add("PRD");
        rendererConfigList.add("STG");
        rendererConfigList.add("ENG");
        rendererConfigList.add("TEST1");
        rendererConfigList.add("TEST2");
        rendererConfigList.add("TEST3");
        return rendererConfigList;
    }

    /**
     * Returns the position of the current endpoint in the sorted name list, or 0 when settings are
     * missing or no name matches. Example: current "b" among ["a", "b"] gives 1.
     */
    private int getCheckedServerEndpointIndex() {
        int defaultIndex = 0;
        if (bixbyHiddenSetting == null) {
            return defaultIndex;
        }
        final String currentServerEndpoint =  bixbyHiddenSetting.getServerEndpoint();
        List<String> nameList = getServerEndpointNameList();
        if(nameList != null) {
            for (int i=0; i<nameList.size(); i++) {
                if (currentServerEndpoint.equals(nameList.get(i))) {
                    return i;
                }
            }
        }
        return defaultIndex;
    }

    /**
     * Same lookup over the fixed list; for example, "STG" gives 1 and "TEST3" gives 5.
     */
    private int getCheckedRendererConfigIndex() {
        int defaultIndex = 0;
        if (bixbyHiddenSetting == null) {
            return defaultIndex;
        }
        final String currentRendererConfig =  bixbyHiddenSetting.getRendererConfig();
        List<String> nameList = getRendererConfigList();
        if(nameList != null) {
            for (int i=0; i<nameList.size(); i++) {
                if (currentRendererConfig.equals(nameList.get(i))) {
                    return i;
                }
            }
        }
        return defaultIndex;
    }

    /**
     * Language Code
     */
    private String[] getLanguageNameListToStringArray() {
        // Display names come out in repository order, which is the order the dialog uses, so a
        // tapped index lines up with getLanguageCodeFromIndex; a null list yields an empty array.
        ArrayList<String> list = new ArrayList<>();
        List<BixbyLanguageSpeaking.Language> languageList = getLanguageList();
        if(languageList != null) {
            for (BixbyLanguageSpeaking.Language language : languageList) {
                list.add(language.getDisplayName());
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Returns the code at the chosen index, or an empty string when the list is null or the index
     * is out of range. Example: index 2 with three languages gives the third language's code.
     */
    private String getLanguageCodeFromIndex(int index) {
        List<BixbyLanguageSpeaking.Language> languageList = getLanguageList();
        String languageCode = "";
        if(languageList != null && languageList.size() > index) {
            languageCode = languageList.get(index).getCode();
        }
        PLog.d(TAG, "getLanguageCodeFromIndex", "index: " + index + "LanguageCode: " + SimpleUtil.emptyIfNull(languageCode));
        return SimpleUtil.emptyIfNull(languageCode);
    }

    /**
     * Mirrors getLanguageCodeFromIndex but returns the display name used for the row summary.
     */
    private String getLanguageNameFromIndex(int index) {
        List<BixbyLanguageSpeaking.Language> languageList = getLanguageList();
        String languageName = "";
        if(languageList != null && languageList.size() > index) {
            languageName = languageList.get(index).getDisplayName();
        }
        PLog.d(TAG, "getLanguageNameFromIndex", "index: " + index + "LanguageName: " + SimpleUtil.emptyIfNull(languageName));
        return SimpleUtil.emptyIfNull(languageName);
    }

    /**
     * Finds the first language whose display name equals the current name. The result stays 0 when
     * the current name is empty, the list is null or nothing matches.
     */
    private int getCheckedLanguageIndex() {
        int defaultIndex = 0;
        List<BixbyLanguageSpeaking.Language> languageList = getLanguageList();
        String currentLanguage = getCurrentLanguageName();
        if(languageList != null && !TextUtils.isEmpty(currentLanguage)) {
            for (int i=0; i<languageList.size(); i++) {
                String displayName = languageList.get(i).getDisplayName();
                if (currentLanguage.equals(displayName)) {
                    defaultIndex = i;
                    break;
                }
            }
        }
        PLog.d(TAG, "getCheckedLanguageIndex", "index: " + defaultIndex);
        return defaultIndex;
    }

    /**
     * Each call asks the repository again, and the dialog list, the preselect lookup and the
     * confirm lookups each call it separately, so they agree only if the repository returns the
     * same list each time.
     */
    public List<BixbyLanguageSpeaking.Language> getLanguageList() {
        return Injection.provideBixbyConfigRepository().getLanguageSpeaking().getLanguages();
    }

    public String getCurrentLanguageName() {
        return Injection.provideBixbyConfigRepository().getLanguageSpeaking().getCurrentLanguageName();
    }


    /**
     * Action
     */
    private void setCountryCode(String countryCode) {
        if(bixbyHiddenSetting != null) {
            PLog.d(TAG, "setCountryCode", countryCode);
            bixbyHiddenSetting.setCountryCode(countryCode);
            countryCodeView.setSummary(countryCode);
        }
    }

    private void setServerEndpoint(String serverEndpoint) {
        if(bixbyHiddenSetting != null) {
            PLog.d(TAG, "setServerEndpoint", serverEndpoint);
            bixbyHiddenSetting.setServerEndpoint(serverEndpoint);
            serverEndpointView.setSummary(serverEndpoint);
        }
    }

    private void setCanRevision(String canRevision) {
        if(bixbyHiddenSetting != null) {
            PLog.d(TAG, "setCanRevision", canRevision);
            bixbyHiddenSetting.setCanRevision(canRevision);
            canRevisionView.setSummary(canRevision);
        }
    }

    private void setGrpcEndpoint(String grpcEndpoint) {
        if(bixbyHiddenSetting != null) {
            PLog.d(TAG, "setGrpcEndpoint", grpcEndpoint);
            bixbyHiddenSetting.setGrpcEndpoint(grpcEndpoint);
            grpcEndpointView.setSummary(grpcEndpoint);
        }
    }

    private void setGrpcPort(String grpcPort) {
        if(bixbyHiddenSetting != null) {
            PLog.d(TAG, "setGrpcPort", grpcPort);
            bixbyHiddenSetting.setGrpcPort(grpcPort);
            grpcPortView.setSummary(grpcPort);
        }
    }

    /**
     * Unlike the other setters, this one writes straight to the repository on Confirm instead of
     * waiting for the save button. It needs languageSettingValue rather than the hidden-settings
     * object, and it updates the summary before the write.
     */
    private void setLanguage() {
        if(languageSettingValue != null) {
            String languageCode = getLanguageCodeFromIndex(checkedLanguageCodeIndex);
            String languageName = getLanguageNameFromIndex(checkedLanguageCodeIndex);
            PLog.d(TAG, "setLanguage", "languageCode: " + languageCode + ", languageName: " + languageName);

            languageView.setSummary(languageName);
            // Save data
            languageSettingValue.setLanguageCode(languageCode);
            Injection.provideBixbyConfigRepository().setSettingValue(languageSettingValue);
        }
    }

    /**
     * Receives one of the six fixed labels from the renderer-config dialog; like the other
     * settings it is persisted only by the save button.
     */
    private void setRendererConfig(String rendererConfig) {
        if(bixbyHiddenSetting != null) {
            PLog.d(TAG, "setRendererConfig", rendererConfig);
            bixbyHiddenSetting.setRendererConfig(rendererConfig);
            rendererConfigView.setSummary(rendererConfig);
        }
    }

}
