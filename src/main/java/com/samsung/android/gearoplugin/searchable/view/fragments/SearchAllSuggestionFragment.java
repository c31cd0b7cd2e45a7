/*
 * Shows a list of all search suggestions and hands the one the user picks back to the search
 * result screen. When the view is created, it hides the keyboard, gets the view model shared with
 * the activity and registers observers. On start, it builds the adapter, attaches it to the
 * RecyclerView and asks the view model to refresh, so updated suggestion lists flow into the
 * adapter. When the view model flags a selection, the selected query goes to the search result
 * activity and the fragment leaves through back navigation.
 */
package com.samsung.android.gearoplugin.searchable.view.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.gearoplugin.searchable.view.SearchResultActivity;
import com.samsung.android.gearoplugin.searchable.view.fragments.adapters.AllSearchSuggestionAdapter;
import com.samsung.android.gearoplugin.searchable.viewmodel.SearchSuggestionsViewModel;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

public class SearchAllSuggestionFragment extends BaseFragment {
    private String TAG = "SearchAllSuggestionFragment";

    private RecyclerView suggestionRecyclerView;
    private SearchSuggestionsViewModel viewModel;
    private AllSearchSuggestionAdapter allSearchSuggestionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_all_suggestion, container, false);
        setHasOptionsMenu(false);
        hideKeyboard();
        // Scoping the provider to the activity returns the same view model instance the activity
        // and its other fragments use, so selections made elsewhere reach these observers.
        viewModel = new ViewModelProvider(requireActivity()).get(SearchSuggestionsViewModel.class);
        observeViewModel();
        suggestionRecyclerView = view.findViewById(R.id.suggestionRecyclerView);

        return view;
    }

    private void observeViewModel() {
        SearchLog.d(TAG, "observeViewModel");

        // The observer reads the adapter field at each emission, so it always writes into
        // whichever adapter the latest onStart created.
        viewModel.allSuggestionItems.observe(getViewLifecycleOwner(), suggestions -> {
            SearchLog.i(TAG, "observeViewModel: observe suggestions: " + suggestions.size());
            allSearchSuggestionAdapter.updateSuggestions(suggestions);
        });

        // Each selection keeps a single selectedQuery observer that handles it once.
        viewModel.queryIsSelected.observe(getViewLifecycleOwner(), isSelected -> {
            SearchLog.i(TAG, "observeViewModel: observe query is selected");
            if (Boolean.TRUE.equals(isSelected)) {
                // Clearing old observers first stops a repeated true from adding a second
                // selectedQuery observer that would navigate twice.
                viewModel.selectedQuery.removeObservers(getViewLifecycleOwner());
                viewModel.selectedQuery.observe(getViewLifecycleOwner(), query -> {
                    // A null query is skipped and the observer stays registered until a real query
                    // arrives.
                    if (query != null) {
                        viewModel.selectedQuery.removeObservers(getViewLifecycleOwner());
                        updateSearchResultActivity(query);
                    }
                });
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar(getResources().getString(R.string.search_all_tags_header_text));
        setUpButtonListener();
        initializeUI();
    }

    private void initializeUI() {
        // A new empty adapter is built on every onStart, replacing the one from any earlier start.
        allSearchSuggestionAdapter = new AllSearchSuggestionAdapter(new ArrayList<>(), viewModel);

        suggestionRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        suggestionRecyclerView.setAdapter(allSearchSuggestionAdapter);

        // The refresh makes allSuggestionItems emit, which fills the adapter through the observer
        // above.
        viewModel.refreshAllSuggestionList();
    }

    private void updateSearchResultActivity(String query) {
        SearchLog.d(TAG, "updateSearchResultActivity: inside");
        // The query goes to the singleton activity instance under the key
        // "suggestion_item_clicked", and the back press then removes this fragment.
        SearchResultActivity.getInstance().updateSearchAdapterValue("suggestion_item_clicked", query);
        requireActivity().onBackPressed();
    }

    private void hideKeyboard() {
        SearchLog.d(TAG, "hideKeyboard inside");
        final InputMethodManager imm = (InputMethodManager) (requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));
        View view = requireActivity().getCurrentFocus();
        // With no focused view, a new unattached View is used, so the window token passed below
        // comes from that view.
        if (view == null) {
            view = new View(requireContext());
        }
        // requireNonNull throws if the input service is unavailable, and the catch only logs it.
        try {
            Objects.requireNonNull(imm).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            SearchLog.e(TAG, "hideKeyboard imm is Null");
        }
    }
}
