/*
 * Drives one row of the editable location list. bind attaches the entity, a context menu hook and
 * a drag handle. The check container tracks selection, and each check change updates the spoken
 * description and sends a tracking event. startAnimation slides the location info in and fades in
 * the checkbox and reorder handle, while endActionModeAnimation reverses this after raising the
 * view model's running-animation flag. When it also ends action mode, it lowers that flag after
 * refreshing the list and calling actionModeOff.
 */
package com.samsung.android.weather.app.locations.adapter.viewHolder;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.databinding.WxLocationsListItemBinding;
import com.samsung.android.weather.app.locations.binder.WXLocationsItemActionsListener;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.resource.WXLocationsIcon;
import com.samsung.android.weather.app.locations.view.WXCheckableConstraintLayout;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXLocationsTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.widget.vi.SineInOut90;
import com.samsung.android.weather.ui.common.widget.vi.SineOut90;

public class WXLocationsViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
    private static final String LOG_TAG = "LOCATIONS";
    /**
     * Each holder creates its own interpolators: SINE_IN_OUT_90 paces the show steps and
     * fade-outs, and SINE_OUT_90 only the slide-out of the location info.
     */
    private Interpolator SINE_IN_OUT_90 = new SineInOut90();
    private Interpolator SINE_OUT_90 = new SineOut90();

    private WxLocationsListItemBinding binding;
    /**
     * Receives context menu, list refresh and action mode off requests; onCreateContextMenu checks
     * it for null, but the end animation's callback calls it directly, so it must be set for that
     * path.
     */
    private LocationViewHolderListener eventListener;

    public WXLocationsViewHolder(WxLocationsListItemBinding binding, LocationViewHolderListener viewHolderListener, WXLocationsViewModel viewModel, WXLocationsListListener listListener) {
        super(binding.getRoot());

        binding.setViewModel(viewModel);
        binding.setListener(new WXLocationsItemActionsListener() {
            @Override
            public boolean onLongClickListener(View v, WXLocationsEntity itemData) {
                // Long presses are forwarded, and the listener's return value decides whether the
                // press is consumed.
                return listListener.onLongClick(v, itemData);
            }

            @Override
            public void onClickListener(View v, WXLocationsEntity itemData) {
                listListener.onClick(v, itemData);
            }

            @Override
            public void onCheckedChanged(WXCheckableConstraintLayout compoundButton, boolean isChecked, WXLocationsEntity itemData) {
                SLog.d(LOG_TAG, "onCreateViewHolder_onCheckedChanged] Item Click!! position=" + itemData.getPosition() + ", isChecked=" + isChecked);

                // The content description switches between the entity's on and off texts so screen
                // readers announce the new state.
                if (isChecked) {
                    compoundButton.setContentDescription(itemData.getTtsActionModeCheckOn());
                } else {
                    compoundButton.setContentDescription(itemData.getTtsActionModeCheckOff());
                }

                // Tracking receives 1 for checked and 0 for unchecked.
                WXLocationsTracking.sendSelectClickEvent(isChecked ? 1 : 0);
            }
        });
        binding.setIcon(new WXLocationsIcon(viewModel.getApplication().getApplicationContext()));

        this.binding = binding;
        this.eventListener = viewHolderListener;
    }

    public void bind(@NonNull final RecyclerView.ViewHolder viewHolder, WXLocationsEntity item, int position, final ItemTouchHelper itemTouchHelper) {
        // The root tag comes from the entity, so a recycled row is retagged on each bind.
        binding.getRoot().setTag(item.getTag());

        // Registering the holder itself routes context menu creation to onCreateContextMenu.
        binding.getRoot().setOnCreateContextMenuListener(this);

        binding.locationsItemReorderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts a drag, so touching the handle drags the row right away
                // without waiting for a long press.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Haptic feedback on the item view is off only across the startDrag call
                        // and is turned back on right after.
                        viewHolder.itemView.setHapticFeedbackEnabled(false);
                        // The reorder background stays until onDnDClearView restores the normal
                        // one.
                        binding.locationsItemContainer.setBackgroundResource(R.drawable.wx_locations_item_reorder_bg);
                        itemTouchHelper.startDrag(viewHolder);
                        viewHolder.itemView.setHapticFeedbackEnabled(true);
                        break;
                }
                // Returning false leaves the touch unconsumed, so the handle's other handlers
                // still see it.
                return false;
            }
        });

        // The stored position is what the check-change log later reads as the row's position.
        item.setPosition(position);
        binding.setEntity(item);
        binding.executePendingBindings();
    }

    public void updateSelectedStatus(boolean isSelected) {
        SLog.d(LOG_TAG, "updateSelectedStatus] selected=" + isSelected);

        // Sets the state directly, unlike toggleSelected, which flips whatever state the container
        // holds.
        binding.locationsItemContainer.setChecked(isSelected);
    }

    public void toggleSelected() {
        binding.locationsItemContainer.toggle();
    }

    public void onDnDClearView() {
        if (binding != null) {
            binding.locationsItemContainer.setBackgroundResource(R.drawable.wx_locations_item_bg);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v != null && eventListener != null) {
            // getAdapterPosition gives the row's current adapter slot and can be
            // RecyclerView.NO_POSITION while the row is being removed.
            eventListener.createContextMenu(menu, v, getAdapterPosition());
        } else {
            SLog.d(LOG_TAG, "onCreateContextMenu] check null");
        }
    }

    //start, show duration
    public void startAnimation(boolean isAnimation, int viewMove, int mode) {
        // direction picks the side the info starts from: with viewMove 40 and isAnimation false,
        // the info starts at -40 and slides to 0 over 300 ms, while isAnimation true starts it at
        // +40.
        int direction = 1;
        View locationsItemLocationInfo = binding.locationsItemLocationInfoLayout;
        View reorderIndicator = binding.locationsItemReorderView;
        View locationsItemDeleteCheckbox = binding.locationsItemDeleteCheckbox;

        if (!isAnimation) {
            direction = -1;
        }

        // location info slides back into place
        locationsItemLocationInfo.setTranslationX(direction * viewMove);
        locationsItemLocationInfo.animate().setInterpolator(SINE_IN_OUT_90).setDuration(300).translationX(0);

        // reorder indicator fade in, hidden in mode 1
        reorderIndicator.setAlpha(0);
        // In mode 1 the handle is INVISIBLE, so its alpha still runs to 1 but nothing shows; other
        // modes make the 400 ms fade visible.
        reorderIndicator.setVisibility(mode == 1 ? View.INVISIBLE : View.VISIBLE);
        reorderIndicator.animate().setInterpolator(SINE_IN_OUT_90).setDuration(400).alpha(1);

        // checkbox float up, show animation
        locationsItemDeleteCheckbox.setAlpha(0);
        locationsItemDeleteCheckbox.setScaleX(0.5f);
        locationsItemDeleteCheckbox.setScaleY(0.5f);
        // The checkbox waits 100 ms, then grows from half to full size while fading in over 400
        // ms, so it finishes 500 ms after the call.
        locationsItemDeleteCheckbox.animate().setInterpolator(SINE_IN_OUT_90).setDuration(400).setStartDelay(100).alpha(1).scaleX(1).scaleY(1);
    }

    //end, hide duration
    public void endActionModeAnimation(WXLocationsViewModel viewModel, boolean isAnimation, boolean endActionMode, int viewMove) {

        // The flag goes up before any animation starts, so the view model reports rows as
        // mid-transition for the whole hide sequence.
        viewModel.getRunningAnimation().setValue(true);

        View locationsItemDeleteCheckbox = binding.locationsItemDeleteCheckbox;
        View locationsItemLocationInfo = binding.locationsItemLocationInfoLayout;
        View reorderIndicator = binding.locationsItemReorderView;

        // After the 150 ms fade the checkbox is hidden and the container unchecked, so the row
        // leaves with no selection.
        locationsItemDeleteCheckbox.animate().setInterpolator(SINE_IN_OUT_90).setDuration(150).alpha(0).withEndAction(() -> {
            locationsItemDeleteCheckbox.setVisibility(View.INVISIBLE);
            binding.locationsItemContainer.setChecked(false);
        });

        // The info slides toward +viewMove when isAnimation is true, or -viewMove otherwise, from
        // 100 ms to 400 ms; its end action snaps it back to 0 and asks for a list refresh.
        locationsItemLocationInfo.animate().setInterpolator(SINE_OUT_90).setStartDelay(100).setDuration(300).translationX((isAnimation ? 1 : -1) * viewMove).withEndAction(() -> {
            locationsItemLocationInfo.setTranslationX(0);
            eventListener.refreshList();

            // Only when endActionMode is true does this path turn action mode off and clear the
            // running-animation flag; otherwise the flag stays raised here.
            if (endActionMode) {
                SLog.d(LOG_TAG, "ItemViewHolder_endActionModeAnimation] actionMode OFF!!");

                eventListener.actionModeOff(binding.getRoot().getContext());
                viewModel.getRunningAnimation().setValue(false);
            }
        });

        // The end action and the alpha target belong to the same animator, so the handle becomes
        // invisible when its 150 ms fade finishes.
        reorderIndicator.animate().setInterpolator(SINE_IN_OUT_90).setDuration(150).withEndAction(() -> reorderIndicator.setVisibility(View.INVISIBLE)).alpha(0);
    }

    /**
     * Covers what the holder cannot do alone: building a row's context menu for an adapter
     * position, refreshing the list and turning action mode off with a context.
     */
    public interface LocationViewHolderListener {
        void createContextMenu(ContextMenu menu, View v, int adapterPosition);
        void refreshList();
        void actionModeOff(Context context);
    }
}
