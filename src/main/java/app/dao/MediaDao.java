/*
 * Declares the reads and writes for songs, videos, their playlists and media folders. LiveData
 * methods hand their results to observers later, while methods returning a list, a model or an
 * int, and countForPlaylist through its listener, give their result during the call and so block
 * the calling thread on the database. Playing and queue state are kept as flags on the media rows
 * themselves, set by setMusicPlaying, setMusicQueue and their video counterparts.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import app.list.callback.CountListener;

import com.jaldezo.sdplayer.models.ModelMusic;
import com.jaldezo.sdplayer.models.ModelPlaylistItemsMusic;
import com.jaldezo.sdplayer.models.ModelPlaylistItemsVideo;
import com.jaldezo.sdplayer.models.ModelPlaylistMusic;
import com.jaldezo.sdplayer.models.ModelPlaylistVideo;
import com.jaldezo.sdplayer.models.ModelVideo;

import java.util.List;

/**
 * Every query and write the screens make on the database; MediaDao_Impl implements it. LiveData results
 * follow the tables through Room's invalidation tracker.
 */
public interface MediaDao {

    // Music: playing and queue
    void setMusicPlaying(ModelMusic music);

    LiveData<ModelMusic> getCurrentSong();

    LiveData<List<ModelMusic>> getQueue();

    /**
     * List order becomes queue order; getQueue reads the songs back sorted by that position.
     */
    void setMusicQueue(List<ModelMusic> musics);

    /**
     * Keyed by file path, unlike toggleFavourite, which takes the row id.
     */
    void incrementTimesPlayed(String path);

    void toggleFavourite(int id);

    // Music: writes
    void insertMusic(ModelMusic music);

    void updateMusic(ModelMusic music);

    void removeMusicFolder(ModelMusic music);

    /**
     * MediaDao_Impl also removes the song's playlist items, in the same transaction.
     */
    void deleteMusic(ModelMusic music);

    // Music: queries
    LiveData<List<ModelMusic>> searchMusic(String query);

    LiveData<List<ModelMusic>> getRecentlyAdded();

    LiveData<List<ModelMusic>> getNotPlayed();

    LiveData<List<ModelMusic>> getMostPlayedMusics();

    LiveData<List<ModelMusic>> getMusicByFolder(String folderPath);

    LiveData<List<ModelMusic>> getAllMusic();

    LiveData<List<ModelMusic>> getFavouriteMusic();

    LiveData<List<ModelMusic>> getMusicFolders();

    List<ModelMusic> getFavouriteMusics();

    // Video
    void setVideoPlaying(ModelVideo video);

    LiveData<List<ModelVideo>> getVideoQueue();

    LiveData<ModelVideo> getCurrentVideoLive();

    ModelVideo getCurrentVideo();

    /**
     * In MediaDao_Impl this returns the same row as getCurrentVideo.
     */
    ModelVideo getSelectedVideo();

    void insertVideo(ModelVideo video);

    void updateVideo(ModelVideo video);

    void setVideoQueue(List<ModelVideo> videos);

    void addToRecent(ModelVideo video);

    void deleteVideo(ModelVideo video);

    void deleteVideo(int id);

    void removeVideoFolder(ModelVideo video);

    List<ModelVideo> getAllVideos();

    List<ModelVideo> getVideoFolders();

    LiveData<List<ModelVideo>> searchVideos(String query);

    LiveData<List<ModelVideo>> getVideosByFolder(String folderPath);

    /**
     * Returns a plain count at once, not LiveData.
     */
    int countNewInFolder(String folderPath);

    List<ModelVideo> getFavouriteVideos();

    // Playlists
    void insertPlaylistMusic(ModelPlaylistMusic playlist);

    void insertPlaylistVideo(ModelPlaylistVideo playlist);

    void delete(ModelPlaylistMusic playlist);

    void deletePlaylistVideo(ModelPlaylistVideo playlist);

    /**
     * MediaDao_Impl answers this with getPlaylistMusics.
     */
    LiveData<List<ModelPlaylistMusic>> getAllPlaylists();

    LiveData<List<ModelPlaylistVideo>> getAllVideoPlaylists();

    List<ModelPlaylistItemsMusic> getAllPlaylistItems();

    List<ModelPlaylistItemsVideo> getAllVideoPlaylistItems();

    void insertPlaylistItem(ModelPlaylistItemsMusic item);

    void insertPlaylistItem(ModelPlaylistItemsVideo item);

    void deletePlaylistItem(int playlistId, int musicId);

    void removePlaylistItem(int playlistId, int videoId);

    LiveData<List<ModelPlaylistMusic>> getPlaylistMusics();

    LiveData<List<ModelPlaylistVideo>> playlistVideos();

    /**
     * The listener receives the count before the call returns.
     */
    void countForPlaylist(int playlistId, CountListener listener);

    List<ModelMusic> getPlaylistSongs(int playlistId);

    List<ModelVideo> getPlaylistVideos(int playlistId);

    // Folders
    void delete_media_folder_from_database(String folderPath);

    /**
     * Removes rows with that exact path from both media tables.
     */
    void delete_media_file_from_database(String path);
}
