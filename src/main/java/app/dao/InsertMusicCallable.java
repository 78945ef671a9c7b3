package app.dao;

import com.jaldezo.sdplayer.models.ModelMusic;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Inserts one music item inside a transaction and returns q.a.
 */
public class InsertMusicCallable implements Callable {
    @Override
    public Object call() {
        database.database.beginTransaction();
        try {
            database.musicDeleteAdapter.insert(this.music);
            // Marks success; without it, the end call in finally rolls the insert back.
            database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Always ends the transaction, even when the insert throws.
            database.database.endTransaction();
        }
    }

    public final ModelMusic music;

    public final MediaDao_Impl database;

    public InsertMusicCallable(MediaDao_Impl database, ModelMusic music) {
        this.database = database;
        this.music = music;
    }
}
