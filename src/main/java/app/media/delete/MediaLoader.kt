/*
 * Walks storage directories recursively, picks out video and audio files by their name suffix,
 * reads their metadata and inserts one row per file through the shared DAO. startFullScan and
 * scanVideoOnly each build the Room database if NixonDatabase.instance is still null and store its
 * DAO in mediaDao. They then scan every storage root derived from getExternalFilesDirs on a
 * background coroutine. The loading flags are posted true before a scan and false after it, and
 * broadcasts with actions "18" and "19" are sent at its start and end. mediaDao must be set before
 * loadVideos or loadVideosAndMusics run, because every insert goes through a null-safe call and is
 * skipped while it is null.
 */
package app.media.delete

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.room.Room
import app.dao.MediaDao
import com.jaldezo.sdplayer.core.database.NixonDatabase
import com.jaldezo.sdplayer.models.ModelMusic
import com.jaldezo.sdplayer.models.ModelVideo
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The class holds no instance state, and every member lives in the companion, so the flags and
 * mediaDao are shared by all callers.
 */
class MediaLoader {
    companion object {
        /**
         * This is set with postValue in both scan entry points, so it can be changed from the
         * background coroutine as well as from the caller's thread.
         */
        @JvmStatic val isLoadingVideos: MutableLiveData<Boolean> =
            MutableLiveData(false)
        @JvmStatic val isLoadingMusic: MutableLiveData<Boolean> =
            MutableLiveData(false)
        /**
         * Each entry is matched case-insensitively against the end of the file name, so "Clip.MKV"
         * counts as a video but "clip.mp4.part" does not.
         */
        val videoExtensions =
            arrayOf(
                ".mp4",
                ".fmp4",
                ".webm",
                ".matroska",
                ".mkv",
                ".mpeg-ps",
                ".mpeg",
                ".mpg",
                ".flv",
                ".mpeg-ts",
                ".wmv",
                ".avi",
                ".divx",
                ".xvid",
                ".rmvb",
                ".rm",
                ".4k",
                ".mov",
                ".3gp",
                ".m4v",
                ".blu-ray",
                ".ts",
                ".m2ts",
                ".swf",
                ".asf",
                ".vob",
                ".h365",
                ".hevc",
                ".ogv"
            )
        /**
         * This list is consulted only after the video check has failed, so a name matching both
         * lists would be handled as video.
         */
        val audioExtensions =
            arrayOf(
                ".mp3",
                ".alac",
                ".pcm_mulaw",
                ".pcm_alaw",
                ".amrnb",
                ".amrwb",
                ".dca",
                ".au",
                ".m4a",
                ".ogg",
                ".wav",
                ".flac",
                ".amr",
                ".adts",
                ".aac",
                ".wma",
                ".dts",
                ".ac3",
                ".eac3",
                ".ape",
                ".cue",
                ".vorbis",
                ".mlp",
                ".truehd"
            )
        /**
         * The scan entry points assign this, and while it is null every insert in the loaders is
         * skipped.
         */
        var mediaDao: MediaDao? = null

        fun isVideoFile(path: String): Boolean {
            return videoExtensions.any {
                path.endsWith(it, ignoreCase = true)
            }
        }

        /**
         * On API levels below O this returns 0, and callers read 0 as "no creation time" and fall
         * back to lastModified. Exceptions from readAttributes are not caught here.
         */
        fun getFileCreationTime(file: File): Long {
            return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val attrs = java.nio.file.Files.readAttributes(file.toPath(), java.nio.file.attribute.BasicFileAttributes::class.java)
                attrs.creationTime().toMillis()
            } else 0
        }

