/*
 * Shows one promotional banner as a single GearCard whose view switches between three exclusive
 * states: progress spinner, error image, or banner image. onCreateView must run first, since it
 * sets the context, creates the card and inflates the views that every other method touches.
 * setAdapter receives a promotion wrapper, and its status picks loading, error or image. On
 * success only the first promotion is used, and its bitmap is read from a local file path. Tapping
 * the error image asks ContentFeedHelper again for this card's id, and tapping the banner routes
 * by banner type to a URI handed to GalaxyApps or to a VIEW intent.
 */
package com.samsung.android.gearoplugin.cards.discover.contentfeed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotion;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotionWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StoreBannerCard extends GearCardCollection implements ContentFeed.View<StoreBannerPromotionWrapper> {
    private static final String TAG = StoreBannerCard.class.getSimpleName();

    /**
     * Banner-type values compared in openBannerUrl: "1" uses the product-set-list URI and "2" an
     * external link. Because equals is called on the constant, a null type is safe and falls
     * through to the product-detail URI.
     */
    private static final String BANNER_CARD_TYPE_LIST = "1";
    private static final String BANNER_CARD_TYPE_LINK = "2";

    // Samsung Apps URIs
    private static final String SAMSUNG_RENEWAL_OPEN_PRODUCT_DETAIL = "samsungapps://GearProductDetail/";
    private static final String SAMSUNG_RENEWAL_OPEN_PRODUCT_SET_LIST = "samsungapps://GearProductSetList/";

    /**
     * mId suffixes the card name and is sent back to ContentFeedHelper on retry; mPriority goes to
     * the GearCard constructor.
     */
    private int mId, mPriority;
    private Context mContext;
    private GearCard mCard;

    private ImageView mBannerImageView;
    private RelativeLayout mProgressLayout, mErrorImageLayout;

    public StoreBannerCard (int id, int priority){
        mId = id;
        mPriority = priority;
    }

    @Override
    public Set<GearCard> onCreateView(Context context) {
        mContext = context;
        // The name embeds the id, e.g. id 3 gives "Store Banner Card3", so cards built with
        // different ids get different names.
        mCard = new GearCard("Store Banner Card" + mId, mPriority);
        initCardView();
        return new HashSet<GearCard>(){{add(mCard);
        }};
    }

    @Override
    public void setErrorCase(int errorCase) {
        Log.d(TAG, "setErrorCase: errorCase:" + errorCase);

        switch (errorCase){
            case 1:
            case 2:
                mBannerImageView.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.GONE);
                mErrorImageLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setLoadingCase() {
        Log.d(TAG, "setLoadingCase: ");
        mBannerImageView.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mErrorImageLayout.setVisibility(View.GONE);

    }

    @Override
    public void setAdapter(StoreBannerPromotionWrapper data) {
        Log.d(TAG, "setAdapter: ");
        if (data == null){
            Log.d(TAG, "setAdapter: null wrapper! Setting error!");
            setErrorCase(2);
            return;
        }

        switch (data.getStatus()){
            case 1:
                setErrorCase(1);
                break;

            case 2:
            case 5:
                setErrorCase(2);
                break;

            case 0:
                List<StoreBannerPromotion> storeBannerPromotions = data.getmStoreBannerPromotion();

                // A success status with no usable first element counts as error 1; entries after
                // index 0 are never read.
                if (storeBannerPromotions == null || storeBannerPromotions.isEmpty() || storeBannerPromotions.get(0) == null){
                    Log.d(TAG, "setAdapter: no promotion found with success. Set error.");
                    setErrorCase(1);
                    return;
                }

                Log.d(TAG, "setAdapter: storeBannerPromotion: " + storeBannerPromotions.get(0));
                setBannerImage(storeBannerPromotions.get(0));
                break;

            case 3:
            case 4:
                setLoadingCase();
                break;

            default:
        }
    }


    private void initCardView(){
        // Inflated with a null root, so the layout is not attached here; the view is only stored
        // on mCard.cardView.
        View cardView = LayoutInflater.from(mContext).inflate(R.layout.card_store_banner, null);
        mCard.cardView = cardView;

        mBannerImageView = cardView.findViewById(R.id.bannerImageView);
        mBannerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mProgressLayout = cardView.findViewById(R.id.progress_layout);
        ProgressBar progressBar = cardView.findViewById(R.id.progress_bar);
        // Tints the spinner's indeterminate drawable with the primary color.
        UIUtils.setColorFilter(mContext.getResources().getColor(R.color.gm_color_primary), progressBar.getIndeterminateDrawable());

        mErrorImageLayout = cardView.findViewById(R.id.err_image_layout);
        // Retry path: with a network the spinner is shown before the request, and the card stays
        // loading until setAdapter is called again. Without a network only a toast appears and the
        // error image stays.
        mErrorImageLayout.setOnClickListener(v -> {
            if (CardUtils.isNetworkAvailable(mContext)) {
                Log.d(TAG, "initCardView: requesting for data again!");
                setLoadingCase();
                ContentFeedHelper.getInstance().getStoreBannerPromotions(mId);
            } else {
                CardUtils.showNoNetworkToast(mContext);
            }
        });

        setLoadingCase();
    }

    private void setBannerImage(StoreBannerPromotion storeBannerPromotion){
        Log.d(TAG, "setBannerImage: ");
        // Each call installs a new listener that captures this promotion and replaces the earlier
        // one.
        mBannerImageView.setOnClickListener(v -> {

            // Logged before the network check, so offline taps are recorded too.
            SALogUtil.insertSALog("195", 1957L, "DiscoverStoreBanner");

            if (CardUtils.isNetworkAvailable(mContext)) {
                openBannerUrl(storeBannerPromotion);
            }else {
                CardUtils.showNoNetworkToast(mContext);
            }
        });
        mBannerImageView.setContentDescription(storeBannerPromotion.getmDescription());
        try {
            File storeBannerImageFile = getStoreBannerImageFile(storeBannerPromotion);

            // A missing file gives error 2, the same as a failure while reading below.
            if (storeBannerImageFile == null || !storeBannerImageFile.exists()){
                Log.d(TAG, "setBannerImage: Banner file not found!");
                setErrorCase(2);
                return;
            }

            Log.d(TAG, "setBannerImage: file found!");
            // try-with-resources closes the stream whether decoding succeeds or throws; any
            // exception goes to the outer catch.
            try (InputStream imageStream = new FileInputStream(storeBannerImageFile)) {
                Bitmap bm = BitmapFactory.decodeStream(imageStream);
                mBannerImageView.setImageBitmap(bm);
            }
            // Switches to the image state only after the bitmap has been set.
            setImageCase();
        } catch (Exception e){
            Log.d(TAG, "setBannerImage: Error: ", e);
            setErrorCase(2); // if error occurs when reading image set error.
        }
    }

    private void openBannerUrl(StoreBannerPromotion bannerPromotion) {
        // Only types "1" and "2" are matched; every other value, null included, takes the final
        // branch with the banner GUID instead of the product id.
        if (BANNER_CARD_TYPE_LIST.equals(bannerPromotion.getmBannerType())) {
            new GalaxyApps(mContext, SAMSUNG_RENEWAL_OPEN_PRODUCT_SET_LIST, bannerPromotion.getmProductID());
        } else if (BANNER_CARD_TYPE_LINK.equals(bannerPromotion.getmBannerType())) {
            if (bannerPromotion.getmLinkUrl() == null){
                Log.e(TAG, "bannerLinkUrl is null");
                CardUtils.showNoNetworkToast(mContext);
                return;
            }
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerPromotion.getmLinkUrl()));
            // FLAG_ACTIVITY_NEW_TASK lets the start work even when mContext is not an Activity;
            // MULTIPLE_TASK is combined with it.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(launchIntent);
        } else {
            new GalaxyApps(mContext, SAMSUNG_RENEWAL_OPEN_PRODUCT_DETAIL, bannerPromotion.getBannerGuid());
        }
    }


    private void setImageCase(){
        Log.d(TAG, "setImageCase: ");
        mBannerImageView.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        mErrorImageLayout.setVisibility(View.GONE);
    }

    private File getStoreBannerImageFile(StoreBannerPromotion bannerPromotion){
        // If the path getter returns null, the File constructor throws NullPointerException, which
        // the catch in setBannerImage turns into error 2.
        File file = new File(bannerPromotion.getmBannerImageFilePath());
        Log.d(TAG, "getStoreBannerImageFile: file: " + file.getAbsolutePath());
        return file;
    }

    public void setCardVisibility(final int state) {
        Log.d(TAG, "setCardVisibility " + state);

        // The card manager is notified only on a real change, so repeated calls with the same
        // state do nothing.
        if (state != mCard.visibility) {
            mCard.visibility = state;
            getCardManager().changedVisibility(new HashSet<GearCard>() {{
                add(mCard);
            }});
        }
    }
}
