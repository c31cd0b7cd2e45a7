/*
 * Holds the views of one login card, looked up once when the holder is created, and exposes them
 * to LoginCardAdapter through package-private getters.
 */
package com.samsung.android.bixbywatch.presentation.services.main.cards;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

public class LoginCardViewHolder extends RecyclerView.ViewHolder {
    private View container;
    private TextView title;
    private ImageButton exitButton;
    private FrameLayout capsuleIcon;
    private TextView description;
    private TextView continueButton;

    /**
     * Package-private, so only classes in this package, such as LoginCardAdapter, create these
     * holders from the inflated login card layout.
     */
    LoginCardViewHolder(View view) {
        super(view);
        // The views are looked up once here, so binding a recycled card repeats no searches. The
        // ids must exist in the inflated login card layout.
        this.container = view.findViewById(R.id.login_card_container);
        this.title = view.findViewById(R.id.login_item_title);
        this.exitButton = view.findViewById(R.id.login_item_exit_button);
        this.capsuleIcon = view.findViewById(R.id.login_item_capsule_icon);
        this.description = view.findViewById(R.id.login_item_description);
        this.continueButton = view.findViewById(R.id.login_item_continue_button);
    }

    /**
     * The whole card, used for its combined accessibility description.
     */
    View getContainer() {
        return container;
    }

    TextView getTitleView() {
        return title;
    }

    ImageButton getExitButton() {
        return exitButton;
    }

    /**
     * Frame that receives a newly created icon view each time the card is bound.
     */
    FrameLayout getCapsuleIconView() {
        return capsuleIcon;
    }

    TextView getDescriptionView() {
        return description;
    }

    TextView getContinueButton() {
        return continueButton;
    }
}
