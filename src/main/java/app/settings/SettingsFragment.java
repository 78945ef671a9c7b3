/*
 * Settings screen on the androidx preference library: it inflates the preferences XML as its root,
 * answers taps on a few keys by opening a screen or starting an intent, and watches the shared
 * preferences while resumed. The change listener lives only between onResume() and onPause(), so
 * edits made while paused are not seen here. A theme change reapplies the theme to the host
 * activity, and a change that leaves both the video and music tabs off turns the other tab back on
 * and recreates the activity.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.util.MessageBuilder;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MediaBaseActivity;
import com.jaldezo.sdplayer.privateFolder.PrivateAuthenticateActivity;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

public final class SettingsFragment extends PreferenceFragmentCompat
  implements OnSharedPreferenceChangeListener
{
  @Override
  public void onResume()
  {
    super.onResume();
    PreferenceManager manager = getPreferenceManager();
    // Fails with an exception naming "preferenceManager" if the manager is null, before any
    // listener is registered.
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(manager, "preferenceManager");
    // This registration is paired with the unregister call in onPause(). Moving one of them without the
    // other leaves the listener attached after the fragment stops.
    manager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }
  
  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
  {
    PreferenceManager manager = getPreferenceManager();
    if (manager == null) {
      throw new RuntimeException("This should be called after super.onCreate.");
    }
    // Inflate R.xml.preferences and use it (or the screen under rootKey) as the root.
    Context context = getContext();
    // Passing null as the existing root makes the inflater build a new PreferenceScreen from the
    // XML.
    PreferenceScreen root = manager.inflateFromResource(context, R.xml.preferences, null);
    Preference target = root;
    int changed = 0;
    if (rootKey != null)
    {
      // findPreference() gives null for an unknown key, and null fails instanceof, so a missing
      // key also throws; e.g. rootKey "x" gives "Preference object with key x is not a
      // PreferenceScreen".
      target = root.findPreference(rootKey);
      if (!(target instanceof PreferenceScreen)) {
        throw new IllegalArgumentException(MessageBuilder.concatThree("Preference object with key ", rootKey, " is not a PreferenceScreen"));
      }
    }
    PreferenceScreen screen = (PreferenceScreen) target;
    PreferenceManager currentManager = getPreferenceManager();
    PreferenceGroup previous = currentManager.getPreferenceScreen();
    if (screen != previous)
    {
      // The old root gets onDetached() before it is replaced. Nothing is done when the same screen is set
      // again.
      if (previous != null) {
        previous.onDetached();
      }
      changed = 1;
    }
    if ((changed != 0) && (screen != null))
    {
      setPreferenceScreen(screen);
    }
  }
  
  @Override
  public boolean onPreferenceTreeClick(Preference preference)
  {
    // The key may be null; Intrinsics.areEqual() compares nulls without throwing, so a keyless
    // preference falls through every branch.
    String key = preference.getKey();
    Intent intent = null;
    // This key is a literal, while the others come from string resources.
    if (kotlin.jvm.internal.Intrinsics.areEqual(key, "secure_folder_key"))
    {
      Activity activity = getActivity();
      if (activity != null)
      {
        activity.startActivity(new Intent(getContext(), PrivateAuthenticateActivity.class));
      }
    }
    else if (kotlin.jvm.internal.Intrinsics.areEqual(key, getString(R.string.key_rateapp)))
    {
      if (getActivity() != null)
      {
        // The rate intent is built only while attached to an activity; otherwise intent stays null
        // and nothing starts.
        intent = new Intent("android.intent.action.VIEW");
        StringBuilder url = new StringBuilder();
        url.append("https://play.google.com/store/apps/details?id=");
        Activity activity = getActivity();
        String packageName;
        if (activity != null) {
          packageName = activity.getPackageName();
        } else {
          packageName = null;
        }
        // A null package name is appended as the text "null".
        url.append(packageName);
        intent.setData(Uri.parse(url.toString()));
      }
    }
    else if (kotlin.jvm.internal.Intrinsics.areEqual(key, getString(R.string.key_share_app)))
    {
      // Unlike the rate branch, the share intent is built even when detached, and is wrapped in a
      // chooser.
      Intent shareIntent = new Intent();
      shareIntent.setAction("android.intent.action.SEND");
      StringBuilder text = new StringBuilder();
      text.append("Hey, Enjoy your Video and Audio files with this Player   ");
      text.append("https://play.google.com/store/apps/details?id=");
      Activity activity = getActivity();
      String packageName;
      if (activity != null) {
        packageName = activity.getPackageName();
      } else {
        packageName = null;
      }
      text.append(packageName);
      shareIntent.putExtra("android.intent.extra.TEXT", text.toString());
      shareIntent.setType("text/plain");
      intent = Intent.createChooser(shareIntent, "Share via...");
    }
    else
    {
      // RESULT_OK tells the caller that a tab setting was touched.
      if ((kotlin.jvm.internal.Intrinsics.areEqual(key, getString(R.string.key_video_tab))) || (kotlin.jvm.internal.Intrinsics.areEqual(key, getString(R.string.key_music_tab))))
      {
        Activity activity = getActivity();
        if (activity != null) {
          activity.setResult(Activity.RESULT_OK);
        }
      }
    }
    // Only the rate and share branches set intent; the other branches start their activity or set
    // the result themselves.
    if (intent != null) {
      startActivity(intent);
    }
    // Every click is reported as handled and super.onPreferenceTreeClick() is never called, so the
    // library's default handling of a tapped preference does not run.
    return true;
  }
  
  @Override
  public void onPause()
  {
    PreferenceManager manager = getPreferenceManager();
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(manager, "preferenceManager");
    // Unregistered before super.onPause(), mirroring onResume(), which registers after
    // super.onResume().
    manager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    super.onPause();
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
  }
  
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    // Both flags stay null when sharedPreferences is null; areEqual(null, FALSE) is false, so no
    // tab fix-up runs then.
    Boolean musicTabEnabled = null;
    Boolean videoTabEnabled;
    if (sharedPreferences != null) {
      // The default true means a tab with no stored value counts as enabled.
      videoTabEnabled = Boolean.valueOf(sharedPreferences.getBoolean(getString(R.string.key_video_tab), true));
    } else {
      videoTabEnabled = null;
    }
    if (sharedPreferences != null) {
      musicTabEnabled = Boolean.valueOf(sharedPreferences.getBoolean(getString(R.string.key_music_tab), true));
    }
    String defaultTheme = "default";
    if (sharedPreferences != null) {
      sharedPreferences.getString(getString(R.string.key_theme), defaultTheme);
    }
    if (kotlin.jvm.internal.Intrinsics.areEqual(key, getString(R.string.key_theme)))
    {
      androidx.fragment.app.FragmentActivity activity = getActivity();
      if (activity != null) {
        MediaBaseActivity.applyTheme(activity);
      }
    }
    // Keep at least one of the video and music tabs enabled.
    else if (kotlin.jvm.internal.Intrinsics.areEqual(key, getString(R.string.key_music_tab)))
    {
      if ((kotlin.jvm.internal.Intrinsics.areEqual(videoTabEnabled, Boolean.FALSE)) && (kotlin.jvm.internal.Intrinsics.areEqual(musicTabEnabled, Boolean.FALSE)))
      {
        // Example: video already off, user turns music off, so key is the music tab and both flags
        // are false, and video is written back to true. That write calls this listener again with
        // the video key, but video is now true, so it stops there.
        sharedPreferences.edit().putBoolean(getString(R.string.key_video_tab), true).apply();
        Activity activity = getActivity();
        if (activity != null) {
          activity.recreate();
        }
      }
    }
    else if ((kotlin.jvm.internal.Intrinsics.areEqual(key, getString(R.string.key_video_tab))) && (kotlin.jvm.internal.Intrinsics.areEqual(musicTabEnabled, Boolean.FALSE)) && (kotlin.jvm.internal.Intrinsics.areEqual(videoTabEnabled, Boolean.FALSE)))
    {
      // Mirror of the music branch: turning video off while music is off re-enables music, and the
      // recursive call finds music true and does nothing.
      sharedPreferences.edit().putBoolean(getString(R.string.key_music_tab), true).apply();
      Activity activity = getActivity();
      if (activity != null) {
        activity.recreate();
      }
    }
  }
}
