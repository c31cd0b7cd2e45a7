/*
 * Shows the detail screen for one tutorial. It reads a TutorialListItem from the launching intent,
 * sets the layout, builds a custom app-bar title, and fills in the image and description. If the
 * item has a launch intent, it shows a set-up button that logs an event and starts that intent.
 * With no launching intent, the activity finishes at once.
 */
package com.samsung.android.bixbywatch.presentation.tutorials;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.samsung.android.bixbywatch.BaseActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.widget.ExtendedAppBar.AppBarAssistant;

/**
 * {@link TutorialDetailActivity} class is responsible for managing tutorials
 */
public class TutorialDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            final TutorialListItem item =
                    intent.getParcelableExtra("TUTORIAL_DETAILS_DATA");
            // The layout is set before setTitle and init because both look up views in it.
            setContentView(R.layout.activity_tutorial_detail);
            setTitle(item.getTitle());
            init(item);
        } else {
            finish();
        }
    }

    @Override
    protected void setTitle(String title) {
        setActivityTitle(title);
        Toolbar toolbar = findViewById(R.id.app_bar_tool_bar);
        AppBarAssistant appBarAssistant = new AppBarAssistant(this, toolbar);
        appBarAssistant.setCustomView(R.layout.layout_common_app_bar_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        appBarAssistant.setTitle(title, getSystemFontScale());
    }

    /**
     * Returns system font scale.
     *
     * @return system font scale {@link Float}
     */
    private float getSystemFontScale() {
        // Returns 1.0 when the font scale setting is absent.
        return Settings.System.getFloat(getContentResolver(),
                Settings.System.FONT_SCALE, 1.0f);
    }

    /**
     * Initializes {@link TutorialDetailActivity}
     *
     * @param item a {@link TutorialListItem} items
     */
    private void init(final TutorialListItem item) {
        ImageView imageView = findViewById(R.id.tutorial_image_view);
        imageView.setImageResource(item.getResId());

        TextView description = findViewById(R.id.tutorial_description_view);
        description.setText(item.getDescription());

        final Intent intent = item.getLaunchIntent();
        // Only items that have a launch intent get the set-up button shown and given a click
        // handler.
        if (intent != null) {
            // The button text and the logging id are both read from extras on the launch intent
            // itself.
            final String setUpLinkText = intent.getStringExtra("TUTORIAL_LINK_SET_UP_TEXT");
            final String id = intent.getStringExtra("TUTORIAL_LOGGING_ID");
            Button setUpButton = findViewById(R.id.tutorial_set_up_button);
            setUpButton.setVisibility(View.VISIBLE);
            setUpButton.setText(setUpLinkText);
            setUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs the event under the id from the intent, then starts the tutorial's
                    // intent.
                    SaLogUtil.getInstance()
                            .insertSALog("551", id);
                    startActivity(intent);
                }
            });
        }
    }
}
