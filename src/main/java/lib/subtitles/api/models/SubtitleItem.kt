package lib.subtitles.api.models

import android.content.Context
import androidx.preference.PreferenceManager
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.jaldezo.sdplayer.R
import org.json.JSONArray

/**
 * One search hit of the OpenSubtitles REST search (`<service>/search/query-…`), which answers with
 * a JSON array of objects; the file name ("SubFileName") is shown and the gzipped file is fetched
 * from "SubDownloadLink".
 * The companion is the Fuel deserializer SubtitlesDialog passes to responseObject.
 */
data class SubtitleItem(
    val subFileName: String?,
    val subDownloadLink: String? = null
) {
    companion object : ResponseDeserializable<Array<SubtitleItem>> {
        override fun deserialize(content: String): Array<SubtitleItem> {
            // JSONArray throws JSONException when the body is not a JSON array, for example an
            // error object, so nothing is returned in that case.
            val array = JSONArray(content)
            return Array(array.length()) { i ->
                val item = array.getJSONObject(i)
                // With null as the fallback, a missing key gives null rather than an empty string,
                // which is why both fields are nullable.
                SubtitleItem(item.optString("SubFileName", null), item.optString("SubDownloadLink", null))
            }
        }

        /** The real service's address, unless the "Online subtitles service" setting names another. */
        const val DEFAULT_SERVICE = "https://rest.opensubtitles.org"

        /** The search address the query is appended to, from the setting key_subtitles_server. */
        @JvmStatic
        fun searchUrl(context: Context?): String {
            // A null context skips the preferences and falls through to DEFAULT_SERVICE.
            val service = context?.let {
                PreferenceManager.getDefaultSharedPreferences(it)
                    .getString(it.getString(R.string.key_subtitles_server), null)
            }
            return (if (service.isNullOrBlank()) DEFAULT_SERVICE else service.trim()).trimEnd('/') + "/search/query-"
        }
    }
}
