package com.jaldezo.sdplayer.searchTab

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.MediaBaseActivity
import app.media.delete.TabPagerAdapter
import app.model.TitledFragment
import app.base.BaseSearchFragment
import app.base.SearchMusicFragment
import app.base.SearchVideosFragment

/**
 * Search screen with a Videos tab and a Music tab that both receive the same query.
 */
class SearchActivity : MediaBaseActivity() {

    private val tabs = ArrayList<TitledFragment>()

    /**
     * Kept across onResume so new tab fragments get the last query again.
     */
    private var query = ""


    /**
     * The query goes to the fragments the pager shows. Those that aren't a BaseSearchFragment, or whose
     * search throws, are skipped silently so the others still update.
     */
    private fun applyQuery(q: String) {
        query = q
        for (fragment in supportFragmentManager.fragments) {
            try {
                (fragment as BaseSearchFragment).search(q)
            } catch (_: Throwable) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Tabs and the adapter are rebuilt on every resume, though the pager keeps showing the
        // fragments it already made; applyQuery then replays the stored query to those.
        tabs.clear()
        tabs.add(TitledFragment("Videos", SearchVideosFragment.newInstance("", "")))
        tabs.add(TitledFragment("Music", SearchMusicFragment.newInstance("", "")))

        val adapter = TabPagerAdapter(supportFragmentManager, tabs)
        findViewById<ViewPager>(R.id.view_pager_search).adapter = adapter

        applyQuery(query)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // setup tabs
        findViewById<TabLayout>(R.id.tab_layout_search).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager_search))

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_search))
        title = null
        findViewById<HorizontalScrollView>(R.id.tab_layout_search).backgroundTintList = null
    }

    /* ******** Menu Options ******** */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_activity_menu, menu)
        val searchViewItem = menu?.findItem(R.id.item_search)
        val searchView = searchViewItem?.actionView as SearchView
        searchView.queryHint = "Search..."
        searchView.setIconifiedByDefault(false)
        searchView.isIconified = false
        searchViewItem.expandActionView()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Empty or null text is ignored, so clearing the box keeps the last results.
                if (!TextUtils.isEmpty(query)) {
                    applyQuery(query!!)
                }

                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden after submit only, so typing keeps it open.
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)

                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (!TextUtils.isEmpty(newText)) {
                    applyQuery(newText!!)
                }

                return true
            }

        })
        return true
    }

    /**
     * Returns true for every item, so each selection counts as handled and nothing else is done.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return true
    }

    companion object {
        const val ZERO = 0
    }

}
