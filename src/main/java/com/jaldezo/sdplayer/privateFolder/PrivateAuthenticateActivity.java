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
import app.media.delete.AppPrefs.ConsentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.core.MediaBaseActivity;

import g.v.c.Intrinsics;

import java.util.HashMap;
import java.util.concurrent.Executor;

import k.d.e;
import k.d.p;
import k.d.q;
import k.o.b.r;

public final class PrivateAuthenticateActivity extends MediaBaseActivity {
    public Executor executor;
    public BiometricPrompt biometricPrompt;
    public BiometricPrompt.d promptInfo;
    public HashMap viewCache;

    public PrivateAuthenticateActivity() {
        super();
    }

    public final void startBiometricAuthentication() {
        // inlined ContextCompat.getMainExecutor(this)
        Object contextCompatState = k.j.d.a.a;
        Object mainExecutor;
        if (Build.VERSION.SDK_INT >= 28) {
            mainExecutor = this.getMainExecutor();
        }
        else {
            mainExecutor = new k.j.d.a.a_2(new Handler(this.getMainLooper()));
        }
        Intrinsics.d(mainExecutor, "ContextCompat.getMainExecutor(this)");
        this.executor = (Executor)mainExecutor;
        if (Build.VERSION.SDK_INT >= 28) {
            this.biometricPrompt = new BiometricPrompt(this, this.executor, new BiometricPrompt.a() {
                @Override
                public void a(final BiometricPrompt.b_2 result) {
                    Intrinsics.e(result, "result");
                    PrivateAuthenticateActivity.this.startActivity(new Intent((Context)PrivateAuthenticateActivity.this, (Class)PrivateFolderActivity.class));
                    PrivateAuthenticateActivity.this.finish();
                }
            });
        }
        final String string = this.getString(R.string.open_with_finger);
        final String string2 = this.getString(R.string.use_passcode);
        if (TextUtils.isEmpty((CharSequence)string)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        if (!k.b.a.g(0)) {
            throw new IllegalArgumentException(new StringBuilder().append("Authenticator combination is unsupported on API ").append(Build.VERSION.SDK_INT).append(": ").append(String.valueOf(0)).toString());
        }
        if (TextUtils.isEmpty((CharSequence)string2)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        TextUtils.isEmpty((CharSequence)string2);
        final BiometricPrompt.d promptInfo = new BiometricPrompt.d(string, null, null, string2, true, false, 0);
        Intrinsics.d(promptInfo, "BiometricPrompt.PromptIn\u2026\n                .build()");
        this.promptInfo = promptInfo;
        final BiometricPrompt biometricPrompt = this.biometricPrompt;
        String negativeText = null;
        if (biometricPrompt == null) {
            Intrinsics.k("biometricPrompt");
            throw null;
        }
        // inlined BiometricPrompt.authenticate(promptInfo)
        final r fragmentManager = biometricPrompt.a;
        String errorMessage;
        if (fragmentManager == null) {
            errorMessage = "Unable to start authentication. Client fragment manager was null.";
        }
        else {
            if (!fragmentManager.T()) {
                final r manager = biometricPrompt.a;
                e fragment = (e)manager.I("androidx.biometric.BiometricFragment");
                if (fragment == null) {
                    fragment = new e();
                    final k.o.b.a transaction = new k.o.b.a(manager);
                    transaction.f(0, fragment, "androidx.biometric.BiometricFragment", 1);
                    transaction.k();
                    manager.C(true);
                    manager.K();
                }
                final k.o.b.e activity = fragment.A();
                if (activity == null) {
                    Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                    return;
                }
                final q viewModel = fragment.e0;
                viewModel.e = promptInfo;
                viewModel.f = null;
                q targetViewModel;
                if (fragment.d1()) {
                    targetViewModel = fragment.e0;
                    negativeText = fragment.R(R.string.confirm_device_credential_password);
                }
                else {
                    targetViewModel = fragment.e0;
                }
                targetViewModel.j = negativeText;
                if (fragment.d1() && new p(new p.a(activity)).a(255) != 0) {
                    fragment.e0.m = true;
                    fragment.f1();
                    return;
                }
                if (fragment.e0.o) {
                    fragment.d0.postDelayed(new e.c(fragment), 600L);
                    return;
                }
                fragment.j1();
                return;
            }
            errorMessage = "Unable to start authentication. Called after onSaveInstanceState().";
        }
        Log.e("BiometricPromptCompat", errorMessage);
    }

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
        final ConsentManager consentManager = AppPrefs.consentManager;
        if (consentManager.getPasscode((Context)this) == 0) {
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

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                final TextInputEditText textInputEditText = (TextInputEditText)PrivateAuthenticateActivity.this.findCachedView(R.id.edit_passcode);
                Intrinsics.d(textInputEditText, "edit_passcode");
                if (TextUtils.isEmpty((CharSequence)textInputEditText.getText())) {
                    return;
                }
                final TextInputEditText textInputEditText2 = (TextInputEditText)PrivateAuthenticateActivity.this.findCachedView(R.id.edit_passcode);
                Intrinsics.d(textInputEditText2, "edit_passcode");
                final int passcode = Integer.parseInt(String.valueOf(textInputEditText2.getText()));
                final PrivateAuthenticateActivity privateAuthenticateActivity = PrivateAuthenticateActivity.this;
                final PrivateAuthenticateActivity privateAuthenticateActivity2 = privateAuthenticateActivity;
                Intrinsics.e((Object)privateAuthenticateActivity2, "c");
                final PrivateAuthenticateActivity privateAuthenticateActivity3 = privateAuthenticateActivity2;
                Intrinsics.e((Object)privateAuthenticateActivity3, "context");
                if (AppPrefs.prefs == null) {
                    AppPrefs.prefs = ((Context)privateAuthenticateActivity3).getSharedPreferences("Files_Records", 0);
                }
                final SharedPreferences prefs = AppPrefs.prefs;
                if (passcode == ((prefs != null) ? prefs.getInt("code", 0) : 0)) {
                    PrivateAuthenticateActivity.this.startActivity(new Intent((Context)PrivateAuthenticateActivity.this, (Class)PrivateFolderActivity.class));
                    PrivateAuthenticateActivity.this.finish();
                }
            }
        });
        if (consentManager.isFingerprintEnabled((Context)this) && Build.VERSION.SDK_INT >= 29) {
            final p manager = new p(new p.a(this));
            Intrinsics.d(manager, "BiometricManager.from(this)");
            final int status = manager.a(255);
            if (status != 0) {
                String message;
                if (status != 1) {
                    if (status != 12) {
                        return;
                    }
                    message = "No biometric features available on this device.";
                }
                else {
                    message = "Biometric features are currently unavailable.";
                }
                Log.e("MY_APP_TAG", message);
            }
            else if (consentManager.isFingerprintEnabled((Context)this)) {
                this.startBiometricAuthentication();
            }
        }
        else {
            final boolean fingerprintEnabled = consentManager.isFingerprintEnabled((Context)this);
            if (fingerprintEnabled) {
                try {
                    this.startBiometricAuthentication();
                }
                catch (Throwable t) {}
            }
        }
    }
}
