/*
 * Supplies the suggestion screens with tag lists and selection state through LiveData fields that
 * the UI observes. Entry suggestions come from SearchProviderOperationHelper, while the full list
 * is built from fixed string resources, gains a networks entry when the current device supports
 * eSIM, and is sorted by text. Choosing a tag stores it through the provider, publishes the query
 * and marks a query as selected; choosing the footer marks the footer instead. Each method that
 * sets the two selection flags leaves at most one of them true, and setValue means callers must be
 * on the main thread.
 */
package com.samsung.android.gearoplugin.searchable.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.gearoplugin.searchable.model.SavedSuggestionItem;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

public class SearchSuggestionsViewModel extends AndroidViewModel {

    private static String TAG = SearchSuggestionsViewModel.class.getSimpleName();

    public MutableLiveData<List<SavedSuggestionItem>> entrySuggestionItems = new MutableLiveData<>();
    public MutableLiveData<List<SavedSuggestionItem>> allSuggestionItems = new MutableLiveData<>();
    public MutableLiveData<Boolean> queryIsSelected = new MutableLiveData<>();
    public MutableLiveData<Boolean> footerViewIsSelected = new MutableLiveData<>();
    public MutableLiveData<String> selectedQuery = new MutableLiveData<>();
    private Context context;

    public SearchSuggestionsViewModel(@NonNull Application application) {
        super(application);
        SearchLog.d(TAG, "init");
        // Keeps the application context, which outlives any screen, for string lookups and the
        // eSIM check.
        context = application.getApplicationContext();
    }

    public void refreshEntrySuggestionsList() {
        List<SavedSuggestionItem> suggestionData = SearchProviderOperationHelper.getInstance().getAllSearchSuggestionItems();
        SearchLog.i(TAG, "refreshEntrySuggestionsList: suggestionData: size: " + suggestionData.size());

        // Both flags are cleared before the list is posted, so observers that react to the new
        // list see no pending selection.
        queryIsSelected.setValue(false);
        footerViewIsSelected.setValue(false);

        entrySuggestionItems.setValue(suggestionData);
    }

    /**
     * Does the same reload as refreshEntrySuggestionsList but leaves both selection flags
     * untouched, so a current selection stays published.
     */
    public void refreshSelectedSuggestionItem(){
        List<SavedSuggestionItem> suggestionItem = SearchProviderOperationHelper.getInstance().getAllSearchSuggestionItems();
        SearchLog.i(TAG, "refreshSelectedSuggestionItem: suggestionData: size: " + suggestionItem.size());
        entrySuggestionItems.setValue(suggestionItem);
    }

    public void refreshAllSuggestionList() {
        // Twelve fixed entries, copied into an ArrayList because the fixed-size Arrays.asList view
        // cannot take the optional entry added below.
        List<SavedSuggestionItem> allSuggestionItem = new ArrayList<>(Arrays.asList(new SavedSuggestionItem(context.getString(R.string.search_new_watch_setup), "", 1001),
                new SavedSuggestionItem(context.getString(R.string.search_personalization),"",1001),
                new SavedSuggestionItem(context.getString(R.string.search_emergency),"",1001),
                new SavedSuggestionItem(context.getString(R.string.search_security),"",1001),
                new SavedSuggestionItem(context.getString(R.string.search_notification),"",1001),
                new SavedSuggestionItem(context.getString(R.string.search_eye_comfort),"",1001),
                new SavedSuggestionItem(context.getString(R.string.search_advanced),"",1001),
                new SavedSuggestionItem(context.getString(R.string.search_buttons),"",1001),
                new SavedSuggestionItem(context.getString(R.string.search_screen_protection),"",1001),
                new SavedSuggestionItem(context.getString(R.string.search_data_backup),"",1001),
                new SavedSuggestionItem(context.getString(R.string.search_night),"",1001),
                new SavedSuggestionItem(context.getString(R.string.search_battery),"",1001)));

        // The networks entry is added only when the eSIM check for the current device passes,
        // which gives 13 entries instead of 12.
        if (eSIMUtil.getSupportEsim2(context, HostManagerUtils.getCurrentDeviceID(context))) {
            allSuggestionItem.add(new SavedSuggestionItem(context.getString(R.string.search_networks), "", 1001));
        }

        // Sorting runs after every entry is added, so the optional entry also lands in order;
        // compareToIgnoreCase ignores case, so for example "battery" comes before "Buttons"
        // because 'a' sorts before 'u'.
        Collections.sort(allSuggestionItem, (item1, item2) ->
                item1.getSuggestionString().compareToIgnoreCase(item2.getSuggestionString()));

        SearchLog.i(TAG, "refreshAllSuggestionList: suggestionData: size: " + allSuggestionItem.size());

        queryIsSelected.setValue(false);
        footerViewIsSelected.setValue(false);

        allSuggestionItems.setValue(allSuggestionItem);
    }

    public void setSelectedSuggestionQuery(String query) throws RemoteException {
        SearchLog.i(TAG, "setSelectedSuggestionQuery: query: " + query);
        // Serialises this block with any other code that locks the same Dispatchers.IO object; the
        // provider write runs first, so the query is published only after it has been stored.
        synchronized (Dispatchers.getIO()) {
            updateEntryTagList(query);
            // selectedQuery is set before queryIsSelected turns true, so an observer of the flag
            // can read the new query.
            selectedQuery.setValue(query);
            queryIsSelected.setValue(true);
            footerViewIsSelected.setValue(false);
        }
    }

    private void updateEntryTagList(String query) throws RemoteException {
        SearchLog.i(TAG, "updateEntryTagList: query: " + query);
        // A RemoteException here propagates up to setSelectedSuggestionQuery, which then sets none
        // of its LiveData values.
        SearchProviderOperationHelper.getInstance().insertSavedTagItem(query);
    }

    /**
     * Sets state instead of returning it: the footer becomes selected and any query selection is
     * cleared.
     */
    public void isFooterViewSelected() {
        SearchLog.i(TAG, "isFooterViewSelected: inside");
        footerViewIsSelected.setValue(true);
        queryIsSelected.setValue(false);
    }
}
