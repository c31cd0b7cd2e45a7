/*
 * Builds one discover card that shows PepperMint content pages in an auto-scrolling view pager
 * with a dot indicator. onCreateView inflates the layout, registers a PepperMint listener and
 * creates an SMPPresenter, which hands itself back through setPresenter; init() then reads the
 * card list from PepperMintManager. init() hides the card when the list is null or empty, and
 * otherwise installs a fresh adapter, paging mode, indicator and page-change listener. The
 * listener reruns init() whenever a matching card message arrives, and onDestroy undoes the
 * listener and presenter subscriptions.
 */
package com.samsung.android.gearoplugin.cards.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.activity.pm.peppermint.IPpmtContents;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PpmtListener;
import com.samsung.android.gearoplugin.activity.pm.peppermint.fragment.CustomIndicator;
import com.samsung.android.gearoplugin.activity.pm.peppermint.fragment.PpmtViewPagerAdapter;
import com.samsung.android.gearoplugin.commonui.AutoScrollViewPager;
import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is for SMP Card
 */
public class SMPCard extends GearCardCollection implements SMPStatus.View{
    private static final String CLASS_TAG = "SMPCard";
    private static final String TAG_CARD = "::GearCard";
    private static final String TAG = CLASS_TAG + TAG_CARD;
    private AutoScrollViewPager mViewPager;
    private PpmtViewPagerAdapter mPpmtViewPagerAdapter;
    LinearLayout mIndicatorFrame;
    /**
     * Last selected pager position, compared by insertSALog against the next selection.
     */
    private int mPreviousPostion = 0;
    private CustomIndicator mCustomIndicator;
    Context mContext;
    View mPpmtView;
    private GearCard card1;
    /**
     * List read by the latest init(); the page-change listener, setIndicator and setTouchScroll
     * all size themselves from it.
     */
    private ArrayList<IPpmtContents> list;
    private SMPStatus.Presenter mPpmtPresenter;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    @Override
    public Set<GearCard> onCreateView(Context context) {
        Log.i(TAG, "onCreateView() starts");
        mContext = context;
        mPpmtView = LayoutInflater.from(mContext).inflate(R.layout.card_ppmt, null);
        card1 = new GearCard("PPMT Card", 70);
        card1.cardView = mPpmtView;
        // Registered before the presenter is built, so it is already listening when
        // SMPPresenter.start() asks PepperMintManager to set its content list.
        PepperMintManager.getInstance().registerListener(ppmtListener);
        // The constructor calls setPresenter(this), which is how mPpmtPresenter gets set; no
        // reference is kept here.
        new SMPPresenter(this, mContext);
        init();
        Log.i(TAG, "onCreateView() ends");
        return new HashSet<GearCard>() {{
            add(card1);
        }};
    }

    private void setCardVisibility(int visibility) {
        Log.i(TAG, "setCardVisibility" + visibility);
        mViewPager.setVisibility(visibility);
        mIndicatorFrame.setVisibility(visibility);
        // The card manager is told only when the value actually changes, so two calls in a row
        // with VISIBLE notify it at most once.
        if (visibility != card1.visibility) {
            card1.visibility = visibility;
            Log.i(TAG, "card visibiltiy : " + visibility);
            getCardManager().changedVisibility(new HashSet<GearCard>() {{
                add(card1);
            }});
        }
    }

