/*
 * Callback that hands a chosen ModelMusic to whoever implements it.
 */
package app.menu;

import com.jaldezo.sdplayer.models.ModelMusic;

public interface MusicSelectListener
{
    public void onMusicSelected(ModelMusic music);
}
