/*
 * Caches the title and value views of the nickname row layout for MyPageViewAdapter, which sets
 * both texts on every bind; both IDs must exist in that layout, or the getters return null.
 */
package com.samsung.android.bixbywatch.presentation.mypage.nickname;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

public class NicknameViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView value;

    public NicknameViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.list_my_page_nickname_title);
        value = view.findViewById(R.id.list_my_page_nickname_value);
    }

    public TextView getTitleView() {
        return title;
    }

    public TextView getValueView() {
        return value;
    }
}