        fun getAlbumArtUri(context: Context, file: File): Uri {
            val audioUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val selection = "is_music=1 AND _data = ?"
            val cursor = context.applicationContext.contentResolver.query(
                audioUri,
                arrayOf(android.provider.MediaStore.Audio.Media.ALBUM_ID),
                selection,
                arrayOf(file.absolutePath),
                null
            )
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                val albumId =
                    cursor.getLong(cursor.getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.ALBUM_ID))
                val albumArtBase = Uri.parse("content://media/external/audio/albumart")
                val albumArtUri = ContentUris.withAppendedId(albumArtBase, albumId)
                cursor.close()
                return albumArtUri
            }
            // The safe call closes a cursor that came back empty and does nothing when the query
            // returned null.
            cursor?.close()

            return Uri.EMPTY
        }

        /**
         * Only directories and video files are acted on, and any other file is ignored. There is
         * no hidden-folder or Android-folder filter here, unlike loadVideosAndMusics.
         */
        suspend fun loadVideos(file: File) {
            if (!isVideoFile(file.name)) {
                // When the walk reaches /storage/emulated, it descends only into
                // /storage/emulated/0 instead of listing that directory's own entries.
                if (file.isDirectory && file.absolutePath == "/storage/emulated") {
                    File("/storage/emulated/0").listFiles()?.forEach { loadVideos(it) }
                    return
                }
                if (file.isDirectory) file.listFiles()?.forEach { loadVideos(it) }
                return
            }

            val metadataRetriever = MediaMetadataRetriever()
            val fParent = file.parent
            // Keeps only the last segment of the parent path, so
            // "/storage/emulated/0/Movies/Trips" gives "Trips". With no separator, lastIndexOf
            // returns -1 and the whole parent is kept.
            val fRelativePath =
                fParent?.substring(fParent.lastIndexOf(File.separator) + 1)
            val fPath = file.absolutePath
            var fDuration = 0L
            // A missing duration key makes the !! throw, and that is caught along with read
            // failures.
            try {
                metadataRetriever.setDataSource(fPath)
                fDuration =
                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                        .toLong()
            } catch (e: Exception) {
                // the duration stays 0 when it can't be read
            }

            val modifiedTime = file.lastModified()
            val fCreationTime = getFileCreationTime(file)
            // The creation time is used as the added date unless it is 0, in which case the
            // modified time stands in. Height and width are passed on as the raw, possibly null,
            // strings.
            val fInformation = ModelVideo(
                0,
                file.name,
                fParent,
                fRelativePath,
                fPath,
                file.length(),
                fDuration,
                if (fCreationTime == 0L) modifiedTime else fCreationTime,
                modifiedTime,
                metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
                metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                false,
                0,
                false,
                true,
                false
            )
            mediaDao?.insertVideo(fInformation)
            // Errors from release are swallowed, so one bad file does not stop the rest of the
            // walk.
            try {
                metadataRetriever.release()
            } catch (e: Exception) {
            }
        }

        /**
         * Files are sorted in a fixed order: video suffixes first, then audio suffixes, and only
         * otherwise is the entry treated as a candidate directory. Because the suffix checks come
         * first, a media file named with a leading dot is still loaded if its folder is walked.
         */
        suspend fun loadVideosAndMusics(context: Context, file: File) {
            if (isVideoFile(file.name)) {

                val metadataRetriever = MediaMetadataRetriever()
                val fParent = file.parent
                val fRelativePath =
                    fParent?.substring(fParent.lastIndexOf(File.separator) + 1)
                val fPath = file.absolutePath
                var fDuration = 0L
                try {
                    metadataRetriever.setDataSource(fPath)
                    fDuration =
                        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                            .toLong()
                } catch (e: Exception) {
                    // the duration stays 0 when it can't be read
                }

                val modifiedTime = file.lastModified()
                val fCreationTime = getFileCreationTime(file)
                val fInformation = ModelVideo(
                    0,
                    file.name,
                    fParent,
                    fRelativePath,
                    fPath,
                    file.length(),
                    fDuration,
                    if (fCreationTime == 0L) modifiedTime else fCreationTime,
                    modifiedTime,
                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
                    metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                    false,
                    0,
                    false,
                    true,
                    false
                )
                mediaDao?.insertVideo(fInformation)
                try {
                    metadataRetriever.release()
                } catch (e: Exception) {
                }
            } else if (audioExtensions.any { file.name.endsWith(it, ignoreCase = true) }) {

                // Unlike the video branch, the duration is kept as the nullable string from the
                // retriever and converted only when the model is built, so a missing key gives a
                // null duration rather than 0.
                val metadataRetriever = MediaMetadataRetriever()
                val fParent = file.parent
                val fRelativePath =
                    fParent?.substring(fParent.lastIndexOf(File.separator) + 1)
                val fPath = file.absolutePath
                var fDuration: String? = null
                var fResource: Uri? = null
                try {
                    metadataRetriever.setDataSource(fPath)
                    fDuration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // The album-art lookup sits inside the try, so when setDataSource fails the
                    // lookup never runs.
                    fResource = getAlbumArtUri(context, file)

                } catch (e: Exception) {
                    // If reading the file fails, the art stays null and albumArt is stored as
                    // the text "null". With Uri.EMPTY it is stored as an empty string.
                    fResource = null
                }

                val fDateModified = file.lastModified()
                val fDateAdded = getFileCreationTime(file)
                val fMusic = ModelMusic(
                    title = file.name,
                    parent = fParent,
                    path = fPath,
                    relativePath = fRelativePath,
                    dateModified = fDateModified,
                    dateAdded = if (fDateAdded == 0L) fDateModified else fDateAdded,
                    size = file.length(),
                    isNew = true,
                    albumArt = fResource.toString(),
                    duration = fDuration?.toLong()
                )
                mediaDao?.insertMusic(fMusic)
                metadataRetriever.release()
            } else if (
                    // app folders and hidden entries are skipped, except status folders
                    !(((file.absolutePath.contains("Android/data/", ignoreCase = true))
                    ||(file.absolutePath.contains("Android/obb/", ignoreCase = true))
                    ||(file.absolutePath.contains("Android/media/", ignoreCase = true))
                    || file.name.startsWith("."))
                    && !file.absolutePath.contains(".Statuses", ignoreCase = true))
                ) {
                // The filter above gates recursion only. For example,
                // "/storage/emulated/0/Android/data/pkg" is skipped, but a ".Statuses" folder is
                // walked despite its leading dot.
                if (file.isDirectory && file.absolutePath == "/storage/emulated") {
                    File("/storage/emulated/0").listFiles()
                        ?.forEach { loadVideosAndMusics(context, it) }
                    return
                }
                // Non-media files that pass the filter fall through here and are left alone,
                // because they are not directories.
                if (file.isDirectory) file.listFiles()?.forEach { loadVideosAndMusics(context, it) }
                return
            }
        }


        /**
         * A null context returns at once with no flags or broadcasts.
         * fallbackToDestructiveMigration means a schema change drops the stored data instead of
         * failing.
         */
        fun startFullScan(context: Context?, callback: ActionCallback?) {
            context ?: return
            context.sendBroadcast(Intent("18"))
            isLoadingMusic.postValue(true)
            isLoadingVideos.postValue(true)
            if (NixonDatabase.instance == null) {
                NixonDatabase.instance = Room.databaseBuilder(
                    context.applicationContext,
                    NixonDatabase::class.java,
                    "NixonDb"
                ).fallbackToDestructiveMigration()
                    .build()
            }
            mediaDao = NixonDatabase.instance!!.getDao()
            // The work runs on a newly created scope on the Default dispatcher, so this call
            // returns before scanning finishes.
            CoroutineScope(Dispatchers.Default).launch {
                // Each external files dir is cut at "Android" to reach its volume root, so
                // "/storage/emulated/0/Android/data/pkg/files" becomes "/storage/emulated/0/".
                // Null entries are skipped, and the roots are walked one after another.
                context.getExternalFilesDirs(null).forEach { dir ->
                    if (dir != null) {
                        loadVideosAndMusics(
                            context.applicationContext,
                            File(dir.absolutePath.substring(0, dir.absolutePath.indexOf("Android")))
                        )
                    }
                }
                // The callback, the end broadcast and the clearing of the flags all happen on the
                // main thread, and only after every root has been walked.
                withContext(Dispatchers.Main) {
                    callback?.run()
                    context.sendBroadcast(Intent("19"))
                    isLoadingMusic.postValue(false)
                    isLoadingVideos.postValue(false)
                }
            }
        }

        /**
         * Follows the same setup as startFullScan but touches only the video flag and takes no
         * callback.
         */
        fun scanVideoOnly(context: Context?) {
            context ?: return
            context.sendBroadcast(Intent("18"))

            if (NixonDatabase.instance == null) {
                NixonDatabase.instance = Room.databaseBuilder(
                    context.applicationContext,
                    NixonDatabase::class.java,
                    "NixonDb"
                ).fallbackToDestructiveMigration()
                    .build()
            }
            mediaDao = NixonDatabase.instance!!.getDao()

            isLoadingVideos.postValue(true)

            CoroutineScope(Dispatchers.Default).launch {
                context.getExternalFilesDirs(null).forEach { dir ->
                    if (dir != null) {
                        loadVideos(
                            File(dir.absolutePath.substring(0, dir.absolutePath.indexOf("Android")))
                        )
                    }
                }
                // The flag is cleared from the background thread before switching to Main for the
                // end broadcast.
                isLoadingVideos.postValue(false)
                withContext(Dispatchers.Main) {
                    context.sendBroadcast(Intent("19"))
                }
            }
        }
    }

}
