package app.dao;

import com.jaldezo.sdplayer.models.ModelVideo;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Inserts one video inside a transaction and returns q.a.
 */
public class InsertVideoCallable implements Callable {
    @Override
    public Object call() {
        database.database.beginTransaction();
        try {
            database.videoDeleteAdapter.insert(video);
            // Marks success; without it, the end call in finally rolls the insert back.
            database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Always ends the transaction, even when the insert throws.
            database.database.endTransaction();
        }
    }

    public final ModelVideo video;

    public final MediaDao_Impl database;

    public InsertVideoCallable(MediaDao_Impl database, ModelVideo video) {
        this.database = database;
        this.video = video;
    }
}
