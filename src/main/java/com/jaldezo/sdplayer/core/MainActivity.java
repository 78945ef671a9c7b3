/*
 * Hosts the music and video tabs under a toolbar and bottom navigation bar, swapping one tab
 * fragment at a time into the main container. onCreate starts an update check guarded by a static
 * flag and an interstitial load. It then reads the tab preferences to pick a selection and shows
 * that tab through showTab. Configuration changes reshow the selected tab. Back presses go first
 * to the current fragment and then to a double-press-to-exit rule. Each onResume registers a fresh
 * receiver that finishes the screen on the "17" broadcast.
 */
package com.jaldezo.sdplayer.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import app.base.BaseFragment;
import app.media.delete.AppPrefs;
import app.media.delete.NavigationListener;
import app.media.delete.ShowMessageCoroutine;
import app.media.delete.UpdateLauncherListener;
import app.media.delete.UpdateStateListener;
import app.ads.AdLoadCallback;
import app.tabs.MusicTabFragment;
import app.tabs.VideoTabFragment;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.jaldezo.sdplayer.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Dispatchers;

import java.util.HashMap;

public final class MainActivity extends MediaBaseActivity {
    /**
     * Lazily created map from boxed view id to View, filled by findCachedView; it belongs to this
     * instance, so a recreated activity starts with an empty cache.
     */
    public HashMap viewCache;
    /**
     * Static and shared across instances; starts null and is written by AdLoadedCallback when an
     * ad loads.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Written by AdShownCallback; being static it outlives any single activity instance, and
     * nothing in this class resets it.
     */
    public static boolean adShown = false;

    /**
     * Replaces the fragment in main_container with a new tab fragment, tagged "audio" for the
     * music item or "video" for the video item; any other id returns before a transaction is
     * begun, leaving the current fragment in place.
     */
    public final void showTab(int itemId) {
        FragmentTransaction transaction;
        BaseFragment baseFragment;
        String tag;
        if (itemId == R.id.item_music) {
            transaction = getSupportFragmentManager().beginTransaction();
            baseFragment = new MusicTabFragment();
            tag = "audio";
        } else if (itemId != R.id.item_video) {
            return;
        } else {
            transaction = getSupportFragmentManager().beginTransaction();
            baseFragment = new VideoTabFragment();
            tag = "video";
        }
        transaction.replace(R.id.main_container, baseFragment, tag);
        transaction.commit();
    }

    /**
     * Time in ms of the last recorded back press; 0 means none yet, which always counts as a first
     * press.
     */
    public long lastBackPressTime;

