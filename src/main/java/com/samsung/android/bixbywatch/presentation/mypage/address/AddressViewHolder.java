/*
 * Caches the icon, title, type and value views of one address row, so MyPageViewAdapter can fill
 * them on each bind without searching the view tree again. The four IDs must exist in the address
 * item layout, or the matching getter returns null.
 */
package com.samsung.android.bixbywatch.presentation.mypage.address;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

public class AddressViewHolder extends RecyclerView.ViewHolder {
    private ImageView icon;
    private TextView title;
    private TextView type;
    private TextView value;

    public AddressViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.list_my_page_address_icon);
        title = view.findViewById(R.id.list_my_page_address_title);
        type = view.findViewById(R.id.list_my_page_address_type);
        value = view.findViewById(R.id.list_my_page_address_value);
    }

    public ImageView getIconView() {
        return icon;
    }

    public TextView getTitleView() {
        return title;
    }

    public TextView getTypeView() {
        return type;
    }

    public TextView getValueView() {
        return value;
    }
}
