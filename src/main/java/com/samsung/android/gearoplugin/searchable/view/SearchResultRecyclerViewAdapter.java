/*
 * Shows the search result cards in a RecyclerView. Each item is a card container inflated from a
 * layout, and binding moves the prebuilt view of that item's ViewData into the card. The adapter
 * keeps the list it was given and reads it for both the count and the bound views, so changes made
 * to that list show up after the adapter is notified.
 */
package com.samsung.android.gearoplugin.searchable.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.searchable.SearchLog;

import java.util.List;

/**
 * Searching fragment recycler view adapter
 * Takes necessary views and adds them to corresponding views
 *
 */
public class SearchResultRecyclerViewAdapter extends RecyclerView.Adapter<SearchResultRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = SearchResultRecyclerViewAdapter.class.getSimpleName();
    /**
     * The same list object that the caller passes in, never copied, so later changes to it are
     * seen here.
     */
    private final List<ViewData> viewsDataList;
    /**
     * Fixed card order: watch faces, then settings items, apps and store.
     */
    public static final int WATCH_FACE_POSITION = 0;
    public static final int SETTING_ITEMS_POSITION = 1;
    public static final int APPS_POSITION = 2;
    public static final int STORE_POSITION = 3;

    public SearchResultRecyclerViewAdapter(List<ViewData> views){
        viewsDataList = views;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout mCardView;

        ViewHolder(final RelativeLayout relativeLayout) {
            super(relativeLayout);
            mCardView = relativeLayout;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        SearchLog.d(TAG, "inside onCreateViewHolder");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.searchable_card_container, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        SearchLog.i(TAG, "inside onBindViewHolder position: " + position +
                " view type: " + viewsDataList.get(position).getViewCategory() + " size: " + viewsDataList.size());
        // A recycled card may still hold an earlier item's view, so it is emptied first.
        holder.mCardView.removeAllViews();
        // An Android view can have only one parent, and addView throws if it still has one, so the
        // view is detached from its old card first.
        if (viewsDataList.get(position).getView().getParent() != null) {
            ((ViewGroup) viewsDataList.get(position).getView().getParent()).removeView(viewsDataList.get(position).getView());
        }
        holder.mCardView.addView(viewsDataList.get(position).getView(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemCount() {
        return viewsDataList.size();
    }
}
