/*
 * Holds the title view of one contact list row, looked up once when the holder is created so
 * binding can set its text without searching again.
 */
package com.samsung.android.bixbywatch.presentation.contactus;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

public class ContactUsItemViewHolder extends RecyclerView.ViewHolder {
	private TextView title;

	ContactUsItemViewHolder(View itemView) {
		super(itemView);
		title = itemView.findViewById(R.id.contact_us_item_title);
	}

	public TextView getTitleView() {
		return title;
	}
}
