/*
 * Loads a subtitle file the user picked into the playing video. The MIME type is chosen from the
 * first file's extension, and the path is turned into a Uri. Both are handed to the activity's
 * VideoService through addSubtitle. If that call throws, an error message is shown instead of the
 * exception spreading to the picker.
 */
package app.favourites;

import android.net.Uri;

import app.filepicker.dialog.AudioPickerDialog;
import app.media.delete.AppPrefs;

import com.jaldezo.sdplayer.R;
import com.jaldezo.sdplayer.services.VideoService;
import com.jaldezo.sdplayer.tabVideo.VideoPlayerActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.io.File;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class SubtitleLoader implements AudioPickerDialog.OnFilesPickedListener {
    public final VideoPlayerActivity activity;

    @Override
    public final void onFilesPicked(List<File> list) {
        String mimeType = null;
        // An empty pick does nothing, and of several picked files only the first is loaded.
        if (list.size() > 0) {
            String absolutePath = list.get(0).getAbsolutePath();
            VideoPlayerActivity videoPlayerActivity = this.activity;
            Intrinsics.checkNotNullExpressionValue(absolutePath, "path");
            // Matching is case-sensitive. "film.ass" maps to text/x-ssa, while "film.SRT" or
            // "film.sub" match nothing and later fall back to application/x-subrip.
            if (absolutePath.endsWith(".srt")) {
                mimeType = "application/x-subrip";
            } else if (absolutePath.endsWith(".ssa") || absolutePath.endsWith(".ass")) {
                mimeType = "text/x-ssa";
            } else if (absolutePath.endsWith(".vtt")) {
                mimeType = "text/vtt";
            } else if (absolutePath.endsWith(".ttml") || absolutePath.endsWith(".dfxp") || absolutePath.endsWith(".xml")) {
                mimeType = "application/ttml+xml";
            }
            // Parsing a plain file path yields a Uri with that path and no scheme.
            Uri uri = Uri.parse(absolutePath);
            Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(path)");
            try {
                VideoService videoService = videoPlayerActivity.service;
                // With no bound service the subtitle is skipped without any message, and the
                // subrip fallback is never applied.
                if (videoService != null) {
                    if (mimeType == null) {
                        mimeType = "application/x-subrip";
                    }
                    videoService.addSubtitle(uri, mimeType);
                }
            } catch (Exception unused) {
                // The error message is launched as a coroutine on the main dispatcher, because the
                // view work it does must run on the main thread.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppPrefs.ShowMessageResCoroutine(videoPlayerActivity, R.string.title_error, null));
            }
        }
    }

    public SubtitleLoader(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }
}