    /**
     * init SMP card
     */
    private void init() {
        Log.i(TAG, " inside init()");
        mViewPager = (AutoScrollViewPager) mPpmtView.findViewById(R.id.viewpager);
        mIndicatorFrame = (LinearLayout) mPpmtView.findViewById(R.id.pagesContainer);
        list = PepperMintManager.getInstance().getCardList();
        // A null list and an empty list both hide the pager and indicator.
        if (list == null || (list != null && list.size() == 0)) {
            setCardVisibility(View.GONE);
        } else {
            setCardVisibility(View.VISIBLE);
            // Called again on each matching message, so a new adapter and page-change listener are
            // attached each time; the earlier listener and indicator are removed first.
            mPpmtViewPagerAdapter = new PpmtViewPagerAdapter(getCardManager().getFragment().getChildFragmentManager(), list);
            mViewPager.setAdapter(mPpmtViewPagerAdapter);
            mViewPager.stopAutoScroll();
            if (list.size() != 1) {
                // Starts the pager at list size times 1000, for example item 3000 for 3 items,
                // which is a multiple of the list size; with a single item the call is skipped.
                mViewPager.setCurrentItem(list.size() * 1000);
            }
            setTouchScroll();
            if (mCustomIndicator != null) {
                mCustomIndicator.cleanup();
                mCustomIndicator = null;
            }
            // Clears the old indicator's views so setIndicator adds its dots to an empty frame.
            mIndicatorFrame.removeAllViews();
            setIndicator();
            if (mPageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Reads the list captured by the latest init().
                    if (list.size() > 0) {
                        insertSALog(position);
                        // Updated after insertSALog so the comparison there sees the position
                        // selected before this one.
                        mPreviousPostion = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            mViewPager.addOnPageChangeListener(mPageChangeListener);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
        // Without this the manager would keep calling init() on a destroyed card.
        PepperMintManager.getInstance().unregisterListener(ppmtListener);
        if (mPpmtPresenter != null) {
            // Lets the presenter unsubscribe from ConnectionManager.
            mPpmtPresenter.onDestroy();
        }
        if (mIndicatorFrame != null) {
            mIndicatorFrame.removeAllViews();
        }
        if (mCustomIndicator != null) {
            mCustomIndicator.cleanup();
        }
    }

    private PpmtListener ppmtListener = new PpmtListener() {
        @Override
        public void messageReceived(String msgId, String data) {
            // Only messages whose id is known under "card" rebuild the card; others are ignored.
            if (PepperMintManager.getInstance().isExisted("card", msgId)) {
                Log.i(TAG, "messageReceived");
                init();
            }
        }
    };

    @Override
    public void setPresenter(SMPStatus.Presenter presenter) {
        Log.i(TAG, "inside setPresenter() +" + presenter);
        this.mPpmtPresenter = presenter;
    }

    private void insertSALog(int idx) {
        // Both bounds together hold only when idx equals mPreviousPostion, that is when the
        // selected page is the one already recorded; otherwise nothing is done.
        if ((idx - mPreviousPostion) >= 0 && (idx - mPreviousPostion) <= 0) {
            Log.i(TAG, "insertSALog(), position is same case.");
        }
    }

    /**
     * shows indicator for ppmt card
     */
    private void setIndicator() {
        if (mViewPager != null) {
            // Dots are shown only for two or more pages, one per list entry; a single page hides
            // the frame.
            if (list.size() >= 2) {
                mIndicatorFrame.setVisibility(View.VISIBLE);
                mCustomIndicator = new CustomIndicator(mContext, mIndicatorFrame, mViewPager, R.drawable.indicator_circle);
                mCustomIndicator.setPageCount(list.size());
                mCustomIndicator.setSize(R.dimen.ppmt_card_indicator_size);
                mCustomIndicator.setSpacingRes(R.dimen.ppmt_card_indicator_space);
                mCustomIndicator.show();
            } else {
                mIndicatorFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * sets touch scroll on card
     */
    private void setTouchScroll() {
        if (mViewPager != null) {
            // With exactly one page swiping is turned off; with more it is turned back on, so a
            // rebuilt card never keeps the old setting.
            if (list.size() == 1) {
                mViewPager.setPagingEnabled(false);
            } else {
                mViewPager.setPagingEnabled(true);
            }
        }
    }

    @Override
    public void deviceConnected() {

    }

    @Override
    public void deviceDisconnected() {

    }
}