    /**
     * The fragment in main_container consumes the press when its canHandleBack says so. Otherwise
     * the double-press rule applies. Example: a press at t=10000 shows the hint and records 10000,
     * and a press at 11200 (1200 ms later, under 1500) goes to the dispatcher. Had it come at
     * 11600 (1600 ms), it would show the hint again and record 11600.
     */
    @Override
    public void onBackPressed() {
        try {
            BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (baseFragment == null || !baseFragment.canHandleBack()) {
                // A second press within 1.5 seconds leaves, otherwise a hint is shown
                if (this.lastBackPressTime == 0 || System.currentTimeMillis() - this.lastBackPressTime >= 1500) {
                    // The hint runs in a new main-dispatcher scope that is not tied to this
                    // activity's lifecycle.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowMessageCoroutine(this, getString(R.string.press_back_again), null));
                    this.lastBackPressTime = System.currentTimeMillis();
                    return;
                }
                getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            baseFragment.handleBack();
        } catch (Throwable unused) {
            // If the lookup, cast or fragment handler throws, the same rule applies, except that
            // the timestamp is recorded on both outcomes.
            if (this.lastBackPressTime == 0 || System.currentTimeMillis() - this.lastBackPressTime >= 1500) {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowMessageCoroutine(this, getString(R.string.press_back_again), null));
            } else {
                getOnBackPressedDispatcher().onBackPressed();
            }
            this.lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must precede every findCachedView call, since lookups made before the layout is set
        // return null.
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        // The static flag limits the check to the first onCreate that gets here; it is set below
        // even when the check throws, so a failed check is not retried.
        if (!AppPrefs.isUpdateChecked) {
            try {
                AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
                appUpdateManager.registerListener(UpdateStateListener.INSTANCE);
                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateLauncherListener(appUpdateManager, this));
            } catch (Throwable unused) {
            }
        }
        AppPrefs.isUpdateChecked = true;
        AdLoadedCallback adLoadedCallback = AdLoadedCallback.INSTANCE;
        AdShownCallback adShownCallback = AdShownCallback.INSTANCE;
        String adUnitId = "YOUR_AD_UNIT_ID";
        AdRequest adRequest = new AdRequest.Builder().build();
        // A fresh interstitial load starts on every onCreate, and AdLoadCallback is given the two
        // singleton callbacks defined beside this class.
        InterstitialAd.load(this, adUnitId, adRequest, new AdLoadCallback(adLoadedCallback, adShownCallback));

        ((BottomNavigationView) findCachedView(R.id.btm_nav)).setOnNavigationItemSelectedListener(new NavigationListener(this));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean videoTabEnabled = preferences.getBoolean(getString(R.string.key_video_tab), true);
        boolean musicTabEnabled = preferences.getBoolean(getString(R.string.key_music_tab), true);
        // A missing default-tab key reads as "video". The comparison is case-sensitive, so any
        // other stored value, including "Video", selects music.
        boolean defaultTabVideo = StringsKt.equals(preferences.getString(getString(R.string.key_default_tab), "video"), "video", false);
        // Example: with video on and music off, the video item is selected and the bar hidden.
        // With both off, neither inner branch runs, so the bar keeps its layout visibility and
        // current selection.
        if (!videoTabEnabled || !musicTabEnabled) {
            // With only one tab enabled the navigation bar is hidden
            if (videoTabEnabled) {
                ((BottomNavigationView) findCachedView(R.id.btm_nav)).setSelectedItemId(R.id.item_video);
                BottomNavigationView navView = (BottomNavigationView) findCachedView(R.id.btm_nav);
                navView.setVisibility(View.GONE);
            } else if (musicTabEnabled) {
                ((BottomNavigationView) findCachedView(R.id.btm_nav)).setSelectedItemId(R.id.item_music);
                BottomNavigationView navView = (BottomNavigationView) findCachedView(R.id.btm_nav);
                navView.setVisibility(View.GONE);
            }
        } else {
            BottomNavigationView navBar = (BottomNavigationView) findCachedView(R.id.btm_nav);
            navBar.setVisibility(View.VISIBLE);
            BottomNavigationView navView = (BottomNavigationView) findCachedView(R.id.btm_nav);
            if (defaultTabVideo) {
                navView.setSelectedItemId(R.id.item_video);
            } else {
                navView.setSelectedItemId(R.id.item_music);
            }
        }
        BottomNavigationView selectedNav = (BottomNavigationView) findCachedView(R.id.btm_nav);
        // showTab is called with the bar's final selection, so the first fragment matches
        // whichever item ended up selected.
        showTab(selectedNav.getSelectedItemId());
    }

    /**
     * Returns the view for an id in this activity's content, looking it up once and then reusing
     * it. A null result is stored but reads back as null, so that id is searched again on the next
     * call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first so that MediaBaseActivity can keep document access for request code 43
        // results.
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 33 triggers a full recreate so changed settings take
        // effect.
        if (resultCode == RESULT_OK && requestCode == 33) {
            recreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findCachedView(R.id.btm_nav);
        showTab(bottomNavigationView.getSelectedItemId());
    }

    /**
     * Receiver currently registered for the "17" broadcast; it is replaced on every onResume and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver finishReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.finishReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drop the receiver of the previous onResume, so each registration is paired with one unregister.
        if (this.finishReceiver != null) {
            unregisterReceiver(this.finishReceiver);
        }
        // Closes this screen when the "17" broadcast arrives
        this.finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    MainActivity.this.finish();
                } catch (Throwable unused) {
                }
            }
        };
        // Apps targeting API 33+ must say whether the receiver is exported; the "17" broadcast comes from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.finishReceiver, new IntentFilter("17"), Context.RECEIVER_NOT_EXPORTED);
            return;
        }
        registerReceiver(this.finishReceiver, new IntentFilter("17"));
    }
}
