/*
 * Toggles the AudioViewer's player between playing and paused on each click.
 */
package app.viewer.controls;

import android.view.View;

import com.google.android.exoplayer2.Player;

import com.jaldezo.sdplayer.privateFolder.viewer.AudioViewer;

public final class AudioToggleClickListener implements View.OnClickListener {
  public final AudioViewer viewer;

  public AudioToggleClickListener(AudioViewer audioViewer) {
    this.viewer = audioViewer;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    Player player = this.viewer.player;
    // Flipping playWhenReady only pauses or resumes; it does not seek or restart the current item.
    player.setPlayWhenReady(!player.getPlayWhenReady());
  }
}
