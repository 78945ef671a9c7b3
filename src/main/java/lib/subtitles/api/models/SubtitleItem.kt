package lib.subtitles.api.models

import com.github.kittinunf.fuel.core.ResponseDeserializable
import org.json.JSONArray

/**
 * One search hit of the OpenSubtitles REST search (`rest.opensubtitles.org/search/query-…`), which
 * answers with a JSON array of objects; only the file name is read ("SubFileName").
 * The companion is the Fuel deserializer SubtitlesDialog passes to responseObject.
 */
data class SubtitleItem(
    val subFileName: String?
) {
    companion object : ResponseDeserializable<Array<SubtitleItem>> {
        override fun deserialize(content: String): Array<SubtitleItem> {
            val array = JSONArray(content)
            return Array(array.length()) { i ->
                SubtitleItem(array.getJSONObject(i).optString("SubFileName", null))
            }
        }
    }
}
