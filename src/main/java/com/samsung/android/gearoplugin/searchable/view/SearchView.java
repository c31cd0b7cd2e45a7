/*
 * Contract that each search result section implements: setData takes the raw results, createData
 * turns them into display items for a query, and createView returns the bound view. It also holds
 * the shared view-type and control-state codes.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.view.View;

import java.util.List;

public interface SearchView<T> {

    int HEADER = 1000;
    int MAIN_ITEM = 1001;
    int MAIN_ITEM_WITH_SWITCH = 1002;
    int MAIN_ITEM_WITH_SLIDER = 1003;
    int MAIN_ITEM_WITH_THREE_RADIO_BUTTON = 1004;
    int FOOTER = 1005;

    /**
     * SettingsView maps control states 0–3 onto MAIN_ITEM through
     * MAIN_ITEM_WITH_THREE_RADIO_BUTTON.
     */
    int CONTROL_STATE_NORMAL = 0;
    int CONTROL_STATE_WITH_SWITCH = 1;
    int CONTROL_STATE_WITH_SLIDER = 2;
    int CONTROL_STATE_RADIO_BUTTON = 3;
    int CANDIDATE_WORD_VIEW = 0;
    int WATCH_FACE_VIEW = 1;
    int APPS_VIEW = 2;
    int SETTINGS_VIEW = 3;
    int GALAXY_STORE_VIEW = 4;
    int START_SEARCH = 5;
    int SHOW_NO_RESULTS_FOUND = 6;
    int NO_RESULT_FOUND = 10000;
    int CLEAR_ALL_RESULT = 10001;

    void setData(List<T> appsSetupList);

    void createData(String query);

    View createView();
}
