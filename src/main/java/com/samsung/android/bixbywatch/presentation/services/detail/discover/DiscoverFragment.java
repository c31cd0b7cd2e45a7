/*
 * Shows a capsule's details as a vertical list of cards in a RecyclerView. onCreateView builds the
 * list and subscribes to the activity-scoped CapsuleDetailViewModel. Each CapsuleDetail it emits
 * becomes an ordered card list: an utterance card when there are utterances, an info card every
 * time, and a legal card when the marketplace is enabled and a legal value exists. That list goes
 * to DiscoverAdapter in one replaceItems call. The adapter is given this fragment as the
 * DiscoverContract.ViewHolder that card holders call showNetworkUnAvailable on, and the activity
 * stored in onAttach is used for contexts later.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.discover;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.CapsuleDetail;
import com.samsung.android.bixbywatch.presentation.services.detail.CapsuleDetailViewModel;
import com.samsung.android.bixbywatch.presentation.services.detail.CardItemDecoration;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends Fragment implements DiscoverContract.ViewHolder {
    private static final String TAG = "DiscoverFragment";
    private enum INFO_LIST {VERSION, UPDATED_DATE, WEB_SITE, AVAILABLE_LANGUAGE}

    /**
     * Both are set in onCreateView, and the adapter then receives every new card list built by the
     * observer.
     */
    RecyclerView recyclerCardView;
    DiscoverAdapter recyclerCardViewAdapter;

    /**
     * The host activity stored during attach; it serves as the layout manager and Toast context
     * and supplies the application context for the marketplace check.
     */
    private Activity activity;

    public DiscoverFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PLog.v(TAG, "onAttach(activity)", ">> Hit <<");

        // The activity is stored here only below API 23 (M); on other releases the Context
        // overload stores it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PLog.v(TAG, "onAttach(context)", ">> Hit <<");

        // When the context is not an Activity, the fragment falls back to getActivity().
        if(context instanceof Activity){
            this.activity = (Activity) context;
        } else {
            PLog.e(TAG, "onAttach()", "It's NOT a kind of Activity!!");
            this.activity = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_capsule_detail_discover, container, false);
        // Returning null leaves the fragment without a view, so no list or observer is set up.
        if (view == null) {
            PLog.e(TAG, "onCreateView()", "view is null.");
            return null;
        }
        view.setBackgroundColor(Color.TRANSPARENT);

        recyclerCardView = (RecyclerView) view.findViewById(R.id.capsule_detail_discover_recycler_view);
        // The layout manager uses the activity stored in onAttach, which runs before onCreateView.
        recyclerCardView.setLayoutManager(new LinearLayoutManager(activity));
        // The decoration gets the card bottom margin in pixels from the dimension resource and
        // uses it to space the cards.
        recyclerCardView.addItemDecoration
                (new CardItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_view_margin_bottom)));
        recyclerCardViewAdapter = new DiscoverAdapter(this);
        recyclerCardView.setAdapter(recyclerCardViewAdapter);

        CapsuleDetailViewModel viewModel = getViewModel();
        // The view lifecycle owns this observer, so it is removed when the view is destroyed and
        // only one observer is active per view.
        viewModel.getCapsuleDetail().observe(getViewLifecycleOwner(), new Observer<CapsuleDetail>() {
            @Override
            public void onChanged(final CapsuleDetail capsuleDetail) {
                PLog.v(TAG, "getCapsuleDetail()", ">> Hit <<");
                // The cards are always ordered utterance, info, legal, with either end card left
                // out when its condition fails.
                List<DiscoverCardInfo> cardInfoList = new ArrayList<>();

                List<String> utteranceList = capsuleDetail.getUtteranceList();

                // A null or empty utterance list gives no utterance card. Otherwise the card is
                // tinted with the view model's highlight colour.
                if (utteranceList != null && !utteranceList.isEmpty()) {
                    DiscoverCardInfo utteranceCard = new DiscoverCardInfo(DiscoverCardInfo.TYPE_UTTERANCE, utteranceList);
                    utteranceCard.setBackgroundColor(viewModel.getHighlightColor());
                    cardInfoList.add(utteranceCard);
                }

                // The info card is always added, even when every field in it is null.
                // buildLanguage gives an empty string for a null language list.
                DiscoverCardInfo infoCard = new DiscoverCardInfo(DiscoverCardInfo.TYPE_INFO
                        , new DiscoverInfoItem(capsuleDetail.getDescription()
                        , capsuleDetail.getVersion()
                        , convertEpochTimeToDate(capsuleDetail.getUpdatedDate())
                        , capsuleDetail.getDeveloperSiteUrl()
                        , buildLanguage(capsuleDetail.getLanguageList())));
                cardInfoList.add(infoCard);

                // Both conditions must hold. For example, with the marketplace enabled, a privacy
                // URL present and the other two values null, the card is added and its holder
                // shows only the privacy row.
                if (SimpleUtil.isEnabledMarketPlace(activity.getApplicationContext())
                        && (capsuleDetail.getTerms() != null
                        || capsuleDetail.getPrivacyPolicyUrl() != null
                        || capsuleDetail.getTermsForLocation() != null)) {
                    
                    DiscoverCardInfo legalCard = new DiscoverCardInfo(DiscoverCardInfo.TYPE_LEGAL
                            , new DiscoverLegalItem(capsuleDetail.getTerms()
                            , capsuleDetail.getPrivacyPolicyUrl()
                            , capsuleDetail.getTermsForLocation()));
                    cardInfoList.add(legalCard);
                }

                // A fresh list is built on every emission and handed over in a single call.
                recyclerCardViewAdapter.replaceItems(cardInfoList);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        PLog.v(TAG, "onDestroyView()", ">> Hit <<");
        super.onDestroyView();
    }

    /**
     * Method that prompts a message that the network is unavailable.
     */
    @Override
    public void showNetworkUnAvailable() {
        // Runs when a card's link is tapped while SimpleUtil reports no network. The Toast uses
        // the activity stored in onAttach.
        Toast.makeText(this.activity, getString(R.string.bixby_common_popup_check_your_network_connection), Toast.LENGTH_SHORT).show();
    }


    private CapsuleDetailViewModel getViewModel() {
        // The view model is scoped to the activity, so every call here returns the same instance.
        // That instance is shared with anything else in that activity using the same class.
        return ViewModelProviders.of(getActivity()).get(CapsuleDetailViewModel.class);
    }

    /**
     * @param languageList Language List
     * @return The built string of language list
     */
    private String buildLanguage(List<String> languageList) {
        // Joins the entries with ", ". For example, ["en", "ko"] gives "en, ko", and a null or
        // empty list gives "".
        StringBuilder builder = new StringBuilder();
        if (languageList == null) {
            return builder.toString();
        }

        // The flag skips the separator before the first entry only, so the result has no leading
        // comma.
        boolean isFirstLangauge = true;
        for (String buildLanguageCode : languageList) {
            if (isFirstLangauge) {
                isFirstLangauge = false;
            } else {
                builder.append(", ");
            }
            builder.append(buildLanguageCode);

        }

        return builder.toString();
    }

    /**
     * @param date The standard epoch time to convert
     * @return The date format converted into
     */
    private String convertEpochTimeToDate(String date) {
        // The date format follows the view model's current language, and each call looks the view
        // model up again.
        String dateFormatForLanguage = getViewModel().getCurrentLanguage();
        return SimpleUtil.convertEpochTimeToDateFormat(date, dateFormatForLanguage);
    }
}
