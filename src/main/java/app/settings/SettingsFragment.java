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

import k.t.f;
import k.t.i_2;
import k.t.j_2;

/**
 * Preference screen that keeps at least one of the video and music tabs enabled and handles taps
 * on the secure-folder, rate, share and tab entries.
 */
public final class SettingsFragment extends f
  implements OnSharedPreferenceChangeListener
{
  @Override
  public void A0()
  {
    L = true;
    j_2 manager = this.e0;
    g.v.c.j_2.d(manager, "preferenceManager");
    // This registration is paired with the unregister call in v0(). Moving one of them without the
    // other leaves the listener attached after the fragment stops.
    manager.c().registerOnSharedPreferenceChangeListener(this);
  }
  
  @Override
  public void a1(Bundle savedInstanceState, String rootKey)
  {
    j_2 manager = this.e0;
    if (manager == null) {
      throw new RuntimeException("This should be called after super.onCreate.");
    }
    // Inflate R.xml.preferences and use it (or the screen under rootKey) as the root.
    Context context = D();
    // The flag is set only for the inflate-and-bind step and is cleared before the root screen is
    // chosen.
    manager.e = true;
    i_2 inflater = new i_2(context, manager);
    XmlResourceParser parser = context.getResources().getXml(R.xml.preferences);
    Preference inflated;
    try
    {
      inflated = inflater.c(parser, null);
    }
    finally
    {
      // The parser is closed even when inflation throws.
      parser.close();
    }
    PreferenceScreen root = (PreferenceScreen) inflated;
    Preference target = root;
    target.w(manager);
    SharedPreferences.Editor editor = manager.d;
    // Pending edits collected while binding are applied once, asynchronously.
    if (editor != null) {
      editor.apply();
    }
    int changed = 0;
    manager.e = false;
    if (rootKey != null)
    {
      target = root.O(rootKey);
      // A null result for an unknown key also fails this check, so a bad rootKey always throws.
      if (!(target instanceof PreferenceScreen)) {
        throw new IllegalArgumentException(MessageBuilder.concatThree("Preference object with key ", rootKey, " is not a PreferenceScreen"));
      }
    }
    PreferenceScreen screen = (PreferenceScreen) target;
    j_2 currentManager = this.e0;
    PreferenceGroup previous = currentManager.g;
    if (screen != previous)
    {
      // The old root gets A() before it is replaced. Nothing is done when the same screen is set
      // again.
      if (previous != null) {
        previous.A();
      }
      currentManager.g = screen;
      changed = 1;
    }
    if ((changed != 0) && (screen != null))
    {
      g0 = true;
      // Message 1 is posted only if one is not already queued, so repeated calls don't stack
      // messages.
      if ((h0) && (!j0.hasMessages(1))) {
        j0.obtainMessage(1).sendToTarget();
      }
    }
  }
  
  @Override
  public boolean u(Preference preference)
  {
    // The click is always reported as handled, whatever the key.
    String key = preference.r;
    Intent intent = null;
    if (g.v.c.j_2.a(key, "secure_folder_key"))
    {
      Activity activity = A();
      if (activity != null)
      {
        activity.startActivity(new Intent(D(), PrivateAuthenticateActivity.class));
      }
    }
    else if (g.v.c.j_2.a(key, R(R.string.key_rateapp)))
    {
      // No intent is built without an activity, so nothing is launched in that case.
      if (A() != null)
      {
        intent = new Intent("android.intent.action.VIEW");
        StringBuilder url = new StringBuilder();
        url.append("https://play.google.com/store/apps/details?id=");
        Activity activity = A();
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
    else if (g.v.c.j_2.a(key, R(R.string.key_share_app)))
    {
      Intent shareIntent = new Intent();
      shareIntent.setAction("android.intent.action.SEND");
      StringBuilder text = new StringBuilder();
      text.append("Hey, Enjoy your Video and Audio files with this Player   ");
      text.append("https://play.google.com/store/apps/details?id=");
      Activity activity = A();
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
      // -1 is Activity.RESULT_OK. It tells the caller that a tab setting was touched.
      if ((g.v.c.j_2.a(key, R(R.string.key_video_tab))) || (g.v.c.j_2.a(key, R(R.string.key_music_tab))))
      {
        Activity activity = A();
        if (activity != null) {
          activity.setResult(-1);
        }
      }
    }
    if (intent != null) {
      Z0(intent);
    }
    return true;
  }
  
  @Override
  public void v0()
  {
    j_2 manager = this.e0;
    g.v.c.j_2.d(manager, "preferenceManager");
    manager.c().unregisterOnSharedPreferenceChangeListener(this);
    L = true;
  }
  
  @Override
  public void m0()
  {
    super.m0();
  }
  
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    Boolean musicTabEnabled = null;
    Boolean videoTabEnabled;
    // Both tab flags default to true when a key was never written.
    if (sharedPreferences != null) {
      videoTabEnabled = Boolean.valueOf(sharedPreferences.getBoolean(R(R.string.key_video_tab), true));
    } else {
      videoTabEnabled = null;
    }
    if (sharedPreferences != null) {
      musicTabEnabled = Boolean.valueOf(sharedPreferences.getBoolean(R(R.string.key_music_tab), true));
    }
    String defaultTheme = "default";
    if (sharedPreferences != null) {
      sharedPreferences.getString(R(R.string.key_theme), defaultTheme);
    }
    if (g.v.c.j_2.a(key, R(R.string.key_theme)))
    {
      k.o.b.e activity = A();
      if (activity != null) {
        MediaBaseActivity.applyTheme(activity);
      }
    }
    // Keep at least one of the video and music tabs enabled.
    else if (g.v.c.j_2.a(key, R(R.string.key_music_tab)))
    {
      // A FALSE match means sharedPreferences was non-null, so the edit below can't hit null.
      // Writing true here fires this listener again for the video key. Video is then true, so the
      // branch is not taken again and there is no loop.
      if ((g.v.c.j_2.a(videoTabEnabled, Boolean.FALSE)) && (g.v.c.j_2.a(musicTabEnabled, Boolean.FALSE)))
      {
        sharedPreferences.edit().putBoolean(R(R.string.key_video_tab), true).apply();
        Activity activity = A();
        if (activity != null) {
          activity.recreate();
        }
      }
    }
    else if ((g.v.c.j_2.a(key, R(R.string.key_video_tab))) && (g.v.c.j_2.a(musicTabEnabled, Boolean.FALSE)) && (g.v.c.j_2.a(videoTabEnabled, Boolean.FALSE)))
    {
      // Same rule for the other tab. Music is then true, so the re-fired callback stops.
      sharedPreferences.edit().putBoolean(R(R.string.key_music_tab), true).apply();
      Activity activity = A();
      if (activity != null) {
        activity.recreate();
      }
    }
  }
}
