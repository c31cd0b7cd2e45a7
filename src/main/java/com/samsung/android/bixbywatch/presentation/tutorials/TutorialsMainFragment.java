/*
 * Shows a fixed list of six tutorial cards in a RecyclerView and opens a detail screen for the one
 * the user picks. The host, cast to DetailActivity in onAttach, must be set before onCreateView,
 * because it titles the app bar and is the context for every Intent. onCreateView observes the
 * voice wake-up flag from the ViewModel, and each emission calls init(), which rebuilds all six
 * items from string and drawable resources and installs a new adapter. Only the voice wake-up item
 * changes with that flag. The adapter receives this fragment as its TutorialsContract, and
 * launchTutorialDetailActivity logs the item and starts TutorialDetailActivity with it.
 */
package com.samsung.android.bixbywatch.presentation.tutorials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.DetailActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.services.main.ServiceActivity;
import com.samsung.android.bixbywatch.util.Config;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.widget.DividerRecyclerViewItemDecorator;

import java.util.ArrayList;
import java.util.List;

public class TutorialsMainFragment extends Fragment implements TutorialsContract {
    private static final String TAG = TutorialsMainFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    private TutorialViewModel viewModel;
    /**
     * Last non-null value emitted by the ViewModel; until the first emission it is false, so the
     * wake-up item shows the "currently off" note and a setup link.
     */
    private boolean isVoiceWakeUp = false;

