/*
 * Carries the PrivateListerActivity as a Marker, so row listeners reach its views through
 * activity.
 */
package app.privatefolder;

import com.jaldezo.sdplayer.privateFolder.PrivateListerActivity;

public class ListerCallback implements PrivateListerActivity.Marker {

    public final PrivateListerActivity activity;

    public ListerCallback(PrivateListerActivity a) {
        this.activity = a;
    }

}
