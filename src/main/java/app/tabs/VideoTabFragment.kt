/*
 * Hosts the video section as a pager of three child fragments (folders, videos, playlists) linked
 * to a TabLayout. The options menu and its item handling match the music section's. Unlike the
 * music tab, pages are given titles, and there is no back handling or broadcast receiver.
 */
package app.tabs

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment
import app.media.delete.AppPrefs
import app.media.delete.ModelFragmentPagerAdapter
import app.ui.fragment.VideoFoldersFragment
import app.ui.fragment.VideosFragment
import app.ui.fragment.VideoPlaylistsFragment
import com.google.android.material.tabs.TabLayout
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.models.ModelFrag

class VideoTabFragment  : BaseFragment() {

    private lateinit var tabLayout: TabLayout

    private lateinit var viewPager: ViewPager

    private lateinit var optionsMenu: Menu


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager = view.findViewById(R.id.view_pager_video)

        tabLayout = view.findViewById(R.id.tab_layout_video)
        // The TabLayout is linked before the pager has an adapter. setupWithViewPager follows
        // later adapter changes by default, so the tabs appear once the adapter is set below.
        tabLayout.setupWithViewPager(viewPager)

        val contentList = ArrayList<ModelFrag>()
        val foldersFragment: Fragment =
            VideoFoldersFragment()
        // Each of the first two pages gets its own Bundle with the keys param1 and param2. The
        // playlists page is created without arguments.
        var bundle = Bundle()
        bundle.putString("param1", "")
        bundle.putString("param2", "")
        foldersFragment.arguments = bundle

        contentList.add(ModelFrag("Folders", R.drawable.ic_folder, foldersFragment))

        val videosFragment: Fragment =
            VideosFragment()
        var bundle2 = Bundle()
        bundle2.putString("param1", "")
        bundle2.putString("param2", "")
        videosFragment.arguments = bundle2

        contentList.add(ModelFrag("Videos", R.drawable.ic_video, videosFragment))

        val playlistsFragment: Fragment =
            VideoPlaylistsFragment()
        contentList.add(ModelFrag("Playlist", R.drawable.ic_playlist, playlistsFragment))

        val viewPagerAdapter = ModelFragmentPagerAdapter(childFragmentManager, contentList)

        viewPager.adapter = viewPagerAdapter
    }

    override fun getLayoutId(): Int {

        // Opts into the options menu as a side effect of returning the layout.
        setHasOptionsMenu(true)
        return R.layout.fragment_video
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.video_music_menu, menu)
        optionsMenu = menu

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {

            AppPrefs.MediaListHelper.onItemSelected(activity as AppCompatActivity, item.itemId)
        } catch (e: Throwable) {
        }
        // True is returned for every item, even if the helper throws.
        return true
    }

    override fun onPause() {
        super.onPause()
    }
}
