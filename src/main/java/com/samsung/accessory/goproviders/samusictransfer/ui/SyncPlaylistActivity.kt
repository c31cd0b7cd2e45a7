/*
 * Sets up the sync playlist screen. On creation it logs a screen view, inflates the basic layout,
 * and adds a navigation host built from the sync playlist graph. The host is added only when no
 * fragment tagged SyncPlaylistFragment already exists.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui

import android.os.Bundle
import androidx.fragment.app.commit
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseActivity
import com.samsung.accessory.goproviders.samusictransfer.ui.list.CacheNavHostManager
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SALogging

class SyncPlaylistActivity : BaseActivity() {

    init {
        lifecycleLogEnabled = true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SALogging.showSyncPlaylistScreen()
        setContentView(R.layout.music_transfer_activity_basics)

        // After recreation the fragment manager restores the earlier host under this tag, so
        // skipping the add prevents a second stacked host.
        if (supportFragmentManager.findFragmentByTag("SyncPlaylistFragment") == null) {
            supportFragmentManager.commit {
                val navHostFragment = CacheNavHostManager.create(R.xml.music_transfer_sync_playlist)
                add(R.id.fragment_container, navHostFragment, "SyncPlaylistFragment")
                setPrimaryNavigationFragment(navHostFragment)
            }
        }
    }
}
