/*
 * Searches for subtitles for a video and downloads the one the user picks. The query box starts
 * with the video's name. The search button requests results on the IO dispatcher, then switches to
 * the main thread to fill the list, or to dismiss the dialog when nothing comes back. The adapter
 * reports a choice through onSubtitleSelected, which gunzips the download into a Subtitles folder
 * at the storage root and dismisses the dialog at once.
 */
package app.subtitles

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.delete.showMessage
import app.player.adapters.SubtitleSearchAdapter
import com.github.kittinunf.fuel.httpGet
import com.jaldezo.sdplayer.R
import com.jaldezo.sdplayer.models.ModelVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.subtitles.api.models.SubtitleItem
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.zip.GZIPInputStream

/**
 * video only supplies the starting query; if it or its name is null, the query box starts empty.
 */
class SubtitlesDialog(var video: ModelVideo? = null) : DialogFragment(), SubtitleSearchAdapter.OnSubtitleSelectedListener {

    /**
     * Set in onViewCreated and filled when search results arrive on the main thread.
     */
    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_subtitles, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val editQuery = view.findViewById<EditText>(R.id.edit_query)
        video?.name?.apply {
            // The extension after the last dot is dropped; a name without a dot is used whole.
            editQuery.setText(this.substringBeforeLast("."))
        }

        val searchButton = view.findViewById<Button>(R.id.btn_search)
        recyclerView = view.findViewById(R.id.recycler_view)

        searchButton.setOnClickListener {
            // Only zero-length text is refused, so a query made of spaces is still sent.
            if (!TextUtils.isEmpty(editQuery.text.toString())) {
                CoroutineScope(Dispatchers.Main).launch {
                    showMessage(context, "Fetching data...")
                }
                CoroutineScope(Dispatchers.IO).launch {
                    // Underscores and dots become spaces before encoding, so "My_Movie.2010" is
                    // searched as "My Movie 2010" and encoded as "My+Movie+2010".
                    val toSearch = editQuery.text.toString().replace("_", " ").replace(".", " ")
                    val url = SubtitleItem.searchUrl(context) + URLEncoder.encode(toSearch, "utf-8")

                    // component1() gives null when the request or parsing fails, which is then
                    // reported like an empty result.
                    val results = url.httpGet()
                        .header("User-Agent" to "TemporaryUserAgent")
                        .responseObject(SubtitleItem)
                        .third
                        .component1()

                    withContext(Dispatchers.Main) {
                        // An empty result dismisses the dialog and builds no adapter; the
                        // message uses the context taken before the dialog detaches.
                        if (results == null || results.isEmpty()) {
                            val context = context
                            dismiss()
                            CoroutineScope(Dispatchers.Main).launch {
                                showMessage(context, R.string.no_sub_found)
                            }
                            return@withContext
                        }

                        // Each search builds a fresh adapter and layout manager, replacing any
                        // earlier results in the list.
                        val adapter = SubtitleSearchAdapter().apply {
                            this.subtitles = results.toList()
                        }

                        recyclerView?.apply {
                            this.adapter = adapter
                            layoutManager = LinearLayoutManager(this@SubtitlesDialog.context)
                        }

                        // The listener is set after the adapter is attached, so a subtitle chosen
                        // gets reported back to this dialog.
                        adapter.listener = this@SubtitlesDialog
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    showMessage(context, "Enter a movie name")
                }
            }
        }
    }

    override fun onSubtitleSelected(subtitleItem: SubtitleItem?) {
        CoroutineScope(Dispatchers.Main).launch {
            showMessage(context, "Downloading subtitles into \"Phone Storage/Subtitles\"\nPlease check in 8-15 seconds...")
        }

        // Taken now: the dialog is dismissed below and may detach before the download reads it.
        val context = context
        CoroutineScope(Dispatchers.IO).launch {
            // For a path like /storage/emulated/0/Android/data/pkg/files, cutting before "Android"
            // leaves /storage/emulated/0/, so the folder becomes /storage/emulated/0/Subtitles.
            val file = context?.getExternalFilesDir(null)
            // Storage root: the part of the app's files path before "Android"
            val subsFolder = File(file?.absolutePath?.indexOf("Android")?.let { file.absolutePath.substring(0, it) }, "Subtitles")
            subsFolder.mkdirs()
            val subtitleFile = File(subsFolder, subtitleItem?.subFileName ?: "")

            try {
                // The file is created before the null checks, and a failed creation is not
                // reported; the download below still tries to write to it.
                subtitleFile.createNewFile()
            } catch (ignored: Exception) {
            }

            if (subtitleItem == null) return@launch
            // Shadows the captured context with a non-null value; when it was null, nothing is
            // downloaded.
            val context = context ?: return@launch

            try {
                val uri = Uri.fromFile(subtitleFile)
                val connection = URL(subtitleItem.subDownloadLink).openConnection() as HttpURLConnection
                // The link is read as gzip data, so the file receives the decompressed bytes.
                val inputStream = GZIPInputStream(connection.inputStream)
                val output = context.contentResolver.openOutputStream(uri) ?: throw RuntimeException("Failed to open output stream for Uri: $uri")

                inputStream.copyTo(output)
                inputStream.close()
                output.close()
            } catch (ex: Throwable) {
                // The message is read before the thread switch and may be null; it is passed on as
                // is.
                val errorMessage = ex.message
                CoroutineScope(Dispatchers.Main).launch {
                    showMessage(context, errorMessage)
                }
            }
        }

        // Runs right after the download is launched, without waiting for it; the IO coroutine has
        // its own scope, so dismissing does not cancel it.
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
