/*
 * Shows one card per watch-face category in a RecyclerView, each card holding a horizontal
 * RecyclerView of that category's watch faces backed by its own contents adapter. Binding a card
 * creates a fresh contents adapter for that position, records it in a position-keyed map and
 * observes its selection LiveData. A selection of any watch face other than the current idle one
 * is republished through onWatchFaceItemsSelected with the category position and update and
 * download flags. The setters push new data, the idle watch face or its package name into every
 * recorded contents adapter, and refreshAllCategory makes each one redraw. The context must also
 * be a LifecycleOwner, because observers are registered against it.
 */
package com.samsung.android.gearoplugin.watchface.presentation.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.view.LinearLayoutManagerWithSmoothScroller;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WatchFaceCategoryCardAdapter extends RecyclerView.Adapter<WatchFaceCategoryCardAdapter.ViewHolder> {
    private String TAG = WatchFaceCategoryCardAdapter.class.getSimpleName();
    private Context mContext;
    private List<CategoryLists> mCategoryLists;
    private ClocksSetup mIdleWatchface;
    private String mIdleWatchfacePkgName;
    private List<ClocksSetup> mWatchfaceList;
    /**
     * Maps each installed watch face's package name to its update-enabled flag. The same map is
     * handed to every contents adapter and is read when a selection is reported.
     */
    private HashMap<String, Boolean> mWatchfaceBadge;
    /**
     * The holder bound most recently; updateTitle writes the title through it, so it must be
     * assigned before updateTitle runs.
     */
    private ViewHolder viewHolder;

    /**
     * Writable only inside this adapter; outside code observes the read-only
     * onWatchFaceItemsSelected view of the same object.
     */
    private MutableLiveData<SelectedItem> _onWatchFaceItemsSelected = new MutableLiveData<>();
    public LiveData<SelectedItem> onWatchFaceItemsSelected = _onWatchFaceItemsSelected;

    /**
     * The contents adapter created by the latest bind; observeWatchFaceItemSelected reads this
     * field, not one stored per holder.
     */
    WatchFaceCategoryContentsRecycleAdapter contentsRecycleAdapter;

    /**
     * Keyed by category position; a rebind of the same position replaces the entry, so each
     * position keeps only its latest contents adapter.
     */
    Map<Integer, WatchFaceCategoryContentsRecycleAdapter> contentsRecycleAdapterMap;

    /**
     * position carries the category (card) position, not the item's index within the category.
     */
    public static class SelectedItem {
        public String packageName;
        public String appName;
        public Integer position;
        public Boolean isUpdated;
        public Boolean isDownloaded;

        public SelectedItem(String packageName, String appName, Integer position, Boolean isUpdated, Boolean isDownloaded) {
            this.packageName = packageName;
            this.appName = appName;
            this.position = position;
            this.isUpdated = isUpdated;
            this.isDownloaded = isDownloaded;
        }
    }

    /**
     * Both the badge map and the idle package name used for selection filtering are first filled
     * here.
     */
    public WatchFaceCategoryCardAdapter(Context mContext, List<CategoryLists> categoryLists, ClocksSetup mIdleWatchface, List<ClocksSetup> watchfaceList) {
        this.mContext = mContext;
        this.mCategoryLists = categoryLists;
        this.mIdleWatchface = mIdleWatchface;
        this.mWatchfaceList = watchfaceList;

        this.mWatchfaceBadge = new HashMap<>();
        // If a package name repeats, the later entry's flag overwrites the earlier one.
        if (mWatchfaceList != null && !mWatchfaceList.isEmpty()) {
            for (ClocksSetup ws: mWatchfaceList) {
                mWatchfaceBadge.put(ws.getPackageName(),ws.getUpdateEnable());
            }
        }

        // With a null idle watch face the package name stays null, and selections are then dropped
        // in observeWatchFaceItemSelected until setIdleWatchfacePkgName supplies one.
        if (mIdleWatchface != null) {
            mIdleWatchfacePkgName = mIdleWatchface.getPackageName();
        }

        contentsRecycleAdapterMap = new HashMap<>();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout cardRelativeLayout;
        private ImageView bgImage;
        private TextView categoryTitleTxt;
        private RecyclerView recyclerView;

        /**
         * -1 until the holder is first bound by the payloads overload of onBindViewHolder.
         */
        private int categoryPos = -1;
        /**
         * Nothing shown here changes this, so each contents adapter is built with an item size of
         * 0.
         */
        private int itemSize = 0;


        public void setCategoryPos(int categoryPos) {
            this.categoryPos = categoryPos;
        }

        public ViewHolder(View itemView) {
            super(itemView);

            cardRelativeLayout = itemView.findViewById(R.id.titleBackground);
            bgImage = itemView.findViewById(R.id.layoutBg);
            categoryTitleTxt = itemView.findViewById(R.id.categoryTitleTxt);
            recyclerView = itemView.findViewById(R.id.categoryContentsGridview);

            bgImage.setVisibility(View.GONE);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManagerWithSmoothScroller layoutManager = new LinearLayoutManagerWithSmoothScroller(mContext, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);

            // Pixel sizes for the gap between items and the inset at both ends of the horizontal
            // row.
            int marginBetween = mContext.getResources().getDimensionPixelOffset(R.dimen.my_wf_list_clocks_grid_item_margin);
            int marginSide = mContext.getResources().getDimensionPixelOffset(R.dimen.my_wf_list_clocks_grid_item_side_margin);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    int position = parent.getChildAdapterPosition(view);
                    int lastPos = state.getItemCount() - 1;
                    WFLog.i(TAG, "Position: " + position);
                    // Side margin on the outer edges, regular margin between items
                    if (position == 0) {
                        outRect.left = marginSide;
                    }
                    // Example with three items: item 0 gets left = side and right = between, item
                    // 1 gets right = between, item 2 gets right = side; a single item gets side
                    // margins on both edges.
                    if (position == lastPos) {
                        outRect.right = marginSide;
                    }else {
                        outRect.right = marginBetween;
                    }
                }
            });
        }

        /**
         * Must be called after contentsRecycleAdapter has been set for this holder, since it
         * subscribes to whatever that field holds at call time.
         */
        private void observeWatchFaceItemSelected() {
            // The cast requires the context to be a LifecycleOwner; the observer is removed
            // automatically when that owner is destroyed.
            contentsRecycleAdapter.onWatchFaceItemSelected.observe((LifecycleOwner) mContext, valuePair -> {
                if (valuePair == null) {
                    WFLog.e(TAG, "observeWatchFaceItemSelected() : valuePair is null");
                    return;
                }
                CategoryList categoryList = valuePair.first;
                if (categoryList == null) {
                    WFLog.e(TAG, "observeWatchFaceItemSelected() : categoryList is null");
                    return;
                }
                String packageName = categoryList.getAppId();
                String appName = categoryList.getAppName();
                if (mIdleWatchfacePkgName == null) {
                    WFLog.e(TAG, "observeWatchFaceItemSelected() : mIdleWatchfacePkgName is null");
                    return;
                }
                // Only report the selection if the item is not the current watch face
                boolean needToPreview = !mIdleWatchfacePkgName.equalsIgnoreCase(packageName);
                if (needToPreview) {
                    boolean isDownloaded = categoryList.getDownloadWatchFace();
                    // Packages absent from the badge map are treated as having no update.
                    Boolean isUpdated = mWatchfaceBadge.get(packageName);
                    if (isUpdated == null) {
                        isUpdated = false;
                    }

                    WFLog.i(TAG, "===================================================");
                    WFLog.i(TAG, "| Category Position :: " + categoryPos);
                    WFLog.i(TAG, "| App Name :: " + appName);
                    WFLog.i(TAG, "| Package Name :: " + packageName);
                    WFLog.i(TAG, "| Downloaded :: " + categoryList.getDownloadWatchFace());
                    WFLog.i(TAG, "| Update Available :: " + isUpdated);
                    WFLog.i(TAG, "===================================================");
                    // postValue delivers on the main thread, and if several values are posted
                    // before delivery, observers see only the last.
                    _onWatchFaceItemsSelected.postValue(new SelectedItem(packageName, appName, categoryPos, isUpdated, isDownloaded));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WFLog.i(TAG, "onBindViewHolder()");
        // Only records the holder; the full binding work is in the payloads overload.
        viewHolder = holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        WFLog.i(TAG, "onBindViewHolder()");
        viewHolder = holder;
        if (holder == null) {
            WFLog.e(TAG, "onBindViewHolder() : holder is null");
            return;
        }
        // The position is stored before the null check so that selections observed later report
        // the right category.
        holder.setCategoryPos(position);
        holder.recyclerView.setVisibility(View.VISIBLE);
        if (mCategoryLists == null) {
            WFLog.e(TAG, "onBindViewHolder() : categoryLists is null");
            return;
        }
        // Sets this holder's title through the viewHolder field assigned above.
        updateTitle(mCategoryLists.get(position));
        // A recycled holder still carries the previous position's contents adapter; dropping its
        // observers stops that adapter's selections from also reaching this card's observer.
        RecyclerView.Adapter oldAdapter = holder.recyclerView.getAdapter();
        if (oldAdapter instanceof WatchFaceCategoryContentsRecycleAdapter) {
            ((WatchFaceCategoryContentsRecycleAdapter) oldAdapter).onWatchFaceItemSelected.removeObservers((LifecycleOwner) mContext);
        }
        // Reuses the shared badge map and the current idle watch face, so later setter calls reach
        // this adapter through the map entry below.
        contentsRecycleAdapter = new WatchFaceCategoryContentsRecycleAdapter(mContext, mCategoryLists.get(position).getCategoryContentList(), mWatchfaceBadge,
                mIdleWatchface, position, holder.itemSize);
        holder.recyclerView.setAdapter(contentsRecycleAdapter);
        holder.observeWatchFaceItemSelected();
        // Any adapter already stored for this position is replaced.
        contentsRecycleAdapterMap.put(position, contentsRecycleAdapter);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        if (mCategoryLists == null) {
            WFLog.e(TAG, "mCategoryLists is null");
            return 0;
        }
        return mCategoryLists.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wf_category_cardview, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns this for chaining. The idle package name used to filter selections is not changed
     * here; only the constructor and setIdleWatchfacePkgName set it.
     */
    public WatchFaceCategoryCardAdapter setData(List<CategoryLists> categoryLists, ClocksSetup idleWatchface, List<ClocksSetup> watchfaceList) {
        mCategoryLists = categoryLists;
        mIdleWatchface = idleWatchface;
        mWatchfaceList = watchfaceList;

        // Badge entries are added or overwritten, never removed, so packages from earlier lists
        // keep their last flag.
        if (mWatchfaceList != null && !mWatchfaceList.isEmpty()) {
            for (ClocksSetup ws: mWatchfaceList) {
                mWatchfaceBadge.put(ws.getPackageName(),ws.getUpdateEnable());
            }
        }

        // Each stored key indexes the new category list; keys beyond the new list's end are
        // skipped.
        if (mCategoryLists != null && !mCategoryLists.isEmpty()) {
            Set<Integer> keys = contentsRecycleAdapterMap.keySet();
            for (int key: keys) {
                WatchFaceCategoryContentsRecycleAdapter adapter = contentsRecycleAdapterMap.get(key);
                // Example: with stored keys 0 to 4 and a new list of three categories, only keys
                // 0, 1 and 2 receive new contents.
                if (adapter == null || key >= mCategoryLists.size()) {
                    continue;
                }
                adapter.setData(mCategoryLists.get(key).getCategoryContentList()).setIdleWatchface(mIdleWatchface);
            }
        }

        return this;
    }

    /**
     * Updates the idle watch face for this adapter and every recorded contents adapter; this does
     * not change the package name used to filter selections.
     */
    public WatchFaceCategoryCardAdapter setIdleWatchface(ClocksSetup mIdleWatchface) {
        this.mIdleWatchface = mIdleWatchface;

        Set<Integer> keys = contentsRecycleAdapterMap.keySet();
        for (int key: keys) {
            WatchFaceCategoryContentsRecycleAdapter adapter = contentsRecycleAdapterMap.get(key);
            if (adapter == null) {
                continue;
            }
            adapter.setIdleWatchface(mIdleWatchface);
        }

        return this;
    }

    /**
     * This is the value compared case-insensitively against a selected package; it is also
     * forwarded to every recorded contents adapter.
     */
    public WatchFaceCategoryCardAdapter setIdleWatchfacePkgName(String idleWatchfacePkgName) {
        this.mIdleWatchfacePkgName = idleWatchfacePkgName;

        Set<Integer> keys = contentsRecycleAdapterMap.keySet();
        for (int key: keys) {
            WatchFaceCategoryContentsRecycleAdapter adapter = contentsRecycleAdapterMap.get(key);
            if (adapter == null) {
                continue;
            }
            adapter.setIdleWatchfacePkgName(mIdleWatchfacePkgName);
        }

        return this;
    }

    /**
     * Only redraws the contents adapters already recorded; the category cards themselves are not
     * notified.
     */
    public void refreshAllCategory() {
        WFLog.i(TAG, "refreshAllCategory()");
        Set<Integer> keys = contentsRecycleAdapterMap.keySet();
        for (int key: keys) {
            WatchFaceCategoryContentsRecycleAdapter adapter = contentsRecycleAdapterMap.get(key);
            if (adapter == null) {
                continue;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A missing title or background falls back to a value derived by ClockUtils from the category
     * name.
     */
    private void updateTitle(CategoryLists category) {
        String categoryTitle = category.getCategoryTitle();

        if (categoryTitle == null) {
            categoryTitle = ClockUtils.getTitleFromName(category.getCategoryName());
        }

        String categoryBG = category.getCategoryBG();

        if (categoryBG == null) {
            categoryBG = ClockUtils.getBgFromName(category.getCategoryName());
        }

        // getIdentifier turns the resource name into a string resource id, or returns 0 when no
        // resource has that name.
        int id =  mContext.getResources().getIdentifier(categoryTitle, "string", mContext.getPackageName());
        mContext.getResources().getIdentifier(categoryBG, "drawable", mContext.getPackageName());

        // Writes through the viewHolder field rather than a holder passed in, so the field must
        // already point at the holder being bound.
        if (null != viewHolder) {
            viewHolder.categoryTitleTxt.setText(id);
        }
    }

}
