/*
 * Binds a DiscoverLegalItem to the legal card's three underlined text rows: terms and conditions,
 * privacy policy and location info. A row is visible only when its URL is non-null; an empty
 * string still shows the row, unlike the info card's checks. Tapping a row opens its URL with
 * ACTION_VIEW when SimpleUtil reports a network, and otherwise calls showNetworkUnAvailable on the
 * callback. The view references looked up in the constructor are reused on every setContents call.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.SimpleUtil;

public class DiscoverLegalViewHolder extends RecyclerView.ViewHolder {
    /**
     * The callback receives the no-network notice from any of the three row click handlers.
     */
    private DiscoverContract.ViewHolder callback;
    /**
     * This context is used to start the browser activity for a tapped row.
     */
    private Context context;

    private TextView termsAndConditionView, privacyPoilicyView, locationInfoView;

    DiscoverLegalViewHolder(Context context, View itemView, DiscoverContract.ViewHolder fragment) {
        super(itemView);
        this.context = context;
        this.callback = fragment;

        termsAndConditionView = itemView.findViewById(R.id.capsule_detail_terms_and_conditions);
        privacyPoilicyView = itemView.findViewById(R.id.capsule_detail_privacy_policy);
        locationInfoView = itemView.findViewById(R.id.capsule_detail_location_info);
    }

    /**
     * Each row is made visible again when its URL is present, so a reused holder shows the rows
     * that an earlier item hid.
     */
    public void setContents(DiscoverLegalItem item) {
        // Underlining runs on every bind; because it only ORs a flag in, repeating it on a reused
        // holder changes nothing.
        setTexts();

        final String termsAndConditionsUrl = item.getTermsAndConditionsUrl();
        // Only null hides the row here, so an empty URL still leaves it visible and clickable.
        if (termsAndConditionsUrl != null) {
            termsAndConditionView.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind and captures this bind's URL, so a reused
            // holder never opens an earlier item's link.
            termsAndConditionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SimpleUtil.isNetworkAvailable(DiscoverLegalViewHolder.this.context)) {
                        Intent webURLIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(termsAndConditionsUrl));
                        DiscoverLegalViewHolder.this.context.startActivity(webURLIntent);

                    } else {
                        callback.showNetworkUnAvailable();
                    }
                }
            });

        } else {
            termsAndConditionView.setVisibility(View.GONE);
        }

        final String privacyPolicyUrl = item.getPrivacyPolicyUrl();
        // The same null-only rule applies to the privacy row, which is independent of the other
        // two rows.
        if (privacyPolicyUrl != null) {
            privacyPoilicyView.setVisibility(View.VISIBLE);
            privacyPoilicyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SimpleUtil.isNetworkAvailable(DiscoverLegalViewHolder.this.context)) {
                        Intent webURLIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl));
                        DiscoverLegalViewHolder.this.context.startActivity(webURLIntent);

                    } else {
                        callback.showNetworkUnAvailable();
                    }
                }
            });

        } else {
            privacyPoilicyView.setVisibility(View.GONE);
        }

        final String locationInfoUrl = item.getLocationInfoUrl();
        if (locationInfoUrl != null) {
            locationInfoView.setVisibility(View.VISIBLE);
            // The location row follows the same pattern: network check at tap time, then
            // ACTION_VIEW on the captured URL.
            locationInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SimpleUtil.isNetworkAvailable(DiscoverLegalViewHolder.this.context)) {
                        Intent webURLIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(locationInfoUrl));
                        DiscoverLegalViewHolder.this.context.startActivity(webURLIntent);

                    } else {
                        callback.showNetworkUnAvailable();
                    }
                }
            });

        } else {
            locationInfoView.setVisibility(View.GONE);
        }
    }

    private void setTexts() {
        // The OR adds the underline flag and keeps every paint flag the view already had.
        termsAndConditionView.setPaintFlags(termsAndConditionView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPoilicyView.setPaintFlags(privacyPoilicyView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        locationInfoView.setPaintFlags(locationInfoView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
