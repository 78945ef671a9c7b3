/*
 * Changes the stored passcode and toggles fingerprint unlock, using the same "code" and "finger"
 * keys in the shared AppPrefs preferences. The button handler requires the old passcode to equal
 * the stored one and the new and confirm fields to agree before it calls setPasscode. The switch
 * writes "finger" on every change. After wiring both listeners, onCreate sets the switch from the
 * stored "finger" value, which defaults to true.
 */
package com.jaldezo.sdplayer.privateFolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import app.media.delete.AppPrefs;
import app.media.delete.AppPrefs.ShowMessageResCoroutine;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MediaBaseActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import java.util.HashMap;

public final class PrivateFolderSettings extends MediaBaseActivity {
    /**
     * Maps layout ids to views; it is created on the first lookup and kept for the activity's
     * lifetime.
     */
    public HashMap viewCache;

    public PrivateFolderSettings() {
        super();
    }

    /**
     * Returns the cached view for resId and calls findViewById only on a miss. A null result is
     * stored as well, but it reads back as a miss, so that lookup simply runs again on the next
     * call.
     */
    public View findCachedView(final int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, or findViewById returns null and the
        // listener calls fail.
        setContentView(R.layout.activity_private_folder_settings);
        ((Button)this.findCachedView(R.id.btn_change_passcode)).setOnClickListener((android.view.View.OnClickListener)new android.view.View.OnClickListener() {
            public final void onClick(final android.view.View v) {
                final EditText editText = (EditText)PrivateFolderSettings.this.findCachedView(R.id.edit_old_passcode);
                Intrinsics.checkNotNullExpressionValue((Object)editText, "edit_old_passcode");
                // All three fields must be non-empty; otherwise control falls through to the
                // all_required message at the end.
                if (!TextUtils.isEmpty((CharSequence)editText.getText())) {
                    final EditText editText2 = (EditText)PrivateFolderSettings.this.findCachedView(R.id.edit_new_passcode);
                    Intrinsics.checkNotNullExpressionValue((Object)editText2, "edit_new_passcode");
                    if (!TextUtils.isEmpty((CharSequence)editText2.getText())) {
                        final EditText editText3 = (EditText)PrivateFolderSettings.this.findCachedView(R.id.edit_confirm_passcode);
                        Intrinsics.checkNotNullExpressionValue((Object)editText3, "edit_confirm_passcode");
                        if (!TextUtils.isEmpty((CharSequence)editText3.getText())) {
                            final AppPrefs.Companion appPrefs = AppPrefs.Companion;
                            final int savedPasscode = appPrefs.getPasscode(PrivateFolderSettings.this);
                            final EditText editText4 = (EditText)PrivateFolderSettings.this.findCachedView(R.id.edit_old_passcode);
                            Intrinsics.checkNotNullExpressionValue((Object)editText4, "edit_old_passcode");
                            // All three fields are parsed as ints, so leading zeros are ignored:
                            // 007 and 7 are equal, both against the stored code and against each
                            // other.
                            final int oldPasscode = Integer.parseInt(editText4.getText().toString());
                            final EditText editText5 = (EditText)PrivateFolderSettings.this.findCachedView(R.id.edit_new_passcode);
                            Intrinsics.checkNotNullExpressionValue((Object)editText5, "edit_new_passcode");
                            final int newPasscode = Integer.parseInt(editText5.getText().toString());
                            final EditText editText6 = (EditText)PrivateFolderSettings.this.findCachedView(R.id.edit_confirm_passcode);
                            Intrinsics.checkNotNullExpressionValue((Object)editText6, "edit_confirm_passcode");
                            final int confirmPasscode = Integer.parseInt(editText6.getText().toString());
                            // The checks run in order: a wrong old passcode flags the old field
                            // and returns before the new pair is compared, so at most one error
                            // shows per click.
                            if (savedPasscode != oldPasscode) {
                                final EditText editText7 = (EditText)PrivateFolderSettings.this.findCachedView(R.id.edit_old_passcode);
                                Intrinsics.checkNotNullExpressionValue((Object)editText7, "edit_old_passcode");
                                editText7.setError((CharSequence)PrivateFolderSettings.this.getString(R.string.title_error));
                                return;
                            }
                            // With the old passcode correct, new 1234 and confirm 1243 flag the
                            // confirm field and leave the stored code unchanged.
                            if (newPasscode != confirmPasscode) {
                                final EditText editText8 = (EditText)PrivateFolderSettings.this.findCachedView(R.id.edit_confirm_passcode);
                                Intrinsics.checkNotNullExpressionValue((Object)editText8, "edit_confirm_passcode");
                                editText8.setError((CharSequence)PrivateFolderSettings.this.getString(R.string.title_error));
                                return;
                            }
                            // Reached only when the old passcode matches and new equals confirm.
                            // Unlike the add screen, this activity stays open and clears the three
                            // fields so another change can be made.
                            appPrefs.setPasscode(PrivateFolderSettings.this, newPasscode);
                            appPrefs.showMessage(PrivateFolderSettings.this, R.string.success);
                            final EditText editText9 = (EditText)PrivateFolderSettings.this.findCachedView(R.id.edit_old_passcode);
                            Intrinsics.checkNotNullExpressionValue((Object)editText9, "edit_old_passcode");
                            editText9.getText().clear();
                            final EditText editText10 = (EditText)PrivateFolderSettings.this.findCachedView(R.id.edit_new_passcode);
                            Intrinsics.checkNotNullExpressionValue((Object)editText10, "edit_new_passcode");
                            editText10.getText().clear();
                            final EditText editText11 = (EditText)PrivateFolderSettings.this.findCachedView(R.id.edit_confirm_passcode);
                            Intrinsics.checkNotNullExpressionValue((Object)editText11, "edit_confirm_passcode");
                            editText11.getText().clear();
                            return;
                        }
                    }
                }
                // Reached when any field is empty; the message is shown through a coroutine
                // launched on the main dispatcher.
                final PrivateFolderSettings settings = PrivateFolderSettings.this;
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowMessageResCoroutine(settings, R.string.all_required, null));
            }
        });
        ((Switch)this.findCachedView(R.id.sw_fingerprint)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)new CompoundButton.OnCheckedChangeListener() {
            // Writes the new state straight to "finger" with apply, opening the preferences
            // instance first if this is its first use.
            public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                final PrivateFolderSettings privateFolderSettings = PrivateFolderSettings.this;
                final PrivateFolderSettings privateFolderSettings2 = privateFolderSettings;
                Intrinsics.checkNotNullParameter(privateFolderSettings2, "context");
                final Context context = privateFolderSettings2;
                Intrinsics.checkNotNullParameter(context, "context");
                if (AppPrefs.prefs == null) {
                    AppPrefs.prefs = context.getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
                }
                final SharedPreferences prefs = AppPrefs.prefs;
                if (prefs != null) {
                    final SharedPreferences.Editor edit = prefs.edit();
                    if (edit != null) {
                        final SharedPreferences.Editor putBoolean = edit.putBoolean("finger", isChecked);
                        if (putBoolean != null) {
                            putBoolean.apply();
                        }
                    }
                }
            }
        });
        // The switch is restored after its listener is attached. If the stored value differs from
        // the switch's current state, setChecked fires the listener, which writes that same value
        // back. For example, with no "finger" key and an unchecked switch, the switch turns on and
        // true is saved.
        final Switch fingerprintSwitch = (Switch)this.findCachedView(R.id.sw_fingerprint);
        Intrinsics.checkNotNullExpressionValue((Object)fingerprintSwitch, "sw_fingerprint");
        final PrivateFolderSettings privateFolderSettings = this;
        Intrinsics.checkNotNullParameter(privateFolderSettings, "c");
        final Context context = privateFolderSettings;
        Intrinsics.checkNotNullParameter(context, "context");
        if (AppPrefs.prefs == null) {
            AppPrefs.prefs = context.getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
        }
        final SharedPreferences prefs = AppPrefs.prefs;
        // If the preferences could not be opened, the switch is set off; otherwise a missing key
        // reads as on.
        fingerprintSwitch.setChecked(prefs != null && prefs.getBoolean("finger", true));
    }
}
