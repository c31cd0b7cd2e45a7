/*
 * Builds a profile page: an app bar showing the account image, name and account ID, a list of
 * nickname and address rows, and a services entry. onCreate inflates the layout, builds
 * placeholder list rows according to MyPageUtil.isSupportSamsungAccount, and registers LiveData
 * observers on the view model. onStart then asks the view model to load the profile and, when
 * supported, the place. The observer callbacks write into state shared across methods: the
 * myInfoItems rows at fixed positions, the adapter, the two text views and the image container.
 * The loading circle is shown in onCreate and hidden only once a non-null profile arrives.
 */
package com.samsung.android.bixbywatch.presentation.mypage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.sainfo.SaPlace;
import com.samsung.android.bixbywatch.entity.sainfo.SaProfile;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.bixbywatch.util.widget.DividerRecyclerViewItemDecorator;
import com.samsung.android.bixbywatch.util.widget.RemoteImageView;
import com.samsung.android.bixbywatch.util.widget.RoundedCorner.RoundedCornerRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyPageActivity extends BaseAppBarDefaultActivity implements MyPageContract {

    private static final String TAG = MyPageActivity.class.getSimpleName();

    /**
     * Fixed row indexes into myInfoItems. The address row at index 1 exists only when account
     * support is reported, and only then is the place observer that writes to it registered.
     */
    private static final int LIST_POSITION_NICKNAME = 0;
    private static final int LIST_POSITION_ADDRESS = 1;

    /**
     * Above this font scale, the name and account ID sizes are divided by the scale (see setName
     * and setAccountId).
     */
    private static final float MAX_FONT_SCALE = (float) 1.2;
    private static final int MY_PAGE_NAME_FONT_SIZE = 28;
    private static final int MY_PAGE_ACCOUNT_ID_FONT_SIZE = 15;

    private MyPageViewAdapter myInfoAdapter;
    private List<MyPageListItem> myInfoItems;
    private MyPageViewModel viewModel;
    private TextView nameTextView;
    private TextView accountIdTextView;
    /**
     * Holds the last scale read; setName and setAccountId each overwrite it.
     */
    private float systemfontScale;
    /**
     * Remembers the image view added by the previous setProfileImage call, so the next call can
     * remove it.
     */
    private RemoteImageView addedProfileImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.i(TAG, "onCreate", ">> Enter");

        setContents(R.layout.activity_my_page);
        setTitle(getString(R.string.bixby_my_page));
        // This must run before any profile update, because it assigns nameTextView and
        // accountIdTextView, which updateProfile writes to.
        setMyPageAppBar();
        // init ViewModel
        getViewModel();

        // Hidden again in updateProfile; it stays visible if only null profiles are delivered.
        showLoadingCircle(true);

        // Setup My info view
        RoundedCornerRecyclerView myInfoListView = findViewById(R.id.my_page_my_info_view);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(this);
        myInfoListView.setLayoutManager(linearLayoutManager);
        myInfoListView.addItemDecoration(new DividerRecyclerViewItemDecorator(this));

        myInfoItems = new ArrayList<>();
        boolean isSupportSamsungAccount = MyPageUtil.isSupportSamsungAccount(this);
        if (isSupportSamsungAccount) {
            // These are placeholder rows shown until data loads. The leading integers are the same
            // codes that setNickName and updatePlace later put into replacement rows.
            myInfoItems.add(new MyPageListItem(1, getString(R.string.bixby_my_page_nickname_text),
                    getString(R.string.bixby_my_page_set_a_different_name)));
            myInfoItems.add(new MyPageListItem(3, getString(R.string.bixby_my_page_address_text),
                    getString(R.string.bixby_my_page_add_you_home)));
        } else {
            // Without account support, the section title is hidden and the list holds only the
            // nickname row, so index 1 is never used.
            findViewById(R.id.my_page_my_info_title).setVisibility(View.GONE);
            myInfoItems.add(new MyPageListItem(1, getString(R.string.bixby_my_page_nickname_text),
                    getString(R.string.bixby_my_page_not_set)));

        }

        // The adapter is handed this activity, so it can reach the MyPageContract launch methods.
        myInfoAdapter = new MyPageViewAdapter(myInfoItems, this);
        myInfoListView.setAdapter(myInfoAdapter);

        LinearLayout servicesView = findViewById(R.id.my_page_services_view);
        // Observers are registered here, before onStart starts the loads that feed them.
        setDataObservers(isSupportSamsungAccount);

        servicesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event before the services screen is launched.
                SaLogUtil.getInstance().insertSALog("530", "5306");
                MyPageUtil.launchServices(getApplicationContext());
            }
        });

        PLog.i(TAG, "onCreate", "<< Leave");
    }

    @Override
    protected void onStart() {
        super.onStart();
        PLog.i(TAG, "onStart", ">> Enter");

        // Running in onStart reloads the data each time the page becomes visible again, for
        // example after returning from an account screen.
        getViewModel().loadProfile();
        if (MyPageUtil.isSupportSamsungAccount(this)) {
            getViewModel().loadPlace();
        }

        PLog.i(TAG, "onStart", "<< Leave");
    }

    /**
     * Lazily fetches the view model. ViewModelProviders returns the same instance for this
     * activity across configuration changes.
     */
    private MyPageViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(MyPageViewModel.class);
        }
        return viewModel;
    }

    /**
     * Set up My Page App bar
     */
    private void setMyPageAppBar() {
        // Hide Default App bar & show MyPage App bar
        findViewById(R.id.app_bar_title_container_common).setVisibility(View.GONE);
        findViewById(R.id.app_bar_title_container_my_page).setVisibility(View.VISIBLE);

        FrameLayout profileContainer = findViewById(R.id.my_page_image_container);
        nameTextView = findViewById(R.id.my_page_name);
        accountIdTextView = findViewById(R.id.my_page_account_id);
        accountIdTextView.setTextColor(getColor(R.color.bixby_my_page_email_account_id_color));

        if (MyPageUtil.isSupportSamsungAccount(MyPageActivity.this)) {
            // Set onClickListener to Image Container
            profileContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyPageUtil.launchSamsungAccount(getApplicationContext(), "530", "5301");
                }
            });

            // Set onClickListener to Name View container
            nameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyPageUtil.launchSamsungAccount(getApplicationContext(), "530", "5302");
                }
            });

            // Set onClickListener to Account ID View container
            accountIdTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyPageUtil.launchSamsungAccount(getApplicationContext(), "530", "5303");
                }
            });
        }
    }

    private void setDataObservers(boolean isSupportSamsungAccount) {
        PLog.d(TAG, "setDataObservers", ">> Hit <<");
        getViewModel().getSaProfileData().observe(this, new Observer<SaProfile>() {
            @Override
            public void onChanged(SaProfile saProfile) {
                // A null profile is only logged. Views stay as they are and the loading circle
                // keeps showing.
                if (saProfile == null) {
                    PLog.e(TAG, "getSaProfileData", "saProfile is null");
                } else {
                    updateProfile(saProfile);
                }
            }
        });

        if (isSupportSamsungAccount) {
            getViewModel().getSaPlaceData().observe(this, new Observer<SaPlace>() {
                @Override
                public void onChanged(SaPlace place) {
                    // A null place is passed through so that updatePlace can restore the "add your
                    // home" row.
                    updatePlace(place);
                }
            });
        }
    }

    private void updateProfile(SaProfile profile) {
        setProfileImage(profile.getPhotoByteArray(), profile.getPhotoUrl());
        setName(profile.getName());
        // Prefers the email address and falls back to the account ID when the email is null or
        // empty.
        if (!TextUtils.isEmpty(profile.getEmailAddress())) {
            setAccountId(profile.getEmailAddress());
        } else {
            setAccountId(profile.getAccountId());
        }
        // Set content description to image, name, mail
        setContentDescription();
        setNickName(profile.getNickname());
        showLoadingCircle(false);
    }

    private void updatePlace(SaPlace place) {
        PLog.d(TAG, "updatePlace", ">> Hit <<");
        MyPageListItem item;
        // A known place produces a row with the category name and the address. Otherwise the
        // placeholder prompt row is used.
        if (place != null) {
            item = new MyPageListItem(2,
                    getString(R.string.bixby_my_page_address_text),
                    MyPageUtil.getCategoryName(this, place.getCategory()),
                    place.getAddress());
        } else {
            item = new MyPageListItem(3,
                    getString(R.string.bixby_my_page_address_text),
                    getString(R.string.bixby_my_page_add_you_home));
        }
        // Replaces the address row in place. notifyDataSetChanged then rebinds every row.
        myInfoItems.set(LIST_POSITION_ADDRESS, item);
        myInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Source priority: byte array, then URL, then a random default image. Each call replaces the
     * view added to the container by the previous call.
     */
    private void setProfileImage(byte[] image, String url) {
        RemoteImageView profileImageView = null;

        // An empty byte array counts as absent, so the URL or default image is tried next.
        if (image != null && image.length > 0) {
            // Set image ByteArray to remote image view
            profileImageView = new RemoteImageView(MyPageActivity.this);
            profileImageView.loadCircleCroppedImage(MyPageActivity.this, image, true);
        } else if (!TextUtils.isEmpty(url)) {
            // Set image URL to remote image view
            profileImageView = new RemoteImageView(MyPageActivity.this);
            profileImageView.loadCircleCroppedImage(MyPageActivity.this, url, true);
        } else {
            Bitmap defaultImage = MyPageUtil.getDefaultProfileImage(this);
            // If no default bitmap is available, profileImageView stays null and the previously
            // shown image is kept.
            if (defaultImage != null) {
                profileImageView = new RemoteImageView(MyPageActivity.this);
                profileImageView.setImageBitmap(MyPageUtil.makeCircleImage(defaultImage));
            }
        }

        FrameLayout imageContainer = findViewById(R.id.my_page_image_container);
        // The old view is removed before the new one is added, so the container ends up holding
        // one profile image view from this method.
        if (profileImageView != null && imageContainer != null) {
            if (addedProfileImageView != null) {
                imageContainer.removeView(addedProfileImageView);
            }
            addedProfileImageView = profileImageView;
            imageContainer.addView(profileImageView);
            imageContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setName(SaProfile.Name name) {
        // Expects a non-null Name, since getFirst is called on it directly. An empty first name
        // hides the view instead of showing blank text.
        if (!TextUtils.isEmpty(name.getFirst())) {
            systemfontScale = getSystemFontScale();
            // setTextSize(float) uses sp units, which the system scales again. For example, at
            // scale 1.5 the size becomes 28 / 1.5 ≈ 18.67 sp, which renders like 28 sp at normal
            // scale. At 1.2 or below, the layout's own size is kept.
            if (systemfontScale > MAX_FONT_SCALE) {
                nameTextView.setTextSize(MY_PAGE_NAME_FONT_SIZE / systemfontScale);
            }
            nameTextView.setText(name.getFirst());
        } else {
            nameTextView.setVisibility(View.GONE);
        }
    }

    private void setAccountId(String accountId) {
        if (!TextUtils.isEmpty(accountId)) {
            systemfontScale = getSystemFontScale();
            if (systemfontScale > MAX_FONT_SCALE) {
                // Same compensation as for the name: at scale 1.5, 15 / 1.5 = 10 sp, which renders
                // like 15 sp at normal scale.
                accountIdTextView.setTextSize(MY_PAGE_ACCOUNT_ID_FONT_SIZE / systemfontScale);
            }
            accountIdTextView.setText(accountId);
        } else {
            accountIdTextView.setVisibility(View.GONE);
        }
    }

    private float getSystemFontScale() {
        // Reads the user's system font scale and returns 1.0 when the setting is absent.
        return Settings.System.getFloat(getContentResolver(),
                Settings.System.FONT_SCALE, 1.0f);
    }

    private void setNickName(String nick) {
        PLog.d(TAG, "setNickName", ">> Hit <<");
        MyPageListItem item = null;
        // With account support, an empty nickname falls back to the "set a different name" prompt.
        // Without it, an empty nickname leaves the existing row (initially "not set") untouched,
        // because item stays null.
        if (MyPageUtil.isSupportSamsungAccount(this)) {
            if (!TextUtils.isEmpty(nick)) {
                item = new MyPageListItem(0,
                        getString(R.string.bixby_my_page_nickname_text),
                        nick);
            } else {
                item = new MyPageListItem(1,
                        getString(R.string.bixby_my_page_nickname_text),
                        getString(R.string.bixby_my_page_set_a_different_name));
            }
        } else {
            if (!TextUtils.isEmpty(nick)) {
                item = new MyPageListItem(0,
                        getString(R.string.bixby_my_page_nickname_text),
                        nick);
            }
        }
        if (item != null) {
            // Overwrites the nickname row at index 0, which exists in both list layouts.
            myInfoItems.set(LIST_POSITION_NICKNAME, item);
            myInfoAdapter.notifyDataSetChanged();
        }
    }

    private void setContentDescription() {
        // Joins the profile-picture label, name and account ID with commas, so the whole app bar
        // header is announced as one item by accessibility services.
        String description = getString(R.string.bixby_my_page_voice_assistant_profile_picture) + ", " +
                SimpleUtil.emptyIfNull(nameTextView.getText().toString()) + ", " +
                SimpleUtil.emptyIfNull(accountIdTextView.getText().toString());
        findViewById(R.id.app_bar_title_container_my_page).setContentDescription(description);
    }

    /**
     * Invoked through MyPageContract. It logs an analytics event, then opens the account's
     * personal-info screen.
     */
    @Override
    public void launchSamsungAccountMyInfo() {
        SaLogUtil.getInstance().insertSALog("530", "5304");
        MyPageUtil.launchSamsungAccountMyInfo(getApplicationContext());
    }

    @Override
    public void launchSamsungAccountPlace() {
        SaLogUtil.getInstance().insertSALog("530", "5305");
        MyPageUtil.launchSamsungAccountPlace(getApplicationContext());
    }

}
