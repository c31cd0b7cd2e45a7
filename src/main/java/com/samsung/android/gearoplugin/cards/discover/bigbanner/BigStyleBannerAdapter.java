/*
 * Shows parsed banners as pages of a ViewPager. Each page inflates one image layout, decodes the
 * banner's locally stored image file into it, and opens the banner's deep link in a new task when
 * tapped. getCount returns Integer.MAX_VALUE and positions wrap every five onto the list, so the
 * pager can keep scrolling. The two preference strings are read once in the constructor and appear
 * only in an error log.
 */
package com.samsung.android.gearoplugin.cards.discover.bigbanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BigStyleBannerAdapter extends PagerAdapter {
    private static final String TAG = BigStyleBannerAdapter.class.getSimpleName();
    public static final String BIG_BANNER_IMAGE_VIEW = "BIG_BANNER_IMAGE_VIEW";
    private Context mContext;
    private List<BigBannerData> mBigBannerData;
    private String url;
    private String reqBody;

    /**
     * Copies the incoming list so that later changes to the caller's list do not shift the pages;
     * both preference reads default to an empty string.
     */
    BigStyleBannerAdapter(Context context, List<BigBannerData> mBigBannerData) {
        this.mContext = context;
        this.mBigBannerData = new ArrayList<>(mBigBannerData);
        url = HostManagerUtils.getPrefString(mContext,
                HostManagerUtils.getModelSpecificPrefName(mContext, "big_banner_card_pref"),
                "country_url", "");
        reqBody = HostManagerUtils.getPrefString(mContext,
                HostManagerUtils.getModelSpecificPrefName(mContext, "big_banner_card_pref"),
                "req_body", "");
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            Log.e(TAG, "layoutInflater is null. so return.");
            return null;
        }

        View view = layoutInflater.inflate(R.layout.item_big_style_banner_image, container, false);
        if (view == null) {
            Log.e(TAG, "banner image layout is null. so return.");
            return null;
        }
        // The tag includes the position, for example BIG_BANNER_IMAGE_VIEW3 for page 3, so each
        // live page can be told apart by its tag.
        view.setTag(BIG_BANNER_IMAGE_VIEW + position);
        ImageView bannerImageView = view.findViewById(R.id.bannerImageView);
        bannerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Position 7 maps to index 2, and so does position 12, so distant pages reuse the same
        // banner.
        int index = position % 5;
        BigBannerData bannerData = mBigBannerData.get(index);
        FileInputStream fis = null;
        try {
            // If the file is missing, the page is left without an image but still gets its click
            // handler; the finally block closes the stream on either path.
            fis = new FileInputStream(bannerData.getmFilePath());
            bannerImageView.setImageBitmap(BitmapFactory.decodeStream(fis));
        } catch (FileNotFoundException e) {
            Log.d(TAG, "instantiateItem: Error while setting bitmap: ", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.d(TAG, "instantiateItem: Error while closing fis: ", e);
                }
            }
        }
        String description = bannerData.getDescription();
        bannerImageView.setContentDescription(TextUtils.isEmpty(description) ? "Banner Image"
                : description);
        // The lambda captures this page's banner, so a click acts on the item shown on that page
        // rather than on the pager's current position.
        bannerImageView.setOnClickListener((v) -> onBannerClick(bannerData));
        container.addView(view);
        return view;
    }

    /**
     * The analytics event is logged before any check, so it is recorded even when nothing opens.
     * With a network but no deep link, the same no-network toast is shown as when offline.
     */
    private void onBannerClick(BigBannerData bannerData) {
        SALogUtil.insertSALog("195", 1950L, "DiscoverStoreBanner");
        if (mContext == null) {
            Log.e(TAG, "context is null");
            return;
        }
        String bannerLinkUrl = bannerData.getDeepLinkUrl();
        if (CardUtils.isNetworkAvailable(mContext)) {
            if (TextUtils.isEmpty(bannerLinkUrl)) {
                Log.e(TAG, "bannerLinkUrl is null for url: " + url + ", body: " + reqBody);
                CardUtils.showNoNetworkToast(mContext);
                return;
            }
            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(bannerLinkUrl));
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // FLAG_ACTIVITY_NEW_TASK is required by the platform when an activity is started from
            // a plain Context.
            mContext.startActivity(viewIntent);
        } else {
            CardUtils.showNoNetworkToast(mContext);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast assumes the inflated root of item_big_style_banner_image is a LinearLayout;
        // object is the view that instantiateItem returned.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem uses the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }
}
