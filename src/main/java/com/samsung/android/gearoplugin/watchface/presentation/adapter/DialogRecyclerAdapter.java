/*
 * Supplies the items for the dialog's watch face grid. Each position takes a package name from the
 * ordered ClocksOrderSetup list, then looks up the matching ClocksSetup in the map to get its
 * image file, name and shown state. The list alone decides how many items exist and in what order.
 * The map only adds details, so a package with no map entry is shown with an empty image and
 * title.
 */
package com.samsung.android.gearoplugin.watchface.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DialogRecyclerAdapter extends RecyclerView.Adapter<DialogRecyclerAdapter.ViewHolder> {

    private String TAG = DialogRecyclerAdapter.class.getSimpleName();
    private ArrayList<ClocksOrderSetup> mClocksOrderSetupList;
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap;
    private Context mContext;

    public DialogRecyclerAdapter(Context context, ArrayList<ClocksOrderSetup> watchFaceOrderSetupArrayList,
                                 LinkedHashMap<String, ClocksSetup> mClocksSetup) {
        mContext = context;
        mClocksOrderSetupList = watchFaceOrderSetupArrayList;
        mClocksSetupMap = mClocksSetup;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_edit_and_share_item_clock_gridview, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        WFLog.i(TAG, "onBindViewHolder  position: " + position);

        // The three null checks return before any view is touched, so a recycled holder keeps
        // whatever it showed for its previous position.
        if (position < 0) return;

        if (viewHolder == null) {
            WFLog.e(TAG, "viewHolder is NULL");
            return;
        }

        if (mClocksSetupMap == null) {
            WFLog.e(TAG, "mClocksSetupMap is NULL");
            return;
        }

        if (mClocksOrderSetupList == null) {
            WFLog.e(TAG, "mClocksOrderSetupList is NULL");
            return;
        } else {
            // The same holds when the package name is null or empty: the visibility resets below
            // have not yet run, so the view's earlier contents stay.
            String packageName = mClocksOrderSetupList.get(position).getPackageName();
            WFLog.i(TAG, "Package Name: " + packageName);
            if (packageName == null || packageName.isEmpty()) {
                WFLog.e(TAG, "mClocksSetupMap is null");
                return;
            }
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.watchFaceImageView.setVisibility(View.VISIBLE);
            // The selection overlay is hidden by default and shown only when the clock's shown
            // state is true.
            viewHolder.itemSelected.setVisibility(View.INVISIBLE);
            ClocksSetup clock = mClocksSetupMap.get(packageName);
            String filePath;
            // If the package has no ClocksSetup entry, the image and title are cleared.
            if (clock != null) {
                String fileName = clock.getClockImageName();
                String gmDeviceFolderPath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext);
                // The image path is the device folder path concatenated directly with the clock's
                // image file name.
                filePath = gmDeviceFolderPath + fileName;
                WFLog.i(TAG, "onBindViewHolder - " + filePath);
                // The signature from WatchfaceUtils becomes part of Glide's cache key for this
                // path, and the result is cropped to a circle.
                Glide.with(mContext).load(filePath).signature(WatchfaceUtils.getSignature(filePath)).apply(RequestOptions.circleCropTransform()).into(viewHolder.watchFaceImageView);
                viewHolder.watchFaceTitle.setText(clock.getClockName());
                viewHolder.itemSelected.setVisibility(clock.getShownState() ? View.VISIBLE : View.INVISIBLE);
            } else {
                // Clearing cancels any Glide load still pending for this recycled view, so an
                // image requested for an earlier position cannot appear after the reset.
                Glide.with(mContext).clear(viewHolder.watchFaceImageView);
                viewHolder.watchFaceImageView.setImageDrawable(null);
                viewHolder.watchFaceTitle.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the grid asks for no bindings at all in that case.
        return mClocksOrderSetupList == null ? 0 : mClocksOrderSetupList.size();
    }


    /**
     * Looks up the title, image and overlay views once per inflated item. convertView refers to
     * the same view as itemView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView watchFaceImageView;
        public TextView watchFaceTitle;
        public ImageView itemSelected;
        public View convertView;

        public ViewHolder(View itemview) {
            super(itemview);
            watchFaceTitle = (TextView) itemview.findViewById(R.id.dialogclockGridItemTextview);
            watchFaceImageView = (ImageView) itemview.findViewById(R.id.dialogclockGridItemImageview);
            itemSelected = (ImageView) itemview.findViewById(R.id.dialogclockGridItemImageviewOverlay);
            this.convertView = itemview;
        }
    }
}
