/*
 * Adapter for dismissible cards that ask the user to log in to a capsule. Each card shows the
 * name, a description built from it, and an icon. The X button logs an event and reports the
 * card's position and id to the callback. Continue opens the capsule with the login flag set to
 * true.
 */
package com.samsung.android.bixbywatch.presentation.services.main.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.Capsule;
import com.samsung.android.bixbywatch.presentation.services.main.ServicesContract;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class LoginCardAdapter extends RecyclerView.Adapter {
    private final static String TAG = "LoginCardAdapter";
    private ServicesContract.ViewHolder callback;
    private List<Capsule> items;
    /**
     * Captured in onCreateViewHolder, which always runs before a holder is bound, so
     * onBindViewHolder can use it to format text and create icons.
     */
    private Context context;

    public LoginCardAdapter(ServicesContract.ViewHolder callback) {
        this.items = new ArrayList<>();
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_capsule_login_item_view, parent, false);

        this.context = parent.getContext();

        return new LoginCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // With an empty list there are no rows to bind, so this guard only skips work.
        if (items.size() > 0) {
            LoginCardViewHolder loginCardViewHolder = (LoginCardViewHolder) holder;

            // set capsule contents
            final Capsule capsule = items.get(position);
            String capsuleName = capsule.getName();
            // The description string takes the capsule name as its format argument.
            String description = context.getString(R.string.bixby_my_capsules_login_description, capsuleName);

            // title
            loginCardViewHolder.getTitleView().setText(capsuleName);

            // description
            loginCardViewHolder.getDescriptionView().setText(description);

            // icon
            loginCardViewHolder.getCapsuleIconView().removeAllViewsInLayout();
            // The icon frame is cleared before the new icon is added, because a recycled holder
            // still holds the old one.
            if (!TextUtils.isEmpty(capsule.getIconUrl())) {
                RemoteImageView capsuleIconView = new RemoteImageView(this.context);
                capsuleIconView.loadCircleCroppedImage(context, capsule.getIconUrl(), true);
                loginCardViewHolder.getCapsuleIconView().addView(capsuleIconView);
            }

            // X button
            loginCardViewHolder.getExitButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaLogUtil.getInstance().insertSALog("510", "5108");
                    // The position is captured at bind time; removeItem rebinds the following rows
                    // so their listeners get updated positions.
                    callback.removedLoginCard(position, capsule.getId());
                }
            });

            // Continue
            loginCardViewHolder.getContinueButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaLogUtil.getInstance().insertSALog("510", "5109");
                    callback.launchCapsuleDetailActivity(capsule.getId(), capsule.getName(), true);
                }
            });

            // TalkBack
            String contentsDescription = capsuleName + ", " + description;
            // The container is given one description that joins the name and text, so an
            // accessibility reader announces the whole card as one item.
            loginCardViewHolder.getContainer().setContentDescription(contentsDescription);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replaceItems(List<Capsule> items) {
        PLog.d(TAG, "replaceItems", "size: " + items.size());
        // The list is kept by reference, so removeItem also shrinks the caller's list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Removing, then notifying a change from this position on, rebinds the later rows. For
        // example, removing row 1 of 4 shifts the old row 2 to 1, and its X button then reports 1.
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, this.getItemCount());
    }
}
