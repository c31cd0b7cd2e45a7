/*
 * Lets the user search tracks, pick some and send them from this screen. The selection lives in
 * SelectAllViewModel: on a fresh start it is seeded from the "key_ids" extra, it is checked
 * against the repository's track ids, and every change is copied into a RESULT_CANCELED result and
 * refreshes the options menu. Typed query text reaches SearchViewModel only between onStart and
 * onStop. The done item in SearchMenu sends the selected ids through TransferManager and finishes
 * with RESULT_OK.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui

import android.app.SearchManager
import android.app.SearchableInfo
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.BaseActivity
import com.samsung.accessory.goproviders.samusictransfer.basics.FlexibleSpaceManager
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.app.hideKeyboardAndCursor
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.toast
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.hasMenu
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.widget.addImeOptions
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.SelectAllViewModel
import com.samsung.accessory.goproviders.samusictransfer.basics.list.edit.setView
import com.samsung.accessory.goproviders.samusictransfer.basics.menu.IMenu
import com.samsung.accessory.goproviders.samusictransfer.basics.menu.build
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.autoCompleteView
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.naviUpButton
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager
import com.samsung.accessory.goproviders.samusictransfer.ui.list.SearchFragment
import com.samsung.accessory.goproviders.samusictransfer.ui.list.SearchViewModel
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.AllTrackRepository
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SALogging

class SearchActivity: BaseActivity() {

    init {
        lifecycleLogEnabled = true
    }

    // UI
    private var searchView : SearchView? = null

    // Search
    private var searchableInfo : SearchableInfo? = null

    // MVVM
    private val viewModel: SearchViewModel by viewModels()
    private val selectAllViewModel: SelectAllViewModel by viewModels()

    companion object {
        private const val MAX_SEARCH_TEXT_LENGTH = 256
        const val REQUEST_CODE = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SALogging.showSearchScreen()
        
        setContentView(R.layout.music_transfer_activity_search)

        // Toolbar
        findViewById<Toolbar?>(R.id.toolbar)?.apply {
            setSupportActionBar(this)
            setContentInsetsRelative(
                0,
                contentInsetEnd
            )
        }
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // Select all
        selectAllViewModel.setView(this, findViewById(R.id.select_all_container))
        // Invalidating the menu makes SearchMenu.onPrepareOptionsMenu run again, so the done item
        // shows or hides as the selection changes.
        selectAllViewModel.selectedIds.observe(this) {
            invalidateOptionsMenu()
        }

        // Flexible space
        window.let {
            FlexibleSpaceManager.applyFlexibleSpace(it.decorView, *intArrayOf(
                R.id.select_all_container,
                R.id.fragment_container
            ))
        }

        // Validator
        val repo = AllTrackRepository.get(application)
        // Each time the track list changes, the selection is checked against the ids the
        // repository now holds.
        repo.tracks().observe(this) {
            val trackIds = it?.map { t ->
                t.id
            } ?: emptyList()
            // A null list is passed as an empty list, so validate still runs.
            selectAllViewModel.validate(trackIds)
        }

        // Restore
        savedInstanceState ?: selectAllViewModel.update(intent.getLongArrayExtra("key_ids")!!)

        // Set result
        selectAllViewModel.selectedIds.observe(this) {
            // One reused intent carries the latest selection under "key_ids", the key this
            // activity reads at start. Leaving by back or up therefore returns RESULT_CANCELED
            // with the current selection. The done path replaces this result with RESULT_OK, which
            // has no extras.
            cancelIntent.putExtra("key_ids", it)
            setResult(RESULT_CANCELED, cancelIntent)
        }

        // Searching intent
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as? SearchManager
        // This stays null if the search service is not available.
        searchableInfo = searchManager?.getSearchableInfo(componentName)

        // SearchView
        searchView = findViewById<SearchView?>(R.id.search)?.apply {
            setSearchableInfo(searchableInfo)
        }
        searchView?.let {
            // The keyboard's action key shows search, and the keyboard is kept out of fullscreen
            // mode.
            it.addImeOptions(
                EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_FLAG_NO_FULLSCREEN
            )
            val autoCompleteTextView = it.autoCompleteView()
            // Asks the keyboard to turn off emoticon, sticker and GIF input in the query field.
            autoCompleteTextView?.setPrivateImeOptions(
                "disableEmoticonInput=true;disableSticker=true;disableGifKeyboard=true"
            )
            // The up arrow inside the SearchView is shown and calls onBackPressed, so it leaves
            // the same way Back does, with the cancel result.
            it.naviUpButton()?.apply {
                visibility = View.VISIBLE
                setOnClickListener { _ ->
                    onBackPressed()
                }
            }
        }
        // Length limit
        val textView = searchView?.findViewById<EditText>(R.id.search_src_text)
        // This replaces any filters the field already had with the single length filter.
        textView?.filters = arrayOf(lengthFilter)

        // Fragment
        if (supportFragmentManager.findFragmentByTag("SearchFragment") == null) {
            // Checking the tag first stops a second fragment being added when the activity is
            // recreated, since the fragment manager restores the earlier one.
            val fragment = SearchFragment()
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, fragment, "SearchFragment")
                commit()
            }
        }

        // Option menu
        menuBuilder.addCandidate(
            SearchMenu()
        ).build(
            R.menu.music_transfer_menu_search
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent means later getIntent calls see it. An ACTION_SEARCH query is
        // placed in the field without submitting it.
        setIntent(intent)
        if (Intent.ACTION_SEARCH == intent?.action) {
            SALogging.launchSearchByActionSearchIntent()
            searchView?.setQuery(intent?.getStringExtra(SearchManager.QUERY), false)
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached only while the activity is started, so query changes reach the
        // view model only during that time.
        searchView?.setOnQueryTextListener(queryTextListener)
    }

    override fun onStop() {
        // The listener is removed before super.onStop, the reverse of the order in onStart.
        searchView?.setOnQueryTextListener(null)
        super.onStop()
    }

    // Back/cancel
    private val cancelIntent by lazy(LazyThreadSafetyMode.NONE) {
        // Created on first use by the selection observer and then reused for every result update.
        Intent()
    }

    override fun onNavigateUp(): Boolean {
        SALogging.homeAsUpOnSearchScreen()
        return super.onNavigateUp()
    }

    // Search
    private val queryTextListener = object: SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String?): Boolean {
            // Every keystroke is stored. Returning true marks the change as handled.
            viewModel.searchText = newText
            return true
        }

        override fun onQueryTextSubmit(query: String?): Boolean {
            // The keyboard is hidden only when the activity is resumed. Returning true in every
            // case stops SearchView from running its own submit, so no search intent is fired.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                this@SearchActivity.hideKeyboardAndCursor()
            }
            return true
        }
    }

    // Length limit with a toast when it is reached
    private val lengthFilter by lazy(LazyThreadSafetyMode.NONE) {
        object: InputFilter.LengthFilter(MAX_SEARCH_TEXT_LENGTH) {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // LengthFilter returns null when the input fits unchanged. Any other result means
                // the limit was hit, so a toast is shown. Example: the field holds 250 characters
                // and 10 are pasted; super keeps the first 6, and the toast shows the limit 256.
                return super.filter(source, start, end, dest, dstart, dend)?.also {
                    this@SearchActivity.toast(getString(
                        R.string.max_char_reached_msg,
                        MAX_SEARCH_TEXT_LENGTH
                    ))

                }
            }
        }
    }

    // Action done
    private inner class SearchMenu: IMenu {
        override fun onPrepareOptionsMenu(menu: Menu) {
            // If the inflated menu has no done item, nothing changes.
            val item = menu.findItem(R.id.menu_done) ?: return
            item.isVisible = selectAllViewModel.getSelectedIds().isNotEmpty()
        }

        override fun hasMenu(menu: Menu): Boolean {
            return menu.hasMenu(R.id.menu_done)
        }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            val id = item.itemId
            if (id == R.id.menu_done) {
                SALogging.sendTracksOnSearchScreen()
                val ids = selectAllViewModel.getSelectedIds()
                logger.d("onOptionsItemSelected() done ids=${ids.size}")
                // RESULT_OK set next overrides the cancel result written by the selection
                // observer, and finish closes the screen.
                TransferManager.sendFilesManual(this@SearchActivity, ids, true)
                setResult(RESULT_OK)
                finish()
                return true
            }
            // Any other item is left for other handlers.
            return false
        }
    }
}
