/*
 * Holds one video's file metadata with its queue position and playing, new and favourite flags, as
 * a mutable, serializable record.
 */
package com.jaldezo.sdplayer.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Equality covers every field, so changing any flag also changes equals and hashCode results.
 */
@Keep
data class ModelVideo(
    var id: Int,
    var name: String?,
    var folderPath: String?,
    var folderName: String?,
    var path: String?,
    var size: Long?,
    var duration: Long?,
    var dateAdded: Long?,
    var dateModified: Long?,
    var height: String?,
    var width: String?,
    var isInQueue: Boolean,
    var positionInQueue: Int,
    var isPlaying: Boolean,
    var isNew: Boolean,
    var isFavourite: Boolean

    ): Serializable
