package com.samsung.accessory.goproviders.samusictransfer.list.multiple;

import java.util.List;

/**
 * Tracks which item ids are checked while several items are being picked.
 */
public interface MultipleItemPickerManager {
    public interface OnUpdateCheckedItemsListener {
        /**
         * called when checked items updated
         */
        void onUpdateCheckedItems();
    }

    /**
     * Set whether the item is checked.
     */
    void setItemChecked(long id, boolean isChecked);

    /**
     * Checked whether the item is checked.
     *
     * @return if checked, true, else false.
     */
    boolean isItemChecked(long id);

    /**
     * Return the number of the checked items.
     *
     * @return the number of the checked items.
     */
    int getCount();

    /**
     * Get Checked items.
     *
     * @return checked item Ids.
     */
    List<Long> getCheckedItemIds();

    /**
     * Remove selected items.
     *
     * @param checkedIds id of which checked will be removed
     */
    void removeCheckedItemIds(List<Long> checkedIds);

    /**
     * Update checked items.
     *
     * @param checkedIds id of which check will be set
     */
    void updateCheckedItems(long[] checkedIds);

    /**
     * Set OnUpdateCheckedItemsListener.
     *
     * @param listener {@link OnUpdateCheckedItemsListener}
     */
    void setOnUpdateCheckedItemsListener(OnUpdateCheckedItemsListener listener);
}
