/*
 * Pages through promotional banners in a ViewPager that appears endless, cycling through five
 * slots. Each page shows either a retry view, when loading failed, or the decoded banner file for
 * its slot. Tapping a banner reads that slot's stored type, product ID, GUID and link URL from its
 * own preference file and opens the matching store page or web link. Tapping the error view asks
 * BannerCard to load again when a network is connected.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.pm.GalaxyApps;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BannerAdapter extends PagerAdapter {
    private static final String BANNER_CARD_PREF_KEY_GUID = "banner_guid";
    private static final String BANNER_CARD_PREF_KEY_LINK_URL = "banner_link_url";
    private static final String BANNER_CARD_PREF_KEY_PRODUCT_ID = "banner_product_id";
    private static final String BANNER_CARD_PREF_KEY_TYPE = "banner_type";
    private static final String BANNER_CARD_PREF_NAME_REAL = "banner_card_pref_real";
    private static final String BANNER_CARD_TYPE_LINK = "2";
    private static final String BANNER_CARD_TYPE_LIST = "1";
    private static final String SAMSUNG_RENEWAL_OPEN_PRODUCT_DETAIL = "samsungapps://GearProductDetail/";
    private static final String SAMSUNG_RENEWAL_OPEN_PRODUCT_SET_LIST = "samsungapps://GearProductSetList/";
    private static final String TAG = BannerAdapter.class.getSimpleName();
    BannerCard mBannerCard;
    Context mContext;
    File[] mImages;
    private final int MAX_BANNER_COUNT = 5;
    /**
     * When true every page shows the error layout instead of a banner image.
     */
    boolean mIsError = false;

    BannerAdapter(Context context, BannerCard bannerCard, File[] images, boolean isError) {
        this.mContext = context;
        this.mImages = images;
        this.mIsError = isError;
        this.mBannerCard = bannerCard;
    }

    /**
     * PagerAdapter's default reports every page as unchanged, so existing pages are not re-created
     * on notifyDataSetChanged.
     */
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    // Effectively endless paging; positions wrap around the banner images
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual page to one of five slots, e.g. page 12 uses slot 2, meaning mImages[2]
        // and the preference file banner_card_pref_real2.
        final int realPos = position % 5;
        View view;
        if (this.mIsError) {
            LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
            if (layoutInflater == null) {
                Log.e(TAG, "layoutInflater is null. so return.");
                return null;
            }
            view = layoutInflater.inflate(R.layout.item_banner_error_image, container, false);
            if (view == null) {
                Log.e(TAG, "error image layout is null. so return.");
                return null;
            }
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Retries only with a network available; otherwise a short toast (duration 0)
                    // shows the banner error message.
                    if (HostManagerUtils.isConnectNetwork(BannerAdapter.this.mContext)) {
                        BannerAdapter.this.mBannerCard.loadData();
                    } else {
                        Toast.makeText(BannerAdapter.this.mContext, R.string.banner_card_error_msg, 0).show();
                    }
                }
            });
            ((ImageView) view.findViewById(R.id.errImageView)).setImageResource(R.drawable.gm_info_banner_ic_error);
        } else {
            LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
            if (layoutInflater == null) {
                Log.e(TAG, "layoutInflater is null. so return.");
                return null;
            }
            view = layoutInflater.inflate(R.layout.item_banner_image, container, false);
            if (view == null) {
                Log.e(TAG, "banner image layout is null. so return.");
                return null;
            }
            ImageView bannerImage = (ImageView) view.findViewById(R.id.bannerImageView);
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FileInputStream fis = null;
            // The stream is closed on success, on a missing file and on any other throwable, which
            // is rethrown; a missing file leaves the image empty but the page is still added.
            try {
                fis = new FileInputStream(this.mImages[realPos]);
                Bitmap m_bitmap = BitmapFactory.decodeStream(fis);
                bannerImage.setImageBitmap(m_bitmap);
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                throw th;
            }
            bannerImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (BannerAdapter.this.mContext == null) {
                        Log.e(BannerAdapter.TAG, "context is null");
                        return;
                    }
                    // Each slot has its own preference file, named by appending the slot number.
                    String prefFileName = BannerAdapter.BANNER_CARD_PREF_NAME_REAL + realPos;
                    SALogUtil.insertSALog("101", 1049L, "INFO_Banner");
                    // The type falls back to "1" (product set list) when nothing is stored.
                    String bannerType = HostManagerUtils.getPrefString(BannerAdapter.this.mContext, prefFileName, BannerAdapter.BANNER_CARD_PREF_KEY_TYPE, BannerAdapter.BANNER_CARD_TYPE_LIST);
                    String bannerProductID = HostManagerUtils.getPrefString(BannerAdapter.this.mContext, prefFileName, BannerAdapter.BANNER_CARD_PREF_KEY_PRODUCT_ID, null);
                    String bannerGuid = HostManagerUtils.getPrefString(BannerAdapter.this.mContext, prefFileName, BannerAdapter.BANNER_CARD_PREF_KEY_GUID, null);
                    String bannerLinkUrl = HostManagerUtils.getPrefString(BannerAdapter.this.mContext, prefFileName, BannerAdapter.BANNER_CARD_PREF_KEY_LINK_URL, null);
                    // Type "1" opens the store product set list for the product ID, "2" opens the
                    // link URL in a viewer, and any other value opens the product detail page for
                    // the GUID.
                    if ("1".equals(bannerType)) {
                        new GalaxyApps(BannerAdapter.this.mContext, BannerAdapter.SAMSUNG_RENEWAL_OPEN_PRODUCT_SET_LIST, bannerProductID);
                    } else if ("2".equals(bannerType)) {
                        if (bannerLinkUrl == null) {
                            Log.e(BannerAdapter.TAG, "bannerLinkUrl is null");
                            Toast.makeText(BannerAdapter.this.mContext, R.string.banner_card_error_msg, 0).show();
                            return;
                        }
                        Intent linkIntent = new Intent("android.intent.action.VIEW", Uri.parse(bannerLinkUrl));
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which lets the start work from a
                        // non-activity context; 134217728 is FLAG_ACTIVITY_MULTIPLE_TASK.
                        linkIntent.addFlags(268435456);
                        linkIntent.addFlags(134217728);
                        BannerAdapter.this.mContext.startActivity(linkIntent);
                    } else {
                        new GalaxyApps(BannerAdapter.this.mContext, BannerAdapter.SAMSUNG_RENEWAL_OPEN_PRODUCT_DETAIL, bannerGuid);
                    }
                }
            });
        }
        // The inflated view itself is the page key, matching the identity check in
        // isViewFromObject.
        container.addView(view);
        return view;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view added in instantiateItem, since the key object is that same view.
        container.removeView((LinearLayout) object);
    }
}
