/*
 * A track-list adapter that inflates each row from the checkable list-item layout. Its nested
 * Builder collects column settings through the inherited fluent setters and passes itself to the
 * private constructor, which is the only way to create one.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.samsung.accessory.goproviders.R;

public class DefaultTrackAdapter extends TrackAdapter {

    private DefaultTrackAdapter(AbsBuilder<?> builder) {
        super(builder);
    }

    @Override
    protected ViewHolder onCreateViewHolder(Context context, Cursor c, ViewGroup parent) {
        // The row is inflated against parent without being attached, because the list attaches the
        // returned row itself.
        return new ViewHolder(this, c,
                LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.music_transfer_list_item_check, parent, false));
    }

    static public class Builder extends TrackAdapter.AbsBuilder<Builder> {

        public Builder(Fragment f) {
            super(f);
        }

        @Override
        public DefaultTrackAdapter build() {
            return new DefaultTrackAdapter(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
