package app.media.delete;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;

public final class UpdateLauncherListener<ResultT>
        implements com.google.android.gms.tasks.OnSuccessListener {

    @Override
    public void onSuccess(Object result)
    {
        AppUpdateInfo updateInfo = (AppUpdateInfo) result;
        // The flow is launched only when o() returns 2 and b(...) is non-null; otherwise nothing
        // happens.
        if(updateInfo.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0)))
            try
            {
                // 45 is the request code the activity receives in its result.
                reviewManager.startUpdateFlowForResult(updateInfo, 0, activity, 45);
                return;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                // fall back to the store page
                Activity activity1 = activity;
                Uri uri = Uri.parse((new StringBuilder()).append("https://play.google.com/store/apps/details?id=").append(activity1.getPackageName()).toString());
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(uri);
                activity1.startActivity(intent);
            }
    }

    public final Activity activity;

    public final AppUpdateManager reviewManager;

    public UpdateLauncherListener(AppUpdateManager reviewManager, Activity activity)
    {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }
}
