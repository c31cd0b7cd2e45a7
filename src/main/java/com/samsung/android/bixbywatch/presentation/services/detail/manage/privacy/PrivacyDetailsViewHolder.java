/*
 * Binds one permission item to a row with title, summary and an on/off switch, and turns taps on
 * the switch into contract calls. When the network check fails, the switch is flipped back and the
 * contract shows a warning instead of sending the change.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.privacy;

import android.content.Context;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.SimpleUtil;

public class PrivacyDetailsViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView descriptionView;
    private Switch isEnabled;
    private CapsuleDetailPrivacyContract callback;
    private Context context;

    public PrivacyDetailsViewHolder(@NonNull View itemView, CapsuleDetailPrivacyContract callback) {
        super(itemView);
        titleView = itemView.findViewById(R.id.permission_detail_item_title);
        descriptionView = itemView.findViewById(R.id.permission_detail_item_summary);
        isEnabled = itemView.findViewById(R.id.permission_detail_item_switch);
        this.callback = callback;
        context = itemView.getContext();
    }

    public void setContents(PrivacyListItem item, int position, boolean isTypeAllDevices) {
        titleView.setText(item.getTitle());
        descriptionView.setText(item.getDescription());
        isEnabled.setChecked(item.getEnabled());
        // The listener is replaced on every bind because recycled rows receive new items; position
        // and isTypeAllDevices are captured from this bind.
        isEnabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SimpleUtil.isNetworkAvailable(context)) {
                    callback.showNetworkUnAvailable();
                    // A Switch has already changed state by the time onClick runs, so toggle()
                    // restores the state it showed before the tap.
                    isEnabled.toggle();
                } else {
                    // isChecked() holds the state after the tap, which becomes the requested
                    // allowed value.
                    callback.setPermissionsDetailData(position, isTypeAllDevices, isEnabled.isChecked());
                }
            }
        });
    }
}
