package app.dao

import com.jaldezo.sdplayer.models.ModelMusic

/** Deletes one song's row (and its playlist entries) by id. */
fun deleteMusic(dao: MediaDao, music: ModelMusic) = dao.deleteMusic(music)
