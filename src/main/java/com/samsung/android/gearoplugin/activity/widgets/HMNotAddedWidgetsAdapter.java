/*
 * Backs the list of widgets not yet added, one row per entry with an icon, a name line or two, and
 * an add control. Tapping the add control or the info area passes the row position to the
 * fragment's addWidget. Icons are built once per list replacement, keyed by each widget's class
 * name, with a bundled fallback, before the views are refreshed. The add control is dimmed while
 * the fragment reports the limit reached.
 */
package com.samsung.android.gearoplugin.activity.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;

import java.util.ArrayList;

public class HMNotAddedWidgetsAdapter extends RecyclerView.Adapter<HMNotAddedWidgetsAdapter.ViewHolder> {
    private final static String TAG = HMNotAddedWidgetsAdapter.class.getSimpleName();
    private ArrayList<MyWidgetsSetup> widgetList;
    private HMWidgetsFragment hmWidgetsFragment;

    /**
     * Parallel to widgetList: index i holds the icon for row i.
     */
    private ArrayList<Drawable> mIconList;

    public HMNotAddedWidgetsAdapter(HMWidgetsFragment hmWidgetsFragment, ArrayList<MyWidgetsSetup> widgetList) {
        this.hmWidgetsFragment = hmWidgetsFragment;
        updateList(widgetList);
    }

    @Override
    public HMNotAddedWidgetsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_not_added, parent, false);
        return new HMNotAddedWidgetsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HMNotAddedWidgetsAdapter.ViewHolder holder, final int position) {
        // Both click targets capture the bound position, so a row's click uses the position it had
        // when it was last bound.
        holder.imgAdd.setOnClickListener(view -> hmWidgetsFragment.addWidget(position));
        holder.lnWidgetInfoLayout.setOnClickListener(view -> hmWidgetsFragment.addWidget(position));

        // The control is only faded to 40% alpha; the click listeners stay set, so any limit check
        // happens in the fragment.
        if (hmWidgetsFragment.isMaxReached()) {
            holder.imgAdd.setAlpha(0.4f);
        } else {
            holder.imgAdd.setAlpha(1.0f);
        }

        if (mIconList != null && mIconList.size() > position) {
            holder.imgIcon.setImageDrawable(mIconList.get(position));
        }
        // Hides the divider on the last row, using the icon list size, which saveWidgetIcons makes
        // equal to the widget count.
        if (mIconList != null && position == mIconList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        MyWidgetsSetup widgetSetup = widgetList.get(position);
        // For a package the fragment treats as multi-widget, the app name and widget name show on
        // two lines; otherwise only the widget name shows, placed in the app-name field.
        if (hmWidgetsFragment.isMultiWidget(widgetSetup.getmPackageName())) {
            holder.tvAppName.setText(widgetSetup.getmAppName());
            holder.tvWidgetName.setText(widgetSetup.getmWidgetName());
            holder.tvWidgetName.setVisibility(View.VISIBLE);
        } else {
            holder.tvAppName.setText(widgetSetup.getmWidgetName());
            holder.tvWidgetName.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (widgetList != null) {
            return widgetList.size();
        }
        return 0;
    }

    /**
     * Icons are rebuilt before notifyDataSetChanged, so the rows that are bound again read the new
     * icons.
     */
    public void updateList(ArrayList<MyWidgetsSetup> widgetList) {
        this.widgetList = widgetList;
        saveWidgetIcons();
        notifyDataSetChanged();
    }

    private void saveWidgetIcons() {
        Log.i(TAG, "saveWidgetIcons()");
        if (mIconList != null) {
            mIconList = null;
            System.gc();
        }
        mIconList = new ArrayList<>();
        for (int i = 0; i < widgetList.size(); i++) {
            Drawable widgetDrawable;
            // Images here are keyed by class name plus ".png", unlike the added-widgets list,
            // which uses the widget ID.
            String imageFileName = widgetList.get(i).getmClassName() + ".png";
            byte[] imageByteData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(hmWidgetsFragment.getContext()), imageFileName);
            if (imageByteData != null) {
                HostManagerUtils.copyAppImageFile(hmWidgetsFragment.getContext(), imageFileName, imageByteData);
                Bitmap mBitmap = BitmapFactory.decodeByteArray(imageByteData, 0, imageByteData.length);
                widgetDrawable = new BitmapDrawable(hmWidgetsFragment.getContext().getResources(), mBitmap);
                mIconList.add(widgetDrawable);
            } else {
                // A missing image still adds a fallback icon, which keeps the icon indices aligned
                // with the rows.
                Log.i(TAG, "imageData is null for: " + imageFileName);

                widgetDrawable = hmWidgetsFragment.getResources().getDrawable(R.drawable.gm_home_shealth);
                mIconList.add(widgetDrawable);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private View imgAdd;
        private TextView tvAppName;
        private TextView tvWidgetName;
        private View divider, lnWidgetInfoLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            imgAdd = itemView.findViewById(R.id.imgAdd);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            tvWidgetName = itemView.findViewById(R.id.tvWidgetName);
            divider = itemView.findViewById(R.id.item_divider);
            lnWidgetInfoLayout = itemView.findViewById(R.id.lnWidgetInfoLayout);
        }
    }
}
