/*
 * Lets the user set a numeric passcode and toggle fingerprint unlock, both stored in the shared
 * AppPrefs.prefs file "Files_Records" under the keys "code" and "finger". onCreate inflates the
 * layout and wires two listeners. The button handler validates the two passcode fields, saves the
 * value and finishes the activity, while the switch writes its state on every change. Views are
 * looked up through findCachedView, which memoises findViewById results in viewCache.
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

public final class AddPasscodeActivity extends MediaBaseActivity {
    /**
     * Maps layout ids to views; it is created on the first lookup and reused for the activity's
     * lifetime.
     */
    public HashMap viewCache;

    public AddPasscodeActivity() {
        super();
    }

    /**
     * Returns the cached view for resId and calls findViewById only on a miss. A null result is
     * stored too, but because get then returns null again, the lookup is simply repeated next
     * time.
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
        // The content view must be set before any findCachedView call, or findViewById returns
        // null and the listener calls below fail.
        setContentView(R.layout.activity_add_passcode);
        ((Button)this.findCachedView(R.id.btn_change_passcode)).setOnClickListener((android.view.View.OnClickListener)new android.view.View.OnClickListener() {
            public final void onClick(final android.view.View it) {
                final EditText editText = (EditText)AddPasscodeActivity.this.findCachedView(R.id.edit_new_passcode);
                Intrinsics.checkNotNullExpressionValue((Object)editText, "edit_new_passcode");
                // Both fields must be non-empty; if either is empty, control falls through to the
                // all_required message at the end.
                if (!TextUtils.isEmpty((CharSequence)editText.getText())) {
                    final EditText editText2 = (EditText)AddPasscodeActivity.this.findCachedView(R.id.edit_confirm_passcode);
                    Intrinsics.checkNotNullExpressionValue((Object)editText2, "edit_confirm_passcode");
                    if (!TextUtils.isEmpty((CharSequence)editText2.getText())) {
                        final EditText editText3 = (EditText)AddPasscodeActivity.this.findCachedView(R.id.edit_new_passcode);
                        Intrinsics.checkNotNullExpressionValue((Object)editText3, "edit_new_passcode");
                        // Values are compared as ints, so leading zeros are ignored: "0042" and
                        // "42" both parse to 42 and count as a match.
                        final int passcode = Integer.parseInt(editText3.getText().toString());
                        final EditText editText4 = (EditText)AddPasscodeActivity.this.findCachedView(R.id.edit_confirm_passcode);
                        Intrinsics.checkNotNullExpressionValue((Object)editText4, "edit_confirm_passcode");
                        // On a mismatch, the error is shown on the confirm field and nothing is
                        // saved.
                        if (passcode != Integer.parseInt(editText4.getText().toString())) {
                            final EditText editText5 = (EditText)AddPasscodeActivity.this.findCachedView(R.id.edit_confirm_passcode);
                            Intrinsics.checkNotNullExpressionValue((Object)editText5, "edit_confirm_passcode");
                            editText5.setError((CharSequence)AddPasscodeActivity.this.getString(R.string.title_error));
                            return;
                        }
                        final Context activityContext = (Context)AddPasscodeActivity.this;
                        Intrinsics.checkNotNullParameter(activityContext, "context");
                        final Context context = activityContext;
                        Intrinsics.checkNotNullParameter(context, "context");
                        // The private preferences file is opened lazily on first use; later calls
                        // reuse the same static instance.
                        if (AppPrefs.prefs == null) {
                            AppPrefs.prefs = context.getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
                        }
                        final SharedPreferences prefs = AppPrefs.prefs;
                        if (prefs != null) {
                            final SharedPreferences.Editor edit = prefs.edit();
                            if (edit != null) {
                                final SharedPreferences.Editor putInt = edit.putInt("code", passcode);
                                if (putInt != null) {
                                    // apply updates the in-memory values at once and writes to
                                    // disk in the background, so later reads see the new code
                                    // immediately.
                                    putInt.apply();
                                }
                            }
                        }
                        final AddPasscodeActivity activity = AddPasscodeActivity.this;
                        // The success message is shown through a coroutine launched on the main
                        // dispatcher; finish runs right after the launch, without waiting for the
                        // message.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowMessageResCoroutine(activity, R.string.success, null));
                        AddPasscodeActivity.this.finish();
                        return;
                    }
                }
                // Reached only when at least one passcode field is empty.
                final AddPasscodeActivity activity = AddPasscodeActivity.this;
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowMessageResCoroutine(activity, R.string.all_required, null));
            }
        });
        ((Switch)this.findCachedView(R.id.sw_fingerprint)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)new CompoundButton.OnCheckedChangeListener() {
            // Persists the switch state as "finger" on every toggle, with no confirmation step;
            // PrivateFolderSettings reads this same key to restore its switch.
            public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                final Context activityContext = (Context)AddPasscodeActivity.this;
                Intrinsics.checkNotNullParameter(activityContext, "context");
                final Context context = activityContext;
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
    }
}