    /**
     * Assigned in onAttach; a host that is not a DetailActivity makes the cast throw
     * ClassCastException there.
     */
    private DetailActivity parentActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PLog.v(TAG, "onAttach(activity)", ">> Hit <<");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.parentActivity = (DetailActivity) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PLog.v(TAG, "onAttach(context)", ">> Hit <<");
        if (context instanceof Activity) {
            this.parentActivity = (DetailActivity) context;
        } else {
            PLog.e(TAG, "onAttach()", "It's NOT a kind of Activity!!");
            // When the context is not an Activity, the fragment's own getActivity() is used
            // instead and still cast to DetailActivity.
            this.parentActivity = (DetailActivity) getActivity();
        }
    }

    /**
     * Created lazily and scoped to this fragment, so every view created for the same fragment
     * observes the same ViewModel.
     */
    private TutorialViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(TutorialViewModel.class);
        }
        return viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_tutorials_main, container, false);
        // Returning here leaves recyclerView unset and registers no observer, so init() never runs
        // for this view.
        if (view == null) {
            PLog.e(TAG, "onCreateView", "view is null.");
            return null;
        }

        // Settings View's contents
        recyclerView = view.findViewById(R.id.tutorials_main_recycler_view);
        // Does nothing if onAttach has not stored a host.
        setAppBar();

        // The observer is tied to the view's lifecycle. Each emission rebuilds
        // the whole list by calling init(), and a null value still rebuilds with the last known
        // flag.
        getViewModel().getIsVoiceWakeUp().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value != null) {
                    PLog.d(TAG, "getIsVoiceWakeUp", "value: " + value);
                    isVoiceWakeUp = value.booleanValue();
                }
                init();
            }
        });

        return view;
    }

    private void setAppBar() {
        if (parentActivity != null) {
            parentActivity.setAppBar(getString(R.string.bixby_tutorials));
        }
    }

    /**
     * Items are built in a fixed order, so positions 0 to 5 always hold the same tutorials, and
     * only item [2] varies with isVoiceWakeUp.
     */
    private void init() {
        List<TutorialListItem> contentsList = new ArrayList<>();
        contentsList.add(getIntroducingItem());     // [0]
        contentsList.add(getTalkToBixbyItem());     // [1]
        contentsList.add(getVoiceWakeUpItem());     // [2]
        contentsList.add(getWhatCanDoItem());       // [3]
        contentsList.add(getPersonalizingItem());   // [4]
        contentsList.add(getSuggestCommandsItem()); // [5]

        // The layout manager and adapter are replaced on every call; the host activity is the
        // layout manager's context.
        recyclerView.setLayoutManager(new LinearLayoutManager(parentActivity));
        // The decorator is added only once per view, so repeated emissions do not stack
        // dividers.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(getDecorator());
        }
        // Passing this fragment as the contract is how the adapter can reach
        // launchTutorialDetailActivity.
        final TutorialsMainAdapter adapter = new TutorialsMainAdapter(contentsList, this);
        recyclerView.setAdapter(adapter);
    }

    private DividerRecyclerViewItemDecorator getDecorator() {
        final DividerRecyclerViewItemDecorator decorator = new DividerRecyclerViewItemDecorator(getActivity());
        decorator.setLayoutMargin(0, 0);
        return decorator;
    }

    /**
     * Items with no follow-up link use the five-argument constructor, which takes no Intent.
     */
    private TutorialListItem getIntroducingItem() {
        final String title = getString(R.string.bixby_tutorials_introducing_bixby_title);
        final String subtext = getString(R.string.bixby_tutorials_introducing_bixby_sub_text);
        final String description = getString(R.string.bixby_tutorials_introducing_bixby_description);
        final int resId = R.drawable.tutorial_introducing_image;
        final String loggingId = "5501";
        return new TutorialListItem(title, subtext, resId, description, loggingId);
    }

    private TutorialListItem getTalkToBixbyItem() {
        final String title = getString(R.string.bixby_tutorials_talking_to_bixby_title);
        final String subtext = getString(R.string.bixby_tutorials_talking_to_bixby_sub_text);
        // The hi_bixby string fills the placeholder in the first paragraph; a blank line then
        // separates it from the second paragraph.
        final String description = getString(R.string.bixby_tutorials_talking_to_bixby_description, getString(R.string.hi_bixby))
                + "\n\n" + getString(R.string.bixby_tutorials_talking_to_bixby_description_second);
        final int resId = R.drawable.tutorial_talking_to_bixby_image;
        final String loggingId = "5502";
        
        return new TutorialListItem(title, subtext, resId, description, loggingId);
    }

    private TutorialListItem getVoiceWakeUpItem() {
        final String title = getString(R.string.bixby_tutorials_voice_wake_up_title);
        final String subtext = getString(R.string.bixby_tutorials_voice_wake_up_sub_text, getString(R.string.hi_bixby));

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.bixby_tutorials_voice_wake_up_description, getString(R.string.hi_bixby)));
        // Example: with the flag false, the description is the main text, then "\n\n", then the
        // currently-off text, and the item also gets an Intent; with the flag true, the
        // description is the main text alone.
        if (!isVoiceWakeUp) {
            stringBuilder.append("\n\n");
            stringBuilder.append(getString(R.string.bixby_tutorials_voice_wake_up_currently_off));
        }
        final String description = stringBuilder.toString();
        final int resId = R.drawable.tutorial_voice_wakeup_image;
        Intent intent = null;
        if (!isVoiceWakeUp) {
            // NEW_TASK is set, and the extras ask DetailActivity for the settings view with the
            // setup link text and a logging id of its own.
            intent = new Intent(parentActivity, DetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("VIEW_ID", "ID_SETTINGS_VIEW");
            intent.putExtra("TUTORIAL_LINK_SET_UP_TEXT", getString(R.string.bixby_tutorials_voice_wake_up_set_up));
            intent.putExtra("TUTORIAL_LOGGING_ID", "5512");
        }
        final String loggingId = "5503";

        // intent is null when wake-up is already on, so that item carries no setup link.
        return new TutorialListItem(title, subtext, resId, description, intent, loggingId);
    }

    private TutorialListItem getWhatCanDoItem() {
        final String title = getString(R.string.bixby_tutorials_what_bixby_can_do_title);
        final String subtext = getString(R.string.bixby_tutorials_what_bixby_can_do_sub_text);
        final String description = getString(R.string.bixby_tutorials_what_bixby_can_do_description);
        final int resId = R.drawable.tutorial_what_can_do_image;
        // Unlike the wake-up item, this link is always present and always targets ServiceActivity
        // in the EXTRA launch mode.
        final Intent intent = new Intent(parentActivity, ServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SERVICE_LAUNCH_TYPE", Config.SERVICE_VIEW_TYPE.EXTRA);
        intent.putExtra("TUTORIAL_LINK_SET_UP_TEXT", getString(R.string.bixby_tutorial_what_bixby_can_do_set_up));
        intent.putExtra("TUTORIAL_LOGGING_ID", "5513");
        final String loggingId = "5504";

        return new TutorialListItem(title, subtext, resId, description, intent, loggingId);
    }

    private TutorialListItem getPersonalizingItem() {
        final String title = getString(R.string.bixby_tutorials_personalizing_results_title);
        final String subtext = getString(R.string.bixby_tutorials_personalizing_results_sub_text);
        final String description = getString(R.string.bixby_tutorials_personalizing_results_description);
        final int resId = R.drawable.tutorial_personalizing_image;
        final String loggingId = "5505";

        return new TutorialListItem(title, subtext, resId, description, loggingId);
    }

    private TutorialListItem getSuggestCommandsItem() {
        final String title = getString(R.string.bixby_tutorials_trying_out_suggestions_title);
        final String subtext = getString(R.string.bixby_tutorials_trying_out_suggestions_sub_text);
        final String description = getString(R.string.bixby_tutorials_trying_out_suggestions_description);
        final int resId = R.drawable.tutorial_suggested_command_image;
        final String loggingId = "5506";

        return new TutorialListItem(title, subtext, resId, description, loggingId);
    }

    @Override
    public void launchTutorialDetailActivity(final TutorialListItem item) {
        PLog.d(TAG, "launchTutorialDetailActivity", ">> Enter");
        // Logged with the item's own logging id before the activity starts, so every opened
        // tutorial records an event.
        SaLogUtil.getInstance().insertSALog("550", item.getLoggingId());

        final Intent intent = new Intent(parentActivity, TutorialDetailActivity.class);
        // The whole item travels as an extra, which requires TutorialListItem to be Parcelable or
        // Serializable.
        intent.putExtra("TUTORIAL_DETAILS_DATA", item);
        startActivity(intent);
    }
}
