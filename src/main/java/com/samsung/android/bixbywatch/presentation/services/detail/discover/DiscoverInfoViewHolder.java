/*
 * Binds a DiscoverInfoItem to the info card: a description plus version, updated date, website and
 * language rows. Each row is shown only when its value is non-null and non-empty and is set to
 * GONE otherwise. Tapping the website row opens its URL with ACTION_VIEW when SimpleUtil reports a
 * network, and otherwise calls showNetworkUnAvailable on the callback. Views are looked up once in
 * the constructor, so setContents can run again on a reused holder.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.discover;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.bixbywatch.util.widget.ListItemView;

public class DiscoverInfoViewHolder extends RecyclerView.ViewHolder {
    /**
     * The callback receives the no-network notice from the website row's click handler.
     */
    private DiscoverContract.ViewHolder callback;
    /**
     * This context supplies the label strings and link colour and starts the browser activity.
     */
    private Context context;

    private TextView description;
    private ListItemView versionView, updatedDateView, websiteView, languageView;

    DiscoverInfoViewHolder(Context context, View itemView, DiscoverContract.ViewHolder fragment) {
        super(itemView);
        this.context = context;
        this.callback = fragment;

        description = itemView.findViewById(R.id.capsule_detail_description);
        versionView = itemView.findViewById(R.id.capsule_detail_version);
        updatedDateView = itemView.findViewById(R.id.capsule_detail_updated_date);
        websiteView = itemView.findViewById(R.id.capsule_detail_website);
        languageView = itemView.findViewById(R.id.capsule_detail_available_language);
    }

    /**
     * A row that has been hidden here is set visible again if this holder is reused for an item
     * that has that value.
     */
    public void setContents(DiscoverInfoItem item) {
        // Unlike the rows below, the description is set on every bind and is never hidden.
        description.setText(item.getDescription());

        final String version = item.getVersion();
        if (version != null && !version.isEmpty()) {
            versionView.setVisibility(View.VISIBLE);
            versionView.setSummary(version);
            // Accessibility text is the label, a comma and the value; for example, a version
            // "1.2.0" is read as the version label followed by ", 1.2.0".
            versionView.setContentDescription(context.getString(R.string.bixby_capsule_detail_version)
                    + ", " + item.getVersion());
        } else {
            versionView.setVisibility(View.GONE);
        }

        final String updateDate = item.getUpdateDate();
        if (updateDate != null && !updateDate.isEmpty()) {
            updatedDateView.setVisibility(View.VISIBLE);
            updatedDateView.setSummary(updateDate);
            updatedDateView.setContentDescription(context.getString(R.string.bixby_capsule_detail_update_date)
                    + ", " + item.getUpdateDate());

        } else {
            updatedDateView.setVisibility(View.GONE);
        }

        final String webSite = item.getWebsite();
        if (webSite != null && !webSite.isEmpty()) {
            websiteView.setVisibility(View.VISIBLE);
            websiteView.setSummary(webSite);
            // The summary is coloured blue so that it reads as a link.
            websiteView.getSummaryView().setTextColor(context.getResources().getColor(R.color.bixby_text_blue));
            websiteView.setContentDescription(context.getString(R.string.bixby_capsule_detail_websites)
                    + ", " + item.getWebsite());

            // A new listener replaces the previous one on each bind and captures this bind's URL.
            websiteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Network state is checked at tap time, not at bind time.
                    if (SimpleUtil.isNetworkAvailable(DiscoverInfoViewHolder.this.context)) {
                        Intent webURLIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webSite));
                        DiscoverInfoViewHolder.this.context.startActivity(webURLIntent);

                    } else {
                        callback.showNetworkUnAvailable();
                    }
                }
            });

        } else {
            websiteView.setVisibility(View.GONE);
        }

        final String availableLanguage = item.getAvailableLanguage();
        if (availableLanguage != null && !availableLanguage.isEmpty()) {
            languageView.setVisibility(View.VISIBLE);
            languageView.setSummary(item.getAvailableLanguage());
            languageView.setContentDescription(context.getString(R.string.bixby_capsule_detail_available_languages)
                    + "," + item.getAvailableLanguage());

        } else {
            languageView.setVisibility(View.GONE);
        }
    }
}
