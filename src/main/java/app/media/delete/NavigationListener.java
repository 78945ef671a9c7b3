/*
 * Forwards bottom navigation selections to the MainActivity given at construction by passing the
 * chosen menu item's id to its showTab method.
 */
package app.media.delete;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaldezo.sdplayer.core.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem it) {
        Intrinsics.checkNotNullParameter(it, "it");
        MainActivity target = this.activity;
        int itemId = it.getItemId();
        target.showTab(itemId);
        // Returning true tells BottomNavigationView to display the tapped item as the selected
        // one.
        return true;
    }



    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }
}
