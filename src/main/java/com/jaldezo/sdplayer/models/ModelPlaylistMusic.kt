package com.jaldezo.sdplayer.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One row of the `playlists_music` table: a user playlist and its name.
 */
@Keep
data class ModelPlaylistMusic(
    var id: Int,
    var name: String?
) : Serializable
