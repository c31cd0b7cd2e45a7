/*
 * Lets the user pick how many images the gallery transfer may include, from four fixed choices of
 * 20, 50, 100 or 200, and stores the pick in the album settings kept in the
 * "SAGalleryTransferPreference" preferences. onCreate loads the stored limit, checks the matching
 * row and tints the start icons. Each row click rechecks the rows and writes the new limit at
 * once. The limit read at creation is kept so that onDestroy can compare it with the stored value
 * and restart auto sync only when it changed. A connection receiver is registered in onCreate and
 * unregistered in onDestroy, and its disconnect listener closes this screen.
 */
package com.samsung.accessory.goproviders.sagallery;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.data.SAGallerySettings;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;

public class SAGalleryImageLimitActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = SAGalleryImageLimitActivity.class.getSimpleName();
    /**
     * Registered in onCreate and unregistered in onDestroy; the listener set on it in onCreate
     * finishes this activity on a disconnect.
     */
    private SAGalleryConnectionReceiver mSAGalleryConnectionReceiver =
            new SAGalleryConnectionReceiver();

    /**
     * The only limits offered, one per row id; a stored value outside these four leaves every row
     * unchecked.
     */
    private class LimitNumber {
        public static final int TWENTY = 20;
        public static final int FIFTY = 50;
        public static final int ONE_HUNDRED = 100;
        public static final int TWO_HUNDRED = 200;
    }

    //SharedPreferences
    protected SharedPreferences mSettings;
    /**
     * Application context, used to open the preferences.
     */
    private Context mContext;

    //UI element
    private CheckedTextView mRadioLimit20;
    private CheckedTextView mRadioLimit50;
    private CheckedTextView mRadioLimit100;
    private CheckedTextView mRadioLimit200;

    /**
     * Limit as stored when the screen opened; clicks never update it, so onDestroy can tell
     * whether the stored value was changed here.
     */
    private int mPhotosLimitNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");

        // The layout must be set first, because init and initActionBar look up their views by id.
        setContentView(R.layout.gallery_transfer_image_limit);

        mContext = getApplicationContext();
        // Opened before init, because init reads the current limit from these preferences.
        mSettings = mContext.getSharedPreferences("SAGalleryTransferPreference", Context.MODE_PRIVATE);

        init();
        initActionBar();

        mSAGalleryConnectionReceiver.setOnDeviceDisconnectListener(new SAGalleryConnectionReceiver.OnDeviceDisconnectListener() {
            @Override
            public void onDisconnected() {
                // Skips finish when the screen is already closing or gone, so a late disconnect
                // does not finish it twice.
                if (!SAGalleryImageLimitActivity.this.isFinishing() && !SAGalleryImageLimitActivity.this.isDestroyed()) {
                    SAGalleryImageLimitActivity.this.finish();
                }
            }
        });

        registerDisconnectReciver();
    }

    protected void init() {
        mRadioLimit20 = (CheckedTextView) findViewById(R.id.photos_limit_20);
        mRadioLimit50 = (CheckedTextView) findViewById(R.id.photos_limit_50);
        mRadioLimit100 = (CheckedTextView) findViewById(R.id.photos_limit_100);
        mRadioLimit200 = (CheckedTextView) findViewById(R.id.photos_limit_200);

        // getQuantityString picks the plural form from the second argument and formats the third
        // into it, so 20 yields the text for twenty images.
        mRadioLimit20.setText(getResources().getQuantityString(R.plurals.sagallery_image_limit_count, 20, 20));
        mRadioLimit50.setText(getResources().getQuantityString(R.plurals.sagallery_image_limit_count, 50, 50));
        mRadioLimit100.setText(getResources().getQuantityString(R.plurals.sagallery_image_limit_count, 100, 100));
        mRadioLimit200.setText(getResources().getQuantityString(R.plurals.sagallery_image_limit_count, 200, 200));

        mRadioLimit20.setOnClickListener(this);
        mRadioLimit50.setOnClickListener(this);
        mRadioLimit100.setOnClickListener(this);
        mRadioLimit200.setOnClickListener(this);

        mPhotosLimitNumber = SAGallerySettings.getAlbumSettings(mSettings).getImageLimitNumber();
        setLimitRadiaBtn(mPhotosLimitNumber);
    }

    private void setLimitRadiaBtn(int limit) {
        // When limit is one of the four values exactly one row ends up checked, e.g. 50 checks
        // only the 50 row and clears the other three.
        mRadioLimit20.setChecked(limit == LimitNumber.TWENTY);
        mRadioLimit50.setChecked(limit == LimitNumber.FIFTY);
        mRadioLimit100.setChecked(limit == LimitNumber.ONE_HUNDRED);
        mRadioLimit200.setChecked(limit == LimitNumber.TWO_HUNDRED);

        // Index 0 of the relative compound drawables is the start drawable, which is the icon
        // tinted below.
        Drawable[] rulerLimit20DrawableArray = mRadioLimit20.getCompoundDrawablesRelative();
        Drawable[] rulerLimit50DrawableArray = mRadioLimit50.getCompoundDrawablesRelative();
        Drawable[] rulerLimit100DrawableArray = mRadioLimit100.getCompoundDrawablesRelative();
        Drawable[] rulerLimit200DrawableArray = mRadioLimit200.getCompoundDrawablesRelative();

        setColorCheckTextView(rulerLimit20DrawableArray, mRadioLimit20);
        setColorCheckTextView(rulerLimit50DrawableArray, mRadioLimit50);
        setColorCheckTextView(rulerLimit100DrawableArray, mRadioLimit100);
        setColorCheckTextView(rulerLimit200DrawableArray, mRadioLimit200);
    }

    private void setColorCheckTextView(Drawable[] drawableArray, CheckedTextView checkedTextView) {
        // A row without a start drawable is left untinted.
        if (drawableArray[0] == null) {
            return;
        }

        if (checkedTextView.isChecked()) {
            setColorFilter(getResources().getColor(R.color.gallery_transfer_check_on), drawableArray[0]);
        } else {
            setColorFilter(getResources().getColor(R.color.gallery_transfer_check_off), drawableArray[0]);
        }
    }

    private void setColorFilter(int color, Drawable drawable) {
        if (drawable != null) {
            float r = (color & 0xff0000) / 65535;
            float g = (color & 0xff00) / 255;
            float b = (color & 0xff);

            // The matrix drops every source colour channel and puts the constant from its last
            // column in each, while alpha passes through, so the icon keeps its shape but takes
            // one flat colour.
            float[] matrix = {
                    0, 0, 0, 0, r,
                    0, 0, 0, 0, g,
                    0, 0, 0, 0, b,
                    0, 0, 0, 1, 0
            };
            drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    /**
     * Set up the ActionBar.
     */
    private void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(getActivityTitle());
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowHomeEnabled(false);
        }
        updateToolbar(toolbar);
    }

    private void updateToolbar(Toolbar actionbar) {
        // The toolbar's parent must be a CollapsingToolbarLayout or this cast throws; its title is
        // set as well so the expanded header shows it.
        final CollapsingToolbarLayout parent = (CollapsingToolbarLayout) actionbar.getParent();
        parent.setTitle(getActivityTitle());
        // The navigation arrow behaves like the back key.
        actionbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private String getActivityTitle() {
        return getResources().getString(R.string.sagallery_image_limit_title);
    }

    private void registerDisconnectReciver() {
        IntentFilter intentFilter = new IntentFilter();
        // Both actions go to the same receiver; which of them counts as a disconnect is decided
        // inside the receiver.
        intentFilter.addAction("com.samsung.android.uhm.db.CONNECTION_UPDATED");
        intentFilter.addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
        registerReceiver(mSAGalleryConnectionReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Nothing is saved before onCreate has opened the preferences.
        if (mSettings == null) return;

        // Resolves the clicked id to a limit, starting from 200 as the default, and each later
        // step replaces it only on a match; for a click on photos_limit_50 the first step gives
        // 200, the second gives 50 and the last two keep 50.
        int limitImageNumber = (v.getId() == R.id.photos_limit_20 ? LimitNumber.TWENTY : LimitNumber.TWO_HUNDRED);
        limitImageNumber = (v.getId() == R.id.photos_limit_50 ? LimitNumber.FIFTY : limitImageNumber);
        limitImageNumber = (v.getId() == R.id.photos_limit_100 ? LimitNumber.ONE_HUNDRED : limitImageNumber);
        limitImageNumber = (v.getId() == R.id.photos_limit_200 ? LimitNumber.TWO_HUNDRED : limitImageNumber);

        setLimitRadiaBtn(limitImageNumber);
        // Written on every click, so the choice is kept however the screen is left.
        SAGallerySettings.getAlbumSettings(mSettings).setImageLimitNumber(limitImageNumber);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Compared with the value read at creation, so picking a new limit and then the original
        // one counts as no change.
        int limitedLimitNumber = SAGallerySettings.getAlbumSettings(mSettings).getImageLimitNumber();
        if (mPhotosLimitNumber != limitedLimitNumber) {
            // Auto sync is stopped and then started again only after an actual change of limit.
            SAGalleryAppFeatures.stoptAutoSync(getApplicationContext(), true);
            SAGalleryAppFeatures.startAutoSync(getApplicationContext(), false);
        }

        // Pairs with the registration in onCreate, so each created screen unregisters its receiver
        // once.
        unregisterReceiver(mSAGalleryConnectionReceiver);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

}
