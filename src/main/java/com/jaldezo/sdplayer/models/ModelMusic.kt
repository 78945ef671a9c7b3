package com.jaldezo.sdplayer.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One row of the `musics` table; the properties follow its columns in order.
 */
@Keep
data class ModelMusic(
    var id: Int = 0,
    var name: String? = null,
    var folderPath: String? = null,
    var folderName: String? = null,
    var path: String? = null,
    var size: Long? = null,
    var duration: Long? = null,
    var dateAdded: Long? = null,
    var dateModified: Long? = null,
    var isInQueue: Boolean = false,
    var isPlaying: Boolean = false,
    var isFavourite: Boolean = false,
    var timesPlayed: Int = 0,
    var albumArt: String? = null,
    var positionInQueue: Int = 0,
    var isNew: Boolean = false
) : Serializable {
    /** The scan's form: a file found on storage, named as MediaLoader passes it. */
    constructor(
        title: String?,
        parent: String?,
        path: String?,
        relativePath: String?,
        dateModified: Long?,
        dateAdded: Long?,
        size: Long?,
        isNew: Boolean,
        albumArt: String?,
        duration: Long?
    ) : this(
        name = title, folderPath = parent, folderName = relativePath, path = path, size = size,
        duration = duration, dateAdded = dateAdded, dateModified = dateModified, albumArt = albumArt,
        isNew = isNew
    )
}
