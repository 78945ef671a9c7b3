/*
 * Gates entry to the main screen on external storage read and write permissions. If they are held,
 * or below Android M, onCreate opens MainActivity at once; otherwise it requests them. A grant
 * starts a scan and opens the main screen after 500 ms, a denial with rationale explains and asks
 * again, and any other denial leads to the app's settings page. On return from settings, access is
 * checked again, and ScanMediaCoroutine opens the main screen when its scan finishes.
 */
package com.jaldezo.sdplayer.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.media.delete.MediaLoader;

import com.jaldezo.sdplayer.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.Dispatchers;

import java.util.HashMap;

public final class SplashAcitivity extends AppCompatActivity {
    public static final SplashAcitivity instance = null;
    /**
     * hasPermissions checks these together, while the rationale check reads indexes 0 and 1
     * directly, so the array needs at least two entries.
     */
    public static final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    public HashMap viewCache;
    /**
     * Request code shared by the permission request and the settings screen, so both results are
     * recognised by the same value.
     */
    public final int permissionRequestCode = 323;


    /**
     * True when every one of the given permissions is granted.
     */
    public static boolean hasPermissions(Context context, String[] perms) {
        // Stops at the first permission not granted; an empty array yields true.
        for (String permission : perms) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * The only button opens this app's system details page with permissionRequestCode, so coming
     * back lands in onActivityResult for another check.
     */
    public final void showSettingsDialog() {
        StringBuilder message = new StringBuilder("For ");
        message.append(getString(R.string.app_name));
        message.append(" to play videos and songs, you need to grant STORAGE access permissions to it.\n\nready to do that? Please allow file STORAGE permissions to ");
        message.append(getString(R.string.app_name));
        message.append(" in the settings");
        DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", SplashAcitivity.this.getPackageName(), null);
                intent.setData(uri);
                SplashAcitivity activity = SplashAcitivity.this;
                activity.startActivityForResult(intent, activity.permissionRequestCode);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permissions are required");
        builder.setMessage(message.toString());
        builder.setPositiveButton("Go to settings", settingsListener);
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On return from settings with both permissions granted, the scan runs on the IO
        // dispatcher and its finish callback opens the main screen; otherwise the dialog shows
        // again, so the user cycles until access is granted.
        if (requestCode == this.permissionRequestCode && hasPermissions(this, permissions)) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScanMediaCoroutine(this, null));
        } else if (requestCode == this.permissionRequestCode) {
            showSettingsDialog();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        String[] requiredPermissions = permissions;
        // Below Android M permissions are granted at install and requestPermissions is
        // unavailable, so the main screen opens directly.
        if (hasPermissions(this, requiredPermissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // finish does not end this method, so the scan and the observer below still run on
            // this path.
            openMainActivity();
        } else {
            requestPermissions(requiredPermissions, this.permissionRequestCode);
        }
        Context applicationContext = getApplicationContext();
        // The scan starts here only when access is already held; the permission-result path starts
        // its own.
        if (hasPermissions(applicationContext, requiredPermissions)) {
            MediaLoader.Companion.startFullScan(this, null);
        }
        // Shows the progress bar while media is being scanned
        MediaLoader.isLoadingVideos().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                Boolean scanning = (Boolean) o;
                SplashAcitivity activity = SplashAcitivity.this;
                if (activity.viewCache == null) {
                    activity.viewCache = new HashMap();
                }
                View view = (View) activity.viewCache.get(R.id.progress_bar_scanning);
                if (view == null) {
                    view = activity.findViewById(R.id.progress_bar_scanning);
                    activity.viewCache.put(R.id.progress_bar_scanning, view);
                }
                LinearLayout layout = (LinearLayout) view;
                layout.setVisibility(scanning.booleanValue() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        String[] requiredPermissions = permissions;
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        // On a grant the scan starts without a completion callback, and the main screen opens
        // after a fixed 500 ms on the main looper, not when the scan ends.
        if (requestCode == this.permissionRequestCode && hasPermissions(this, requiredPermissions)) {
            MediaLoader.Companion.startFullScan(getApplicationContext(), null);
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SplashAcitivity.this.openMainActivity();
                }
            }, 500);
        } else if (shouldShowRequestPermissionRationale(requiredPermissions[0]) || shouldShowRequestPermissionRationale(requiredPermissions[1])) {
            StringBuilder message = new StringBuilder("For ");
            message.append(getString(R.string.app_name));
            message.append(" to play videos and songs, you need to grant STORAGE access permissions to it.\n\nready to do that? Please click \"Allow\" in the next screen");
            DialogInterface.OnClickListener proceedListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    SplashAcitivity activity = SplashAcitivity.this;
                    activity.requestPermissions(SplashAcitivity.permissions, activity.permissionRequestCode);
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permissions are required");
            builder.setMessage(message.toString());
            builder.setPositiveButton("Proceed", proceedListener);
            builder.create().show();
        } else if (requestCode == this.permissionRequestCode) {
            showSettingsDialog();
        }
    }

    /**
     * Starts MainActivity and finishes this activity, so pressing back on the main screen does not
     * return here.
     */
    public final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
