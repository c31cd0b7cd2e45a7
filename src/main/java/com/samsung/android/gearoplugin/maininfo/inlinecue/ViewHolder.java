/*
 * Bare RecyclerView holder wrapping the inline cue card view; it keeps no other references.
 */
package com.samsung.android.gearoplugin.maininfo.inlinecue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View view) {
        super(view);
    }
}
