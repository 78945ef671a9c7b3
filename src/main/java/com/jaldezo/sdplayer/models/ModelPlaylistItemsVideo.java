/*
 * Mutable record tying an int id to a nullable video id and a nullable playlist id, kept by @Keep
 * from shrinker removal or renaming. No field is validated, so either reference may be null.
 */
package com.jaldezo.sdplayer.models;

import androidx.annotation.Keep;

@Keep
public final class ModelPlaylistItemsVideo {
    private int id;
    private Integer playlistId;
    private Integer videoId;

    /**
     * Arguments are taken in the order id, videoId, playlistId, which differs from the field
     * declaration order, so callers must pass the video id second.
     */
    public ModelPlaylistItemsVideo(final int id, final Integer videoId, final Integer playlistId) {
        this.id = id;
        this.videoId = videoId;
        this.playlistId = playlistId;
    }

    public final int getId() {
        return this.id;
    }

    public final Integer getPlaylistId() {
        return this.playlistId;
    }

    public final Integer getVideoId() {
        return this.videoId;
    }

    public final void setId(final int id) {
        this.id = id;
    }

    public final void setPlaylistId(final Integer playlistId) {
        this.playlistId = playlistId;
    }

    public final void setVideoId(final Integer videoId) {
        this.videoId = videoId;
    }
}
