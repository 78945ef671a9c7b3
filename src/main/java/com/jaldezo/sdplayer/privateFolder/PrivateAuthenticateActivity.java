/*
 * Guards PrivateFolderActivity: it opens the folder once the typed passcode equals the stored
 * "code" value, or once a biometric prompt succeeds. onCreate first redirects to
 * AddPasscodeActivity when the stored passcode is 0. It then attaches a text watcher to the
 * passcode field and, when fingerprint unlock is enabled, calls startBiometricAuthentication. Both
 * success paths start PrivateFolderActivity and then finish this activity. Stored values come from
 * the shared AppPrefs preferences.
 */
package com.jaldezo.sdplayer.privateFolder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.biometric.BiometricPrompt;

import app.media.delete.AppPrefs;

import com.google.android.material.textfield.TextInputEditText;
import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MediaBaseActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.concurrent.Executor;

import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class PrivateAuthenticateActivity extends MediaBaseActivity {
    /**
     * Main-thread executor that runs the prompt callbacks; it is set by
     * startBiometricAuthentication.
     */
    public Executor executor;
    /**
     * Created only on API 28 and above, so it stays unset on older releases.
     */
    public BiometricPrompt biometricPrompt;
    public BiometricPrompt.PromptInfo promptInfo;
    public HashMap viewCache;

    public PrivateAuthenticateActivity() {
        super();
    }

    /**
     * Builds the executor, the prompt and the PromptInfo, then shows the prompt if the fragment
     * manager can take a transaction. Below API 28 no prompt is created, so the
     * uninitialised-property check further down throws; onCreate's pre-Android-10 branch catches
     * that throw.
     */
    public final void startBiometricAuthentication() {
        // inlined ContextCompat.getMainExecutor(this)
        Object mainExecutor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mainExecutor = this.getMainExecutor();
        }
        else {
            mainExecutor = ContextCompat.getMainExecutor(this);
        }
        Intrinsics.checkNotNullExpressionValue(mainExecutor, "ContextCompat.getMainExecutor(this)");
        this.executor = (Executor)mainExecutor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only success is overridden; errors and the negative button fall to the callback's
            // empty defaults, which leaves the user on the passcode field.
            this.biometricPrompt = new BiometricPrompt(this, this.executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(final BiometricPrompt.AuthenticationResult result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    PrivateAuthenticateActivity.this.startActivity(new Intent((Context)PrivateAuthenticateActivity.this, (Class)PrivateFolderActivity.class));
                    PrivateAuthenticateActivity.this.finish();
                }
            });
        }
        final String title = this.getString(R.string.open_with_finger);
        final String negativeButtonText = this.getString(R.string.use_passcode);
        // PromptInfo needs a non-empty title and non-empty negative button text; an empty string
        // resource makes this method throw IllegalArgumentException.
        if (TextUtils.isEmpty((CharSequence)title)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        if (TextUtils.isEmpty((CharSequence)negativeButtonText)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        TextUtils.isEmpty((CharSequence)negativeButtonText);
        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle(title).setNegativeButtonText(negativeButtonText).build();
        Intrinsics.checkNotNullExpressionValue(promptInfo, "BiometricPrompt.PromptIn\u2026\n                .build()");
        this.promptInfo = promptInfo;
        final BiometricPrompt biometricPrompt = this.biometricPrompt;
        // If the prompt was never created, throwUninitializedPropertyAccessException throws here,
        // so the throw null after it is not reached.
        if (biometricPrompt == null) {
            Intrinsics.throwUninitializedPropertyAccessException("biometricPrompt");
            throw null;
        }
        // inlined BiometricPrompt.authenticate(promptInfo)
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        String errorMessage;
        // Authentication needs a fragment manager that exists and has not saved its state;
        // otherwise only an error is logged and no prompt appears.
        if (fragmentManager == null) {
            errorMessage = "Unable to start authentication. Client fragment manager was null.";
        }
        else {
            if (!fragmentManager.isStateSaved()) {
                BiometricFragment fragment = (BiometricFragment)fragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment");
                // Adds a headless BiometricFragment under a fixed tag when none exists.
                // executePendingTransactions attaches it right away, so the activity check below
                // runs against an attached fragment within the same call.
                if (fragment == null) {
                    fragment = new BiometricFragment();
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(fragment, "androidx.biometric.BiometricFragment");
                    transaction.commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                }
                final FragmentActivity activity = fragment.getActivity();
                if (activity == null) {
                    Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                    return;
                }
                biometricPrompt.authenticate(promptInfo);
                return;
            }
            errorMessage = "Unable to start authentication. Called after onSaveInstanceState().";
        }
        Log.e("BiometricPromptCompat", errorMessage);
    }

    /**
     * Returns the cached view for resId and calls findViewById only on a miss. A stored null reads
     * back as a miss, so that lookup is repeated on the next call.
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
        this.setContentView(R.layout.activity_private_authenticate);
        final AppPrefs.Companion appPrefs = AppPrefs.Companion;
        // A stored passcode of 0 means none has been set, so the user is sent to create one and
        // this screen closes before any listener is attached.
        if (appPrefs.getPasscode((Context)this) == 0) {
            this.startActivity(new Intent((Context)this, (Class)AddPasscodeActivity.class));
            this.finish();
            return;
        }
        ((TextInputEditText)this.findCachedView(R.id.edit_passcode)).addTextChangedListener((TextWatcher)new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
            }

            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }

            // Runs on every edit, so the folder opens as soon as the typed digits equal the stored
            // code, with no submit button: with 1234 stored, typing 1, 12 and 123 does nothing,
            // and 1234 opens it.
            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                final TextInputEditText textInputEditText = (TextInputEditText)PrivateAuthenticateActivity.this.findCachedView(R.id.edit_passcode);
                Intrinsics.checkNotNullExpressionValue(textInputEditText, "edit_passcode");
                // Clearing the field triggers this callback with empty text, which returns before
                // any parsing.
                if (TextUtils.isEmpty((CharSequence)textInputEditText.getText())) {
                    return;
                }
                final TextInputEditText textInputEditText2 = (TextInputEditText)PrivateAuthenticateActivity.this.findCachedView(R.id.edit_passcode);
                Intrinsics.checkNotNullExpressionValue(textInputEditText2, "edit_passcode");
                final int passcode = Integer.parseInt(String.valueOf(textInputEditText2.getText()));
                final PrivateAuthenticateActivity privateAuthenticateActivity = PrivateAuthenticateActivity.this;
                final PrivateAuthenticateActivity privateAuthenticateActivity2 = privateAuthenticateActivity;
                Intrinsics.checkNotNullParameter((Object)privateAuthenticateActivity2, "c");
                final PrivateAuthenticateActivity privateAuthenticateActivity3 = privateAuthenticateActivity2;
                Intrinsics.checkNotNullParameter((Object)privateAuthenticateActivity3, "context");
                if (AppPrefs.prefs == null) {
                    AppPrefs.prefs = ((Context)privateAuthenticateActivity3).getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
                }
                final SharedPreferences prefs = AppPrefs.prefs;
                // The two values are compared as ints, so 01234 also matches a stored 1234; if the
                // preferences could not be opened, the stored value is taken as 0.
                if (passcode == ((prefs != null) ? prefs.getInt("code", 0) : 0)) {
                    PrivateAuthenticateActivity.this.startActivity(new Intent((Context)PrivateAuthenticateActivity.this, (Class)PrivateFolderActivity.class));
                    PrivateAuthenticateActivity.this.finish();
                }
            }
        });
        // On Android 10 and above, the device is first checked with canAuthenticate for weak
        // biometrics.
        if (appPrefs.isFingerprintEnabled((Context)this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final BiometricManager manager = BiometricManager.from(this);
            Intrinsics.checkNotNullExpressionValue(manager, "BiometricManager.from(this)");
            final int status = manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
            // Only the two hardware errors are logged. Any other non-success status, such as no
            // enrolled biometrics, returns silently and leaves passcode entry as the only way in.
            if (status != BiometricManager.BIOMETRIC_SUCCESS) {
                String message;
                if (status != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
                    if (status != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
                        return;
                    }
                    message = "No biometric features available on this device.";
                }
                else {
                    message = "Biometric features are currently unavailable.";
                }
                Log.e("MY_APP_TAG", message);
            }
            else if (appPrefs.isFingerprintEnabled((Context)this)) {
                this.startBiometricAuthentication();
            }
        }
        else {
            // Reached below Android 10 or when fingerprint unlock is off, and only the former
            // starts the prompt. Any throwable, including the one from the unset prompt below API
            // 28, is swallowed, so the screen still opens with passcode entry.
            final boolean fingerprintEnabled = appPrefs.isFingerprintEnabled((Context)this);
            if (fingerprintEnabled) {
                try {
                    this.startBiometricAuthentication();
                }
                catch (Throwable t) {}
            }
        }
    }
}
