package app.media.delete;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class UpdateLauncherListener<ResultT>
        implements b.g.b.d.a.h.b_2 {

    @Override
    public void a(Object result)
    {
        b.g.b.d.a.a.a updateInfo = (b.g.b.d.a.a.a) result;
        // The flow is launched only when o() returns 2 and b(...) is non-null; otherwise nothing
        // happens.
        if(updateInfo.o() == 2 && updateInfo.b(b.g.b.d.a.a.c.c(0)) != null)
            try
            {
                // 45 is the request code the activity receives in its result.
                reviewManager.c(updateInfo, 0, activity, 45);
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

    public final b.g.b.d.a.a.b_2 reviewManager;

    public UpdateLauncherListener(b.g.b.d.a.a.b_2 reviewManager, Activity activity)
    {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }
}
