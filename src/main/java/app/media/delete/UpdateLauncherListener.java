/*
 * Handles the result of an app update check. When the check reports an available update that
 * allows the flexible type, it starts the in-app update flow from the stored activity. If starting
 * the flow throws, it opens the app's Play Store page instead. Any other result does nothing.
 */
package app.media.delete;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class UpdateLauncherListener<ResultT>
        implements com.google.android.gms.tasks.OnSuccessListener {

    @Override
    public void onSuccess(Object result)
    {
        // The result must be an AppUpdateInfo; any other type makes this cast throw.
        AppUpdateInfo updateInfo = (AppUpdateInfo) result;
        // The flow is launched only when an update is available and the flexible type is allowed;
        // otherwise nothing happens.
        if(updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)))
            try
            {
                // The request code 45 comes back with the flow's result in the activity's
                // onActivityResult.
                updateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, activity, 45);
                // Returning here skips the store-page fallback once the flow has started.
                return;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                // fall back to the store page
                Activity activity1 = activity;
                // The store URL ends with the running app's package name, so the page for this app
                // opens.
                Uri uri = Uri.parse((new StringBuilder()).append("https://play.google.com/store/apps/details?id=").append(activity1.getPackageName()).toString());
                // A plain VIEW intent lets the system pick an app that can open the store URL.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(uri);
                activity1.startActivity(intent);
            }
    }

    public final Activity activity;

    /**
     * The same manager that ran the check must start the flow for the returned info.
     */
    public final AppUpdateManager updateManager;

    public UpdateLauncherListener(AppUpdateManager updateManager, Activity activity)
    {
        this.updateManager = updateManager;
        this.activity = activity;
    }
}
