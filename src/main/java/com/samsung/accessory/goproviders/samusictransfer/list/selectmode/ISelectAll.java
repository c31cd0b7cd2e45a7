/*
 * Contract for a select-all header: creating its view holder, refreshing its text and checkbox,
 * wiring its click and toggling it.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.selectmode;

import android.view.View;

public interface ISelectAll {

    SelectAllViewHolder onCreateSelectAllViewHolder();

    void updateSelectAllView(int checkedItemCount,boolean allItemsChecked);

    void setSelectAllClickListener(View.OnClickListener clickListener);

    void setSelectAllViewEnabled(boolean enabled);
}
