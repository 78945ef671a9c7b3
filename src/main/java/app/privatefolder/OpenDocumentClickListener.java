/*
 * Starts the system document picker filtered by the activity's privateType: video for 70, image
 * for 80, audio for 90, each with its own request code (11, 12 or 13) for the result.
 */
package app.privatefolder;

import android.content.Intent;
import android.view.View;

import com.jaldezo.sdplayer.privateFolder.PrivateListerActivity;

public final class OpenDocumentClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        PrivateListerActivity activity = this.activity;
        Intent intent;
        // For any other type no picker is started and the tap does nothing.
        switch (activity.privateType) {
            case 70:
                intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("video/*");
                activity.startActivityForResult(intent, 11);
                break;
            case 80:
                intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("image/*");
                activity.startActivityForResult(intent, 12);
                break;
            case 90:
                intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("audio/*");
                activity.startActivityForResult(intent, 13);
            default:
        }

    }

    public final PrivateListerActivity activity;

    public OpenDocumentClickListener(PrivateListerActivity activity) {
        this.activity = activity;
    }


}
