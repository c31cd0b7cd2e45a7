/*
 * Base fragment that shows a cursor-backed music list, loads it through a LoaderManager and can
 * add an index bar. onViewCreated finds the container and list, builds the subclass adapter and
 * starts a loader whose id is getListType. onCreateLoader turns the subclass QueryArgs into a
 * MusicCursorLoader. onLoadFinished toggles the empty view, swaps the cursor into the adapter and
 * passes it on to the IndexViewManager. setEmptyView may be called at any time; setListSpaceTop
 * and setIndexViewable need mListView and mListContainer, which exist only once onViewCreated has
 * run.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.ListCursorAdapter;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.utils.PermissionCheckUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.accessory.goproviders.samusictransfer.widget.HeaderView;
import com.samsung.accessory.goproviders.samusictransfer.widget.MusicListView;

import java.util.HashSet;

public abstract class ListViewFragment<T extends ListCursorAdapter> extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, ListViewableList, ScreenIdGetter {
    private static final int BASE_THROTTLE_TIME = 0;
    private static final boolean DEBUG = true;
    private static final String TAG = ListViewFragment.class.getSimpleName();
    protected T mAdapter;
    private View mEmptyView;
    /**
     * A value of -1 means no empty view is configured, so setEmptyViewVisibility then changes
     * nothing.
     */
    private int mEmptyViewLayoutResId = -1;
    private int mEmptyViewStringResId = -1;
    private int mEmptyViewSubStringResId = -1;
    /**
     * Ids of loaders whose results feed the list; onLoadFinished drops results from any other id.
     */
    private final HashSet<Integer> mListLoaderIds = new HashSet<>();
    private ViewGroup mListContainer;
    private MusicListView mListView;
    private boolean mListShown;
    private IndexViewManager mIndexViewManager;

    /**
     * Names the cursor column whose values the index bar's CursorIndexer reads.
     */
    public interface IndexViewable {
        String getColumnName();
    }

    protected abstract T onCreateAdapter();

    protected abstract QueryArgs onCreateQueryArgs();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // Without read permission on external storage the host activity is finished, though this
        // onCreate still runs to its end.
        if (activity != null && !PermissionCheckUtil.hasPermission(activity.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE")) {
            iLog.w(TAG, "onCreate no permission ");
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        iLog.d(TAG, this + " onCreateView()");
        return inflater.inflate(R.layout.music_transfer_fragment_list_default, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mListContainer = (ViewGroup) view.findViewById(R.id.listContainer);
        this.mListView = (MusicListView) view.findViewById(R.id.list);
        this.mListView.setOnItemClickListener(this);
        // A new adapter is built for each view. It exists before the loader starts, so any result
        // delivered during initLoader finds it.
        this.mAdapter = onCreateAdapter();
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.goToTopEnabled(true);
        this.mListView.setFastScrollEnabled(true);
        initListLoader(getListType());
        iLog.d(TAG, this + " onViewCreated()");
    }

    @Override
    public void onDestroyView() {
        // The manager holds views from the destroyed hierarchy; clearing it lets setIndexViewable
        // build a new one for the next view.
        this.mIndexViewManager = null;
        super.onDestroyView();
    }

    protected void initListLoader(int loaderId) {
        // The id is recorded before initLoader, so a result delivered at once still passes the id
        // check.
        this.mListLoaderIds.add(Integer.valueOf(loaderId));
        Loader<Cursor> loader = getLoaderManager().initLoader(loaderId, null, this);
        iLog.d(TAG, this + " initListLoader() - loader : " + loader + " l.isReset() : " + (loader == null ? " Loader is null" : Boolean.valueOf(loader.isReset())));
    }

    /**
     * The id is not recorded here, so its results reach the list only if initListLoader registered
     * the id earlier.
     */
    protected void restartListLoader(int loaderId) {
        getLoaderManager().restartLoader(loaderId, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        QueryArgs queryArgs = onCreateQueryArgs();
        // Null QueryArgs give a null loader.
        if (queryArgs != null) {
            iLog.d(TAG, this + " onCreateLoader() - id: " + id + " uri: " + queryArgs.uri.toString() + " selection: " + queryArgs.selection + " orderBy: " + queryArgs.orderBy);
        }
        AsyncTaskLoader<Cursor> loader = null;
        if (queryArgs != null) {
            loader = new MusicCursorLoader(getActivity().getApplicationContext(), queryArgs);
            // A throttle of 0 delivers content changes without delay.
            loader.setUpdateThrottle(0L);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        iLog.d(TAG, this + " onLoadFinished() - data size: " + (data == null ? "Cursor is null" : Integer.valueOf(data.getCount())) + " id: " + loader.getId());
        if (!this.mListLoaderIds.contains(Integer.valueOf(loader.getId()))) {
            return;
        }
        // A null cursor counts as empty.
        setEmptyViewVisibility((data != null ? data.getCount() : 0) == 0);
        this.mAdapter.swapCursor(data);
        IndexViewManager indexViewManager = this.mIndexViewManager;
        if (indexViewManager != null) {
            indexViewManager.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        iLog.d(TAG, this + " onLoaderReset()");
        // Only the adapter drops its cursor; the index bar keeps its last indexer.
        this.mAdapter.swapCursor(null);
    }

    public final T getAdapter() {
        return this.mAdapter;
    }

    @Override
    public final MusicListView getListView() {
        return this.mListView;
    }

    void setListShown(boolean shown, boolean animate) {
        iLog.d(TAG, this + " setListShown() - shown: " + shown + " animate: " + animate + " mListShown: " + this.mListShown);
        // Unchanged state returns early, so no animation replays.
        if (this.mListShown == shown) {
            return;
        }
        this.mListShown = shown;
        Context appContext = getActivity().getApplicationContext();
        if (shown) {
            if (animate) {
                this.mListContainer.startAnimation(AnimationUtils.loadAnimation(appContext, 17432576));
            } else {
                this.mListContainer.clearAnimation();
            }
            this.mListContainer.setVisibility(0);
            return;
        }
        if (animate) {
            this.mListContainer.startAnimation(AnimationUtils.loadAnimation(appContext, 17432577));
        } else {
            this.mListContainer.clearAnimation();
        }
        this.mListContainer.setVisibility(8);
    }

    /**
     * Clearing mEmptyView makes the next visible call inflate a new view from these ids.
     */
    protected final void setEmptyView(int layoutResId, int stringResId, int subStringResId) {
        this.mEmptyView = null;
        this.mEmptyViewLayoutResId = layoutResId;
        this.mEmptyViewStringResId = stringResId;
        this.mEmptyViewSubStringResId = subStringResId;
    }

    protected void setEmptyViewVisibility(boolean visible) {
        if (visible) {
            // Inflated lazily, once per configuration; the layout must contain no_item_text and
            // no_item_sub_text.
            if (this.mEmptyView == null && this.mEmptyViewLayoutResId != -1) {
                this.mEmptyView = LayoutInflater.from(getActivity()).inflate(this.mEmptyViewLayoutResId, this.mListContainer, false);
                ((TextView) this.mEmptyView.findViewById(R.id.no_item_text)).setText(this.mEmptyViewStringResId);
                ((TextView) this.mEmptyView.findViewById(R.id.no_item_sub_text)).setText(this.mEmptyViewSubStringResId);
                this.mListContainer.addView(this.mEmptyView);
            }
            View emptyView = this.mEmptyView;
            if (emptyView != null) {
                // The list becomes invisible (4) rather than gone, so it keeps its layout space
                // while the empty view shows.
                this.mListView.setVisibility(4);
                emptyView.setVisibility(0);
                return;
            }
            return;
        }
        View emptyView = this.mEmptyView;
        if (emptyView != null) {
            this.mListView.setVisibility(0);
            emptyView.setVisibility(8);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }

    /**
     * Counts positions whose adapter item id is positive. For ids 3, -1 and 7 the result is 2. A
     * missing list gives 0.
     */
    public int getValidItemCount() {
        MusicListView musicListView = this.mListView;
        if (musicListView == null) {
            return 0;
        }
        int count = musicListView.getCount();
        int validCount = 0;
        for (int position = 0; position < count; position++) {
            long position_id = this.mAdapter.getItemId(position);
            if (position_id > 0) {
                validCount++;
            }
        }
        return validCount;
    }

    @Override
    public String getScreenId() {
        return String.valueOf(-1);
    }

    /**
     * top is a dimension resource id, not pixels. The spacer goes in as a non-selectable header
     * row, and IndexViewManager adds that header count back when it scrolls.
     */
    protected final void setListSpaceTop(int top) {
        FragmentActivity activity = getActivity();
        View space = LayoutInflater.from(activity).inflate(R.layout.music_transfer_list_spacing_top, this.mListView, false);
        ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(top);
        space.setLayoutParams(layoutParams);
        HeaderView headerView = new HeaderView(activity);
        headerView.addView(space);
        this.mListView.addHeaderView(headerView, null, false);
    }

    /**
     * Only the first call takes effect, and it turns the bar on at once.
     */
    protected final void setIndexViewable(IndexViewable indexViewable) {
        if (this.mIndexViewManager == null) {
            this.mIndexViewManager = new IndexViewManager(this, this.mListContainer, indexViewable);
            setIndexViewEnabled(true);
        }
    }

    /**
     * The built-in fast scroller and the index bar are never on together: enabling one turns the
     * other off.
     */
    public final void setIndexViewEnabled(boolean enabled) {
        IndexViewManager indexViewManager = this.mIndexViewManager;
        if (indexViewManager == null) {
            iLog.w(TAG, "setIndexViewEnabled failed - mIndexViewManager is null");
        } else if (enabled) {
            this.mListView.setFastScrollEnabled(false);
            indexViewManager.setIndexViewEnabled(true);
        } else {
            this.mListView.setFastScrollEnabled(true);
            indexViewManager.setIndexViewEnabled(false);
        }
    }

    protected abstract int getListType();

    protected abstract String getKeyWord();
}
