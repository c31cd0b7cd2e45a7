package com.samsung.accessory.saproviders.saemail.setting.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Email settings for the watch: which accounts sync, the signature and quick responses, shown by
 * SAEmailSettingFragment.
 */
public class SAEmailSettingActivity extends Activity {

    /**
     * The account columns read by the settings list and the account info xml: id, display name,
     * email address.
     */
    public static final String[] EMAIL_ACCOUNT_CONTENT_PROJECTION = {
            "_id", "displayName", "emailAddress"
    };

    private SAEmailSettingFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SAEmailSettingFragment())
                    .commit();
        }
    }

    /**
     * Called by the fragment when it attaches.
     */
    public void onAttach(Fragment fragment) {
        if (fragment instanceof SAEmailSettingFragment) {
            mFragment = (SAEmailSettingFragment) fragment;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
