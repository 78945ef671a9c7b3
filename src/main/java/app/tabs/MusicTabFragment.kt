/*
 * Hosts the music section as a swipeable pager of four child fragments, each tab showing an icon.
 * The page list built in onViewCreated is also used by the back handling, which indexes it with
 * the pager's current position. List order and page indices must therefore stay in step. A
 * broadcast receiver, registered in onStart and removed in onStop, can jump to the playlists page.
 * Menu selections are passed to a shared helper.
 */
package app.tabs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment
import app.media.delete.AppPrefs
import app.media.delete.ModelFragmentPagerAdapter
import app.music.fragments.AllMusicFoldersFragment
import app.music.fragments.MusicNowPlayingFragment
import app.music.fragments.MusicQueueFragment
import app.music.fragments.PlaylistsFragment
import com.google.android.material.tabs.TabLayout
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.models.ModelFrag

class MusicTabFragment : BaseFragment() {

    private lateinit var tabLayout: TabLayout

    private lateinit var viewpager: ViewPager

    private var queueEmptyReceiver: BroadcastReceiver? = null

    /**
     * Page order here is the pager order: 0 queue, 1 now playing, 2 playlists, 3 folders.
     * handleBack and canHandleBack look pages up by the same index.
     */
    private lateinit var contentList: ArrayList<ModelFrag>
    /**
     * This flag is read only when the view is created; while it is false, the pager is moved to
     * page 1. The receiver sets it to true, so a view created afterwards stays on the pager's
     * initial page.
     */
    private var openPlaylistOnStart: Boolean = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        viewpager = view.findViewById(R.id.view_pager_music)

        tabLayout = view.findViewById(R.id.tab_layout_music)

        contentList = ArrayList()

        val queueFragment =
            MusicQueueFragment()
        contentList.add(ModelFrag(null, R.drawable.ic_list, queueFragment))

        val nowPlayingFragment =
            MusicNowPlayingFragment()

        contentList.add(ModelFrag(null, R.drawable.ic_play_tab, nowPlayingFragment))

        val playlistsFragment = PlaylistsFragment()
        contentList.add(
            ModelFrag(
                null, R.drawable.ic_library_music,
                playlistsFragment
            )
        )

        val foldersFragment = AllMusicFoldersFragment()
        contentList.add(ModelFrag(null, R.drawable.ic_folder, foldersFragment))


        val viewPagerAdapter = ModelFragmentPagerAdapter(childFragmentManager, contentList)
        viewpager.adapter = viewPagerAdapter
        tabLayout.setupWithViewPager(viewpager)

        // Titles are passed as null, so icons are applied here by position once setupWithViewPager
        // has created one tab per page.
        for (i in 0 until contentList.size) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                val drawable: Int = contentList[i].icon
                // The drawable is loaded with the context of the tab's parent TabLayout. A tab
                // without a parent throws here, and that throw is not caught.
                tab.icon =
                    (tab.parent ?: throw IllegalArgumentException("Tab not attached to a TabLayout")).run {
                        AppCompatResources.getDrawable(
                            context, drawable
                        )
                    }
            }
        }
        if (!openPlaylistOnStart) {
            try {

                // Opens on page 1 (now playing). Any failure to switch is ignored, and the pager
                // stays where it is.
                viewpager.currentItem = 1
            } catch (e: Throwable) {
            }
        }
    }


    override fun getLayoutId(): Int {
        // Besides returning the layout, this opts the fragment into the options menu, so
        // onCreateOptionsMenu gets called.
        setHasOptionsMenu(true)
        return R.layout.fragment_music
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // A new receiver is created on every start and registered with the activity. onStop
        // unregisters that same instance, so the two calls must stay paired.
        queueEmptyReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                try {
                    openPlaylistOnStart = true

                    // Animates to page 2, the playlists page, when the broadcast arrives while the
                    // fragment is started.
                    viewpager.setCurrentItem(2, true)
                } catch (e: Exception) {
                }
            }
        }
        var filter = IntentFilter("21")

        // From TIRAMISU on, registration needs an export flag; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) activity?.registerReceiver(queueEmptyReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else activity?.registerReceiver(queueEmptyReceiver, filter)
    }


    override fun onStop() {
        super.onStop()
        activity?.unregisterReceiver(queueEmptyReceiver)
    }

    override fun handleBack(): Boolean {
        try {
            // Back is offered first to the current page. Example: on page 3, if that page cannot
            // handle back, the pager jumps to page 1 and true is returned. On page 1, false is
            // returned so the caller handles back itself. A page that is not a BaseFragment, or
            // any other throw, also yields false.
            val baseFragment = contentList[viewpager.currentItem].fragment as BaseFragment
            return if (baseFragment.canHandleBack()) {
                (contentList[viewpager.currentItem].fragment as BaseFragment).handleBack()
                true
            } else if (viewpager.currentItem != 1) {
                viewpager.setCurrentItem(1, false)
                true
            } else {
                false
            }
        } catch (e: Throwable) {
        }
        return false
    }

    override fun canHandleBack(): Boolean {
        try {

            // Reports only what the current page says. The fallback to page 1 that handleBack
            // performs is not counted here.
            return (contentList[viewpager.currentItem].fragment as BaseFragment).canHandleBack()
        } catch (e: Throwable) {
        }
        return false
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.video_music_menu, menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {

            // Every item id goes to the shared helper. True is returned even if the helper throws,
            // so the event is always reported as consumed.
            AppPrefs.MediaListHelper.onItemSelected(activity as AppCompatActivity, item.itemId)
        } catch (e: Throwable) {
        }
        return true
    }

    override fun onPause() {
        super.onPause()
    }
}
