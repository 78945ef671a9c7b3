/*
 * Mutable record tying an int id to a nullable music id and a nullable playlist id, kept by @Keep
 * from shrinker removal or renaming. No field is validated, so either reference may be null.
 */
package com.jaldezo.sdplayer.models;

import androidx.annotation.Keep;

@Keep
public final class ModelPlaylistItemsMusic {
    private int id;
    private Integer musicId;
    private Integer playlistId;

    /**
     * Arguments are taken in the order id, musicId, playlistId.
     */
    public ModelPlaylistItemsMusic(final int id, final Integer musicId, final Integer playlistId) {
        this.id = id;
        this.musicId = musicId;
        this.playlistId = playlistId;
    }

    public final int getId() {
        return this.id;
    }

    public final Integer getMusicId() {
        return this.musicId;
    }

    public final Integer getPlaylistId() {
        return this.playlistId;
    }

    public final void setId(final int id) {
        this.id = id;
    }

    public final void setMusicId(final Integer musicId) {
        this.musicId = musicId;
    }

    public final void setPlaylistId(final Integer playlistId) {
        this.playlistId = playlistId;
    }
}
