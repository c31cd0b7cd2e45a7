/*
 * Shows a swipeable card of items from PepperMintManager's card list, with page dots, and hides
 * the card when the list is empty. onCreateView inflates the view, registers a message listener,
 * creates the presenter (which loads the list and passes itself back through setPresenter) and
 * builds the pager in init. A matching message makes init rebuild the adapter, dots and page
 * listener from the current list. onDestroy removes the listener, the presenter's subscription and
 * the dots.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.commonui.AutoScrollViewPager;
import com.samsung.android.gearoplugin.pm.peppermint.IPpmtContents;
import com.samsung.android.gearoplugin.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.pm.peppermint.PpmtListener;
import com.samsung.android.gearoplugin.activity.pm.peppermint.fragment.CustomIndicator;
import com.samsung.android.gearoplugin.pm.peppermint.fragment.PpmtViewPagerAdapter;
import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SMPCard extends GearCardCollection implements SMPStatus.View {
	private static final String TAG_CARD = "::GearCard";
	private static final String CLASS_TAG = SMPCard.class.getSimpleName();
	private static final String TAG = CLASS_TAG + TAG_CARD;
	View mPpmtView;
	Context mContext;
	LinearLayout mIndicatorFrame;
	private SMPStatus.Presenter mPpmtPresenter;
	private AutoScrollViewPager mViewPager;
	private PpmtViewPagerAdapter mPpmtViewPagerAdapter;
	/**
	 * Latest list read in init; the page listener, dots and paging setup all read this field, so
	 * they follow the most recent rebuild.
	 */
	private ArrayList<IPpmtContents> list;
	private int mPreviousPostion = 0;
	private GearCard card1;
	private CustomIndicator mCustomIndicator;
	/**
	 * Kept so the next init can remove the old listener before adding a new one; without this each
	 * rebuild would add another listener to the pager.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener;

	@Override
	public Set<GearCard> onCreateView(Context context) {
		Log.d(TAG, "onCreateView() starts");
		mContext = context;
		mPpmtView = LayoutInflater.from(context).inflate(R.layout.card_ppmt, null);
		// card1 must exist before init runs, because setCardVisibility compares against and
		// updates its visibility.
		card1 = new GearCard("PPMT Card", 70);
		card1.cardView = mPpmtView;
		PepperMintManager.getInstance().registerListener(ppmtListener);
		// The result is not kept: the constructor calls setPresenter with itself and then start,
		// so the content list is loaded before init reads it.
		new SMPPresenter(this, mContext);
		init();

		Log.d(TAG, "onCreateView() ends");

		return new HashSet<GearCard>() {{
			add(card1);
		}};
	}

	private PpmtListener ppmtListener = new PpmtListener() {

		public void messageReceived(String contentType, String message) {
			// Only messages whose content type PepperMintManager lists under "card" cause a
			// rebuild.
			if (PepperMintManager.getInstance().isExisted("card", contentType)) {
				Log.d(TAG, "messageReceived");
				init();
			}
		}

	};

	private void setCardVisibility(int visibility) {
		Log.d(TAG, "setCardVisibility" + visibility);
		mViewPager.setVisibility(visibility);
		mIndicatorFrame.setVisibility(visibility);
		// The card manager is told only when visibility really changes, so repeated init calls
		// with the same list state send no update.
		if (visibility != card1.visibility) {
			card1.visibility = visibility;
			Log.d(TAG, "card visibiltiy : " + visibility);
			getCardManager().changedVisibility(new HashSet<GearCard>() {{
				add(card1);
			}});
		}
	}

	/**
	 * Runs again on every matching message, so each call makes a new adapter and replaces the
	 * indicator and the page change listener on the same pager.
	 */
	private void init() {
		Log.d(TAG, " inside init()");
		mViewPager = (AutoScrollViewPager) mPpmtView.findViewById(R.id.viewpager);
		mIndicatorFrame = (LinearLayout) mPpmtView.findViewById(R.id.pagesContainer);
		list = PepperMintManager.getInstance().getCardList();
		// A null or empty list hides the pager and dots and returns early, leaving the previous
		// adapter on the pager.
		if (list == null || list != null && list.size() == 0) {
			setCardVisibility(View.GONE);
			return;
		}
		setCardVisibility(View.VISIBLE);
		mPpmtViewPagerAdapter = new PpmtViewPagerAdapter(getCardManager().getFragment().getChildFragmentManager(), list);
		mViewPager.setAdapter(mPpmtViewPagerAdapter);
		// Auto scroll is stopped for each new adapter, and nothing in this class starts it again.
		mViewPager.stopAutoScroll();
		// With several items the pager starts at a multiple of the count, e.g. 3 items gives
		// position 3000; a single item keeps the default position.
		if (list.size() != 1) {
			mViewPager.setCurrentItem(list.size() * 1000);
		}
		setTouchScroll();
		if (mCustomIndicator != null) {
			mCustomIndicator.cleanup();
			mCustomIndicator = null;
		}
		setIndicator();
		if (mPageChangeListener != null) {
			mViewPager.removeOnPageChangeListener(mPageChangeListener);
		}
		mPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (list.size() > 0) {
					insertSALog(position);
					mPreviousPostion = position;
				}
			}
		};
		mViewPager.addOnPageChangeListener(mPageChangeListener);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
		PepperMintManager.getInstance().unregisterListener(ppmtListener);
		if (mPpmtPresenter != null) {
			mPpmtPresenter.onDestroy();
		}
		if (mIndicatorFrame != null) {
			mIndicatorFrame.removeAllViews();
		}
		if (mCustomIndicator != null) {
			mCustomIndicator.cleanup();
		}
	}

	@Override
	public void setPresenter(SMPStatus.Presenter Presenter) {
		Log.d(TAG, "inside setPresenter() +" + Presenter);
		mPpmtPresenter = Presenter;
	}

	@Override
	public void deviceConnected() {
	}

	@Override
	public void deviceDisconnected() {
	}

	private void insertSALog(int position) {
		// Both bounds hold only when position equals mPreviousPostion, so only a reselection of
		// the same page is logged.
		if (position - mPreviousPostion >= 0 && position - mPreviousPostion <= 0) {
			Log.d(TAG, "insertSALog(), position is same case.");
		}
	}

	private void setIndicator() {
		if (mViewPager != null) {
			// Dots appear only for two or more pages; setCardVisibility has just made the frame
			// visible, so a single page hides it again here.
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

	private void setTouchScroll() {
		if (mViewPager != null) {
			if (list.size() == 1) {
				mViewPager.setPagingEnabled(false);
			} else {
				mViewPager.setPagingEnabled(true);
			}
		}
	}

}
