/*
 * Binds a list of NotificationHistory records to rows of the notification_item_list layout in a
 * RecyclerView. The fragment supplies the list and an AdapterListener. onBindViewHolder fills each
 * ListViewHolder with the app icon, the app label and a time line saying whether the record was
 * sent or is pending with its reason, and it forwards taps on the row container to the listener.
 * setItems swaps the list without notifying, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.samsung.android.gearoplugin.activity.notification.hidden;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationIconUtil;
import com.samsung.android.gearoplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.hostmanager.aidl.NotificationHistory;

import java.util.ArrayList;

public class NotificationHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, not copied; its size drives getItemCount, so it must not be null.
     */
    private ArrayList<NotificationHistory> items;
    /**
     * May stay null, in which case taps on a row are ignored.
     */
    private NotificationHistoryFragment.AdapterListener listener;

    public NotificationHistoryAdapter(@NonNull Context context, @NonNull ArrayList<NotificationHistory> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(NotificationHistoryFragment.AdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_item_list,
                parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Captured per bind, so the click lambda below reports the record shown at bind time.
        NotificationHistory historyItem = items.get(position);
        ListViewHolder listViewHolder = (ListViewHolder) holder;

        listViewHolder.setIconDrawable(historyItem.getUserId(), historyItem.getPackageName());

        String appLabel = NotificationUtil.getAppLabel(context, historyItem.getPackageName());
        listViewHolder.getTitleTextView().setText(appLabel);

        // Sent records read ", Sent", others ", Pending: " plus the reason; a date string D and
        // reason R give "D, Pending: R".
        String delivered = historyItem.getIsSend() ? ", Sent" :
                ", Pending: " + historyItem.getReason();

        String timeTitle = NotificationUtil.getDate(historyItem.getTimestamp());
        String timeText = timeTitle + delivered;
        listViewHolder.getDescriptionTextView().setText(timeText);

        // Each bind replaces the listener, so a recycled holder never reports the record it showed
        // before.
        listViewHolder.getContainer().setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onClicked(historyItem);
            }
        });

    }

    /**
     * Only swaps the reference; the fragment follows it with notifyDataSetChanged so the rows
     * redraw.
     */
    public void setItems(ArrayList<NotificationHistory> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner rather than static so setIconDrawable can use the adapter's context.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView iconImageView;
        private TextView titleTextView;
        private TextView descriptionTextView;

        ListViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.list_item);
            iconImageView = itemView.findViewById(R.id.icon);
            titleTextView = itemView.findViewById(R.id.firstLine);
            descriptionTextView = itemView.findViewById(R.id.subtext);
            // The shared row layout's subtext is shown and its switch hidden, since history rows
            // only display data.
            descriptionTextView.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.appSwitch).setVisibility(View.GONE);
        }

        View getContainer() {
            return container;
        }

        TextView getTitleTextView() {
            return titleTextView;
        }

        TextView getDescriptionTextView() {
            return  descriptionTextView;
        }

        void setIconDrawable(int userId, String packageName) {
            Drawable appIcon;
            // The package name "call" takes the call app icon for the user instead of a lookup by
            // package; packageName must not be null here.
            if (packageName.equals("call")){
                appIcon = NotificationIconUtil.getCallAppIconDrawable(context, userId);
            }else {
                appIcon = NotificationIconUtil.getIconDrawableByPackage(context, packageName, userId, true);
            }
            // When no icon is found, the image is cleared, so a recycled holder does not keep
            // another app's icon.
            iconImageView.setImageDrawable(appIcon);
        }
    }
}
