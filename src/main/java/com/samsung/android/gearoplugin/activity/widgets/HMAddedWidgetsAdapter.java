/*
 * Shows the added widgets as a horizontal carousel, with a spacer view before and after them so
 * the first and last widget can reach the center. updateList stores the list, rebuilds one icon
 * per widget, refreshes the view and then rescales the visible children after a short delay. While
 * scrolling, each item shrinks with its distance from the container center, and the item nearest
 * the center is reported to the listener and the fragment. Adapter positions are list indices plus
 * one because of the leading spacer. Drag moves swap the widget list and the icon list together,
 * so icon i always belongs to widget i.
 */
package com.samsung.android.gearoplugin.activity.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.ItemTouchHelperAdapter;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.ItemTouchHelperViewHolder;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;

import java.util.ArrayList;
import java.util.Collections;

public class HMAddedWidgetsAdapter extends RecyclerView.Adapter<HMAddedWidgetsAdapter.ViewHolder>
        implements ItemTouchHelperAdapter {

    private final String TAG = HMAddedWidgetsAdapter.class.getSimpleName();
    /**
     * Share of size lost at maxDistance and beyond; an item that far from center is drawn at about
     * 0.69 of its default size.
     */
    private final float mShrinkAmount = 0.31034482f;
    private ArrayList<WidgetOrderList> widgetList;
    private HMWidgetsFragment hmWidgetsFragment;
    private ItemMoveListener mItemMoveListener;
    /**
     * Taken from the layout params of the most recently inflated widget view; they stay zero until
     * a widget holder is created, and scaleItems scales from them.
     */
    private int defaultWidth = 0, defaultHeight = 0;
    /**
     * Recomputed on every scaleItems call, so this starting value is overwritten.
     */
    private float mShrinkDistance = 0.5f;
    private RecyclerView recyclerView;

    /**
     * Parallel to widgetList: the icon at index i is shown at adapter position i + 1.
     */
    private ArrayList<Drawable> mIconList;

    public HMAddedWidgetsAdapter(HMWidgetsFragment hmWidgetsFragment, ArrayList<WidgetOrderList> widgetList, ItemMoveListener listener) {
        this.hmWidgetsFragment = hmWidgetsFragment;
        this.mItemMoveListener = listener;
        // Reports position 1, the first real widget, before any list is set.
        mItemMoveListener.onItemMoved(1);
        updateList(widgetList);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for forceScale and scaleItems, which read its size and children, so both need the
        // adapter attached first.
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view;
        if (viewType == ViewHolder.VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_added, parent, false);
            // Read from a freshly inflated view, before scaleItems has changed any width, so these
            // are the unscaled sizes.
            defaultWidth = view.getLayoutParams().width;
            defaultHeight = view.getLayoutParams().height;
        } else {
            final View marginView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_recyclerview_margin, parent, false);
            // Posted so the parent already has a width; the spacer gets half the parent minus half
            // its own width, e.g. parent 1080 and spacer 200 give 440.
            marginView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = marginView.getLayoutParams();
                    params.width = parent.getWidth() / 2 - marginView.getLayoutParams().width / 2;
                    Log.d(TAG, "params.width " + params.width);
                    marginView.requestLayout();
                }
            });
            view = marginView;
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // With three widgets the count is five: positions 0 and 4 are spacers and 1 to 3 are
        // widgets.
        if (position == 0 || position == getItemCount() - 1) {
            return ViewHolder.VIEW_TYPE_MARGIN;
        } else {
            return ViewHolder.VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder.getItemViewType() == ViewHolder.VIEW_TYPE_ITEM) {
            // Maps the adapter position to the list index; when the icon cache is too short, the
            // holder keeps whatever drawable it had.
            final int pos = position - 1;
            if (mIconList != null && mIconList.size() > pos) {
                holder.imgIcon.setImageDrawable(mIconList.get(pos));
            }

            holder.imgDelete.setOnClickListener(v -> {
                // The position is read at tap time, so a widget moved since this bind is still
                // the one removed; a holder whose position is pending removes nothing.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    hmWidgetsFragment.removeWidget(adapterPosition - 1);
                }
            });

            // A listener is added once per holder and rescales that holder on scroll.
            if (holder.scrollListener == null) {
                holder.scrollListener = () -> {
                    scaleItems(holder);
                };
                holder.itemView.getViewTreeObserver().addOnScrollChangedListener(holder.scrollListener);
            }

        }
    }

    private void forceScale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // Runs 250 ms later on the Looper of the calling thread, and only on Android P and
            // above, rescaling every attached child.
            new Handler().postDelayed(() -> {

                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    scaleItems((ViewHolder) recyclerView.getChildViewHolder(child));
                }
            }, 250);
        }
    }

    private void scaleItems(ViewHolder holder) {

        com.samsung.android.gearoplugin.util.Log.i(TAG, "scaleItems ");
        if (holder.getItemViewType() != ViewHolder.VIEW_TYPE_ITEM) return;
        float maxScale = 1f, minDistance = 0f;
        // Example: a 1000 px wide list and a 200 px default width give center 500, mShrinkDistance
        // 0.4 and maxDistance 200, which equals defaultWidth.
        float containerCenterPoint = recyclerView.getWidth() / 2f;
        mShrinkDistance = defaultWidth / containerCenterPoint;
        float maxDistance = containerCenterPoint * mShrinkDistance;
        // Signed distance from the container center to the item center; an item at x 650 with
        // width 200 has center 750, giving -250.
        float childCenterPoint = containerCenterPoint - (holder.itemView.getX() + holder.itemView.getWidth() / 2);

        // Shrinks linearly from full size at the center down to (1 - mShrinkAmount) at maxDistance
        float scaleAmount = -mShrinkAmount * (Math.min(maxDistance, Math.abs(childCenterPoint)) - minDistance) / (maxDistance - minDistance) + maxScale;

        // An item within half a default width of center counts as the middle one; this can fire on
        // many scroll events in a row. The listener gets a position no lower than 1 and the
        // fragment gets the list index.
        if (Math.abs(childCenterPoint) <= defaultWidth / 2f) {
            int position = holder.getAdapterPosition();
            com.samsung.android.gearoplugin.util.Log.i(TAG, "update info " + position);
            mItemMoveListener.onItemMoved(Math.max(position, 1));
            hmWidgetsFragment.updateMidWidgetInfo(position - 1);
        }

        View scaleView = holder.itemView.findViewById(R.id.scaleView);

        // Width is scaled on the item itself and height on the inner scaleView.
        holder.itemView.getLayoutParams().width = (int) (defaultWidth * scaleAmount);
        scaleView.getLayoutParams().height = (int) (defaultHeight * scaleAmount);

        holder.itemView.requestLayout();
    }

    @Override
    public int getItemCount() {
        // An empty or missing list shows nothing, spacers included.
        if (widgetList == null || widgetList.size() == 0) {
            return 0;
        }
        return widgetList.size() + 2;
    }

    public void updateList(ArrayList<WidgetOrderList> widgetList) {
        // Assigned first because saveWidgetIcons reads widgetList.
        this.widgetList = widgetList;
        saveWidgetIcons();
        notifyDataSetChanged();
        forceScale();
    }

    private void saveWidgetIcons() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "saveWidgetIcons()");
        // The old cache is dropped and a collection is requested before the new one is built.
        if (mIconList != null) {
            mIconList = null;
            System.gc();
        }
        mIconList = new ArrayList<>();
        for (int i = 0; i < widgetList.size(); i++) {
            Drawable widgetDrawable;
            // Each icon is fetched as "<widgetID>.png" for the current device; when bytes come
            // back they are copied to an app image file and decoded, otherwise a fixed drawable is
            // used, so the cache always matches the list in size.
            String imageFileName = widgetList.get(i).getWidgetID() + ".png";
            byte[] imageByteData = HostManagerInterface.getInstance().getImageByteArray(HostManagerUtils.getCurrentDeviceID(hmWidgetsFragment.getContext()), imageFileName);
            if (imageByteData != null) {
                HostManagerUtils.copyAppImageFile(hmWidgetsFragment.getContext(), imageFileName, imageByteData);
                Bitmap mBitmap = BitmapFactory.decodeByteArray(imageByteData, 0, imageByteData.length);
                widgetDrawable = new BitmapDrawable(hmWidgetsFragment.getContext().getResources(), mBitmap);
                mIconList.add(widgetDrawable);
            } else {
                com.samsung.android.gearoplugin.util.Log.i(TAG, "imageData is null for: " + imageFileName);

                widgetDrawable = hmWidgetsFragment.getContext().getResources().getDrawable(R.drawable.gm_home_shealth);
                mIconList.add(widgetDrawable);
            }
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Accepts only adapter positions 1 to size, so a spacer can neither be dragged nor be a
        // target.
        if (fromPosition < 1 || toPosition < 1 || fromPosition > widgetList.size() || toPosition > widgetList.size()) {
            return false;
        }
        fromPosition = fromPosition - 1;
        toPosition = toPosition - 1;
        com.samsung.android.gearoplugin.util.Log.d(TAG, "real from " + fromPosition + " to " + toPosition);
        // Adjacent swaps move one element and shift the rest: from index 0 to 2, swap(0,1) then
        // swap(1,2) leaves the former first element at index 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(widgetList, i, i + 1);
                Collections.swap(mIconList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(widgetList, i, i - 1);
                Collections.swap(mIconList, i, i - 1);
            }
        }
        // Adds the spacer offset back before notifying.
        notifyItemMoved(fromPosition + 1, toPosition + 1);
        hmWidgetsFragment.setOrderChanged(true);
        forceScale();
        hmWidgetsFragment.setReordered(true);
        return true;
    }

    @Override
    public void drop(int from, int to) {

    }

    @Override
    public void onItemDismiss(int position) {
        widgetList.remove(position);
        notifyItemRemoved(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        /**
         * Returned by getItemViewType: 0 for widgets and 1 for the two spacers.
         */
        public static final int VIEW_TYPE_ITEM = 0;
        public static final int VIEW_TYPE_MARGIN = 1;
        private ImageView imgIcon;
        private View imgDelete;
        /**
         * Stays null until the holder's first widget bind, then stays registered on the view tree
         * observer.
         */
        private ViewTreeObserver.OnScrollChangedListener scrollListener;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }
}
