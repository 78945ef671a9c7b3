package app.settings

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.core.MediaBaseActivity

/**
 * Hosts SettingsFragment. AppPrefs starts it for result 33; the fragment sets RESULT_OK when the
 * video/music tab switches change so MainActivity rebuilds its tabs.
 */
class SettingsActivity : MediaBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.menu_settings)
        // After a recreate (theme change) the FragmentManager restores the fragment itself.
        if (savedInstanceState == null) {
            // replace, not add, so the container holds a single SettingsFragment.
            supportFragmentManager.beginTransaction()
                .replace(R.id.settings_container, SettingsFragment())
                .commit()
        }
    }

    /**
     * Up just finishes, returning to whichever screen started this one along with any result set
     * so far.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
