/*
 * Base activity that applies the saved theme preference as AppCompat's default night mode when
 * created. It also keeps read and write access to a document URI returned under request code 43.
 * applyTheme performs the same theme lookup for any Context, and setupToolbar installs a toolbar
 * as the action bar.
 */
package com.jaldezo.sdplayer.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.jaldezo.sdplayer.R;

public abstract class MediaBaseActivity extends AppCompatActivity {
    /**
     * Maps the theme preference, which defaults to "system" when unset, to a night mode. Each hash
     * match is confirmed with equals, so a string that only shares a hash falls through. Example:
     * "dark" passes the second hash test and its equals check and sets MODE_NIGHT_YES, while an
     * unrecognised value such as "auto" passes no equals check and leaves the mode as it was.
     */
    public static final void applyTheme(Context context) {
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.key_theme), "system");
        if (string != null) {
            // Hash codes of "system", "dark" and "light"
            int hashCode = string.hashCode();
            if (hashCode != -887328209) {
                if (hashCode != 3075958) {
                    if (hashCode == 102970646 && string.equals("light")) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        return;
                    }
                    return;
                } else if (string.equals("dark")) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    return;
                } else {
                    return;
                }
            } else if (string.equals("system")) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Repeats applyTheme's mapping after super.onCreate; setDefaultNightMode is process-wide,
        // so the result affects every AppCompat activity.
        String string = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.key_theme), "system");
        if (string != null) {
            int hashCode = string.hashCode();
            if (hashCode != -887328209) {
                if (hashCode != 3075958) {
                    if (hashCode == 102970646 && string.equals("light")) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        return;
                    }
                    return;
                } else if (string.equals("dark")) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    return;
                } else {
                    return;
                }
            } else if (string.equals("system")) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 43 returns a document URI. Read plus write access is persisted across
        // restarts.
        if (resultCode == RESULT_OK && requestCode == 43 && intent != null && intent.getData() != null) {
            ContentResolver contentResolver = getContentResolver();
            Uri data = intent.getData();
            // takePersistableUriPermission needs the returned intent to have granted both flags,
            // or it throws a SecurityException.
            contentResolver.takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /** Makes the screen's toolbar its action bar. */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
