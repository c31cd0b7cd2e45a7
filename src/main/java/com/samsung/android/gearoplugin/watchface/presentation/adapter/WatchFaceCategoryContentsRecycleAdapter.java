/*
 * Lists the watch faces of one category. Each row shows a name, a circle-cropped preview loaded
 * from the device folder path plus the item's image name, and an update, download or progress
 * marker. Rows whose app ID matches the idle watch face get a selected mark and colour. Clicking a
 * row posts the item and its position on onWatchFaceItemSelected, which the category card adapter
 * observes. The parent replaces the list and the idle state through chained setters that do not
 * notify, so a redraw has to be requested separately.
 */
package com.samsung.android.gearoplugin.watchface.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.MapCompat;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.view.category.WfCategoryQueue;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WatchFaceCategoryContentsRecycleAdapter extends RecyclerView.Adapter<WatchFaceCategoryContentsRecycleAdapter.ViewHolder> {
    private String TAG = WatchFaceCategoryContentsRecycleAdapter.class.getSimpleName();

    /**
     * Must be non-null: getItemCount, binding and clicks all read it without a check.
     */
    private List<CategoryList> contentList;

    private MutableLiveData<Pair<CategoryList, Integer>> _onWatchFaceItemSelected = new MutableLiveData<>();
    public LiveData<Pair<CategoryList, Integer>> onWatchFaceItemSelected = _onWatchFaceItemSelected;

    private Context context;
    private ClocksSetup idleWatchface;
    private String idleWatchfacePkgName;
    /**
     * Same map instance as the card adapter's, so flags added there show up here on the next bind.
     */
    private Map<String, Boolean> watchFaceBadge;
    private int categoryPos;
    private int size;

    public WatchFaceCategoryContentsRecycleAdapter(Context context, ArrayList<CategoryList> contentList, Map<String, Boolean> watchfaceBadge
            , ClocksSetup idleWatchface, int categoryPos, int size) {
        this.context = context;
        this.contentList = contentList;
        this.watchFaceBadge = watchfaceBadge;
        this.idleWatchface = idleWatchface;
        this.categoryPos = categoryPos;
        this.size = size;

        // If idleWatchface is null, the package name stays null until a setter provides it.
        if (idleWatchface != null) {
            this.idleWatchfacePkgName = idleWatchface.getPackageName();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_contents_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoryList content = contentList.get(position);
        if (content == null) {
            WFLog.e(TAG, "onBindViewHolder() : content is null");
            return;
        }

        String path = WatchfaceUtils.getGMDeviceFolderFullPath(context);

        String imageStoragePath = path + content.getImageName();

        // The concatenated path can be empty only when path is empty too, so the path check is the
        // one that matters. An early return leaves the recycled row showing whatever its previous
        // binding set.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(imageStoragePath)) {
            WFLog.e(TAG, "onBindViewHolder() : path/imageStoragePath is null");
            return;
        }

        String appName = content.getAppName();
        if (TextUtils.isEmpty(appName)) {
            // When the app name is empty, it falls back to a string resource looked up by name. An
            // unknown name gives identifier 0 and an empty label.
            int id = context.getResources().getIdentifier(content.getAppNameRsrc(), "string", context.getPackageName());
            if (id != 0) {
                appName = context.getString(id);
            } else {
                appName = "";
            }
        }

        holder.contentsNameTxt.setText(appName);

        Glide.with(context).load(imageStoragePath)
                .signature(WatchfaceUtils.getSignature(imageStoragePath))
                .apply(RequestOptions.circleCropTransform())
                .into(holder.contentsPreviewImg);

        // Precedence: an update badge hides the download and progress markers. Otherwise a
        // downloaded item shows neither marker. An item not yet downloaded shows the download
        // marker, and shows progress only if it is queued and the device is connected by
        // Bluetooth. Example: not downloaded, queued, Bluetooth off: the download marker is
        // visible and progress is hidden.
        Boolean isUpdated = watchFaceBadge.get(content.getAppId());

        if (isUpdated != null && isUpdated) {
            holder.updateBadgeImg.setVisibility(View.VISIBLE);
            holder.downloadStateImg.setVisibility(View.INVISIBLE);
            holder.contentsProgressBar.setVisibility(View.INVISIBLE);
            WFLog.i(TAG, "Update available for watchface: " + content.getAppName());
        } else {
            holder.updateBadgeImg.setVisibility(View.INVISIBLE);
            boolean isDownloaded = content.getDownloadWatchFace();
            if (isDownloaded) {
                holder.downloadStateImg.setVisibility(View.INVISIBLE);
                holder.contentsProgressBar.setVisibility(View.INVISIBLE);
            } else {
                holder.downloadStateImg.setVisibility(View.VISIBLE);
                // An app ID absent from the queue counts as not queued.
                boolean isQueued = MapCompat.getOrDefault(WfCategoryQueue.getQueue(), content.getAppId(), false);
                isQueued = isQueued && WatchfaceUtils.isDeviceConnectedByBT(context);
                holder.contentsProgressBar.setVisibility(isQueued ? View.VISIBLE : View.INVISIBLE);
            }
        }

        // Returning here skips the selected-state styling, so the row keeps its recycled colour
        // and mark. The comparison below uses idleWatchfacePkgName, which setIdleWatchfacePkgName
        // can set separately from idleWatchface.
        if (idleWatchface == null || idleWatchface.getPackageName() == null) {
            WFLog.e(TAG, "onBindViewHolder() : idleWatchface is null");
            return;
        }

        if (idleWatchfacePkgName.equalsIgnoreCase(content.getAppId())) {
            holder.contentsSelectedImg.setVisibility(View.VISIBLE);
            holder.contentsNameTxt.setTextColor(context.getResources().getColor(R.color.my_wf_list_selected_clock_border_color));
            holder.contentsNameTxt.setContentDescription(appName + ", " + context.getResources().getString(R.string.current_watchface));
        } else {
            holder.contentsSelectedImg.setVisibility(View.INVISIBLE);
            holder.contentsNameTxt.setTextColor(context.getResources().getColor(R.color.my_wf_list_clocks_grid_text_color));
            holder.contentsNameTxt.setContentDescription(appName);
        }

        holder.itemView.setEnabled(true);
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    @Override
    public long getItemId(int position) {
        // The ID comes from the app ID's String hash, so entries with equal app IDs get equal IDs.
        return contentList.get(position).getAppId().hashCode();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView contentsPreviewImg, downloadStateImg, updateBadgeImg;
        TextView contentsNameTxt;
        ImageView contentsSelectedImg;
        RelativeLayout contentsProgressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            contentsPreviewImg = itemView.findViewById(R.id.categoryContentsImg);
            downloadStateImg = itemView.findViewById(R.id.categoryContentDownloadImg);
            updateBadgeImg = itemView.findViewById(R.id.categoryContentUpdateImg);
            contentsNameTxt = itemView.findViewById(R.id.categoryContentsNameTxt);
            contentsSelectedImg = itemView.findViewById(R.id.categoryContentsSelectedImg);
            contentsProgressBar = itemView.findViewById(R.id.downloadProgressBar);

            // This starting colour is replaced on every bind that gets past the idle check.
            contentsNameTxt.setTextColor(ContextCompat.getColor(context, R.color.category_name_selected_color));

            itemView.setOnClickListener(view -> { // Publish the clicked item with its position
                // getAdapterPosition returns -1 while the layout is pending, and such clicks are
                // ignored.
                int position = getAdapterPosition();
                if (position >= 0) {
                    CategoryList item = contentList.get(position);
                    _onWatchFaceItemSelected.postValue(new Pair<>(item, position));
                }
            });
        }

    }

    /**
     * Swaps the list without notifying, so the rows change only after a notify call such as the
     * one refreshAllCategory makes.
     */
    public WatchFaceCategoryContentsRecycleAdapter setData(List<CategoryList> contentList) {
        this.contentList = contentList;
        return this;
    }

    /**
     * idleWatchface must be non-null, because its package name is read immediately.
     */
    public WatchFaceCategoryContentsRecycleAdapter setIdleWatchface(ClocksSetup idleWatchface) {
        this.idleWatchface = idleWatchface;
        this.idleWatchfacePkgName = idleWatchface.getPackageName();
        return this;
    }

    public WatchFaceCategoryContentsRecycleAdapter setIdleWatchfacePkgName(String idleWatchfacePkgName) {
        this.idleWatchfacePkgName = idleWatchfacePkgName;
        return this;
    }

}
